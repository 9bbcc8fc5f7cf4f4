/*
 * Binds the nine annotated view fields of ModifyAddressActivity to views looked up by id through
 * ButterKnife's Finder, and clears them again. inject does the lookups in a fixed order and reuses
 * one local for each. It stops at the first id that is not found by throwing
 * IllegalStateException, so fields bound before that point stay set and later ones stay untouched.
 * reset nulls every field that inject assigns, so the activity no longer holds references to its
 * views.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class ModifyAddressActivity$$ViewInjector
{
  /**
   * The source object is handed unchanged to the finder, so any source the Finder accepts works.
   * Each found view is cast to the field's declared type, and a view of a different class makes
   * the cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, ModifyAddressActivity target, Object source)
  {
    View view = finder.findById(source, R.id.backImage);
    // Every binding here is required, so a layout without this id fails the whole injection at
    // this point rather than leaving a null field for later code to hit.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = ((ImageView)view);
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131232080' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = ((TextView)view);
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230855' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = ((TextView)view);
    view = finder.findById(source, R.id.consigneeName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230799' for field 'consigneeName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.consigneeName = ((EditText)view);
    view = finder.findById(source, R.id.areaSelect);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230800' for field 'areaSelect' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.areaSelect = ((TextView)view);
    view = finder.findById(source, R.id.detailsAddress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230801' for field 'detailsAddress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.detailsAddress = ((EditText)view);
    view = finder.findById(source, R.id.contactPhoneNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230802' for field 'contactPhoneNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.contactPhoneNumber = ((EditText)view);
    view = finder.findById(source, R.id.isCommentAddress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230803' for field 'isCommentAddress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.isCommentAddress = ((CheckBox)view);
    view = finder.findById(source, R.id.saveInfo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230804' for field 'saveInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.saveInfo = ((Button)view);
  }
  
  /**
   * Clears the same nine fields, in the same order, that inject assigns; nothing else on the
   * activity is touched.
   */
  public static void reset(ModifyAddressActivity target)
  {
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
