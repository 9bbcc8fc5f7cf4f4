/*
 * Binds the four view fields of BeautySalonLocationActivity, including its Baidu MapView, to views
 * found through a ButterKnife Finder, and clears them again. inject looks up each id in source and
 * casts the view to the field's type. It throws IllegalStateException at the first missing view,
 * after the earlier fields have already been set. reset nulls all four fields.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class BeautySalonLocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.BeautySalonLocationActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230961' for field 'backImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImageView = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.bmapView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231021' for field 'bmapView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bmapView = (com.baidu.mapapi.map.MapView) view;
    view = finder.findById(source, R.id.beautyName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230895' for field 'beautyName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beautyName = (android.widget.TextView) view;
    view = finder.findById(source, R.id.beautyAddress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231024' for field 'beautyAddress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beautyAddress = (android.widget.TextView) view;
  }

  /**
   * Only the target's references are dropped; the views themselves are left as they are.
   */
  public static void reset(com.zaldemex.beautycloud.activity.BeautySalonLocationActivity target) {
    target.backImageView = null;
    target.bmapView = null;
    target.beautyName = null;
    target.beautyAddress = null;
  }
}
