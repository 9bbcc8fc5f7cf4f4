/*
 * Binds the praise fragment's four view fields to views looked up by id in a given source, and
 * clears them again. inject asks the finder for each id and throws if one is absent. It then casts
 * the view to the field's type. reset sets the same four fields back to null.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class SquarePraiseFragment$$ViewInjector {
  /**
   * Fields are filled in a fixed order. If a later id is missing, the fields already set stay
   * assigned when the IllegalStateException propagates. A view of another type fails with
   * ClassCastException at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.fragment.SquarePraiseFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.id_stickynavlayout_innerscrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.id_stickynavlayout_innerscrollview + "' for field 'priseGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.priseGridView = (com.zaldemex.beautycloud.view.MyGridView) view;
    view = finder.findById(source, R.id.footerView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.footerView + "' for field 'footerView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.footerView = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.pull_to_load_footer_progressbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.pull_to_load_footer_progressbar + "' for field 'mProgressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProgressBar = (android.widget.ProgressBar) view;
    view = finder.findById(source, R.id.pull_to_load_footer_hint_textview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.pull_to_load_footer_hint_textview + "' for field 'mHintView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHintView = (android.widget.TextView) view;
  }

  /**
   * Call this once the views are discarded, so the fragment stops holding references to them.
   */
  public static void reset(com.zaldemex.beautycloud.fragment.SquarePraiseFragment target) {
    target.priseGridView = null;
    target.footerView = null;
    target.mProgressBar = null;
    target.mHintView = null;
  }
}
