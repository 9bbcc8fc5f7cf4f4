/*
 * Binds the fifteen view fields of AppointmentModifyActivity to views by id, and nulls them again.
 * inject runs the same three steps for each field in order: find the id through the Finder in
 * source, throw IllegalStateException if nothing is found, then cast to the field's type. reset
 * clears the same fifteen fields, so anything that touches them afterwards gets a
 * NullPointerException. The header ids backImage, rightText and title are looked up the same way
 * in the user-info injector, so both screens' layouts must provide them.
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

public class AppointmentModifyActivity$$ViewInjector {
  /**
   * source must already hold the full layout, because the first missing id throws and leaves every
   * later field unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.AppointmentModifyActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Assigning directly requires each field to be non-private and this class to share target's
    // package.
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
    // Each row container is bound separately from the text inside it (timeLayout and
    // reservationTime, beauticanLayout and beauticanName, beautySalonLayout and beautySalonName),
    // so the layout needs both ids for each row.
    view = finder.findById(source, R.id.timeLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230911' for field 'timeLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timeLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.reservationTime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230913' for field 'reservationTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reservationTime = (TextView) view;
    view = finder.findById(source, R.id.beauticanLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230914' for field 'beauticanLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.beauticanName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230890' for field 'beauticanName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanName = (TextView) view;
    view = finder.findById(source, R.id.beautySalonLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230916' for field 'beautySalonLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beautySalonLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.beautySalonName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230849' for field 'beautySalonName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beautySalonName = (TextView) view;
    // userInfoLayout and myTel follow the same container-and-text pattern as the rows above.
    view = finder.findById(source, R.id.userInfoLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230918' for field 'userInfoLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userInfoLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.myTel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230920' for field 'myTel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myTel = (TextView) view;
    view = finder.findById(source, R.id.index2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230915' for field 'index2' was not found. If this view is optional add '@Optional' annotation.");
    }
    // index2 must be an ImageView in the layout. A different widget type fails here with
    // ClassCastException rather than at first use.
    target.index2 = (ImageView) view;
    view = finder.findById(source, R.id.allLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230899' for field 'allLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // allLayout is cast to LinearLayout, while the rows above are RelativeLayout. Changing a
    // container's type in the layout means changing the cast and the field type together.
    target.allLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.saveBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230921' for field 'saveBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    // saveBtn is bound last, so if it is missing, every other field is already assigned when the
    // exception is thrown.
    target.saveBtn = (Button) view;
  }

  /**
   * Clears references only, in the same order as inject, and does not touch the views themselves.
   */
  public static void reset(com.zaldemex.beautycloud.activity.AppointmentModifyActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.projectName = null;
    target.timeLayout = null;
    target.reservationTime = null;
    target.beauticanLayout = null;
    target.beauticanName = null;
    target.beautySalonLayout = null;
    target.beautySalonName = null;
    target.userInfoLayout = null;
    target.myTel = null;
    target.index2 = null;
    target.allLayout = null;
    target.saveBtn = null;
  }
}
