/*
 * Binds each view field of BeautySalonListActivity to the view found under its layout id, and
 * clears those fields again. inject looks up eleven ids through the given finder against source.
 * When any lookup returns null it throws IllegalStateException naming the field; otherwise it
 * casts the found view to the field's type. reset nulls the same eleven fields. inject must run
 * before the activity touches any of these fields, and after reset they are all null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

/**
 * Holds only static methods that act on a BeautySalonListActivity passed in; it keeps no state of
 * its own.
 */
public class BeautySalonListActivity$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing view. Fields assigned before the
   * failure keep their new views, and fields after it keep their old values. Each cast throws
   * ClassCastException if the layout uses a different view class under that id.
   */
  public static void inject(ButterKnife.Finder finder, BeautySalonListActivity target, Object source) {
    View view;
    // One local variable is reused for every lookup, so each null check covers only the findById
    // call just before it.
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.searchBeautySalon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231016' for field 'searchBeautySalon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchBeautySalon = (ImageView) view;
    view = finder.findById(source, R.id.topTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230924' for field 'topTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topTitle = (RelativeLayout) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230855' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.titleImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230925' for field 'titleImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleImage = (ImageView) view;
    view = finder.findById(source, R.id.radioGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230931' for field 'radioGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.radioGroup = (RadioGroup) view;
    view = finder.findById(source, R.id.distanceRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230929' for field 'distanceRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.distanceRadio = (RadioButton) view;
    view = finder.findById(source, R.id.popularRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231017' for field 'popularRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.popularRadio = (RadioButton) view;
    view = finder.findById(source, R.id.recentRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231018' for field 'recentRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recentRadio = (RadioButton) view;
    view = finder.findById(source, R.id.commentRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230825' for field 'commentRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentRadio = (RadioButton) view;
    view = finder.findById(source, R.id.beautySalonListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231020' for field 'beautySalonListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The layout must declare the app's own PullToRefreshListView under this id, or the cast
    // fails.
    target.beautySalonListView = (PullToRefreshListView) view;
  }

  /**
   * Clears exactly the fields inject assigns, so the views can be released. The activity must not
   * use them again until inject runs once more.
   */
  public static void reset(BeautySalonListActivity target) {
    target.backImage = null;
    target.searchBeautySalon = null;
    target.topTitle = null;
    target.title = null;
    target.titleImage = null;
    target.radioGroup = null;
    target.distanceRadio = null;
    target.popularRadio = null;
    target.recentRadio = null;
    target.commentRadio = null;
    target.beautySalonListView = null;
  }
}
