/*
 * Binds every view field of OrderDetailsActivity to its view in the layout, and clears those
 * fields again. inject looks up thirty ids through the ButterKnife Finder on the given source. It
 * casts each result to the field's declared widget type and assigns it to the target. reset sets
 * the same thirty fields back to null. If an id is not found, binding stops with an
 * IllegalStateException; fields bound before it keep their views and later ones stay untouched.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

/**
 * Holds only static methods and writes the activity's package-private fields directly, so it must
 * stay in the same package as OrderDetailsActivity.
 */
public class OrderDetailsActivity$$ViewInjector {
  /**
   * source is whatever the Finder searches; when the activity calls ButterKnife.inject(this) it is
   * the activity itself. target receives the views. Lookups run in a fixed order, one per field,
   * so the layout must already be set before this runs or the first lookup fails.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.OrderDetailsActivity target, Object source) {
    // One local is reused for every lookup; each result is checked and assigned before the next
    // findById overwrites it.
    View view;
    view = finder.findById(source, R.id.mScrollView);
    // Every binding here is required. A null lookup throws at once, naming the field, instead of
    // leaving a null field that would fail later where the activity first uses it.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mScrollView + "' for field 'mScrollView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is not checked at compile time. If the layout gives this id to a different widget
    // class, a ClassCastException is thrown here and the remaining fields stay unbound.
    target.mScrollView = (android.widget.ScrollView) view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.rightText + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;
    view = finder.findById(source, R.id.orderInfoLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.orderInfoLayout + "' for field 'orderInfoLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderInfoLayout = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.orderImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.orderImage + "' for field 'orderImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.orderName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.orderName + "' for field 'orderName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderName = (android.widget.TextView) view;
    view = finder.findById(source, R.id.orderDescribe);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.orderDescribe + "' for field 'orderDescribe' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderDescribe = (android.widget.TextView) view;
    view = finder.findById(source, R.id.orderPrise);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.orderPrise + "' for field 'orderPrise' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderPrise = (android.widget.TextView) view;
    view = finder.findById(source, R.id.orderStation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.orderStation + "' for field 'orderStation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderStation = (android.widget.TextView) view;
    view = finder.findById(source, R.id.toComment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.toComment + "' for field 'toComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    // toComment is the only field bound as a Button, so the view with this id must be a Button or
    // a subclass of one.
    target.toComment = (android.widget.Button) view;
    view = finder.findById(source, R.id.orderNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.orderNumber + "' for field 'orderNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderNumber = (android.widget.TextView) view;
    view = finder.findById(source, R.id.buyPhoneNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.buyPhoneNumber + "' for field 'buyPhoneNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.buyPhoneNumber = (android.widget.TextView) view;
    view = finder.findById(source, R.id.payTime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.payTime + "' for field 'payTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.payTime = (android.widget.TextView) view;
    view = finder.findById(source, R.id.buyNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.buyNumber + "' for field 'buyNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.buyNumber = (android.widget.TextView) view;
    view = finder.findById(source, R.id.orderTotalPrise);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.orderTotalPrise + "' for field 'orderTotalPrise' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderTotalPrise = (android.widget.TextView) view;
    view = finder.findById(source, R.id.refundStationTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.refundStationTv + "' for field 'refundStationTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.refundStationTv = (android.widget.TextView) view;
    view = finder.findById(source, R.id.qrCodeImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.qrCodeImage + "' for field 'qrCodeImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.qrCodeImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.orderPassword);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.orderPassword + "' for field 'orderPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderPassword = (android.widget.TextView) view;
    view = finder.findById(source, R.id.beautySalonMinName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.beautySalonMinName + "' for field 'beautySalonMinName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beautySalonMinName = (android.widget.TextView) view;
    view = finder.findById(source, R.id.beautySalonAddress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.beautySalonAddress + "' for field 'beautySalonAddress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beautySalonAddress = (android.widget.TextView) view;
    view = finder.findById(source, R.id.orderOutTime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.orderOutTime + "' for field 'orderOutTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderOutTime = (android.widget.TextView) view;
    view = finder.findById(source, R.id.applyRefund);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.applyRefund + "' for field 'applyRefund' was not found. If this view is optional add '@Optional' annotation.");
    }
    // applyRefund is bound as a RelativeLayout. Clicks on it are handled by the activity's onClick
    // through the id applyRefund.
    target.applyRefund = (android.widget.RelativeLayout) view;
    // The id and the field name differ here. The layout id is refundType while the field is
    // refundTypeTv, and the error message names the field, not the id.
    view = finder.findById(source, R.id.refundType);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.refundType + "' for field 'refundTypeTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.refundTypeTv = (android.widget.TextView) view;
    view = finder.findById(source, R.id.resultBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.resultBar + "' for field 'resultBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The three score bars are cast to RatingBar. The activity later sets their ratings from
    // parsed score strings.
    target.resultBar = (android.widget.RatingBar) view;
    view = finder.findById(source, R.id.serviceBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.serviceBar + "' for field 'serviceBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceBar = (android.widget.RatingBar) view;
    view = finder.findById(source, R.id.environmentBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.environmentBar + "' for field 'environmentBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.environmentBar = (android.widget.RatingBar) view;
    view = finder.findById(source, R.id.scoreLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.scoreLayout + "' for field 'scoreLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // scoreLayout must be a LinearLayout, because the activity calls setWeightSum on it.
    target.scoreLayout = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.beautyLocation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.beautyLocation + "' for field 'beautyLocation' was not found. If this view is optional add '@Optional' annotation.");
    }
    // beautyLocation and phoneReservationBtn are layouts used as clickable areas, so they are cast
    // to RelativeLayout rather than to a button type.
    target.beautyLocation = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.phoneReservationBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.phoneReservationBtn + "' for field 'phoneReservationBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Last binding; once inject returns normally, all thirty fields are non-null.
    target.phoneReservationBtn = (android.widget.RelativeLayout) view;
  }

  /**
   * Undoes inject by nulling the same thirty fields so the activity no longer references the
   * views. It does no lookups, so it only throws if target itself is null.
   */
  public static void reset(com.zaldemex.beautycloud.activity.OrderDetailsActivity target) {
    // The field list matches inject one for one. A field added to inject but not here would keep
    // its view after reset.
    target.mScrollView = null;
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.orderInfoLayout = null;
    target.orderImage = null;
    target.orderName = null;
    target.orderDescribe = null;
    target.orderPrise = null;
    target.orderStation = null;
    target.toComment = null;
    target.orderNumber = null;
    target.buyPhoneNumber = null;
    target.payTime = null;
    target.buyNumber = null;
    target.orderTotalPrise = null;
    target.refundStationTv = null;
    target.qrCodeImage = null;
    target.orderPassword = null;
    target.beautySalonMinName = null;
    target.beautySalonAddress = null;
    target.orderOutTime = null;
    target.applyRefund = null;
    target.refundTypeTv = null;
    target.resultBar = null;
    target.serviceBar = null;
    target.environmentBar = null;
    target.scoreLayout = null;
    target.beautyLocation = null;
    target.phoneReservationBtn = null;
  }
}
