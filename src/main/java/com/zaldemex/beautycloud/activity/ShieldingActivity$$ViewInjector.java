/*
 * Binds the four view fields of ShieldingActivity by looking each one up by resource id in the
 * given source, casting it to the field's type and assigning it. If any lookup returns null, it
 * throws IllegalStateException naming that field. reset sets the same four fields back to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class ShieldingActivity$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing view, so fields before it stay
   * assigned while later ones keep whatever they held before.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ShieldingActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230853" + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131232080" + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230855" + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.shieldingListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231324" + "' for field 'shieldingListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shieldingListView = (PullToRefreshListView) view;
  }

  /**
   * Clears every field that inject assigns, so the target holds no view references after this
   * call.
   */
  public static void reset(com.zaldemex.beautycloud.activity.ShieldingActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.shieldingListView = null;
  }
}
