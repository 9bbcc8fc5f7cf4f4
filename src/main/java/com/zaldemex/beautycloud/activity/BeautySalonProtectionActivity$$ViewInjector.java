/*
 * Binds the four views of the consumer-protection screen onto the activity's fields, and clears
 * them again. inject looks up each id through the finder in a fixed order and stops at the first
 * one that is missing, so fields bound before that point stay set. reset nulls all four fields.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class BeautySalonProtectionActivity$$ViewInjector {
  /**
   * Each lookup goes through the finder, so the same code can bind from an activity or a view as
   * source; a missing id throws IllegalStateException naming both the id and the field.
   */
  public static void inject(ButterKnife.Finder finder, final BeautySalonProtectionActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;

    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          R.id.rightText + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (TextView) view;

    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          R.id.title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;

    view = finder.findById(source, R.id.mTextView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          R.id.mTextView + "' for field 'mTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTextView = (TextView) view;

  }

  /**
   * Drops the view references so the target no longer holds them; the four fields are the same
   * ones inject sets.
   */
  public static void reset(BeautySalonProtectionActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.mTextView = null;
  }
}
