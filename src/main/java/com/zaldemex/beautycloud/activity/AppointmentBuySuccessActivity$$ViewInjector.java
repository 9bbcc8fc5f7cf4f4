/*
 * Binds eleven views from AppointmentBuySuccessActivity's layout to that activity's fields. They
 * cover the title bar, five text fields for the purchase details, two layout rows used as buttons,
 * and the appointment button. inject finds each id through the ButterKnife Finder, throws
 * IllegalStateException at the first one that is absent, and otherwise assigns the cast view.
 * reset sets the same eleven fields back to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class AppointmentBuySuccessActivity$$ViewInjector {
  /**
   * Lookups run in a fixed order. When one fails, the fields bound before it stay assigned and the
   * later ones keep their previous values. Every binding is required, and a wrong widget type
   * throws ClassCastException on the cast.
   */
  public static void inject(ButterKnife.Finder finder, final AppointmentBuySuccessActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    // A null view means the layout given to the Finder has no element with this id.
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
    view = finder.findById(source, R.id.projectName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230858' for field 'projectName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectName = (TextView) view;
    view = finder.findById(source, R.id.orderNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230859' for field 'orderNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderNumber = (TextView) view;
    view = finder.findById(source, R.id.payTime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230860' for field 'payTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.payTime = (TextView) view;
    view = finder.findById(source, R.id.number);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230861' for field 'number' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.number = (TextView) view;
    view = finder.findById(source, R.id.totalPrice);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230862' for field 'totalPrice' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.totalPrice = (TextView) view;
    view = finder.findById(source, R.id.lookOrder);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230864' for field 'lookOrder' was not found. If this view is optional add '@Optional' annotation.");
    }
    // lookOrder and goBuyLayout are RelativeLayout rows that the activity uses as click targets,
    // so their layout elements must be RelativeLayouts.
    target.lookOrder = (RelativeLayout) view;
    view = finder.findById(source, R.id.goBuyLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230866' for field 'goBuyLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.goBuyLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.currentAppointment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230868' for field 'currentAppointment' was not found. If this view is optional add '@Optional' annotation.");
    }
    // currentAppointment is the only Button bound in this method.
    target.currentAppointment = (Button) view;
  }

  /**
   * Nulls exactly the fields that inject assigns.
   */
  public static void reset(AppointmentBuySuccessActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.projectName = null;
    target.orderNumber = null;
    target.payTime = null;
    target.number = null;
    target.totalPrice = null;
    target.lookOrder = null;
    target.goBuyLayout = null;
    target.currentAppointment = null;
  }
}
