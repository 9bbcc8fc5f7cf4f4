/*
 * Copies each view of the comment screen's layout into the matching field of a
 * ToCommentBeautySalonActivity, and clears those fields again. inject fills the fields one after
 * another from lookups made through a ButterKnife Finder, and reset nulls the same twelve fields.
 * inject needs the layout to be in place first, because every lookup is required and a single
 * missing id ends the binding with an exception.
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

/**
 * Binds the activity's annotated views.
 * Will fail at runtime if any views are not found.
 */
public class ToCommentBeautySalonActivity$$ViewInjector {
  /**
   * Each id is looked up in source through the finder and cast to the field's declared type. A
   * null lookup throws IllegalStateException naming the id and the field. Fields bound before the
   * failing id keep their views, and the fields after it stay unset. A view whose class does not
   * match the cast fails with ClassCastException instead.
   */
  public static void inject(ButterKnife.Finder finder, final ToCommentBeautySalonActivity target, Object source) {
    // One local is reused for every lookup, and each result is checked and stored before the next
    // findById overwrites it.
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" 
                + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" 
                + R.id.rightText + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" 
                + R.id.title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.environmentRatingNumber);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" 
                + R.id.environmentRatingNumber + "' for field 'environmentRatingNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.environmentRatingNumber = (RatingBar) view;
    view = finder.findById(source, R.id.environmentNumber);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" 
                + R.id.environmentNumber + "' for field 'environmentNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.environmentNumber = (TextView) view;
    view = finder.findById(source, R.id.serviceRatingNumber);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" 
                + R.id.serviceRatingNumber + "' for field 'serviceRatingNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceRatingNumber = (RatingBar) view;
    view = finder.findById(source, R.id.serviceNumber);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" 
                + R.id.serviceNumber + "' for field 'serviceNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceNumber = (TextView) view;
    view = finder.findById(source, R.id.roleRatingNumber);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" 
                + R.id.roleRatingNumber + "' for field 'roleRatingNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.roleRatingNumber = (RatingBar) view;
    view = finder.findById(source, R.id.roleNumber);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" 
                + R.id.roleNumber + "' for field 'roleNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.roleNumber = (TextView) view;
    // The layout id here is dynamicContent while the field is commentText, so the error message
    // names both. A rename on either side must be matched in this pair.
    view = finder.findById(source, R.id.dynamicContent);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" 
                + R.id.dynamicContent + "' for field 'commentText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentText = (EditText) view;
    view = finder.findById(source, R.id.photoGridView);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" 
                + R.id.photoGridView + "' for field 'photoGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The view under photoGridView must be a MyGridView, the type the activity's field declares,
    // or this cast fails.
    target.photoGridView = (MyGridView) view;
    view = finder.findById(source, R.id.submitBtn);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" 
                + R.id.submitBtn + "' for field 'submitBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.submitBtn = (Button) view;
  }

  /**
   * Sets all twelve bound fields back to null, in the same order that inject fills them, which
   * drops the activity's references to its views. Any use of these fields after this throws
   * NullPointerException until inject runs again.
   */
  public static void reset(ToCommentBeautySalonActivity target) {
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
