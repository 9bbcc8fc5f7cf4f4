/*
 * Binds MobileNumberShowActivity's five views to its annotated fields. inject finds each id
 * through the finder, casts the view to the field's type and assigns it, and reset nulls the same
 * five fields.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

/**
 * Class that handles dependency injection for {@link com.zaldemex.beautycloud.activity.MobileNumberShowActivity MobileNumberShowActivity}.
 *
 * @see com.zaldemex.beautycloud.activity.MobileNumberShowActivity
 */
public class MobileNumberShowActivity$$ViewInjector {
  /**
   * Throws IllegalStateException at the first id not found, leaving that field and those after it
   * unset. Fields are assigned in lookup order, not in the order the activity declares them.
   */
  public static void inject(ButterKnife.Finder finder, MobileNumberShowActivity target, Object source) {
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
    view = finder.findById(source, R.id.replaceMobileNumberBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231125' for field 'replaceMobileNumberBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    // replaceMobileNumberBtn must be a Button in the layout, or the cast fails with
    // ClassCastException.
    target.replaceMobileNumberBtn = (Button) view;
  }

  /**
   * Clears exactly the fields inject sets, so the activity drops its references to the views.
   */
  public static void reset(MobileNumberShowActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.yourMobileNumber = null;
    target.replaceMobileNumberBtn = null;
  }
}
