/*
 * Binds the five views that ProfileActivitisActivity needs to its fields by id, and clears those
 * fields again. inject looks up each id through the Finder on the given source. If a lookup
 * returns null it throws IllegalStateException naming the id and field; otherwise it casts the
 * view to the field's type. Fields bound before a missing one stay set when the exception is
 * thrown. reset nulls the same five fields.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class ProfileActivitisActivity$$ViewInjector {
  /**
   * Lookups run in field order: backImage, rightText, title, netErrorView, then
   * profileActivitiesList. A view whose class doesn't match its field's type fails at the cast
   * with ClassCastException rather than with the null check.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ProfileActivitisActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (android.widget.ImageView) view;

    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.rightText + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (android.widget.TextView) view;

    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;

    view = finder.findById(source, R.id.netErrorView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.netErrorView + "' for field 'netErrorView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.netErrorView = (android.widget.LinearLayout) view;

    view = finder.findById(source, R.id.profileActivitiesList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.profileActivitiesList + "' for field 'profileActivitiesList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.profileActivitiesList = (com.zaldemex.beautycloud.view.refreash.PullToRefreshListView) view;
  }

  /**
   * Only nulls the target's fields and touches no views, so it can run after the layout is gone.
   */
  public static void reset(com.zaldemex.beautycloud.activity.ProfileActivitisActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.netErrorView = null;
    target.profileActivitiesList = null;
  }
}
