/*
 * Binds the six views that AppointmentAddressSelectActivity uses into its fields, and clears them
 * again. inject looks up each id through the finder, throws IllegalStateException naming the field
 * if the view is absent, and otherwise casts the view to the field's declared type. reset sets the
 * same six fields back to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class AppointmentAddressSelectActivity$$ViewInjector {
  /**
   * Each cast throws ClassCastException if the layout holds a different widget type under that id,
   * for example a non-Button view under nextStep.
   */
  public static void inject(ButterKnife.Finder finder, final AppointmentAddressSelectActivity target, Object source) {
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
    view = finder.findById(source, R.id.addressSelectLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230841' for field 'addressSelectLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addressSelectLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.whatAddressExperience);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230844' for field 'whatAddressExperience' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.whatAddressExperience = (TextView) view;
    // Bound last, so a failed lookup of any earlier view leaves this field unassigned.
    view = finder.findById(source, R.id.nextStep);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230761' for field 'nextStep' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nextStep = (Button) view;
  }

  /**
   * Nulls every field that inject assigns, so the activity no longer references its views after
   * teardown.
   */
  public static void reset(AppointmentAddressSelectActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.addressSelectLayout = null;
    target.whatAddressExperience = null;
    target.nextStep = null;
  }
}
