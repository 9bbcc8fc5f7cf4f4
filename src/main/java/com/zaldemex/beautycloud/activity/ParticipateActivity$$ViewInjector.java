/*
 * Binds the nine views of the participation form onto ParticipateActivity's fields by resource id,
 * and releases them. inject asks the finder for each id in a fixed order, casts the found view to
 * the field's declared widget type and assigns it, and reset sets all nine fields to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class ParticipateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ParticipateActivity target, Object source) {
    View view;
    // The first id that cannot be found throws IllegalStateException naming the field and id.
    // Fields earlier in the order are already assigned by then, and later ones keep whatever they
    // held before.
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.rightText + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;
    view = finder.findById(source, R.id.userName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.userName + "' for field 'userName' was not found. If this view is optional add '@Optional' annotation.");
    }
    // userName, userPhoneNumber and userAdress are cast to EditText because the activity reads
    // their text when submitting; userSex is a plain TextView that the sex popup writes to.
    target.userName = (android.widget.EditText) view;
    view = finder.findById(source, R.id.userSex);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.userSex + "' for field 'userSex' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userSex = (android.widget.TextView) view;
    view = finder.findById(source, R.id.userPhoneNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.userPhoneNumber + "' for field 'userPhoneNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userPhoneNumber = (android.widget.EditText) view;
    view = finder.findById(source, R.id.sexLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.sexLayout + "' for field 'sexLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // sexLayout is the clickable row that opens the sex popup; a view of any other type under this
    // id fails here with ClassCastException.
    target.sexLayout = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.userAdress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.userAdress + "' for field 'userAdress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userAdress = (android.widget.EditText) view;
    view = finder.findById(source, R.id.submitMyReport);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.submitMyReport + "' for field 'submitMyReport' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.submitMyReport = (android.widget.Button) view;
  }

  /**
   * Clears the same nine fields in the order inject set them, so the activity no longer holds any
   * of these views.
   */
  public static void reset(com.zaldemex.beautycloud.activity.ParticipateActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.userName = null;
    target.userSex = null;
    target.userPhoneNumber = null;
    target.sexLayout = null;
    target.userAdress = null;
    target.submitMyReport = null;
  }
}
