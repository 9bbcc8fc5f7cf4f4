/*
 * Binds the password-change screen's widgets to the activity's fields and later clears them.
 * inject looks up each view by resource id through the finder in a fixed order, casts it to the
 * field's widget type and stores it on the target. The first id that cannot be found stops binding
 * with an IllegalStateException, so any fields after it stay unset. reset sets the same seven
 * fields to null so the activity no longer holds the views.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.ClearableEditText;

public class ModifyPasswordActivity$$ViewInjector {
  /**
   * The finder searches inside source, which may be the activity itself; a view found with the
   * wrong widget type fails at the cast with a ClassCastException instead of the
   * IllegalStateException used for a missing view.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ModifyPasswordActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230853" + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131232080" + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230855" + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.currentPassword);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231126" + "' for field 'currentPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.currentPassword = (ClearableEditText) view;
    view = finder.findById(source, R.id.newPassword);
    if (view == null) {
      // The message names the field newPasswordEt, while the lookup uses the newPassword id, so
      // the two names differ for this view.
      throw new IllegalStateException("Required view with id '" + "2131231127" + "' for field 'newPasswordEt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newPasswordEt = (ClearableEditText) view;
    view = finder.findById(source, R.id.newPasswordAgain);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231128" + "' for field 'newPasswordAgain' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newPasswordAgain = (ClearableEditText) view;
    view = finder.findById(source, R.id.completedBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231129" + "' for field 'completedBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.completedBtn = (Button) view;
  }

  /**
   * After this runs, any code in the activity that still reads these fields gets null until inject
   * is called again.
   */
  public static void reset(com.zaldemex.beautycloud.activity.ModifyPasswordActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.currentPassword = null;
    target.newPasswordEt = null;
    target.newPasswordAgain = null;
    target.completedBtn = null;
  }
}
