/*
 * Binds five required views from a layout source onto the salon home activity's fields, and clears
 * them again. inject looks up each id through the Finder and throws an IllegalStateException as
 * soon as one is missing. It casts each view to the field's widget type. reset nulls the same
 * fields. inject must run before any code reads these fields, and a missing view stops the
 * lookups, leaving later fields unset.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class AppointmentBeautySalonHomeActivity$$ViewInjector {
  /**
   * source is whatever the Finder searches, such as the activity itself; the one local view is
   * reused for each lookup, and each cast expects the layout to declare that id with a compatible
   * widget, otherwise a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.AppointmentBeautySalonHomeActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.addressImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230854' for field 'addressImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addressImage = (ImageView) view;
    view = finder.findById(source, R.id.mListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230856' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListView = (PullToRefreshListView) view;
    view = finder.findById(source, R.id.bottomLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230807' for field 'bottomLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottomLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.selectbtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230857' for field 'selectbtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.selectbtn = (Button) view;
  }

  /**
   * Nulls each field that inject assigns; it does no lookups, so it also works after inject
   * stopped partway.
   */
  public static void reset(com.zaldemex.beautycloud.activity.AppointmentBeautySalonHomeActivity target) {
    target.backImage = null;
    target.addressImage = null;
    target.mListView = null;
    target.bottomLayout = null;
    target.selectbtn = null;
  }
}
