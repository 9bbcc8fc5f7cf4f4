/*
 * Binds the four view fields of the system message screen by finding each id through the given
 * finder, and clears them again. Every view is required: a missing id throws IllegalStateException
 * naming the id and the field, and the fields after it stay unset. The list is cast to
 * PullToRefreshListView, so the layout must hold that type under that id.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class SystemMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.SystemMessageActivity target, Object source) {
    View view;
    // Lookups run in field order, so the first missing view is the one reported.
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.rightText + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.systemMessageList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.systemMessageList + "' for field 'systemMessageList' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A plain ListView under this id would fail here with ClassCastException.
    target.systemMessageList = (PullToRefreshListView) view;
  }

  /**
   * Nulls the same four fields that inject assigns.
   */
  public static void reset(com.zaldemex.beautycloud.activity.SystemMessageActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.systemMessageList = null;
  }
}
