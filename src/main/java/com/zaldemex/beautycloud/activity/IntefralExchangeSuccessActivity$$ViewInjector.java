/*
 * Binds the eight views of IntefralExchangeSuccessActivity into its fields and clears them again.
 * inject finds each view by numeric id through the finder, in declaration order, and casts it to
 * the field's widget type; reset sets all eight fields to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

public class IntefralExchangeSuccessActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.IntefralExchangeSuccessActivity target, Object source) {
    View view;
    // Each lookup follows the same pattern: find the view, fail with IllegalStateException if it
    // is absent, then assign it. A missing view therefore leaves every field after it unset.
    view = finder.findById(source, 2131230853);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the found view is not an ImageView, for example when
    // the layout puts another widget type under that id.
    target.backImage = (android.widget.ImageView) view;
    view = finder.findById(source, 2131232080);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131232080' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (android.widget.TextView) view;
    view = finder.findById(source, 2131230855);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230855' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;
    view = finder.findById(source, 2131231042);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231042' for field 'itemTitleTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemTitleTv = (android.widget.TextView) view;
    view = finder.findById(source, 2131231043);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231043' for field 'qcCodeImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This ImageView is where the activity later loads the goods picture URL it receives.
    target.qcCodeImage = (android.widget.ImageView) view;
    view = finder.findById(source, 2131231044);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231044' for field 'itemPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemPassword = (android.widget.TextView) view;
    view = finder.findById(source, 2131231045);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231045' for field 'toMyOrder' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Both buttons are cast to Button, so the layout must declare a Button or a subclass for these
    // ids.
    target.toMyOrder = (android.widget.Button) view;
    view = finder.findById(source, 2131231100);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231100' for field 'toInterfralStore' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.toInterfralStore = (android.widget.Button) view;
  }

  public static void reset(com.zaldemex.beautycloud.activity.IntefralExchangeSuccessActivity target) {
    // reset must come after the activity stops using these views, since any later access through a
    // field would hit null.
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.itemTitleTv = null;
    target.qcCodeImage = null;
    target.itemPassword = null;
    target.toMyOrder = null;
    target.toInterfralStore = null;
  }
}
