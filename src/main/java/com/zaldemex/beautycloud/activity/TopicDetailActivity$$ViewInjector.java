/*
 * Binds the views of TopicDetailActivity's layout to its fields and unbinds them again. inject
 * looks up twenty ids in a fixed order through the given ButterKnife finder against source, throws
 * IllegalStateException as soon as one is absent, and casts each view it finds to the field's
 * declared type. reset sets the same twenty fields back to null. The activity runs
 * ButterKnife.inject(this) right after setContentView, so every id listed here must exist in the
 * layout it has just inflated.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.HomeListView;
import com.zaldemex.beautycloud.view.MyGridView;

/**
 * Sits in the activity's package, so it can write the activity's package-private view fields
 * directly, with no reflection.
 */
public class TopicDetailActivity$$ViewInjector {
  /**
   * Reuses one local for every lookup and runs the checks top to bottom. When an id is missing,
   * the exception is thrown after the earlier fields have been assigned and before the later ones
   * are. A view of the wrong class fails at its cast with ClassCastException instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.TopicDetailActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.srcollView);
    if (view == null) {
      // The message carries the numeric resource id and the field name, and names @Optional as the
      // way to let a field stay null when its view is absent.
      throw new IllegalStateException("Required view with id '2131231380' for field 'srcollView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The field name srcollView is spelled as the activity declares it, and the same spelling is
    // used for R.id.srcollView. Renaming it on one side needs the same change on the other.
    target.srcollView = (ScrollView) view;

    view = finder.findById(source, R.id.topicImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231381' for field 'topicImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topicImage = (ImageView) view;

    view = finder.findById(source, R.id.topicName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231271' for field 'topicName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topicName = (TextView) view;

    view = finder.findById(source, R.id.topicUserName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231382' for field 'topicUserName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topicUserName = (TextView) view;

    view = finder.findById(source, R.id.topicFlag);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231383' for field 'topicFlag' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topicFlag = (TextView) view;

    view = finder.findById(source, R.id.topicRead);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231384' for field 'topicRead' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topicRead = (TextView) view;

    view = finder.findById(source, R.id.topicFance);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231385' for field 'topicFance' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topicFance = (TextView) view;

    view = finder.findById(source, R.id.topicContent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231272' for field 'topicContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topicContent = (TextView) view;

    view = finder.findById(source, R.id.lookAllDisccuss);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231386' for field 'lookAllDisccuss' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lookAllDisccuss = (RelativeLayout) view;

    view = finder.findById(source, R.id.listTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231388' for field 'listTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listTitle = (TextView) view;

    view = finder.findById(source, R.id.discussList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231389' for field 'discussList' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The found view must be an instance of the app's HomeListView for this cast to pass. A plain
    // ListView in the layout would fail here.
    target.discussList = (HomeListView) view;

    view = finder.findById(source, R.id.loadingProgressBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230806' for field 'loadingProgressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loadingProgressBar = (ProgressBar) view;

    view = finder.findById(source, R.id.topLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231269' for field 'topLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topLayout = (LinearLayout) view;

    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;

    view = finder.findById(source, R.id.moreImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231390' for field 'moreImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.moreImage = (ImageView) view;

    view = finder.findById(source, R.id.publishDiscuss);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231391' for field 'publishDiscuss' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.publishDiscuss = (Button) view;

    view = finder.findById(source, R.id.imageLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230996' for field 'imageLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageLayout = (LinearLayout) view;

    view = finder.findById(source, R.id.OneImg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231657' for field 'OneImg' was not found. If this view is optional add '@Optional' annotation.");
    }
    // OneImg and vedioImg are bound like every other field here. They are equally required, so the
    // layout must contain them even when a screen never shows them.
    target.OneImg = (ImageView) view;

    view = finder.findById(source, R.id.vedioImg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231660' for field 'vedioImg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vedioImg = (ImageView) view;

    view = finder.findById(source, R.id.imageGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230852' for field 'imageGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This is the last binding. The activity later attaches its image adapter to this field, so it
    // must be a MyGridView.
    target.imageGridView = (MyGridView) view;

  }

  /**
   * Clears, in the same order as inject, every reference that inject set. A field added to inject
   * needs a matching line here, or its view would stay referenced after reset.
   */
  public static void reset(com.zaldemex.beautycloud.activity.TopicDetailActivity target) {
    target.srcollView = null;
    target.topicImage = null;
    target.topicName = null;
    target.topicUserName = null;
    target.topicFlag = null;
    target.topicRead = null;
    target.topicFance = null;
    target.topicContent = null;
    target.lookAllDisccuss = null;
    target.listTitle = null;
    target.discussList = null;
    target.loadingProgressBar = null;
    target.topLayout = null;
    target.backImage = null;
    target.moreImage = null;
    target.publishDiscuss = null;
    target.imageLayout = null;
    target.OneImg = null;
    target.vedioImg = null;
    target.imageGridView = null;
  }
}
