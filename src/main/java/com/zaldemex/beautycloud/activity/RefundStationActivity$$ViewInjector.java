/*
 * Binds four views of a RefundStationActivity to its fields and clears them again. inject looks up
 * each id through the given finder on source, throws IllegalStateException naming the field when a
 * lookup returns null, and casts each found view to its field's type. reset sets the same four
 * fields back to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class RefundStationActivity$$ViewInjector {
  /**
   * Lookups run one after another, so the first missing view throws at once and the fields after
   * it are left unassigned.
   */
  public static void inject(ButterKnife.Finder finder, final RefundStationActivity target, Object source) {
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

    // The orderStationList id fills the field mListView, which is why this error message names
    // mListView and not the id.
    view = finder.findById(source, R.id.orderStationList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231187" + "' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListView = (ListView) view;
  }

  /**
   * Clears only the four bound fields and does nothing to the activity's other state.
   */
  public static void reset(RefundStationActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.mListView = null;
  }
}
