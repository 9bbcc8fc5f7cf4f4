/*
 * Binds the nine views of the refund-application screen into the matching fields of
 * AppointmentApplyRefundActivity and clears them again. inject looks up each view by its resource
 * id in the given source, fails at once if it is absent, and casts it to the field's declared
 * type; reset nulls the same fields.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.HomeListView;

public class AppointmentApplyRefundActivity$$ViewInjector {
  /**
   * Each view is looked up in the source through the finder, checked for null, then cast and
   * stored, one after another in a fixed order. If any view is absent the method throws
   * IllegalStateException at that point, so fields bound earlier stay set and later ones stay
   * unset. The layout must therefore contain every id listed here.
   */
  public static void inject(ButterKnife.Finder finder, final AppointmentApplyRefundActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast must match the declared field type; a view of another class under this id would
    // throw ClassCastException here rather than return null.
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
    view = finder.findById(source, R.id.qrCodeImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230833' for field 'qrCodeImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.qrCodeImage = (ImageView) view;
    view = finder.findById(source, R.id.password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230834' for field 'password' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.password = (TextView) view;
    view = finder.findById(source, R.id.refundContent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230835' for field 'refundContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.refundContent = (TextView) view;
    view = finder.findById(source, R.id.refundEditText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230837' for field 'refundEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    // refundEditText is cast to EditText so the activity can read the typed refund explanation
    // through getText.
    target.refundEditText = (EditText) view;
    view = finder.findById(source, R.id.refundReasonList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230836' for field 'refundReasonList' was not found. If this view is optional add '@Optional' annotation.");
    }
    // refundReasonList is held as HomeListView, the list the activity gives its reason adapter to.
    target.refundReasonList = (HomeListView) view;
    view = finder.findById(source, R.id.applyRefundBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230838' for field 'applyRefundBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.applyRefundBtn = (Button) view;
  }

  /**
   * Nulls every field that inject sets, so the activity stops holding the views; the fields must
   * not be used after this until inject runs again.
   */
  public static void reset(AppointmentApplyRefundActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.qrCodeImage = null;
    target.password = null;
    target.refundContent = null;
    target.refundEditText = null;
    target.refundReasonList = null;
    target.applyRefundBtn = null;
  }
}
