/*
 * Binds each of the eight widget fields of AppointmentManagerActivity to the view with the
 * matching id, and clears them again. inject looks each id up through the Finder in source, throws
 * IllegalStateException when a view is absent, and casts the result to the field's type. reset
 * sets the same fields back to null. The activity calls ButterKnife.inject(this) right after
 * setContentView, so the layout must already be in place when inject runs, or the first lookup
 * finds nothing and throws.
 */
package com.zaldemex.beautycloud.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class AppointmentManagerActivity$$ViewInjector {
  /**
   * Ids are looked up in field order, reusing one local view, so each null check covers only the
   * lookup just made. When the activity calls ButterKnife.inject(this), source is the activity
   * itself.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.AppointmentManagerActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    // A missing id stops injection here: fields before it already hold views and later ones stay
    // unset, so a half-bound activity must not carry on.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts another widget type under this id.
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.editImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230905' for field 'editImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.editImage = (ImageView) view;
    view = finder.findById(source, R.id.mRadioGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230906' for field 'mRadioGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRadioGroup = (RadioGroup) view;
    view = finder.findById(source, R.id.mRadio1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230907' for field 'mRadio1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRadio1 = (RadioButton) view;
    view = finder.findById(source, R.id.mRadio2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230908' for field 'mRadio2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRadio2 = (RadioButton) view;
    view = finder.findById(source, R.id.mRadio3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230909' for field 'mRadio3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRadio3 = (RadioButton) view;
    view = finder.findById(source, R.id.flagView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230796' for field 'flagView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.flagView = (ImageView) view;
    view = finder.findById(source, R.id.mViewPager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230910' for field 'mViewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mViewPager = (ViewPager) view;
  }

  /**
   * Drops the same eight references that inject set. The activity's listeners read these fields,
   * so the listeners must not run after this.
   */
  public static void reset(com.zaldemex.beautycloud.activity.AppointmentManagerActivity target) {
    target.backImage = null;
    target.editImage = null;
    target.mRadioGroup = null;
    target.mRadio1 = null;
    target.mRadio2 = null;
    target.mRadio3 = null;
    target.flagView = null;
    target.mViewPager = null;
  }
}
