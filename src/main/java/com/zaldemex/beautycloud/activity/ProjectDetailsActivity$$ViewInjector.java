/*
 * Binds the view fields of ProjectDetailsActivity to views found in an inflated layout, and clears
 * them again. inject looks up each resource id through the ButterKnife Finder on the given source,
 * stops with an IllegalStateException naming the field when a view is absent, and casts each hit
 * to the field's declared type. reset nulls the same thirteen fields. The target fields are
 * package-private, so this class has to live in the activity's package.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class ProjectDetailsActivity$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing id. When it throws, the fields
   * bound earlier stay set and the later ones stay untouched. If a view's actual class does not
   * match the field type, the cast throws ClassCastException instead.
   */
  public static void inject(ButterKnife.Finder finder, final ProjectDetailsActivity target, Object source) {
    // One scratch reference is reused for every lookup, and each result is null-checked before it
    // is cast and stored.
    View view;
    view = finder.findById(source, R.id.projectImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.projectImageView
          + "' for field 'projectImageView' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.projectImageView = (android.widget.ImageView) view;

    view = finder.findById(source, R.id.tabBarLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tabBarLayout
          + "' for field 'tabBarLayout' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.tabBarLayout = (android.widget.LinearLayout) view;

    view = finder.findById(source, R.id.bottomLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.bottomLayout
          + "' for field 'bottomLayout' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.bottomLayout = (android.widget.RelativeLayout) view;

    view = finder.findById(source, R.id.topLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.topLayout
          + "' for field 'topLayout' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.topLayout = (android.widget.RelativeLayout) view;

    view = finder.findById(source, R.id.topFloatScrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.topFloatScrollview
          + "' for field 'topFloatScrollview' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    // The view is cast to the app's TopFloatScrollView, so the layout must use that class for this
    // id; a plain scroll view would fail the cast.
    target.topFloatScrollview = (com.zaldemex.beautycloud.view.TopFloatScrollView) view;

    // The id here is title, but the field filled is projectName, and the error message names
    // projectName. Renaming either side means updating both the id and the field string.
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.title
          + "' for field 'projectName' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.projectName = (android.widget.TextView) view;

    view = finder.findById(source, R.id.more);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.more
          + "' for field 'more' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.more = (android.widget.ImageButton) view;

    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.backImage
          + "' for field 'backImage' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.backImage = (android.widget.ImageView) view;

    view = finder.findById(source, R.id.backImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.backImageView
          + "' for field 'backImageView' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.backImageView = (android.widget.ImageView) view;

    view = finder.findById(source, R.id.moreImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.moreImageView
          + "' for field 'moreImageView' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.moreImageView = (android.widget.ImageView) view;

    view = finder.findById(source, R.id.subjectTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.subjectTitle
          + "' for field 'subjectTitle' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.subjectTitle = (android.widget.TextView) view;

    view = finder.findById(source, R.id.subjectContent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.subjectContent
          + "' for field 'subjectContent' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.subjectContent = (android.widget.TextView) view;

    view = finder.findById(source, R.id.projectListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.projectListView
          + "' for field 'projectListView' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    // As with the scroll view, the layout must use HomeListView for this id or the cast fails.
    target.projectListView = (com.zaldemex.beautycloud.view.HomeListView) view;
  }

  /**
   * Drops every reference set by inject, in the same order, so the activity stops holding the
   * views. It does no lookups, so a missing view cannot make it throw.
   */
  public static void reset(ProjectDetailsActivity target) {
    target.projectImageView = null;
    target.tabBarLayout = null;
    target.bottomLayout = null;
    target.topLayout = null;
    target.topFloatScrollview = null;
    target.projectName = null;
    target.more = null;
    target.backImage = null;
    target.backImageView = null;
    target.moreImageView = null;
    target.subjectTitle = null;
    target.subjectContent = null;
    target.projectListView = null;
  }
}
