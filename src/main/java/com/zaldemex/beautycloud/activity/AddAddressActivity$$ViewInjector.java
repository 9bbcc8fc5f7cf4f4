/*
 * Binds the views of the add-address form to fields of AddAddressActivity. inject looks up each
 * view id in source through the finder, casts it to the field's widget type and stores it on the
 * target. reset clears the same nine fields. inject has to run after the layout holding these ids
 * has been set on source, because findById only searches what source already contains.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class AddAddressActivity$$ViewInjector {
  /**
   * All lookups share the one view local. A missing id stops binding at once with an
   * IllegalStateException, so the fields after it stay unset. The casts assume each id belongs to
   * the matching widget class; for example, a TextView under the saveInfo id would throw
   * ClassCastException at the Button cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.AddAddressActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      // The message names the field, so a layout that lacks the id can be traced. Every later
      // field gets the same null check before its cast.
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast view is stored straight into the package-visible field, which is why the activity's
    // fields are not private.
    target.backImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131232080' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230855' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;
    view = finder.findById(source, R.id.consigneeName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230799' for field 'consigneeName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.consigneeName = (android.widget.EditText) view;
    view = finder.findById(source, R.id.areaSelect);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230800' for field 'areaSelect' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.areaSelect = (android.widget.TextView) view;
    view = finder.findById(source, R.id.detailsAddress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230801' for field 'detailsAddress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.detailsAddress = (android.widget.EditText) view;
    view = finder.findById(source, R.id.contactPhoneNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230802' for field 'contactPhoneNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.contactPhoneNumber = (android.widget.EditText) view;
    view = finder.findById(source, R.id.isCommentAddress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230803' for field 'isCommentAddress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.isCommentAddress = (android.widget.CheckBox) view;
    view = finder.findById(source, R.id.saveInfo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230804' for field 'saveInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.saveInfo = (android.widget.Button) view;
  }

  /**
   * Sets all nine fields filled by inject back to null, so the activity no longer holds the views.
   * It does no lookups, so it cannot fail on a non-null target.
   */
  public static void reset(com.zaldemex.beautycloud.activity.AddAddressActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.consigneeName = null;
    target.areaSelect = null;
    target.detailsAddress = null;
    target.contactPhoneNumber = null;
    target.isCommentAddress = null;
    target.saveInfo = null;
  }
}
