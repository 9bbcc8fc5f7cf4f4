/*
 * Binds nine views of a LoginActivity to its fields, and clears them again. inject looks up each
 * view by a numeric id through the supplied ButterKnife.Finder. If any lookup returns null, it
 * throws an IllegalStateException naming the field; otherwise it casts the view to the field's
 * type and stores it. reset sets the same nine fields back to null, so the two methods must stay
 * in step with the fields LoginActivity declares.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.view.ClearableEditText;

public class LoginActivity$$ViewInjector {
  /**
   * Fields are filled one after another, so a missing view throws after the earlier fields have
   * already been set, leaving target partly bound.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.LoginActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131230853);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is only checked at run time: if the view under this id is not an ImageView, a
    // ClassCastException is thrown here rather than the IllegalStateException above.
    target.backImage = (android.widget.ImageView) view;
    view = finder.findById(source, 2131230990);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230990' for field 'userImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userImage = (android.widget.ImageView) view;
    view = finder.findById(source, 2131231106);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231106' for field 'account' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.account = (ClearableEditText) view;
    view = finder.findById(source, 2131230834);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230834' for field 'password' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.password = (ClearableEditText) view;
    view = finder.findById(source, 2131231108);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231108' for field 'login' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.login = (android.widget.Button) view;
    view = finder.findById(source, 2131231109);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231109' for field 'register' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.register = (android.widget.TextView) view;
    view = finder.findById(source, 2131231110);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231110' for field 'forgetPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.forgetPassword = (android.widget.TextView) view;
    view = finder.findById(source, 2131231111);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231111' for field 'qqLogin' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.qqLogin = (android.widget.TextView) view;
    view = finder.findById(source, 2131231112);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231112' for field 'sinaWeiboLogin' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sinaWeiboLogin = (android.widget.TextView) view;
  }

  /**
   * Drops every reference inject stored, so each of these fields of target is null afterwards and
   * must not be used until inject runs again.
   */
  public static void reset(com.zaldemex.beautycloud.activity.LoginActivity target) {
    target.backImage = null;
    target.userImage = null;
    target.account = null;
    target.password = null;
    target.login = null;
    target.register = null;
    target.forgetPassword = null;
    target.qqLogin = null;
    target.sinaWeiboLogin = null;
  }
}
