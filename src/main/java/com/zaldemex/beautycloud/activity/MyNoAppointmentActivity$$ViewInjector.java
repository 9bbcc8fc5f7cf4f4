/*
 * Binds the eight view fields of MyNoAppointmentActivity to views looked up in a source through a
 * ButterKnife Finder, and clears them again. inject looks each id up in a fixed order and assigns
 * the result with a cast. It stops with IllegalStateException at the first id that is missing, so
 * fields bound before that point stay set and later ones stay unset. reset sets the same eight
 * fields back to null.
 */
package com.zaldemex.beautycloud.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class MyNoAppointmentActivity$$ViewInjector {
  /**
   * ButterKnife.inject(this) in the activity's onCreate reaches this method after setContentView,
   * so the layout set there must contain every id below. Each cast throws ClassCastException if
   * the found view does not match the field's type, for example a plain View found under the id
   * used for mViewPager.
   */
  public static void inject(ButterKnife.Finder finder, final MyNoAppointmentActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    // A null result means the id is not in the searched hierarchy; the message names the field so
    // the layout mismatch can be traced.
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
    view = finder.findById(source, R.id.appointmentGrop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231155' for field 'appointmentGrop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appointmentGrop = (RadioGroup) view;
    view = finder.findById(source, R.id.noAppointmentRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231156' for field 'noAppointmentRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noAppointmentRadio = (RadioButton) view;
    view = finder.findById(source, R.id.refundSingleRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231157' for field 'refundSingleRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.refundSingleRadio = (RadioButton) view;
    view = finder.findById(source, R.id.flagView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230796' for field 'flagView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.flagView = (ImageView) view;
    // The pager is looked up last, so a missing id anywhere above leaves mViewPager unassigned.
    view = finder.findById(source, R.id.mViewPager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230910' for field 'mViewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mViewPager = (ViewPager) view;
  }

  /**
   * Clears every reference inject assigned so the activity no longer holds its views;
   * dereferencing these fields afterwards throws NullPointerException.
   */
  public static void reset(MyNoAppointmentActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.appointmentGrop = null;
    target.noAppointmentRadio = null;
    target.refundSingleRadio = null;
    target.flagView = null;
    target.mViewPager = null;
  }
}
