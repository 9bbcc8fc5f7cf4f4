/*
 * Binds six widgets of the appointment-info layout to fields of AppointmentWriteInfoActivity and
 * later releases them. inject looks up each id through the ButterKnife Finder on the given source,
 * casts the view to the field's widget type and assigns it. It stops with an IllegalStateException
 * at the first id that is not found, so fields bound before that point stay assigned. reset sets
 * the same six fields back to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.ClearableEditText;

public class AppointmentWriteInfoActivity$$ViewInjector {
  /**
   * One local view is reused for every lookup. The lookup order decides which missing id is
   * reported, because the method stops at the first null.
   */
  public static void inject(ButterKnife.Finder finder,  com.zaldemex.beautycloud.activity.AppointmentWriteInfoActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout holds a different widget type under this
    // id.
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
    view = finder.findById(source, R.id.userName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230840' for field 'userName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userName = (ClearableEditText) view;
    view = finder.findById(source, R.id.mobileNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230939' for field 'mobileNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mobileNumber = (ClearableEditText) view;
    view = finder.findById(source, R.id.nextStep);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230761' for field 'nextStep' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nextStep = (Button) view;
  }

  /**
   * Clears every field that inject assigns, so the activity no longer holds the views. Calling it
   * without a prior inject only writes nulls.
   */
  public static void reset(com.zaldemex.beautycloud.activity.AppointmentWriteInfoActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.userName = null;
    target.mobileNumber = null;
    target.nextStep = null;
  }
}
