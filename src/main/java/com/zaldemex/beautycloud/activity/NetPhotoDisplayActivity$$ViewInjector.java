/*
 * Binds NetPhotoDisplayActivity's back button and ViewPager to views found in a source through a
 * ButterKnife Finder, throwing IllegalStateException that names the field when an id is absent;
 * reset nulls both fields again.
 */
package com.zaldemex.beautycloud.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class NetPhotoDisplayActivity$$ViewInjector {
  /**
   * backImage is looked up first, so a missing back button stops the call before viewPager is
   * assigned.
   */
  public static void inject(ButterKnife.Finder finder, final NetPhotoDisplayActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.viewPager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231158' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (ViewPager) view;
  }

  public static void reset(NetPhotoDisplayActivity target) {
    target.backImage = null;
    target.viewPager = null;
  }
}
