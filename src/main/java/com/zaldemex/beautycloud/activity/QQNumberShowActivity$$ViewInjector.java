/*
 * Binds four required views from a layout source into the fields of QQNumberShowActivity, and
 * clears them again on reset.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class QQNumberShowActivity$$ViewInjector {
  /**
   * Looks each view up through the finder in field order and casts it to the field's type. The
   * first lookup that returns null throws IllegalStateException, so the fields after it are never
   * assigned and inject fails for any layout missing one of these ids. The casts throw
   * ClassCastException if an id belongs to a view of another type.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.QQNumberShowActivity target, Object source) {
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
    view = finder.findById(source, R.id.removeBindingBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231275' for field 'removeBindingBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.removeBindingBtn = (Button) view;
  }

  /**
   * Nulls every field that inject assigns, so the activity keeps no references to the views after
   * reset.
   */
  public static void reset(com.zaldemex.beautycloud.activity.QQNumberShowActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.removeBindingBtn = null;
  }
}
