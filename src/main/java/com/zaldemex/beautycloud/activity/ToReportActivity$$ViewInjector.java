/*
 * Binds the five view fields of ToReportActivity to views looked up by id in the given source, and
 * clears them again. inject finds each id through the finder, casts the view to the field's type,
 * and throws IllegalStateException at the first id it cannot find. reset sets every one of those
 * fields back to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class ToReportActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ToReportActivity target, Object source) {
    View view;
    // The single local view is reused for every lookup, so fields bound before a missing id stay
    // set when the exception is thrown.
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      // The message names the field so a missing layout id can be traced to the field that needs
      // it.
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
    view = finder.findById(source, R.id.reportButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231308' for field 'reportButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reportButton = (Button) view;
    view = finder.findById(source, R.id.reportGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231307' for field 'reportGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reportGridView = (GridView) view;
  }

  /**
   * Drops the view references that inject set; it does not check whether inject ran first.
   */
  public static void reset(com.zaldemex.beautycloud.activity.ToReportActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.reportButton = null;
    target.reportGridView = null;
  }
}
