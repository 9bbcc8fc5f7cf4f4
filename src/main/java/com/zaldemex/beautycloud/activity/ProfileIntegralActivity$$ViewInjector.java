/*
 * Binds the six view fields of a ProfileIntegralActivity to views found by id in a given source,
 * and clears them again. inject looks up each id in field order through the finder, casts the view
 * to the field's widget type and assigns it. At the first missing view it throws an
 * IllegalStateException naming that field, and the fields already assigned stay set. reset sets
 * the same six fields back to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class ProfileIntegralActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ProfileIntegralActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230853" + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (android.widget.ImageView) view;
    // If this lookup returns null, injection stops here and backImage is already set.
    view = finder.findById(source, R.id.intefralRules);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231249" + "' for field 'intefralRules' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.intefralRules = (android.widget.TextView) view;
    view = finder.findById(source, R.id.intefralNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231250" + "' for field 'intefralNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.intefralNumber = (android.widget.TextView) view;
    view = finder.findById(source, R.id.intefralStore);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231251" + "' for field 'intefralStore' was not found. If this view is optional add '@Optional' annotation.");
    }
    // intefralStore and intefralRecord are both cast to RelativeLayout, so the views with those
    // ids must be RelativeLayouts or the cast throws ClassCastException.
    target.intefralStore = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.intefralRecord);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231253" + "' for field 'intefralRecord' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.intefralRecord = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.howGetIntefral);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231254" + "' for field 'howGetIntefral' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.howGetIntefral = (android.widget.Button) view;
  }

  /**
   * Nulls exactly the six fields inject assigns.
   */
  public static void reset(com.zaldemex.beautycloud.activity.ProfileIntegralActivity target) {
    target.backImage = null;
    target.intefralRules = null;
    target.intefralNumber = null;
    target.intefralStore = null;
    target.intefralRecord = null;
    target.howGetIntefral = null;
  }
}
