/*
 * Binds the four view fields of BeautySalonDynamicActivity to views found through a ButterKnife
 * Finder, and clears them again. inject looks up each id in source and casts the view to the
 * field's type. It throws IllegalStateException as soon as one view is missing. reset sets all
 * four fields back to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class BeautySalonDynamicActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.BeautySalonDynamicActivity target, Object source) {
    View view;
    // Fields are assigned one at a time, so if a later view is missing, the fields before it are
    // already set on the target when the exception is thrown.
    view = finder.findById(source, R.id.dynamicList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231001' for field 'dynamicList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicList = (com.zaldemex.beautycloud.view.refreash.PullToRefreshListView) view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131232080' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230855' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;
  }

  /**
   * Needs no Finder or source; it only drops the target's references to the views.
   */
  public static void reset(com.zaldemex.beautycloud.activity.BeautySalonDynamicActivity target) {
    target.dynamicList = null;
    target.backImage = null;
    target.rightText = null;
    target.title = null;
  }
}
