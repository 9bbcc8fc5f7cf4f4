/*
 * Connects the thirteen view fields of AccountSafeActivity to views looked up by resource id in a
 * source object, and clears them again. inject must run before the activity reads any of these
 * fields, and reset sets every one of them back to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class AccountSafeActivity$$ViewInjector {
  /**
   * Looks up each id through the Finder in a fixed order and casts the view to its field's type.
   * The first id that is not found throws IllegalStateException. Fields assigned before that point
   * stay set and later ones stay untouched. A view of another type than the field gives a
   * ClassCastException at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.AccountSafeActivity target, Object source) {
    // One local is reused for every lookup. Each result is checked and assigned before the next
    // lookup overwrites it.
    View view;
    view = finder.findById(source, R.id.backImage);
    // No view here is optional. A null means the layout lacks this id, so the screen fails at
    // injection instead of later on a null field.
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
    view = finder.findById(source, R.id.beautyAccountNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230764' for field 'beautyAccountNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beautyAccountNumber = (TextView) view;
    view = finder.findById(source, R.id.noNobileNumberText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230768' for field 'noNobileNumberText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noNobileNumberText = (TextView) view;
    view = finder.findById(source, R.id.noqqNumberText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230772' for field 'noqqNumberText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noqqNumberText = (TextView) view;
    view = finder.findById(source, R.id.noSinaNumberText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230776' for field 'noSinaNumberText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noSinaNumberText = (TextView) view;
    view = finder.findById(source, R.id.mobileNumberLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230765' for field 'mobileNumberLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The four clickable rows are cast to RelativeLayout. Changing their view type in the layout
    // also needs this cast and the field type to change.
    target.mobileNumberLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.qqNumberLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230769' for field 'qqNumberLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.qqNumberLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.sinaNumberLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230773' for field 'sinaNumberLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sinaNumberLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.modifyPasswordLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230777' for field 'modifyPasswordLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.modifyPasswordLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.leftTextQQNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230770' for field 'leftTextQQNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.leftTextQQNumber = (TextView) view;
    view = finder.findById(source, R.id.leftTextSinaNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230774' for field 'leftTextSinaNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.leftTextSinaNumber = (TextView) view;
  }

  /**
   * Nulls every field that inject sets, in the same order. Code that reads a view field after this
   * call gets null.
   */
  public static void reset(com.zaldemex.beautycloud.activity.AccountSafeActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.beautyAccountNumber = null;
    target.noNobileNumberText = null;
    target.noqqNumberText = null;
    target.noSinaNumberText = null;
    target.mobileNumberLayout = null;
    target.qqNumberLayout = null;
    target.sinaNumberLayout = null;
    target.modifyPasswordLayout = null;
    target.leftTextQQNumber = null;
    target.leftTextSinaNumber = null;
  }
}
