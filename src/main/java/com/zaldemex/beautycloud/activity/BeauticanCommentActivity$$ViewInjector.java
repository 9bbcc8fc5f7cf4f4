/*
 * Binds the four views an activity needs to its fields, and clears them again. inject looks up
 * each id through the given finder on source, throws IllegalStateException as soon as a lookup
 * returns null, and casts each found view to its field's type. reset sets the same four fields
 * back to null so the views can be released. inject must run before any of these fields is read.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class BeauticanCommentActivity$$ViewInjector {
  /**
   * Lookups run in field order, so a missing view stops injection at that point and the fields
   * after it stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final BeauticanCommentActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131232080' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230855' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.mListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230856' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListView = (PullToRefreshListView) view;
  }

  /**
   * Clears exactly the fields inject assigns; any later use of them needs another inject call
   * first.
   */
  public static void reset(BeauticanCommentActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.mListView = null;
  }
}
