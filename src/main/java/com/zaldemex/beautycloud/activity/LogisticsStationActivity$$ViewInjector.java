/*
 * Binds the four required views of LogisticsStationActivity from a source object through
 * ButterKnife's Finder, and stops with an IllegalStateException if any of them is absent. reset
 * clears the same fields again.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class LogisticsStationActivity$$ViewInjector {
  /**
   * Views are resolved in field order, and the first missing one throws, so earlier fields may
   * already hold views while later ones stay null. The casts assume the ids name an ImageView,
   * TextViews and a ListView, and any other widget type throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.LogisticsStationActivity target, Object source) {
    View view;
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
    view = finder.findById(source, R.id.orderStationList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231187' for field 'orderStationList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderStationList = (ListView) view;
  }

  /**
   * Clears exactly the four fields that inject assigns. A field added to inject needs a matching
   * line here.
   */
  public static void reset(com.zaldemex.beautycloud.activity.LogisticsStationActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.orderStationList = null;
  }
}
