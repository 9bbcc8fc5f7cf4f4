/*
 * Binds eleven views from AppointmentBeautyActivity's layout to that activity's fields. These are
 * the title bar, a radio group with distance and hot options, a flag image, a pull-to-refresh
 * list, a divider view and the main container. inject resolves each id in turn through the
 * ButterKnife Finder and assigns the cast view. reset nulls all eleven fields again. A missing id
 * stops inject with IllegalStateException. Fields bound before the missing id stay set, and the
 * ones after it are not touched.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class AppointmentBeautyActivity$$ViewInjector {
  /**
   * source is searched by the Finder for each id, in the same order as the field list in reset.
   * Each binding is required, and a view of the wrong widget type makes its cast throw
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final AppointmentBeautyActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    // Throwing here makes a layout without this id fail when the screen is created, instead of
    // causing a null dereference later.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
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
    view = finder.findById(source, R.id.addressGrop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230928' for field 'addressGrop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addressGrop = (RadioGroup) view;
    view = finder.findById(source, R.id.distanceRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230929' for field 'distanceRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.distanceRadio = (RadioButton) view;
    view = finder.findById(source, R.id.hotRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230930' for field 'hotRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.hotRadio = (RadioButton) view;
    view = finder.findById(source, R.id.flagView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230796' for field 'flagView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.flagView = (ImageView) view;
    view = finder.findById(source, R.id.mListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230856' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The list is cast to the app's own PullToRefreshListView, so the element with this id must be
    // that class or a subclass of it.
    target.mListView = (PullToRefreshListView) view;
    view = finder.findById(source, R.id.topLine);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230926' for field 'topLine' was not found. If this view is optional add '@Optional' annotation.");
    }
    // topLine is typed as a plain View, so it is stored without a cast and any widget type is
    // accepted.
    target.topLine = view;
    view = finder.findById(source, R.id.mainView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230927' for field 'mainView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mainView = (LinearLayout) view;
  }

  /**
   * Sets every field assigned by inject back to null, releasing the activity's references to the
   * view tree.
   */
  public static void reset(AppointmentBeautyActivity target) {
    target.backImage = null;
    target.topTitle = null;
    target.title = null;
    target.titleImage = null;
    target.addressGrop = null;
    target.distanceRadio = null;
    target.hotRadio = null;
    target.flagView = null;
    target.mListView = null;
    target.topLine = null;
    target.mainView = null;
  }
}
