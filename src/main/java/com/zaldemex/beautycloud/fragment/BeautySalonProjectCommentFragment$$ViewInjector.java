/*
 * Binds the comment fragment's list field to the view found in a given source, and clears it
 * again. inject throws IllegalStateException when the view is absent, so the field is never left
 * null after a successful inject.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class BeautySalonProjectCommentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.fragment.BeautySalonProjectCommentFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.id_stickynavlayout_innerscrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230735' for field 'commentListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentListView = (ListView) view;
  }

  public static void reset(com.zaldemex.beautycloud.fragment.BeautySalonProjectCommentFragment target) {
    target.commentListView = null;
  }
}
