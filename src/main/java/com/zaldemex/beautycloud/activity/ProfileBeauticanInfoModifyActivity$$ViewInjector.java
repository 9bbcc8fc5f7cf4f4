/*
 * Binds the beautician edit screen's ten required views to the activity's fields, and clears them
 * again. inject looks up each id through the Finder on the given source and casts it to the
 * field's type. It stops with an IllegalStateException at the first id it cannot find. reset nulls
 * the same ten fields. The activity calls ButterKnife.inject(this) in onCreate, and that call runs
 * this injection, so the fields can only be used after it.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.MyGridView;

public class ProfileBeauticanInfoModifyActivity$$ViewInjector {
  /**
   * Lookups run in the order the fields are declared, and each result goes through the one local
   * view. If a view is missing, the whole injection stops, so every field after it stays unset.
   * Each cast assumes the layout has the matching widget class at that id: the mGridView id must
   * hold a MyGridView, or the cast throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ProfileBeauticanInfoModifyActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      // The message names the field so a missing id can be traced to its @InjectView. The message
      // also says that an @Optional annotation lets a view be absent.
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
    view = finder.findById(source, R.id.serviceAreaLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231225' for field 'serviceAreaLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceAreaLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.serviceAreaTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231228' for field 'serviceAreaTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceAreaTv = (TextView) view;
    view = finder.findById(source, R.id.profileIntroEdit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231229' for field 'profileIntroEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.profileIntroEdit = (EditText) view;
    view = finder.findById(source, R.id.mobileNumberLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230765' for field 'mobileNumberLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mobileNumberLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.mobileTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230942' for field 'mobileTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mobileTv = (TextView) view;
    view = finder.findById(source, R.id.mGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230987' for field 'mGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The grid needs the custom MyGridView type, because the activity fields and the adapter code
    // use that class.
    target.mGridView = (MyGridView) view;
    view = finder.findById(source, R.id.saveBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230921' for field 'saveBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.saveBtn = (TextView) view;
  }

  /**
   * Drops each reference that inject set, one field at a time, so the activity no longer holds its
   * views. It only assigns null, so it does not depend on inject having run first.
   */
  public static void reset(com.zaldemex.beautycloud.activity.ProfileBeauticanInfoModifyActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.serviceAreaLayout = null;
    target.serviceAreaTv = null;
    target.profileIntroEdit = null;
    target.mobileNumberLayout = null;
    target.mobileTv = null;
    target.mGridView = null;
    target.saveBtn = null;
  }
}
