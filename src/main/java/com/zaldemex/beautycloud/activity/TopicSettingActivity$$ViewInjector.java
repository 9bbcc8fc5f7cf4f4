/*
 * Binds seven views of TopicSettingActivity through ButterKnife's Finder and unbinds them. inject
 * looks up each id in turn, casts the view to its field's type and stores it. It throws
 * IllegalStateException at the first id it cannot find. reset sets the same seven fields back to
 * null, so the activity must not touch them between reset and the next inject.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class TopicSettingActivity$$ViewInjector {
  /**
   * Fields are filled in order, so a failure partway through leaves the earlier fields set and the
   * later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final TopicSettingActivity target, Object source) {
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
    view = finder.findById(source, R.id.topicImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231381' for field 'topicImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topicImage = (ImageView) view;
    view = finder.findById(source, R.id.topicName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231271' for field 'topicName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topicName = (EditText) view;
    view = finder.findById(source, R.id.cateId);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231395' for field 'cateId' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cateId = (TextView) view;
    // The layout id is tag but the field is tagLayout, which is why the message names the field
    // and not the id.
    view = finder.findById(source, R.id.tag);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231393' for field 'tagLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view of another type under this id fails here with ClassCastException rather than with the
    // null check above.
    target.tagLayout = (RelativeLayout) view;
  }

  /**
   * Clears exactly the fields inject assigns, leaving the activity's other state alone.
   */
  public static void reset(TopicSettingActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.topicImage = null;
    target.topicName = null;
    target.cateId = null;
    target.tagLayout = null;
  }
}
