/*
 * Binds the views of the appointment project details screen to the fields of
 * AppointmentProjectDetailsActivity, and clears them again. inject looks up each layout id through
 * the ButterKnife finder in the given source. It fails at once with an IllegalStateException when
 * an id is absent, and otherwise casts the found view to the field's declared type. reset sets
 * every one of those fields back to null. ButterKnife.inject(this) in the activity's onCreate
 * drives inject, with the activity acting as both target and source.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.zaldemex.beautycloud.view.TopFloatScrollView;

/**
 * Holds only static methods. ButterKnife finds it by the activity's class name plus the
 * $$ViewInjector suffix, so renaming either class breaks the lookup.
 */
public class AppointmentProjectDetailsActivity$$ViewInjector {
  /**
   * Assigns fields strictly in the order below. If a lookup fails partway, the fields bound before
   * it keep their views and the rest stay untouched, because the exception leaves the method at
   * once. A view of the wrong widget type passes the null check but throws ClassCastException at
   * its cast.
   */
  public static void inject(ButterKnife.Finder finder, final AppointmentProjectDetailsActivity target, Object source) {
    View view;
    // The single local view is reused for every lookup; its value only matters between a findById
    // call and the assignment that follows it.
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.more);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.more + "' for field 'more' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.more = (ImageButton) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.mScrollView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mScrollView + "' for field 'mScrollView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast targets the project's own scroll view class, so the layout must declare that class,
    // or a subclass of it, under this id rather than a plain ScrollView.
    target.mScrollView = (TopFloatScrollView) view;
    view = finder.findById(source, R.id.topViewLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.topViewLayout + "' for field 'topViewLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topViewLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.bottomBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.bottomBar + "' for field 'bottomBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottomBar = (LinearLayout) view;
    view = finder.findById(source, R.id.projectImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.projectImage + "' for field 'projectImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // As with the scroll view, the layout must use the project's round image view class under this
    // id for the cast to succeed.
    target.projectImage = (RoundImageView) view;
    view = finder.findById(source, R.id.projectName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.projectName + "' for field 'projectName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectName = (TextView) view;
    view = finder.findById(source, R.id.projectFlag);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.projectFlag + "' for field 'projectFlag' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectFlag = (TextView) view;
    view = finder.findById(source, R.id.projectPrice);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.projectPrice + "' for field 'projectPrice' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectPrice = (TextView) view;
    view = finder.findById(source, R.id.projectUseNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.projectUseNumber + "' for field 'projectUseNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectUseNumber = (TextView) view;
    view = finder.findById(source, R.id.projectDetailTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.projectDetailTv + "' for field 'projectDetailTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectDetailTv = (TextView) view;
    view = finder.findById(source, R.id.mGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mGridView + "' for field 'mGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The grid must be the project's MyGridView type in the layout; a stock GridView under this id
    // would fail the cast.
    target.mGridView = (MyGridView) view;
    view = finder.findById(source, R.id.headBottomLine);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.headBottomLine + "' for field 'headBottomLine' was not found. If this view is optional add '@Optional' annotation.");
    }
    // headBottomLine is typed as plain View, so any widget under this id is accepted without a
    // cast; the activity only reads its bottom edge from it.
    target.headBottomLine = view;
    view = finder.findById(source, R.id.loadingProgressBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.loadingProgressBar + "' for field 'loadingProgressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loadingProgressBar = (ProgressBar) view;
    // tabViewLayoutVisble and tabViewLayoutInVisble (bound further down) are the two parents the
    // activity moves tabViewLayout between while scrolling, so all three ids must resolve.
    view = finder.findById(source, R.id.tabViewLayoutVisble);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tabViewLayoutVisble + "' for field 'tabViewLayoutVisble' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabViewLayoutVisble = (LinearLayout) view;
    view = finder.findById(source, R.id.tabViewLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tabViewLayout + "' for field 'tabViewLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabViewLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.mainBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mainBar + "' for field 'mainBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mainBar = (LinearLayout) view;
    view = finder.findById(source, R.id.mRadioGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mRadioGroup + "' for field 'mRadioGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRadioGroup = (RadioGroup) view;
    // All four radio buttons are required here even though the activity may later hide mRadio4
    // with GONE. Hiding leaves the view in the layout, so this lookup still succeeds.
    view = finder.findById(source, R.id.mRadio1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mRadio1 + "' for field 'mRadio1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRadio1 = (RadioButton) view;
    view = finder.findById(source, R.id.mRadio2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mRadio2 + "' for field 'mRadio2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRadio2 = (RadioButton) view;
    view = finder.findById(source, R.id.mRadio3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mRadio3 + "' for field 'mRadio3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRadio3 = (RadioButton) view;
    view = finder.findById(source, R.id.mRadio4);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mRadio4 + "' for field 'mRadio4' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRadio4 = (RadioButton) view;
    view = finder.findById(source, R.id.flagView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.flagView + "' for field 'flagView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.flagView = (ImageView) view;
    view = finder.findById(source, R.id.tabViewLayoutInVisble);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tabViewLayoutInVisble + "' for field 'tabViewLayoutInVisble' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabViewLayoutInVisble = (LinearLayout) view;
    view = finder.findById(source, R.id.projectDetailBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.projectDetailBtn + "' for field 'projectDetailBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectDetailBtn = (Button) view;
    // The FrameLayout bound to fragment sits under the same id the activity passes to its fragment
    // transactions as the container.
    view = finder.findById(source, R.id.fragment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment + "' for field 'fragment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fragment = (FrameLayout) view;
  }

  /**
   * Drops every reference that inject set, so the activity no longer holds on to views after its
   * layout is gone. It does not touch the views themselves or any listeners set on them.
   */
  public static void reset(AppointmentProjectDetailsActivity target) {
    target.backImage = null;
    target.more = null;
    target.title = null;
    target.mScrollView = null;
    target.topViewLayout = null;
    target.bottomBar = null;
    target.projectImage = null;
    target.projectName = null;
    target.projectFlag = null;
    target.projectPrice = null;
    target.projectUseNumber = null;
    target.projectDetailTv = null;
    target.mGridView = null;
    target.headBottomLine = null;
    target.loadingProgressBar = null;
    target.tabViewLayoutVisble = null;
    target.tabViewLayout = null;
    target.mainBar = null;
    target.mRadioGroup = null;
    target.mRadio1 = null;
    target.mRadio2 = null;
    target.mRadio3 = null;
    target.mRadio4 = null;
    target.flagView = null;
    target.tabViewLayoutInVisble = null;
    target.projectDetailBtn = null;
    target.fragment = null;
  }
}
