/*
 * Binds each view field of the withdrawal-account screen to the view found under its resource id
 * in the given source, and clears them again. inject resolves eight ids in a fixed order through
 * the Finder and casts each to its field's type. It throws IllegalStateException at the first id
 * that yields null. reset is the inverse and drops every reference inject set.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.ClearableEditText;

public class ProfileBindApplyWayActivity$$ViewInjector {
  /**
   * Each lookup is mandatory. When an id is missing, the fields filled before it stay assigned and
   * the later ones are left as they were. A wrong view class surfaces as ClassCastException at the
   * cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ProfileBindApplyWayActivity target, Object source) {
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
    view = finder.findById(source, R.id.nameTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230941' for field 'nameTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nameTv = (TextView) view;
    view = finder.findById(source, R.id.mobileTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230942' for field 'mobileTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mobileTv = (TextView) view;
    view = finder.findById(source, R.id.userName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230840' for field 'userName' was not found. If this view is optional add '@Optional' annotation.");
    }
    // userName and mobileNumber are cast to the app's ClearableEditText, while nameTv and mobileTv
    // are plain TextViews.
    target.userName = (ClearableEditText) view;
    view = finder.findById(source, R.id.mobileNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230939' for field 'mobileNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mobileNumber = (ClearableEditText) view;
    view = finder.findById(source, R.id.nextStep);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230761' for field 'nextStep' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nextStep = (Button) view;
  }

  /**
   * Nulls the same eight fields inject assigns, without touching the views.
   */
  public static void reset(com.zaldemex.beautycloud.activity.ProfileBindApplyWayActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.nameTv = null;
    target.mobileTv = null;
    target.userName = null;
    target.mobileNumber = null;
    target.nextStep = null;
  }
}
