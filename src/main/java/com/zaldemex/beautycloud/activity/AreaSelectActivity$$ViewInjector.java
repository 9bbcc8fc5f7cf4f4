/*
 * Binds the four views that AreaSelectActivity declares with @InjectView: `inject` looks each id
 * up in `source` through the ButterKnife finder and assigns the cast result to the activity's
 * package-private field, and `reset` clears those fields again.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class AreaSelectActivity$$ViewInjector {
  /**
   * Views are looked up in a fixed order. The first missing id throws IllegalStateException, so
   * fields bound before it are already set and the fields after it stay untouched.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.AreaSelectActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230853" + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast fails with ClassCastException if the layout holds a different widget type under
    // this id.
    target.backImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131232080" + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230855" + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;
    view = finder.findById(source, R.id.areaListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230943" + "' for field 'areaListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.areaListView = (android.widget.ExpandableListView) view;
  }

  /**
   * Nulls the same four fields that `inject` sets, so the activity no longer holds these view
   * references.
   */
  public static void reset(com.zaldemex.beautycloud.activity.AreaSelectActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.areaListView = null;
  }
}
