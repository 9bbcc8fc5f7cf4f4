/*
 * Binds each of the ten view fields of RegisterBeauticanStepOne to the view with the matching
 * R.id, and can clear them again. inject looks every id up in source through the given ButterKnife
 * Finder, fails at once with an IllegalStateException if a view is missing, and casts each view to
 * its field's declared type. reset nulls the same ten fields. ButterKnife.inject(this) in the
 * activity leads here, so the layout holding these ids must already be set when that call is made.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.ClearableEditText;
import com.zaldemex.beautycloud.view.MyGridView;

/**
 * Injector for com.zaldemex.beautycloud.activity.RegisterBeauticanStepOne
 */
public class RegisterBeauticanStepOne$$ViewInjector {

  /**
   * Every lookup is required, and they run in a fixed order: a null result throws and names the
   * field, leaving earlier fields already assigned and later ones untouched. Each cast throws
   * ClassCastException if the layout has another widget type under that id, for example a plain
   * TextView where beauticanName expects a ClearableEditText.
   */
  public static void inject(ButterKnife.Finder finder, RegisterBeauticanStepOne target, Object source) {
    View view;
    // One local variable is reused for all lookups, so each result is checked and assigned before
    // the next findById overwrites it.
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.beauticanName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230890' for field 'beauticanName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanName = (ClearableEditText) view;
    view = finder.findById(source, R.id.userIdNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231291' for field 'userIdNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userIdNumber = (ClearableEditText) view;
    view = finder.findById(source, R.id.mobileNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230939' for field 'mobileNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mobileNumber = (ClearableEditText) view;
    view = finder.findById(source, R.id.sex);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231294' for field 'sex' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sex = (TextView) view;
    view = finder.findById(source, R.id.thisAge);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231297' for field 'thisAge' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.thisAge = (ClearableEditText) view;
    view = finder.findById(source, R.id.area);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231300' for field 'area' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.area = (TextView) view;
    view = finder.findById(source, R.id.mGridViewUserImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231301' for field 'mGridViewUserImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mGridViewUserImage = (MyGridView) view;
    view = finder.findById(source, R.id.mGridViewLicense);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231302' for field 'mGridViewLicense' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mGridViewLicense = (MyGridView) view;
    view = finder.findById(source, R.id.submitBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231303' for field 'submitBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.submitBtn = (Button) view;
  }

  /**
   * Drops the activity's references to the ten views that inject set. It only assigns null, so
   * calling it before inject, or twice, does no harm.
   */
  public static void reset(RegisterBeauticanStepOne target) {
    target.backImage = null;
    target.beauticanName = null;
    target.userIdNumber = null;
    target.mobileNumber = null;
    target.sex = null;
    target.thisAge = null;
    target.area = null;
    target.mGridViewUserImage = null;
    target.mGridViewLicense = null;
    target.submitBtn = null;
  }
}
