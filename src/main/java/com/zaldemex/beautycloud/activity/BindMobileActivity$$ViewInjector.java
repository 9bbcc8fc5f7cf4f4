/*
 * Binds the seven view fields of a BindMobileActivity to views found by resource id in a source
 * object through a ButterKnife.Finder, and clears them again. inject looks the views up in a fixed
 * order, casts each match to its field's widget type and throws IllegalStateException at the first
 * id that is not found. reset sets every one of those same fields back to null, so the activity
 * stops holding references to the views.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.ClearableEditText;
import com.zaldemex.beautycloud.view.TimeButton;

public class BindMobileActivity$$ViewInjector {
  /**
   * Fields assigned before a missing view is reached stay set when the exception is thrown; a view
   * of the wrong widget type fails with ClassCastException at its cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final BindMobileActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    // The local view is reused for every lookup, so each null check has to come straight after its
    // own findById and before the cast that stores it.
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
    view = finder.findById(source, R.id.mobileNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230939' for field 'mobileNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mobileNumber = (ClearableEditText) view;
    view = finder.findById(source, R.id.timeButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231068' for field 'timeButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timeButton = (TimeButton) view;
    view = finder.findById(source, R.id.verifyCode);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231070' for field 'verifyCode' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.verifyCode = (ClearableEditText) view;
    view = finder.findById(source, R.id.verifyButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231071' for field 'verifyButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.verifyButton = (Button) view;
  }

  /**
   * Nulls exactly the fields that inject assigns; nothing here checks whether inject ran first,
   * and calling it twice is harmless.
   */
  public static void reset(BindMobileActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.mobileNumber = null;
    target.timeButton = null;
    target.verifyCode = null;
    target.verifyButton = null;
  }
}
