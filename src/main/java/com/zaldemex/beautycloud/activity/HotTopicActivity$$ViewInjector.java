/*
 * Binds the six required views of the topic screen into the activity's fields: each id is looked
 * up through the finder, checked for null and cast to the field's declared type, including the
 * custom pull-to-refresh list. reset nulls the same six fields so the activity stops holding the
 * views.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class HotTopicActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HotTopicActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    // A missing view throws at once with the field name, so a layout lacking any of these ids
    // makes injection fail before later fields are set.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.addDynamic);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231087' for field 'addDynamic' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addDynamic = (ImageButton) view;
    view = finder.findById(source, R.id.topTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230924' for field 'topTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topTitle = (RelativeLayout) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230855' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.titleImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230925' for field 'titleImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleImage = (ImageView) view;
    view = finder.findById(source, R.id.topicListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231088' for field 'topicListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This cast throws a ClassCastException if the layout declares some other view class under
    // this id.
    target.topicListView = (PullToRefreshListView) view;
  }

  /**
   * Clears the fields in the same order they were bound; the views themselves are not touched.
   */
  public static void reset(HotTopicActivity target) {
    target.backImage = null;
    target.addDynamic = null;
    target.topTitle = null;
    target.title = null;
    target.titleImage = null;
    target.topicListView = null;
  }
}
