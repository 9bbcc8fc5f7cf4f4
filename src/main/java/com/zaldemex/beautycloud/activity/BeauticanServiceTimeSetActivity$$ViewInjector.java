/*
 * Binds the five views that BeauticanServiceTimeSetActivity reads (back image, right text, title,
 * grid and save button) onto its fields, and clears them again. inject looks each one up through
 * the ButterKnife finder and casts it to the field's type. reset sets the same fields back to
 * null. Every lookup is required, so a layout missing any of these ids stops binding with an
 * exception instead of leaving a null field.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class BeauticanServiceTimeSetActivity$$ViewInjector {
  /**
   * Views are resolved one at a time in a fixed order. A missing id throws IllegalStateException
   * at that point, so fields before it are already set and fields after it stay untouched.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.BeauticanServiceTimeSetActivity target, Object source) {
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
    view = finder.findById(source, R.id.mGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230987' for field 'mGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mGridView = (GridView) view;
    view = finder.findById(source, R.id.saveBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230921' for field 'saveBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.saveBtn = (Button) view;
  }

  /**
   * Nulls every field that inject assigns, so the target no longer holds references to the views.
   */
  public static void reset(com.zaldemex.beautycloud.activity.BeauticanServiceTimeSetActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.mGridView = null;
    target.saveBtn = null;
  }
}
