/*
 * Binds the four views PraiseFragment uses (the grid, plus the footer with its progress bar and
 * hint text) from an inflated layout, and clears them again in reset. inject looks up each id
 * through the finder, throws an IllegalStateException naming the field when a view is missing, and
 * casts the view to the field's type.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.MyGridView;

public class PraiseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.fragment.PraiseFragment target, Object source) {
    View view;
    // The grid field is bound from the id_stickynavlayout_innerscrollview id, not from an id named
    // after the field.
    view = finder.findById(source, R.id.id_stickynavlayout_innerscrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230735"
          + "' for field 'priseGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.priseGridView = (MyGridView) view;
    view = finder.findById(source, R.id.footerView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231677"
          + "' for field 'footerView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.footerView = (LinearLayout) view;
    // The progress bar and hint come from the footer's own ids, so the inflated layout must
    // contain that footer.
    view = finder.findById(source, R.id.pull_to_load_footer_progressbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131232029"
          + "' for field 'mProgressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProgressBar = (ProgressBar) view;
    view = finder.findById(source, R.id.pull_to_load_footer_hint_textview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131232030"
          + "' for field 'mHintView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHintView = (TextView) view;
  }

  /**
   * Nulls the same four fields; the views themselves stay as they are.
   */
  public static void reset(com.zaldemex.beautycloud.fragment.PraiseFragment target) {
    target.priseGridView = null;
    target.footerView = null;
    target.mProgressBar = null;
    target.mHintView = null;
  }
}
