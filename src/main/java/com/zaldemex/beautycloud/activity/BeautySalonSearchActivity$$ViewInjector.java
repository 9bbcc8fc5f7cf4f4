/*
 * Binds the search activity's nine layout views to its fields, and clears those fields again.
 * inject looks up each view by resource id through the Finder against the given source, throws
 * IllegalStateException when one is absent, and casts it to the field's type. reset nulls the same
 * nine fields. The activity calls ButterKnife.inject(this) in onCreate after setContentView, so
 * the lookups run against the inflated layout; a view of another type under one of these ids would
 * fail with ClassCastException at the cast.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.ClearableEditText;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class BeautySalonSearchActivity$$ViewInjector {
  /**
   * Lookups run in field order and share one local. The first missing view stops injection, so
   * fields assigned before it keep their views and the later ones stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.BeautySalonSearchActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    // Every one of these views is required; a null result means the layout has no view with that
    // id.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.searchKey);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231039' for field 'searchKey' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchKey = (ClearableEditText) view;
    view = finder.findById(source, R.id.searchImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231038' for field 'searchImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchImage = (ImageView) view;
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
    target.beautySalonListView = (PullToRefreshListView) view;
  }

  /**
   * Drops the target's references to the views so they are not held past the layout's life.
   * Listeners set on those views are left as they are.
   */
  public static void reset(com.zaldemex.beautycloud.activity.BeautySalonSearchActivity target) {
    target.backImage = null;
    target.searchKey = null;
    target.searchImage = null;
    target.radioGroup = null;
    target.distanceRadio = null;
    target.popularRadio = null;
    target.recentRadio = null;
    target.commentRadio = null;
    target.beautySalonListView = null;
  }
}
