/*
 * Binds the views of MainActivity's layout to its annotated fields and clears them again. inject
 * looks up each of eight ids through the supplied finder, casts the result to the field's declared
 * widget type and stores it on the target. reset sets the same eight fields back to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

/**
 * Class that handles dependency injection for {@link com.zaldemex.beautycloud.activity.MainActivity MainActivity}.
 *
 * @see com.zaldemex.beautycloud.activity.MainActivity
 */
public class MainActivity$$ViewInjector {
  /**
   * Views are looked up in order, and the method stops at the first missing one by throwing
   * IllegalStateException, so that field and every field after it stay unassigned. The source is
   * whatever the finder searches, such as the activity itself when ButterKnife.inject(this) is
   * called from onCreate. Each cast must match the widget in the layout, or a ClassCastException
   * is thrown.
   */
  public static void inject(ButterKnife.Finder finder, MainActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.mainRadioGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231116' for field 'mainRadioGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mainRadioGroup = (RadioGroup) view;
    view = finder.findById(source, R.id.radioHome);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231117' for field 'radioHome' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.radioHome = (RadioButton) view;
    view = finder.findById(source, R.id.radioFind);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231118' for field 'radioFind' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.radioFind = (RadioButton) view;
    view = finder.findById(source, R.id.radioHardware);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231119' for field 'radioHardware' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.radioHardware = (RadioButton) view;
    view = finder.findById(source, R.id.radioReservation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231120' for field 'radioReservation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.radioReservation = (RadioButton) view;
    view = finder.findById(source, R.id.radioProfile);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231121' for field 'radioProfile' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.radioProfile = (RadioButton) view;
    view = finder.findById(source, R.id.mainFragment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231115' for field 'mainFragment' was not found. If this view is optional add '@Optional' annotation.");
    }
    // mainFragment is the container into which MainActivity adds its tab fragments.
    target.mainFragment = (FrameLayout) view;
    view = finder.findById(source, R.id.radioHardwareCheck);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231122' for field 'radioHardwareCheck' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.radioHardwareCheck = (ImageView) view;
  }

  /**
   * Nulls every field that inject assigns, so the target no longer holds references to the views;
   * it has to list the same fields as inject for that to hold.
   */
  public static void reset(MainActivity target) {
    target.mainRadioGroup = null;
    target.radioHome = null;
    target.radioFind = null;
    target.radioHardware = null;
    target.radioReservation = null;
    target.radioProfile = null;
    target.mainFragment = null;
    target.radioHardwareCheck = null;
  }
}
