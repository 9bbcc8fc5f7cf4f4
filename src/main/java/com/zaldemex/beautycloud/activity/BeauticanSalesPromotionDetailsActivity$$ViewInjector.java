/*
 * Binds the thirteen view fields of the promotion detail activity to the views found under their
 * layout ids, and clears them again. inject asks the finder to look up each id in the source,
 * casts the result to the field's widget type and stores it in the target. The first id that finds
 * nothing throws IllegalStateException. reset sets the same thirteen fields back to null. inject
 * needs the layout already in place, which is why the activity calls it right after
 * setContentView.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class BeauticanSalesPromotionDetailsActivity$$ViewInjector {
  /**
   * Lookups run in field order. If one fails, the exception stops the method, so the fields
   * assigned before it stay set and those after it are left as they were.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.BeauticanSalesPromotionDetailsActivity target, Object source) {
    // One local holds each lookup result in turn; it is checked for null and cast before the next
    // lookup overwrites it.
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      // Every required view is handled the same way: a null result aborts the whole binding rather
      // than leaving a null field for later code to hit.
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.shareBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230979' for field 'shareBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shareBtn = (ImageView) view;
    view = finder.findById(source, R.id.loadingProgressBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230806' for field 'loadingProgressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loadingProgressBar = (ProgressBar) view;
    view = finder.findById(source, R.id.mScrollView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230882' for field 'mScrollView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mScrollView = (ScrollView) view;
    view = finder.findById(source, R.id.projectLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230946' for field 'projectLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view found under this id that is not a RelativeLayout fails the cast with
    // ClassCastException, not the IllegalStateException above; the same holds for every cast here.
    target.projectLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.projectImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230947' for field 'projectImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectImage = (ImageView) view;
    view = finder.findById(source, R.id.projectName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230858' for field 'projectName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectName = (TextView) view;
    view = finder.findById(source, R.id.projectIntro);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230950' for field 'projectIntro' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectIntro = (TextView) view;
    view = finder.findById(source, R.id.projectPrice);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230948' for field 'projectPrice' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectPrice = (TextView) view;
    view = finder.findById(source, R.id.projectPromotionContent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230980' for field 'projectPromotionContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectPromotionContent = (TextView) view;
    view = finder.findById(source, R.id.plateformSurportTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230952' for field 'plateformSurportTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.plateformSurportTv = (TextView) view;
    view = finder.findById(source, R.id.myCoupon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230953' for field 'myCoupon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myCoupon = (TextView) view;
    view = finder.findById(source, R.id.isCloseBox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230981' for field 'isCloseBox' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The checkbox is bound last, so a missing checkbox is reported only after all twelve earlier
    // views were found and stored.
    target.isCloseBox = (CheckBox) view;
  }

  /**
   * Drops the target's references to all thirteen views, in the same order inject set them, so
   * nothing is held through these fields afterwards.
   */
  public static void reset(com.zaldemex.beautycloud.activity.BeauticanSalesPromotionDetailsActivity target) {
    target.backImage = null;
    target.shareBtn = null;
    target.loadingProgressBar = null;
    target.mScrollView = null;
    target.projectLayout = null;
    target.projectImage = null;
    target.projectName = null;
    target.projectIntro = null;
    target.projectPrice = null;
    target.projectPromotionContent = null;
    target.plateformSurportTv = null;
    target.myCoupon = null;
    target.isCloseBox = null;
  }
}
