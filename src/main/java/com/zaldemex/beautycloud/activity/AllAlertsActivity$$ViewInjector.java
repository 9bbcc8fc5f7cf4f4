/*
 * Binds the four views that AllAlertsActivity reads (alerts list, back image, right text, title)
 * from a layout to its fields, and clears them again. inject finds each id through the finder in
 * the given source, casts the view to the field's type and stores it, and reset nulls every field.
 * Those fields stay null until inject runs.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class AllAlertsActivity$$ViewInjector {
  /**
   * Lookups run in field order. The first missing view throws an IllegalStateException naming its
   * field, and the fields after it stay unbound.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.AllAlertsActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.alertsList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230828" + "' for field 'alertsList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.alertsList = (PullToRefreshListView) view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230853" + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131232080" + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230855" + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
  }

  /**
   * Once reset has run, the activity must not use these fields until inject is called again.
   */
  public static void reset(com.zaldemex.beautycloud.activity.AllAlertsActivity target) {
    target.alertsList = null;
    target.backImage = null;
    target.rightText = null;
    target.title = null;
  }
}
