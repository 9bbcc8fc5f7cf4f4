/*
 * Binds the service-number screen's six required views to the activity's fields, and clears them
 * again. inject finds each id on the source through the Finder, casts the view to the field's type
 * and throws IllegalStateException at the first id that is absent. reset nulls the same fields, so
 * the activity drops its view references.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class ProfileBeauticanMobileNumberActivity$$ViewInjector {
  /**
   * Looks up the views in a fixed order. A missing view stops the injection, so the fields after
   * it stay unset. replaceMobileNumberBtn must be a Button in the layout, and the other five views
   * must be ImageView or TextView to match their casts.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ProfileBeauticanMobileNumberActivity target, Object source) {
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
    view = finder.findById(source, R.id.yourMobileNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231123' for field 'yourMobileNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.yourMobileNumber = (TextView) view;
    view = finder.findById(source, R.id.mobileNumberToast);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231124' for field 'mobileNumberToast' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mobileNumberToast = (TextView) view;
    view = finder.findById(source, R.id.replaceMobileNumberBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231125' for field 'replaceMobileNumberBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.replaceMobileNumberBtn = (Button) view;
  }

  /**
   * Only assigns null to the six fields that inject set, so it runs the same whether or not
   * injection succeeded.
   */
  public static void reset(com.zaldemex.beautycloud.activity.ProfileBeauticanMobileNumberActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.yourMobileNumber = null;
    target.mobileNumberToast = null;
    target.replaceMobileNumberBtn = null;
  }
}
