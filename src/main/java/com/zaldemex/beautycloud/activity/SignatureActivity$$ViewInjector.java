/*
 * Binds the four view fields of SignatureActivity to views found in source, and clears them in
 * reset. When a lookup returns null, it throws IllegalStateException naming the field and stops
 * before the later fields are set. Found views are cast to each field's type.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class SignatureActivity$$ViewInjector {
  /**
   * Fields are filled in this order: back button, right-hand text, title, signature input.
   */
  public static void inject(ButterKnife.Finder finder, final SignatureActivity target, Object source) {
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
    view = finder.findById(source, R.id.signatureText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231329' for field 'signatureText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.signatureText = (EditText) view;
  }

  /**
   * Only nulls the fields and leaves the views as they are.
   */
  public static void reset(SignatureActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.signatureText = null;
  }
}
