/*
 * Binds the seven view fields of RegisterStepCompleteUserInfoActivity to views found by id in a
 * source object, and later clears them. inject looks up each id through the ButterKnife Finder,
 * fails at once if a view is absent, and casts each view to its field's declared type. reset nulls
 * the same fields so the target no longer holds the views.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.RoundImageView;

public class RegisterStepCompleteUserInfoActivity$$ViewInjector {
  /**
   * Every lookup is required. The first missing view throws IllegalStateException, so fields bound
   * before it stay assigned and later ones are left untouched. Each cast assumes the layout's view
   * type matches the field, or a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final RegisterStepCompleteUserInfoActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231059' for field 'layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout = (LinearLayout) view;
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
    view = finder.findById(source, R.id.userImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230782' for field 'userImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userImageView = (RoundImageView) view;
    // The id R.id.nickName is bound to the field nickNameEdit, so the error text names the field
    // rather than the id.
    view = finder.findById(source, R.id.nickName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231060' for field 'nickNameEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nickNameEdit = (EditText) view;
    view = finder.findById(source, R.id.nextStepButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231061' for field 'nextStepButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nextStepButton = (Button) view;
  }

  /**
   * Nulls the same seven fields that inject set, in the same order. It does no lookups and cannot
   * fail for a missing view.
   */
  public static void reset(RegisterStepCompleteUserInfoActivity target) {
    target.layout = null;
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.userImageView = null;
    target.nickNameEdit = null;
    target.nextStepButton = null;
  }
}
