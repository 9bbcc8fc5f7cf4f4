/*
 * Binds the seven view fields of MyBeauticanActivity to views looked up by resource id in a given
 * source, and clears them again. inject must run before the activity touches any of these fields,
 * and reset returns them to null afterwards.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

/** don't modify！ */
public class MyBeauticanActivity$$ViewInjector {
  /**
   * Looks up each id through the finder in the fixed order below and casts the result to the
   * field's type. An id that finds no view stops the binding with an IllegalStateException; fields
   * bound before it stay set and the rest stay untouched. A view of a different widget type fails
   * at its cast with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.MyBeauticanActivity target, Object source) {
    View view;
    // The same look-up, null check and cast are repeated for each id.
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.rightText + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.mListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mListView + "' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListView = (PullToRefreshListView) view;
    view = finder.findById(source, R.id.noBeauticanLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.noBeauticanLayout + "' for field 'noBeauticanLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noBeauticanLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.goToLookLook);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.goToLookLook + "' for field 'goToLookLook' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.goToLookLook = (Button) view;
    view = finder.findById(source, R.id.beauticanTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.beauticanTv + "' for field 'beauticanTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanTv = (TextView) view;
  }

  /**
   * Sets every field bound by inject back to null, so the target no longer holds the views; the
   * fields must be bound again before any further use.
   */
  public static void reset(com.zaldemex.beautycloud.activity.MyBeauticanActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.mListView = null;
    target.noBeauticanLayout = null;
    target.goToLookLook = null;
    target.beauticanTv = null;
  }
}
