/*
 * Binds the back image, the tab container, its two tab labels and the fragment container of
 * BeauticanServiceProjectActivity into that activity's fields, and clears them again. inject
 * resolves each id through the finder in declaration order and casts the view to the field's type;
 * reset nulls all five fields.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class BeauticanServiceProjectActivity$$ViewInjector {
  /**
   * source is the object searched for views; target is the activity whose fields are filled.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.BeauticanServiceProjectActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    // The first id that cannot be found raises IllegalStateException, and the remaining fields are
    // left unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.mTabLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230983' for field 'mTabLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTabLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.mTab1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230984' for field 'mTab1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTab1 = (TextView) view;
    view = finder.findById(source, R.id.mTab2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230985' for field 'mTab2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTab2 = (TextView) view;
    view = finder.findById(source, R.id.mFragment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230986' for field 'mFragment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mFragment = (FrameLayout) view;
  }

  /**
   * Clears every field that inject assigns, so the activity keeps no view references.
   */
  public static void reset(com.zaldemex.beautycloud.activity.BeauticanServiceProjectActivity target) {
    target.backImage = null;
    target.mTabLayout = null;
    target.mTab1 = null;
    target.mTab2 = null;
    target.mFragment = null;
  }
}
