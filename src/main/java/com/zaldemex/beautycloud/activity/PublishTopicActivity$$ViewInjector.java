/*
 * Binds the views of a PublishTopicActivity layout to the activity's fields, and later unbinds
 * them. inject looks up each id through the supplied ButterKnife.Finder against the given source.
 * It casts each result to the field's declared type and stores it on the target. reset sets the
 * same fourteen fields back to null. inject has to run after the layout holding these ids is in
 * place, or the first lookup fails.
 */
package com.zaldemex.beautycloud.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.MyGridView;

public class PublishTopicActivity$$ViewInjector {
  /**
   * Every view here is required. A missing id stops binding with an IllegalStateException at that
   * view: fields bound before it stay set and fields after it stay unassigned. The single local
   * holds each lookup result only until its cast, and a view of the wrong class fails with a
   * ClassCastException instead.
   */
  public static void inject(ButterKnife.Finder finder, PublishTopicActivity target, Object source) {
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
    view = finder.findById(source, R.id.topicName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231271' for field 'topicName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topicName = (EditText) view;
    view = finder.findById(source, R.id.topicContent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231272' for field 'topicContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topicContent = (EditText) view;
    view = finder.findById(source, R.id.flagGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231273' for field 'flagGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.flagGridView = (MyGridView) view;
    view = finder.findById(source, R.id.photoGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231055' for field 'photoGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoGridView = (MyGridView) view;
    view = finder.findById(source, R.id.photoBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231074' for field 'photoBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoBar = (ImageView) view;
    view = finder.findById(source, R.id.videoBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231075' for field 'videoBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.videoBar = (ImageView) view;
    view = finder.findById(source, R.id.faceBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231076' for field 'faceBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.faceBar = (ImageView) view;
    view = finder.findById(source, R.id.keyboardBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231077' for field 'keyboardBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.keyboardBar = (ImageView) view;
    // The id and the field name differ here: R.id.bottom fills bface_lay, the emoji panel
    // container that the activity shows and hides.
    view = finder.findById(source, R.id.bottom);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231270' for field 'bface_lay' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bface_lay = (RelativeLayout) view;
    view = finder.findById(source, R.id.photoTopLine);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231274' for field 'photoTopLine' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoTopLine = (ImageView) view;
    // Likewise, R.id.mViewPager fills expressionViewpager, whose pages the activity builds from
    // its emoji grids.
    view = finder.findById(source, R.id.mViewPager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230910' for field 'expressionViewpager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.expressionViewpager = (ViewPager) view;
  }

  /**
   * Clears the fields in the order they were bound, so the target no longer holds references into
   * the view tree. It does no lookups, so it cannot fail for missing views. Any later use of these
   * fields on the target meets null.
   */
  public static void reset(PublishTopicActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.topicName = null;
    target.topicContent = null;
    target.flagGridView = null;
    target.photoGridView = null;
    target.photoBar = null;
    target.videoBar = null;
    target.faceBar = null;
    target.keyboardBar = null;
    target.bface_lay = null;
    target.photoTopLine = null;
    target.expressionViewpager = null;
  }
}
