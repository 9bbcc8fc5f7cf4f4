/*
 * Connects the five TextView fields of PurchaseInformationFragment to views looked up by resource
 * id, and clears them again. inject asks the finder for each id in turn and throws
 * IllegalStateException at the first id that is not found, so fields assigned before that point
 * stay set and later ones stay untouched. reset sets all five fields back to null.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class PurchaseInformationFragment$$ViewInjector {
  /**
   * Lookups run in this order: startAndEndTime, cantUseTime, useTime, yuyueTixing, useRules. Each
   * view found is cast to TextView, so a view of another class under one of these ids throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.fragment.PurchaseInformationFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.startAndEndTime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231806' for field 'startAndEndTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.startAndEndTime = (TextView) view;
    view = finder.findById(source, R.id.cantUseTime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231807' for field 'cantUseTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cantUseTime = (TextView) view;
    view = finder.findById(source, R.id.useTime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231674' for field 'useTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.useTime = (TextView) view;
    view = finder.findById(source, R.id.yuyueTixing);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231808' for field 'yuyueTixing' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.yuyueTixing = (TextView) view;
    view = finder.findById(source, R.id.useRules);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231675' for field 'useRules' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.useRules = (TextView) view;
  }

  /**
   * After this runs, the fragment's setView would meet null fields until inject binds a view
   * again.
   */
  public static void reset(com.zaldemex.beautycloud.fragment.PurchaseInformationFragment target) {
    target.startAndEndTime = null;
    target.cantUseTime = null;
    target.useTime = null;
    target.yuyueTixing = null;
    target.useRules = null;
  }
}
