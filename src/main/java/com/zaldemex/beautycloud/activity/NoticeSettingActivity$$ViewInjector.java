/*
 * Binds the five view fields NoticeSettingActivity uses, its title bar and two notice checkboxes,
 * to views found in a source through a ButterKnife Finder, and clears them with reset. Lookups run
 * in a fixed order, and the first missing id throws IllegalStateException with the field's name,
 * leaving later fields unset.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class NoticeSettingActivity$$ViewInjector {
  /**
   * The activity calls ButterKnife.inject after setContentView, so that layout must contain all
   * five ids, and both checkbox ids must resolve to CheckBox views or the cast throws.
   */
  public static void inject(ButterKnife.Finder finder, final NoticeSettingActivity target, Object source) {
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
    view = finder.findById(source, R.id.reciveNotice);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231159' for field 'reciveNotice' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reciveNotice = (CheckBox) view;
    view = finder.findById(source, R.id.reciveFriendNotice);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231160' for field 'reciveFriendNotice' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reciveFriendNotice = (CheckBox) view;
  }

  /**
   * Nulls the same five fields that inject set, in the same order.
   */
  public static void reset(NoticeSettingActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.reciveNotice = null;
    target.reciveFriendNotice = null;
  }
}
