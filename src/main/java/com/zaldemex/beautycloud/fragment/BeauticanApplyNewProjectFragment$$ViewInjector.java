/*
 * Binds the fragment's list view. inject looks up mListView in the source through the finder,
 * throws IllegalStateException if it is absent, and casts it into the target's field. reset sets
 * that field back to null.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class BeauticanApplyNewProjectFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.fragment.BeauticanApplyNewProjectFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.mListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230856' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListView = (PullToRefreshListView) view;
  }

  public static void reset(com.zaldemex.beautycloud.fragment.BeauticanApplyNewProjectFragment target) {
    target.mListView = null;
  }
}
