/*
 * Binds the saved-address screen's widgets to the activity's fields and later clears them. inject
 * looks up five views by resource id, one after another, casts each to its field's type and stores
 * it on the target, stopping with an IllegalStateException at the first id not found. reset sets
 * those same five fields back to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.swipelistview.SwipeListView;

public class MyAddressActivity$$ViewInjector {
  /**
   * The locationList view must be a SwipeListView; a plain list at that id would fail at the cast,
   * not at the null check.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.MyAddressActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230853" + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.setting);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230973" + "' for field 'setting' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.setting = (ImageView) view;
    view = finder.findById(source, R.id.noAddressLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231133" + "' for field 'noAddressLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noAddressLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.addLocationBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231134" + "' for field 'addLocationBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addLocationBtn = (Button) view;
    view = finder.findById(source, R.id.locationList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231132" + "' for field 'locationList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.locationList = (SwipeListView) view;
  }

  /**
   * After this, the activity's injected fields read as null until inject is called again.
   */
  public static void reset(com.zaldemex.beautycloud.activity.MyAddressActivity target) {
    target.backImage = null;
    target.setting = null;
    target.noAddressLayout = null;
    target.addLocationBtn = null;
    target.locationList = null;
  }
}
