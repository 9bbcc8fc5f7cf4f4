/*
 * Binds the eight required views of RefundDetailsActivity from a layout source: the header views,
 * the applicant's avatar, name, time and description, and the reason list. It throws at the first
 * id that is not found, and reset clears every bound field again.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.HomeListView;
import com.zaldemex.beautycloud.view.RoundImageView;

public class RefundDetailsActivity$$ViewInjector {
  /**
   * Fields are filled one after another in declaration order. Each lookup is checked for null
   * before the cast, so a missing id stops injection with IllegalStateException, and the fields
   * after it are left unassigned. The header ids are the same three that the QQ number screen
   * binds.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.RefundDetailsActivity target, Object source) {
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
    view = finder.findById(source, R.id.userImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230782' for field 'userImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The avatar is cast to the app's RoundImageView, so the layout must declare that class (or a
    // subclass) under this id, not a plain ImageView.
    target.userImageView = (RoundImageView) view;
    view = finder.findById(source, R.id.userName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230840' for field 'userName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userName = (TextView) view;
    view = finder.findById(source, R.id.refundTime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231276' for field 'refundTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.refundTime = (TextView) view;
    view = finder.findById(source, R.id.refundContent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230835' for field 'refundContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.refundContent = (TextView) view;
    // The reason list is cast to HomeListView; the activity later attaches
    // ApplyRefundResionAdapter to it.
    view = finder.findById(source, R.id.refundReasonList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230836' for field 'refundReasonList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.refundReasonList = (HomeListView) view;
  }

  /**
   * Nulls all eight fields that inject assigns, so the activity holds no view references after
   * reset.
   */
  public static void reset(com.zaldemex.beautycloud.activity.RefundDetailsActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.userImageView = null;
    target.userName = null;
    target.refundTime = null;
    target.refundContent = null;
    target.refundReasonList = null;
  }
}
