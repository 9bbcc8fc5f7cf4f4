/*
 * Binds each view field of BeauticanHomeActivity to its view in the inflated layout, and can clear
 * those bindings again. inject looks up twenty-five ids one after another through the ButterKnife
 * Finder. If any id is absent it throws; otherwise it casts each view to the field's declared
 * type. reset sets the same twenty-five fields back to null. The activity calls
 * ButterKnife.inject(this) right after setContentView, so every lookup runs against the layout
 * that has just been inflated.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

/**
 * Finder class code doesn't follow Android convention so lint warnings
 * have to be suppressed.  Finder also hides the fact that some views
 * are optional which we don't want to expose externally.
 **/
@SuppressWarnings({ "UnusedDeclaration", "AnnotationUsage", "ConstantConditions" })
public class BeauticanHomeActivity$$ViewInjector {
  // The lookups run in a fixed order and stop at the first missing id. Fields assigned before that
  // point stay set, while the rest keep their previous values. source is whatever the Finder
  // searches; when an activity injects itself, it is the activity. The fields are written
  // directly, which works because the activity declares them without an access modifier in this
  // same package.
  public static void inject(final ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.BeauticanHomeActivity target, Object source) {
    View view;
    // Every block has the same shape: find the id, throw an IllegalStateException naming both the
    // numeric id and the field when nothing is found, then cast. A view whose type in the layout
    // differs from the field type fails at the cast with a ClassCastException instead.
    view = finder.findById(source, R.id.mScrollView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mScrollView + "' for field 'mScrollView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // TopFloatScrollView is a view class of the app itself. The activity registers itself as its
    // scroll listener only after injection has finished.
    target.mScrollView = (com.zaldemex.beautycloud.view.TopFloatScrollView) view;
    view = finder.findById(source, R.id.userInfoLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.userInfoLayout + "' for field 'userInfoLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userInfoLayout = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.fanceTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fanceTv + "' for field 'fanceTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fanceTv = (android.widget.TextView) view;
    view = finder.findById(source, R.id.interfralTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.interfralTv + "' for field 'interfralTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.interfralTv = (android.widget.TextView) view;
    view = finder.findById(source, R.id.serviceTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.serviceTv + "' for field 'serviceTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceTv = (android.widget.TextView) view;
    view = finder.findById(source, R.id.privatChartBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.privatChartBtn + "' for field 'privatChartBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.privatChartBtn = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.attentionBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.attentionBtn + "' for field 'attentionBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.attentionBtn = (android.widget.TextView) view;
    view = finder.findById(source, R.id.beauticanNameTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.beauticanNameTv + "' for field 'beauticanNameTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanNameTv = (android.widget.TextView) view;
    view = finder.findById(source, R.id.beauticanImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.beauticanImage + "' for field 'beauticanImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // RoundImageView is another view class of the app. The layout must declare this exact class,
    // or a subclass, for the cast to pass.
    target.beauticanImage = (com.zaldemex.beautycloud.view.RoundImageView) view;
    view = finder.findById(source, R.id.topBarLayoutGone);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.topBarLayoutGone + "' for field 'topBarLayoutGone' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topBarLayoutGone = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.topTabBarLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.topTabBarLayout + "' for field 'topTabBarLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // topTabBarLayout is looked up once under its parent at inflation time. The activity later
    // moves it between topBarLayoutGone and topBarLayoutVisible, which this one-time lookup does
    // not depend on.
    target.topTabBarLayout = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.backImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.backImageView + "' for field 'backImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImageView = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.user_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.user_name + "' for field 'user_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.user_name = (android.widget.TextView) view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.bottomFloatTab);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.bottomFloatTab + "' for field 'bottomFloatTab' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottomFloatTab = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.tabLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tabLayout + "' for field 'tabLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabLayout = (android.widget.LinearLayout) view;
    // The radio group and its four buttons are bound separately. The activity compares the
    // buttons' left edges to place the tab indicator, so all four buttons must exist, not just the
    // group.
    view = finder.findById(source, R.id.mRadioGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mRadioGroup + "' for field 'mRadioGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRadioGroup = (android.widget.RadioGroup) view;
    view = finder.findById(source, R.id.mRadio1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mRadio1 + "' for field 'mRadio1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRadio1 = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.mRadio2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mRadio2 + "' for field 'mRadio2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRadio2 = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.mRadio3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mRadio3 + "' for field 'mRadio3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRadio3 = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.mRadio4);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mRadio4 + "' for field 'mRadio4' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRadio4 = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.flagView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.flagView + "' for field 'flagView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.flagView = (android.widget.ImageView) view;
    // The FrameLayout bound as fragment is the container into which the activity adds its tab
    // fragments by id.
    view = finder.findById(source, R.id.fragment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment + "' for field 'fragment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fragment = (android.widget.FrameLayout) view;
    // topBarLayoutVisible and topFloatTab are the containers that receive the floating bars once
    // the page has scrolled past their thresholds.
    view = finder.findById(source, R.id.topBarLayoutVisible);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.topBarLayoutVisible + "' for field 'topBarLayoutVisible' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topBarLayoutVisible = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.topFloatTab);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.topFloatTab + "' for field 'topFloatTab' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topFloatTab = (android.widget.LinearLayout) view;
  }

  // Drops every reference set by inject. It touches only the target's fields, not the views
  // themselves or the listeners already attached to them. After it runs, any access to those
  // fields in the activity sees null.
  public static void reset(com.zaldemex.beautycloud.activity.BeauticanHomeActivity target) {
    target.mScrollView = null;
    target.userInfoLayout = null;
    target.fanceTv = null;
    target.interfralTv = null;
    target.serviceTv = null;
    target.privatChartBtn = null;
    target.attentionBtn = null;
    target.beauticanNameTv = null;
    target.beauticanImage = null;
    target.topBarLayoutGone = null;
    target.topTabBarLayout = null;
    target.backImageView = null;
    target.user_name = null;
    target.backImage = null;
    target.bottomFloatTab = null;
    target.tabLayout = null;
    target.mRadioGroup = null;
    target.mRadio1 = null;
    target.mRadio2 = null;
    target.mRadio3 = null;
    target.mRadio4 = null;
    target.flagView = null;
    target.fragment = null;
    target.topBarLayoutVisible = null;
    target.topFloatTab = null;
  }
}
