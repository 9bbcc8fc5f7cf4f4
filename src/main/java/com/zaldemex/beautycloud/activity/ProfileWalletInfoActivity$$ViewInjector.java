/*
 * Binds the wallet screen's views to the fields of ProfileWalletInfoActivity and releases them
 * again. ButterKnife.inject on the activity reaches inject here, which looks up each view by
 * resource id through the finder, stops with an IllegalStateException naming the id and field when
 * one is absent, and casts the view to the field's widget type. reset nulls the same eight fields
 * so the activity no longer holds its views. Lookups run in a fixed order, so a missing later view
 * leaves the earlier fields already assigned.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class ProfileWalletInfoActivity$$ViewInjector {
  /**
   * Every lookup is required, so a null from the finder aborts the whole injection. A view whose
   * id exists but whose class differs from the field's type fails at the cast with a
   * ClassCastException instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ProfileWalletInfoActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.rightText + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.remainTextView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.remainTextView + "' for field 'remainTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.remainTextView = (TextView) view;
    view = finder.findById(source, R.id.remendLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.remendLayout + "' for field 'remendLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.remendLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.applyNumberTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.applyNumberTv + "' for field 'applyNumberTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.applyNumberTv = (TextView) view;
    view = finder.findById(source, R.id.applyNumberLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.applyNumberLayout + "' for field 'applyNumberLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.applyNumberLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.couponsLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.couponsLayout + "' for field 'couponsLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.couponsLayout = (RelativeLayout) view;
  }

  /**
   * Undoes inject field by field, covering the same eight fields that inject assigns. After this
   * call any use of these fields in the activity would throw a NullPointerException.
   */
  public static void reset(com.zaldemex.beautycloud.activity.ProfileWalletInfoActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.remainTextView = null;
    target.remendLayout = null;
    target.applyNumberTv = null;
    target.applyNumberLayout = null;
    target.couponsLayout = null;
  }
}
