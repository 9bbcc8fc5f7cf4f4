/*
 * Binds the ten views that FindFragment uses. ButterKnife.inject(this, rootView) in
 * FindFragment.onCreateView leads to inject, which resolves each resource id against the source
 * through the finder, stops if one is absent, casts it to the field's widget type and stores it in
 * the fragment's package-visible field. reset sets the same ten fields back to null. Every field
 * is non-null once inject returns normally, which FindFragment depends on before it touches them.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class FindFragment$$ViewInjector {
  /**
   * Lookups run in a fixed order, and each field is assigned as soon as its view is found. If a
   * later id is missing, the exception leaves the earlier fields already set. The one local view
   * variable is reused for every lookup.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.fragment.FindFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.squareLayout);
    if (view == null) {
      // A missing required view stops injection with an IllegalStateException whose message names
      // the field. A view of the wrong widget type fails instead at the cast below, with a
      // ClassCastException.
      throw new IllegalStateException("Required view with id '2131231678' for field 'squareLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.squareLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.alertsLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231679' for field 'alertsLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.alertsLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.recommendedLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231681' for field 'recommendedLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recommendedLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.activityLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231682' for field 'activityLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.activityLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.projectLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230946' for field 'projectLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.topicLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231398' for field 'topicLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topicLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.beautySalonLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230916' for field 'beautySalonLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beautySalonLayout = (RelativeLayout) view;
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
  }

  /**
   * Drops every reference taken by inject, so the fragment no longer holds these views. Any later
   * use of these fields in FindFragment throws a NullPointerException until inject runs again.
   */
  public static void reset(com.zaldemex.beautycloud.fragment.FindFragment target) {
    target.squareLayout = null;
    target.alertsLayout = null;
    target.recommendedLayout = null;
    target.activityLayout = null;
    target.projectLayout = null;
    target.topicLayout = null;
    target.beautySalonLayout = null;
    target.backImage = null;
    target.rightText = null;
    target.title = null;
  }
}
