/*
 * Looks up each of the four required views of the integral screen in the given source, casts it to
 * its field type and stores it on the target activity, failing fast if any is absent; reset later
 * clears the same four fields.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class GetIntegralActivity$$ViewInjector {
  /**
   * The finder decides where views are searched, so source is whatever holds the inflated layout;
   * lookups run in field order and stop at the first missing view, leaving earlier fields already
   * set.
   */
  public static void inject(ButterKnife.Finder finder, final GetIntegralActivity target, Object source) {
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
    view = finder.findById(source, R.id.integralList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231086' for field 'integralList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.integralList = (ListView) view;
  }

  public static void reset(GetIntegralActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.integralList = null;
  }
}
