/*
 * Binds the fragment's two view fields by looking up their ids in a source object through a
 * ButterKnife finder, and clears them again. inject must run before the fragment touches either
 * field, and reset drops the references so the views are no longer held.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class IntefralExchangeOrderFragment$$ViewInjector {
  /**
   * Each lookup that returns null stops injection with an IllegalStateException, so a layout
   * lacking either id fails here instead of later with a NullPointerException.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.fragment.IntefralExchangeOrderFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.orderList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231686' for field 'orderList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderList = (PullToRefreshListView) view;
    view = finder.findById(source, R.id.noOrderLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231687' for field 'noOrderLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noOrderLayout = (LinearLayout) view;
  }

  public static void reset(com.zaldemex.beautycloud.fragment.IntefralExchangeOrderFragment target) {
    target.orderList = null;
    target.noOrderLayout = null;
  }
}
