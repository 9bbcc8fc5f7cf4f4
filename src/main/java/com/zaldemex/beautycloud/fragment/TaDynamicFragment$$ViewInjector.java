/*
 * Binds TaDynamicFragment's list field to the inner scroll view by id and throws
 * IllegalStateException if it is absent. reset sets that field back to null.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class TaDynamicFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.fragment.TaDynamicFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.id_stickynavlayout_innerscrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.id_stickynavlayout_innerscrollview + "' for field 'dynamicListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicListView = (com.zaldemex.beautycloud.view.HomeListView) view;
  }

  /**
   * Clears the single injected field.
   */
  public static void reset(com.zaldemex.beautycloud.fragment.TaDynamicFragment target) {
    target.dynamicListView = null;
  }
}
