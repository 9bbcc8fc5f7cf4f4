/*
 * Looks up the four footer and grid views that BeautySalonDynamicFragment uses and stores them in
 * its package-private fields, or clears those fields again. inject checks each id through the
 * given finder in turn and throws IllegalStateException at the first view that is absent, so any
 * fields already set stay assigned. reset sets the same four fields to null.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.MyGridView;

public class BeautySalonDynamicFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.fragment.BeautySalonDynamicFragment target, Object source) {
    View view;
    // Every view is required. After the null check, the cast assumes the id belongs to a view of
    // exactly that type, and any other type throws ClassCastException instead.
    view = finder.findById(source, R.id.id_stickynavlayout_innerscrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230735' for field 'priseGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.priseGridView = (MyGridView) view;
    view = finder.findById(source, R.id.footerView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231677' for field 'footerView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.footerView = (LinearLayout) view;
    view = finder.findById(source, R.id.pull_to_load_footer_progressbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131232029' for field 'mProgressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProgressBar = (ProgressBar) view;
    view = finder.findById(source, R.id.pull_to_load_footer_hint_textview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131232030' for field 'mHintView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHintView = (TextView) view;
  }

  /**
   * Clears only the four view fields; the fragment's list, adapter and paging state are left as
   * they are.
   */
  public static void reset(com.zaldemex.beautycloud.fragment.BeautySalonDynamicFragment target) {
    target.priseGridView = null;
    target.footerView = null;
    target.mProgressBar = null;
    target.mHintView = null;
  }
}
