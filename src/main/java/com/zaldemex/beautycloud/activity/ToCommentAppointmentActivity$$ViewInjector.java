/*
 * Binds each view of the comment screen layout to its field on ToCommentAppointmentActivity, and
 * clears those fields again. inject looks up twelve ids through the ButterKnife finder against the
 * given source. It throws IllegalStateException at the first one that is missing and casts each
 * found view to its field's widget type. reset sets the same twelve fields back to null. The
 * layout must be in place before inject runs, since every lookup is required.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.MyGridView;

public class ToCommentAppointmentActivity$$ViewInjector {
  /**
   * Lookups run in field order and stop at the first missing view. Fields assigned before that
   * point stay set, while later ones keep their old values. One local is reused for every lookup.
   * Each cast expects the layout to hold a view of the matching class, or a ClassCastException is
   * thrown.
   */
  public static void inject(ButterKnife.Finder finder, final ToCommentAppointmentActivity target, Object source) {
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
    view = finder.findById(source, R.id.environmentRatingNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231144' for field 'environmentRatingNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.environmentRatingNumber = (RatingBar) view;
    view = finder.findById(source, R.id.environmentNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231377' for field 'environmentNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.environmentNumber = (TextView) view;
    view = finder.findById(source, R.id.serviceRatingNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231148' for field 'serviceRatingNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceRatingNumber = (RatingBar) view;
    view = finder.findById(source, R.id.serviceNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231378' for field 'serviceNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceNumber = (TextView) view;
    view = finder.findById(source, R.id.roleRatingNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231151' for field 'roleRatingNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.roleRatingNumber = (RatingBar) view;
    view = finder.findById(source, R.id.roleNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231379' for field 'roleNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.roleNumber = (TextView) view;
    // The view found under the dynamicContent id is stored in the commentText field, and the error
    // text names that field rather than the id.
    view = finder.findById(source, R.id.dynamicContent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231054' for field 'commentText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentText = (EditText) view;
    view = finder.findById(source, R.id.photoGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231055' for field 'photoGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Cast to the project's MyGridView, so the element under photoGridView must be that class or a
    // subclass of it.
    target.photoGridView = (MyGridView) view;
    view = finder.findById(source, R.id.submitBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231303' for field 'submitBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.submitBtn = (Button) view;
  }

  /**
   * Drops all twelve view references so the activity no longer holds them. Until inject runs
   * again, any use of these fields from the activity ends in a NullPointerException.
   */
  public static void reset(ToCommentAppointmentActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.environmentRatingNumber = null;
    target.environmentNumber = null;
    target.serviceRatingNumber = null;
    target.serviceNumber = null;
    target.roleRatingNumber = null;
    target.roleNumber = null;
    target.commentText = null;
    target.photoGridView = null;
    target.submitBtn = null;
  }
}
