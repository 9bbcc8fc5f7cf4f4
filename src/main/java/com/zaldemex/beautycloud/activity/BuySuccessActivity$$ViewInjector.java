/*
 * Binds the ten view fields of a BuySuccessActivity to views found by resource id in a source
 * object through a ButterKnife.Finder, and clears them again. inject looks the views up one by
 * one, casts each match to its field's widget type (ImageView, TextView, RelativeLayout,
 * LinearLayout or Button) and throws IllegalStateException at the first id that is not found.
 * reset nulls the same fields so the activity no longer holds the views.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class BuySuccessActivity$$ViewInjector {
  /**
   * Fields assigned before a missing view is reached stay set when the exception is thrown, and a
   * view of another widget type fails with ClassCastException at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final BuySuccessActivity target, Object source) {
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
    view = finder.findById(source, R.id.appointmentLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231047' for field 'appointmentLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appointmentLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.mainLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231040' for field 'mainLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mainLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.qcCodeImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231043' for field 'qcCodeImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.qcCodeImage = (ImageView) view;
    // The id and the field name differ here: the view with id itemPassword is stored in
    // itemPasswordTv, and the error message names the field.
    view = finder.findById(source, R.id.itemPassword);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231044' for field 'itemPasswordTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemPasswordTv = (TextView) view;
    view = finder.findById(source, R.id.toMyOrder);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231045' for field 'toMyOrder' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.toMyOrder = (Button) view;
    view = finder.findById(source, R.id.toBeautySalon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231046' for field 'toBeautySalon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.toBeautySalon = (Button) view;
    // itemTitleTv is looked up last, after the two buttons, matching its place among the
    // activity's declared fields.
    view = finder.findById(source, R.id.itemTitleTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231042' for field 'itemTitleTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemTitleTv = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject assigns; it does not check whether inject ran first, and
   * repeated calls are harmless.
   */
  public static void reset(BuySuccessActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.appointmentLayout = null;
    target.mainLayout = null;
    target.qcCodeImage = null;
    target.itemPasswordTv = null;
    target.toMyOrder = null;
    target.toBeautySalon = null;
    target.itemTitleTv = null;
  }
}
