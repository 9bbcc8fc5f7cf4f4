/*
 * Binds each view field of the set-password screen to its view in the given source, and later
 * clears those fields. inject looks up six ids in a fixed order through the finder, casts each
 * view to the field's declared type and stores it on the target. It stops with an
 * IllegalStateException at the first id that yields no view. reset sets the same six fields back
 * to null so the target keeps no view references.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.ClearableEditText;

public class RegisterStepSetPasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.RegisterStepSetPasswordActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    // A missing view aborts injection here, so every field after this point stays unassigned. The
    // id in the message is fixed text and is not read from the resource table.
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
    view = finder.findById(source, R.id.password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230834" + "' for field 'password' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout declares this id as a ClearableEditText; a view of any other
    // type throws ClassCastException.
    target.password = (ClearableEditText) view;
    view = finder.findById(source, R.id.passwordAgain);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231306" + "' for field 'passwordAgain' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordAgain = (ClearableEditText) view;
    view = finder.findById(source, R.id.nextStep);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230761" + "' for field 'nextStep' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nextStep = (Button) view;
  }

  /**
   * This must cover exactly the fields that inject assigns, or a stale view reference would
   * survive the reset.
   */
  public static void reset(com.zaldemex.beautycloud.activity.RegisterStepSetPasswordActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.password = null;
    target.passwordAgain = null;
    target.nextStep = null;
  }
}
