/*
 * Fills the six view fields of SetNewPasswordActivity from a layout source through a ButterKnife
 * Finder, and clears them again. inject looks each id up in the order the fields are listed, casts
 * every hit to the field's widget type, and throws IllegalStateException at the first id not
 * found, leaving the fields before it already set. reset nulls the same six fields so the activity
 * no longer holds its views.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.ClearableEditText;

public class SetNewPasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SetNewPasswordActivity target, Object source) {
    View view;
    // A null result means the layout lacks this id; the throw ends injection here, so none of the
    // later fields are assigned.
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the id belongs to a view that is not an ImageView.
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
    view = finder.findById(source, R.id.newPassword);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231127' for field 'newPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Both password fields must be ClearableEditText views in the layout, or these casts fail.
    target.newPassword = (ClearableEditText) view;
    view = finder.findById(source, R.id.againPassword);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231310' for field 'againPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.againPassword = (ClearableEditText) view;
    view = finder.findById(source, R.id.completedBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231129' for field 'completedBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.completedBtn = (Button) view;
  }

  /**
   * Must null exactly the fields that inject sets.
   */
  public static void reset(SetNewPasswordActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.newPassword = null;
    target.againPassword = null;
    target.completedBtn = null;
  }
}
