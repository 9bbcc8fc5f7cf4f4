/*
 * Binds the views of the discussion-publishing screen to the activity's fields and unbinds them
 * again. inject asks the supplied ButterKnife finder to look up each view id within source. It
 * stops at the first id it cannot find by throwing an IllegalStateException that names the id and
 * the target field; otherwise it casts the view to the field's declared type and stores it. reset
 * sets the same eleven fields back to null. The fields are written directly, so in
 * PublishDisscussActivity they must stay non-private and keep the types cast here.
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

// 按 @InjectView 注解为 PublishDisscussActivity 绑定视图
public class PublishDisscussActivity$$ViewInjector {
  /**
   * Lookups run in the order written, so a missing view leaves the earlier fields already assigned
   * and the later ones untouched. A view whose class differs from the field's type fails the cast
   * with a ClassCastException, not the IllegalStateException.
   */
  public static void inject(ButterKnife.Finder finder, final PublishDisscussActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    // Every binding is required: none of the activity's fields carries an optional marker, so a
    // null lookup is treated as a layout error.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView)view;

    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.rightText + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (TextView)view;

    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView)view;

    view = finder.findById(source, R.id.dynamicContent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.dynamicContent + "' for field 'dynamicContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicContent = (EditText)view;

    view = finder.findById(source, R.id.photoGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.photoGridView + "' for field 'photoGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoGridView = (MyGridView)view;

    view = finder.findById(source, R.id.photoBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.photoBar + "' for field 'photoBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoBar = (ImageView)view;

    view = finder.findById(source, R.id.videoBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.videoBar + "' for field 'videoBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.videoBar = (ImageView)view;

    view = finder.findById(source, R.id.faceBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.faceBar + "' for field 'faceBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.faceBar = (ImageView)view;

    view = finder.findById(source, R.id.keyboardBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.keyboardBar + "' for field 'keyboardBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.keyboardBar = (ImageView)view;

    // The layout id and the field name differ here: the view with id bottom is stored in
    // bface_lay, and the error message names the field.
    view = finder.findById(source, R.id.bottom);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.bottom + "' for field 'bface_lay' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bface_lay = (RelativeLayout)view;

    // Likewise, the pager with id mViewPager is stored in expressionViewpager.
    view = finder.findById(source, R.id.mViewPager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mViewPager + "' for field 'expressionViewpager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.expressionViewpager = (ViewPager)view;

  }

  /**
   * Clears exactly the fields that inject fills, so the activity holds no view references after
   * unbinding.
   */
  public static void reset(PublishDisscussActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.dynamicContent = null;
    target.photoGridView = null;
    target.photoBar = null;
    target.videoBar = null;
    target.faceBar = null;
    target.keyboardBar = null;
    target.bface_lay = null;
    target.expressionViewpager = null;
  }
}
