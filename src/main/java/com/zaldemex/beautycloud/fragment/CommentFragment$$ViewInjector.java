/*
 * Binds the comment list view into CommentFragment and clears it again: inject finds the view by
 * id through the finder and throws IllegalStateException if it is absent, and reset sets the field
 * back to null.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.HomeListView;

public class CommentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.fragment.CommentFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.id_stickynavlayout_innerscrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230735' for field 'commentListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentListView = (HomeListView) view;
  }

  public static void reset(com.zaldemex.beautycloud.fragment.CommentFragment target) {
    target.commentListView = null;
  }
}
