/*
 * Binds the four required views of AllRecommendedActivity from a source through the finder,
 * casting each to its field's type and failing fast when an id is not found; reset clears the same
 * four fields.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class AllRecommendedActivity$$ViewInjector {
  /**
   * Lookups run in field order, so the first missing view throws and leaves the later fields
   * unset. A view with the right id but another widget type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, AllRecommendedActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.recommendedList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230831' for field 'recommendedList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recommendedList = (PullToRefreshListView) view;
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
   * Drops all four view references so the target no longer holds them once its views are gone.
   */
  public static void reset(AllRecommendedActivity target) {
    target.recommendedList = null;
    target.backImage = null;
    target.rightText = null;
    target.title = null;
  }
}
