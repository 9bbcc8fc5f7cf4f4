/*
 * Binds the five views of the order-management screen onto OrderManagerActivity's fields by
 * resource id, and clears them again. inject looks up each id in source through the finder, casts
 * the view to the field's widget type and assigns it, while reset sets the same five fields back
 * to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class OrderManagerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.OrderManagerActivity target, Object source) {
    View view;
    // Each lookup is checked before the cast, so a missing view fails at once with
    // IllegalStateException naming the field and id, and later views are not bound. A view of
    // another widget type fails on the cast with ClassCastException instead.
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.orderEditor);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.orderEditor + "' for field 'orderEditor' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderEditor = (android.widget.Button) view;
    view = finder.findById(source, R.id.topTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.topTitle + "' for field 'topTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topTitle = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;
    view = finder.findById(source, R.id.frameLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.frameLayout + "' for field 'frameLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.frameLayout = (android.widget.FrameLayout) view;
  }

  /**
   * Nulls exactly the fields inject filled, so after this the activity holds none of these views.
   */
  public static void reset(com.zaldemex.beautycloud.activity.OrderManagerActivity target) {
    target.backImage = null;
    target.orderEditor = null;
    target.topTitle = null;
    target.title = null;
    target.frameLayout = null;
  }
}
