/*
 * Binds the two views HomeFragmentLogin uses: inject looks up each id in the source through the
 * finder, fails fast when one is absent, and casts the result into the target's field; reset sets
 * both fields back to null.
 */
package com.zaldemex.beautycloud.fragment.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class HomeFragmentLogin$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeFragmentLogin target, Object source) {
    View view;
    view = finder.findById(source, R.id.homeListView);
    // A null lookup throws at once, so camera is never assigned when the list view is absent.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131232069' for field 'homeListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.homeListView = (PullToRefreshListView) view;
    view = finder.findById(source, R.id.camera);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231684' for field 'camera' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.camera = (ImageView) view;
  }

  public static void reset(HomeFragmentLogin target) {
    target.homeListView = null;
    target.camera = null;
  }
}
