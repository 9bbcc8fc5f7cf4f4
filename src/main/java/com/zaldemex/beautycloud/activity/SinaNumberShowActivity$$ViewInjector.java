/*
 * Binds the four view fields of SinaNumberShowActivity and clears them again. inject looks up each
 * id through the finder in the given source and casts the result to the field's widget type. reset
 * sets all four fields back to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class SinaNumberShowActivity$$ViewInjector {
  /**
   * The fields are assigned in the order backImage, rightText, title, removeBindingBtn. A missing
   * id throws IllegalStateException right away, so fields assigned before it stay set and later
   * ones stay unset. A view of the wrong type fails at its cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.SinaNumberShowActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.backImage
        + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.rightText
        + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.title
        + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;
    view = finder.findById(source, R.id.removeBindingBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.removeBindingBtn
        + "' for field 'removeBindingBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.removeBindingBtn = (android.widget.Button) view;
  }

  /**
   * Nulling every injected field means the activity keeps no references to views from its old
   * layout.
   */
  public static void reset(com.zaldemex.beautycloud.activity.SinaNumberShowActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.removeBindingBtn = null;
  }
}
