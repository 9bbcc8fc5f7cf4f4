/*
 * Binds each view field of MyCommentActivity to the view with the matching resource id, found
 * through a ButterKnife Finder, and clears those fields again. inject looks up the fifteen ids in
 * a fixed order, casts each found view to its field's declared widget type, and throws
 * IllegalStateException at the first id that cannot be found. reset sets the same fifteen fields
 * back to null. inject has to run after the layout holding these ids is in place, because every
 * lookup is resolved against source.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.RoundImageView;

public class MyCommentActivity$$ViewInjector {
  /**
   * source is the object the Finder searches for views. Fields bound before a missing id keep
   * their views when the exception is thrown, and the fields after it are left as they were.
   */
  public static void inject(ButterKnife.Finder finder, MyCommentActivity target, Object source) {
    // One local is reused for every lookup, so each null check and cast applies only to the result
    // of the findById call just before it.
    View view;
    view = finder.findById(source, R.id.backImage);
    // Every binding here is required: a null result stops injection with an exception that names
    // the field, rather than leaving a null field to fail later.
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230853" + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view found under this id is not an ImageView.
    target.backImage = (ImageView)view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131232080" + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (TextView)view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230855" + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView)view;
    view = finder.findById(source, R.id.userImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230990" + "' for field 'userImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The avatar is cast to the custom RoundImageView, so the layout must declare that class under
    // this id.
    target.userImage = (RoundImageView)view;
    view = finder.findById(source, R.id.userName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230840" + "' for field 'userName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userName = (TextView)view;
    view = finder.findById(source, R.id.commentTime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231141" + "' for field 'commentTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentTime = (TextView)view;
    view = finder.findById(source, R.id.environmentRatingNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231144" + "' for field 'environmentRatingNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The three score bars are cast to RatingBar, and each is paired with the TextView bound right
    // after it.
    target.environmentRatingNumber = (RatingBar)view;
    view = finder.findById(source, R.id.environmentToast);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231145" + "' for field 'environmentToast' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.environmentToast = (TextView)view;
    view = finder.findById(source, R.id.serviceRatingNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231148" + "' for field 'serviceRatingNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceRatingNumber = (RatingBar)view;
    view = finder.findById(source, R.id.serviceToast);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231149" + "' for field 'serviceToast' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceToast = (TextView)view;
    view = finder.findById(source, R.id.roleRatingNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231151" + "' for field 'roleRatingNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.roleRatingNumber = (RatingBar)view;
    view = finder.findById(source, R.id.roleToast);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231152" + "' for field 'roleToast' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.roleToast = (TextView)view;
    view = finder.findById(source, R.id.yourComment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231153" + "' for field 'yourComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.yourComment = (TextView)view;
    view = finder.findById(source, R.id.commentImageLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131231154" + "' for field 'commentImageLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The container around the comment pictures is bound as a LinearLayout.
    target.commentImageLayout = (LinearLayout)view;
    view = finder.findById(source, R.id.imageGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230852" + "' for field 'imageGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The picture grid is cast to the custom MyGridView, which MyCommentActivity later gives an
    // adapter.
    target.imageGridView = (MyGridView)view;
  }

  /**
   * Clears every field that inject sets, so the activity no longer holds references to those
   * views. The views themselves are not changed.
   */
  public static void reset(MyCommentActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.userImage = null;
    target.userName = null;
    target.commentTime = null;
    target.environmentRatingNumber = null;
    target.environmentToast = null;
    target.serviceRatingNumber = null;
    target.serviceToast = null;
    target.roleRatingNumber = null;
    target.roleToast = null;
    target.yourComment = null;
    target.commentImageLayout = null;
    target.imageGridView = null;
  }
}
