/*
 * Fills the thirteen view fields of SettingActivity from a layout source through a ButterKnife
 * Finder, and clears them again. inject looks up each id in field order, casts the result to the
 * field's widget type, and throws IllegalStateException at the first id not found. Fields before
 * that point stay set and later ones stay null. reset nulls all thirteen so the activity stops
 * referencing its views.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    // backImage, rightText and title use the same R.id names as SetNewPasswordActivity's injector,
    // so each layout must carry views with these ids.
    view = finder.findById(source, R.id.backImage);
    // A missing id aborts injection here with a message naming the field.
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
    // Eight of the rows are RelativeLayouts, cast from whatever view carries the id, so a
    // different widget type in the layout fails with ClassCastException.
    view = finder.findById(source, R.id.AccountSafeLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231311' for field 'AccountSafeLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.AccountSafeLayout = (RelativeLayout) view;
    // accountName is the only TextView among the rows; SettingActivity puts the stored user name
    // into it.
    view = finder.findById(source, R.id.accountName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231314' for field 'accountName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.accountName = (TextView) view;
    view = finder.findById(source, R.id.noticeSettingLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231315' for field 'noticeSettingLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noticeSettingLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.privacyLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231316' for field 'privacyLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.privacyLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.generalLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231317' for field 'generalLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.generalLayout = (RelativeLayout) view;
    // The lookup order only decides which field is reported when several ids are missing.
    view = finder.findById(source, R.id.scoreLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231167' for field 'scoreLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.scoreLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.senToFriends);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231318' for field 'senToFriends' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.senToFriends = (RelativeLayout) view;
    view = finder.findById(source, R.id.suggestionsAndFeedbackLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231319' for field 'suggestionsAndFeedbackLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.suggestionsAndFeedbackLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.aboutBeautyCloud);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231320' for field 'aboutBeautyCloud' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.aboutBeautyCloud = (RelativeLayout) view;
    // exitAccount is the last lookup, so it is assigned only if every earlier id was found.
    view = finder.findById(source, R.id.exitAccount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231323' for field 'exitAccount' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Cast to Button, matching the field type in SettingActivity.
    target.exitAccount = (Button) view;
  }

  /**
   * Nulls every field that inject assigns; a field added to inject needs a line here too.
   */
  public static void reset(SettingActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.AccountSafeLayout = null;
    target.accountName = null;
    target.noticeSettingLayout = null;
    target.privacyLayout = null;
    target.generalLayout = null;
    target.scoreLayout = null;
    target.senToFriends = null;
    target.suggestionsAndFeedbackLayout = null;
    target.aboutBeautyCloud = null;
    target.exitAccount = null;
  }
}
