/*
 * Binds each view field of ChartNoticeActivity to its widget in the layout, and unbinds them
 * again. inject looks up every id through the finder against the given source, stops at the first
 * view it cannot find, and casts each result to the field's declared widget type. reset sets the
 * same eleven fields back to null, so the activity no longer holds references to the views.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.RoundImageView;

public class ChartNoticeActivity$$ViewInjector {
  /**
   * Walks the ids in field order and reuses one view variable for every lookup. If a lookup
   * throws, the fields bound before it keep their values and the later ones stay untouched. The
   * source is whatever the finder can search, such as the activity itself.
   */
  public static void inject(ButterKnife.Finder finder, final ChartNoticeActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    // Every binding is required: a null lookup throws IllegalStateException naming the field, so
    // the activity never starts with a null widget to hit later.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout widget matches the declared field type; a different widget class
    // at this id throws ClassCastException here.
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
    view = finder.findById(source, R.id.beauticanLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230914' for field 'beauticanLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.beauticanImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230887' for field 'beauticanImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Bound as the custom round image type; the activity uses this view as the target when it
    // loads the avatar image.
    target.beauticanImage = (RoundImageView) view;
    view = finder.findById(source, R.id.beauticanName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230890' for field 'beauticanName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanName = (TextView) view;
    view = finder.findById(source, R.id.beauticanIntro);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231049' for field 'beauticanIntro' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanIntro = (TextView) view;
    view = finder.findById(source, R.id.beauticanAuthentication);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231050' for field 'beauticanAuthentication' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanAuthentication = (TextView) view;
    view = finder.findById(source, R.id.isShiledChart);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231051' for field 'isShiledChart' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The checkbox is bound here, but the activity attaches its change listener only after the
    // settings request succeeds.
    target.isShiledChart = (CheckBox) view;
    view = finder.findById(source, R.id.deleteChartLog);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231052' for field 'deleteChartLog' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deleteChartLog = (Button) view;
    view = finder.findById(source, R.id.reportBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231053' for field 'reportBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reportBtn = (Button) view;
  }

  /**
   * Clears every field whether or not inject finished. After this, any access to a view field
   * through the activity gets null.
   */
  public static void reset(ChartNoticeActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.beauticanLayout = null;
    target.beauticanImage = null;
    target.beauticanName = null;
    target.beauticanIntro = null;
    target.beauticanAuthentication = null;
    target.isShiledChart = null;
    target.deleteChartLog = null;
    target.reportBtn = null;
  }
}
