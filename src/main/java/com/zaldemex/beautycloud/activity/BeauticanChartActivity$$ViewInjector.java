/*
 * Binds the chart screen's views to the fields of a BeauticanChartActivity, and can clear those
 * fields again. inject looks up fourteen view ids in source through the ButterKnife Finder, checks
 * each result, casts it to the field's widget type and stores it on target. reset sets the same
 * fourteen fields to null. inject has to run before any code that reads these fields, and after
 * reset they stay null until inject runs again.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

/**
 * Holds static methods only and keeps no state, so each call works only on the target it is given.
 */
public class BeauticanChartActivity$$ViewInjector {
  /**
   * Every binding is required, and each one runs the same steps in this order: findById, null
   * check, cast, assignment. The first id missing from source throws IllegalStateException. Fields
   * bound before that id keep their views, and the ones after it stay unassigned. A view of the
   * wrong type fails its cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final BeauticanChartActivity target, Object source) {
    // One local is reused for every lookup, so the value it holds only matters between a findById
    // and the assignment that follows it.
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.setting);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.setting + "' for field 'setting' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.setting = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.beauticanName);
    if (view == null) {
      // The error text names the field, beauticanNameTv, not the id, so the two names differ here.
      throw new IllegalStateException("Required view with id '" + R.id.beauticanName + "' for field 'beauticanNameTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanNameTv = (android.widget.TextView) view;
    view = finder.findById(source, R.id.mListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mListView + "' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Cast to the app's pull-to-refresh wrapper rather than a plain ListView. The activity reaches
    // the inner list through getRefreshableView.
    target.mListView = (com.zaldemex.beautycloud.view.refreash.PullToRefreshListView) view;
    view = finder.findById(source, R.id.addImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.addImageView + "' for field 'addImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addImageView = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.faceImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.faceImageView + "' for field 'faceImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.faceImageView = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.chartEdit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.chartEdit + "' for field 'chartEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chartEdit = (android.widget.EditText) view;
    view = finder.findById(source, R.id.more);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.more + "' for field 'more' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.more = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.faceLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.faceLayout + "' for field 'faceLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.faceLayout = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.mViewPager);
    if (view == null) {
      // The id mViewPager is bound to the field expressionViewpager, so a search by either name
      // alone finds only one side.
      throw new IllegalStateException("Required view with id '" + R.id.mViewPager + "' for field 'expressionViewpager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.expressionViewpager = (android.support.v4.view.ViewPager) view;
    view = finder.findById(source, R.id.toolLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.toolLayout + "' for field 'toolLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.toolLayout = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.photoLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.photoLayout + "' for field 'photoLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoLayout = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.takePhotoLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.takePhotoLayout + "' for field 'takePhotoLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.takePhotoLayout = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.phoneLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.phoneLayout + "' for field 'phoneLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.phoneLayout = (android.widget.RelativeLayout) view;
  }

  /**
   * Sets every field that inject assigned back to null. Code that reads one of these views after
   * reset and before the next inject gets null.
   */
  public static void reset(BeauticanChartActivity target) {
    target.backImage = null;
    target.setting = null;
    target.beauticanNameTv = null;
    target.mListView = null;
    target.addImageView = null;
    target.faceImageView = null;
    target.chartEdit = null;
    target.more = null;
    target.faceLayout = null;
    target.expressionViewpager = null;
    target.toolLayout = null;
    target.photoLayout = null;
    target.takePhotoLayout = null;
    target.phoneLayout = null;
  }
}
