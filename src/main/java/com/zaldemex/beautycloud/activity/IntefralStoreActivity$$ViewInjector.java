/*
 * Binds the store screen's five views into the activity's fields by resource id, and clears them
 * again. inject looks up each view in order through the finder and casts it to the field's type.
 * It throws IllegalStateException at the first missing view, so fields assigned before that view
 * stay set. reset nulls all five.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class IntefralStoreActivity$$ViewInjector {
  /**
   * source is the object the finder searches; ButterKnife.inject(this) in onCreate reaches this
   * method with the activity as both target and source. A layout widget of another type fails at
   * the cast with ClassCastException rather than with the missing-view message.
   */
  public static void inject(ButterKnife.Finder finder, final IntefralStoreActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.exchangeRecord);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231101' for field 'exchangeRecord' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.exchangeRecord = (TextView) view;
    view = finder.findById(source, R.id.topTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230924' for field 'topTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topTitle = (RelativeLayout) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230855' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.exchangeList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231102' for field 'exchangeList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.exchangeList = (PullToRefreshListView) view;
  }

  /**
   * Drops the five references so the activity no longer holds the views; the views themselves are
   * left untouched.
   */
  public static void reset(IntefralStoreActivity target) {
    target.backImage = null;
    target.exchangeRecord = null;
    target.topTitle = null;
    target.title = null;
    target.exchangeList = null;
  }
}
