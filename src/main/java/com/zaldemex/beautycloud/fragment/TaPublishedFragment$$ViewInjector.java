/*
 * Binds the single list view that a fragment declares and later clears it. inject throws
 * IllegalStateException if the id is missing, and reset sets the field back to null.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.HomeListView;

public class TaPublishedFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TaPublishedFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.taPublishedList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.taPublishedList + "' for field 'taPublishedList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.taPublishedList = (HomeListView) view;
  }

  public static void reset(TaPublishedFragment target) {
    target.taPublishedList = null;
  }
}
