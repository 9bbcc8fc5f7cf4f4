/*
 * Binds the seven annotated view fields of ForwardeDynamicActivity to views found in a layout, and
 * clears them again. inject looks up each id through the ButterKnife finder and throws an
 * IllegalStateException naming the field at the first id that yields no view. Otherwise it casts
 * the view into the matching field. reset sets the same seven fields back to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class ForwardeDynamicActivity$$ViewInjector {
  /**
   * Fields are filled in declaration order; a failed lookup leaves the earlier fields set and the
   * later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ForwardeDynamicActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    // A null result means the id is not in the source's view tree; every field here is required,
    // so a missing view always aborts binding.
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
    view = finder.findById(source, R.id.dynamicContent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231054" + "' for field 'dynamicContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view under this id is not an EditText.
    target.dynamicContent = (EditText) view;
    view = finder.findById(source, R.id.forwardeImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231072" + "' for field 'forwardeImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.forwardeImage = (ImageView) view;
    view = finder.findById(source, R.id.forwardeContant);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231073" + "' for field 'forwardeContant' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.forwardeContant = (TextView) view;
    view = finder.findById(source, R.id.userName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230840" + "' for field 'userName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userName = (TextView) view;
  }

  /**
   * Drops the target's view references; they stay null until inject runs again.
   */
  public static void reset(com.zaldemex.beautycloud.activity.ForwardeDynamicActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.dynamicContent = null;
    target.forwardeImage = null;
    target.forwardeContant = null;
    target.userName = null;
  }
}
