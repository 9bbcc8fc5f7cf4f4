/*
 * Binds the eight views of the comment screen into the fields of CommentActivity and clears them
 * again. inject looks up each id through the given finder in the source, casts the found view to
 * the field's type and assigns it, stopping with an IllegalStateException that names the field at
 * the first lookup that returns null. reset sets the same fields back to null, so the activity
 * stops holding those views.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.MyGridView;

public class CommentActivity$$ViewInjector {
  /**
   * The finder decides how source is searched. When a view is missing, fields assigned before it
   * stay set and the later fields are never touched.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.CommentActivity target, Object source) {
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
    // The layout id dynamicContent fills the field commentText, which is why the error message
    // names commentText rather than the id.
    view = finder.findById(source, R.id.dynamicContent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231054' for field 'commentText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentText = (EditText) view;
    view = finder.findById(source, R.id.photoGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231055' for field 'photoGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view of a different class at this id would fail here with a ClassCastException, not with
    // the IllegalStateException used for missing views.
    target.photoGridView = (MyGridView) view;
    view = finder.findById(source, R.id.commentImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231056' for field 'commentImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentImage = (ImageView) view;
    view = finder.findById(source, R.id.commentContent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231057' for field 'commentContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentContent = (TextView) view;
    view = finder.findById(source, R.id.commentUserNameText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231058' for field 'commentUserNameText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentUserNameText = (TextView) view;
  }

  /**
   * This must clear exactly the fields that inject assigns. After this call, any use of them in
   * the activity sees null.
   */
  public static void reset(com.zaldemex.beautycloud.activity.CommentActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.commentText = null;
    target.photoGridView = null;
    target.commentImage = null;
    target.commentContent = null;
    target.commentUserNameText = null;
  }
}
