/*
 * Binds four views of a ProfileAttentionActivity to its fields by looking each id up through the
 * ButterKnife finder in source, and clears them again. inject must run after the layout holding
 * those ids is in place, since any lookup that returns null throws IllegalStateException naming
 * both the id and the field; reset nulls the same four fields so the activity stops holding those
 * views.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class ProfileAttentionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ProfileAttentionActivity target, Object source) {
    View view;
    // Each found view is cast straight to the field's type, so a view of another class under that
    // id fails with a ClassCastException rather than at the null check.
    view = finder.findById(source, R.id.attentionList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.attentionList + "' for field 'attentionList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.attentionList = (com.zaldemex.beautycloud.view.refreash.PullToRefreshListView) view;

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
  }

  public static void reset(com.zaldemex.beautycloud.activity.ProfileAttentionActivity target) {
    target.attentionList = null;
    target.backImage = null;
    target.rightText = null;
    target.title = null;
  }
}
