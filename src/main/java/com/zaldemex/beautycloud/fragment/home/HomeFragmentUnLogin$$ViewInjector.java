/*
 * Binds the two required views of HomeFragmentUnLogin from a source object and clears them again.
 * inject looks up each id through the Finder, throws IllegalStateException when a view is absent,
 * and casts it onto the target's field. reset nulls both fields.
 */
package com.zaldemex.beautycloud.fragment.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class HomeFragmentUnLogin$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeFragmentUnLogin target, Object source) {
    View view;
    view = finder.findById(source, R.id.login);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231108' for field 'login' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.login = (TextView) view;
    view = finder.findById(source, R.id.homeList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131232070' for field 'homeList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.homeList = (PullToRefreshListView) view;
  }

  /**
   * Undoes inject so the fragment no longer holds references to a view hierarchy that has gone
   * away.
   */
  public static void reset(HomeFragmentUnLogin target) {
    target.login = null;
    target.homeList = null;
  }
}
