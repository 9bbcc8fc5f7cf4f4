/*
 * Binds the four required views of LoginBindMobileActivity from a source object through
 * ButterKnife's Finder, and stops with an IllegalStateException if any of them is absent. reset
 * clears the same fields afterwards.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class LoginBindMobileActivity$$ViewInjector {
  /**
   * The lookups run in field order, and a missing view throws before the later fields are
   * assigned, so a failure can leave the earlier fields set and the rest null. Each cast assumes
   * its id names that widget type, and any other type throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.LoginBindMobileActivity target, Object source) {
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
    view = finder.findById(source, R.id.bindBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231113' for field 'bindBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bindBtn = (Button) view;
  }

  /**
   * Nulls exactly the four fields that inject assigns. A field added to inject needs a matching
   * line here.
   */
  public static void reset(com.zaldemex.beautycloud.activity.LoginBindMobileActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.bindBtn = null;
  }
}
