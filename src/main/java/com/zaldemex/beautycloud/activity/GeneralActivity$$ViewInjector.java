/*
 * Binds each view that GeneralActivity marks with @InjectView to its field, looking it up by
 * resource id in the given source through the ButterKnife finder. inject must run after the layout
 * is in place, because any lookup that returns null throws IllegalStateException naming the
 * missing field. reset sets the same eight fields back to null so the activity stops holding those
 * views.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class GeneralActivity$$ViewInjector {
  /**
   * Lookups run in field order and stop at the first missing view, leaving earlier fields assigned
   * and later ones untouched. Each cast assumes the id maps to the declared widget type; a
   * different type throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.GeneralActivity target, Object source) {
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
    // clearCatchLayout and shieldingLayout are the clickable rows; the activity registers itself
    // as their click listener.
    view = finder.findById(source, R.id.clearCatchLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231078' for field 'clearCatchLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.clearCatchLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.catchSize);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231081' for field 'catchSize' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.catchSize = (TextView) view;
    view = finder.findById(source, R.id.shieldingLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231082' for field 'shieldingLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shieldingLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.shieldingNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231085' for field 'shieldingNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shieldingNumber = (TextView) view;
    // mainLayout is the anchor the activity uses when it shows its clear-cache popup at the bottom
    // of the screen.
    view = finder.findById(source, R.id.mainLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231040' for field 'mainLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mainLayout = (LinearLayout) view;
  }

  /**
   * Clears all eight view references; listeners already set on those views are left as they are.
   */
  public static void reset(com.zaldemex.beautycloud.activity.GeneralActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.clearCatchLayout = null;
    target.catchSize = null;
    target.shieldingLayout = null;
    target.shieldingNumber = null;
    target.mainLayout = null;
  }
}
