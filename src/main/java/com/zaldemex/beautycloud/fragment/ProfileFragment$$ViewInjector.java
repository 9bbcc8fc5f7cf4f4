/*
 * Binds the views of ProfileFragment's inflated layout to its annotated fields, and clears those
 * fields again. inject goes through a fixed list of resource ids in order and asks the ButterKnife
 * Finder to look each one up in source. It stops with an IllegalStateException at the first id
 * that yields no view. Otherwise it casts the view to the field's declared type and stores it on
 * the target. reset sets the same fields back to null. ProfileFragment.onCreateView reaches inject
 * through ButterKnife.inject(this, view) before initData, initView and setListener, so those
 * methods can rely on every bound field being set.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.RoundImageView;

/**
 * This class must stay in ProfileFragment's package because the fields it writes have package
 * access rather than private. It holds no state of its own, so both methods are static and act
 * only on the target passed in.
 */
public class ProfileFragment$$ViewInjector {
  /**
   * In ProfileFragment, source is the root view returned by inflate. If a lookup fails partway,
   * the fields bound before it stay set and the later ones keep their previous values, because
   * nothing is undone before the exception leaves the method.
   */
  public static void inject(ButterKnife.Finder finder, final ProfileFragment target, Object source) {
    // One local is reused for every lookup. Each assignment to the target happens only after that
    // lookup's null check has passed, so a field is never set to null here.
    View view;
    // R.id.setting must exist in the layout that source came from. An id that belongs to some
    // other layout resolves to null here and ends the injection.
    view = finder.findById(source, R.id.setting);
    // A null here means the layout lacks this id. It is treated as a fatal setup error instead of
    // leaving the field null for later code to trip over.
    if (view == null) {
      // The message carries the numeric id and the field name, so the failing entry can be matched
      // to its @InjectView annotation in ProfileFragment.
      throw new IllegalStateException("Required view with id '" + R.id.setting + "' for field 'setting' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is checked only at runtime. If the layout declares a different widget type under
    // this id, a ClassCastException is thrown here instead of the IllegalStateException above.
    target.setting = (ImageView) view;
    view = finder.findById(source, R.id.userImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.userImageView + "' for field 'userImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // userImageView is declared as the app's RoundImageView, so the layout element for this id
    // must be that class or a subclass of it; a plain ImageView fails the cast.
    target.userImageView = (RoundImageView) view;
    view = finder.findById(source, R.id.index);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.index + "' for field 'index' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.index = (ImageView) view;
    view = finder.findById(source, R.id.userName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.userName + "' for field 'userName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userName = (TextView) view;
    view = finder.findById(source, R.id.userSignature);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.userSignature + "' for field 'userSignature' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userSignature = (TextView) view;
    view = finder.findById(source, R.id.profileLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.profileLayout + "' for field 'profileLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.profileLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.publishLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.publishLayout + "' for field 'publishLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Several of the RelativeLayout rows bound from here on are followed by a TextView.
    // ProfileFragment registers the rows as click sources and writes a count or note into some of
    // the paired TextViews in setUserData.
    target.publishLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.publishNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.publishNumber + "' for field 'publishNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.publishNumber = (TextView) view;
    view = finder.findById(source, R.id.focusLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.focusLayout + "' for field 'focusLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.focusLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.focusNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.focusNumber + "' for field 'focusNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.focusNumber = (TextView) view;
    view = finder.findById(source, R.id.fanceLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fanceLayout + "' for field 'fanceLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // fanceLayout and fanceNumber keep the spelling used by both the R.id constants and the
    // fields. Renaming either side without the other stops this class from compiling.
    target.fanceLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.fanceNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fanceNumber + "' for field 'fanceNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fanceNumber = (TextView) view;
    view = finder.findById(source, R.id.orderManagerLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.orderManagerLayout + "' for field 'orderManagerLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderManagerLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.orderToast);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.orderToast + "' for field 'orderToast' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderToast = (TextView) view;
    view = finder.findById(source, R.id.integralLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.integralLayout + "' for field 'integralLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.integralLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.integralToast);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.integralToast + "' for field 'integralToast' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.integralToast = (TextView) view;
    view = finder.findById(source, R.id.systemMessageLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.systemMessageLayout + "' for field 'systemMessageLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.systemMessageLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.systemMessageToast);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.systemMessageToast + "' for field 'systemMessageToast' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.systemMessageToast = (TextView) view;
    view = finder.findById(source, R.id.myActivityLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.myActivityLayout + "' for field 'myActivityLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myActivityLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.myActivityToast);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.myActivityToast + "' for field 'myActivityToast' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myActivityToast = (TextView) view;
    view = finder.findById(source, R.id.levelImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.levelImage + "' for field 'levelImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // levelImage must carry a drawable, because ProfileFragment.setUserData calls
    // getDrawable().setLevel on it. This binding checks only that the view exists, not that it has
    // a drawable.
    target.levelImage = (ImageView) view;
    view = finder.findById(source, R.id.myWalletInfo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.myWalletInfo + "' for field 'myWalletInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myWalletInfo = (RelativeLayout) view;
    view = finder.findById(source, R.id.noRegisterView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.noRegisterView + "' for field 'noRegisterView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // noRegisterView and haveRegisterView are cast to LinearLayout rather than RelativeLayout, so
    // the layout must use that container type for these two ids.
    target.noRegisterView = (LinearLayout) view;
    view = finder.findById(source, R.id.haveRegisterView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.haveRegisterView + "' for field 'haveRegisterView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.haveRegisterView = (LinearLayout) view;
    view = finder.findById(source, R.id.serviceTimeLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.serviceTimeLayout + "' for field 'serviceTimeLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceTimeLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.serviceTimeSetTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.serviceTimeSetTv + "' for field 'serviceTimeSetTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceTimeSetTv = (TextView) view;
    view = finder.findById(source, R.id.serviceProjectLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.serviceProjectLayout + "' for field 'serviceProjectLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceProjectLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.serviceProjectNumberTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.serviceProjectNumberTv + "' for field 'serviceProjectNumberTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceProjectNumberTv = (TextView) view;
    view = finder.findById(source, R.id.salesPromotionManagerLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.salesPromotionManagerLayout + "' for field 'salesPromotionManagerLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // salesPromotionManagerLayout is bound alone, with no TextView paired after it, unlike the
    // rows around it.
    target.salesPromotionManagerLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.appointmentInfoLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.appointmentInfoLayout + "' for field 'appointmentInfoLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appointmentInfoLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.appointmentInfoNumberTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.appointmentInfoNumberTv + "' for field 'appointmentInfoNumberTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appointmentInfoNumberTv = (TextView) view;
    view = finder.findById(source, R.id.myCustomerLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.myCustomerLayout + "' for field 'myCustomerLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myCustomerLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.myCustomerNumberTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.myCustomerNumberTv + "' for field 'myCustomerNumberTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myCustomerNumberTv = (TextView) view;
    view = finder.findById(source, R.id.customerCommentLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.customerCommentLayout + "' for field 'customerCommentLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.customerCommentLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.customerCommentNumberTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.customerCommentNumberTv + "' for field 'customerCommentNumberTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.customerCommentNumberTv = (TextView) view;
    view = finder.findById(source, R.id.beautyAccount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.beautyAccount + "' for field 'beautyAccount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beautyAccount = (TextView) view;
    view = finder.findById(source, R.id.registerStationTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.registerStationTv + "' for field 'registerStationTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This is the final binding. Returning normally from inject means every field that reset
    // clears now refers to a view from source.
    target.registerStationTv = (TextView) view;
  }

  /**
   * Drops every view reference that inject set, field for field, so the target no longer points
   * into the old view tree. It does no lookups, so it has no missing-id case.
   */
  public static void reset(ProfileFragment target) {
    // The order matches inject, which makes it easy to check that a field added to one method also
    // appears in the other.
    target.setting = null;
    target.userImageView = null;
    target.index = null;
    target.userName = null;
    target.userSignature = null;
    target.profileLayout = null;
    target.publishLayout = null;
    target.publishNumber = null;
    target.focusLayout = null;
    target.focusNumber = null;
    target.fanceLayout = null;
    target.fanceNumber = null;
    target.orderManagerLayout = null;
    target.orderToast = null;
    target.integralLayout = null;
    target.integralToast = null;
    target.systemMessageLayout = null;
    target.systemMessageToast = null;
    target.myActivityLayout = null;
    target.myActivityToast = null;
    target.levelImage = null;
    target.myWalletInfo = null;
    target.noRegisterView = null;
    target.haveRegisterView = null;
    target.serviceTimeLayout = null;
    target.serviceTimeSetTv = null;
    target.serviceProjectLayout = null;
    target.serviceProjectNumberTv = null;
    target.salesPromotionManagerLayout = null;
    target.appointmentInfoLayout = null;
    target.appointmentInfoNumberTv = null;
    target.myCustomerLayout = null;
    target.myCustomerNumberTv = null;
    target.customerCommentLayout = null;
    target.customerCommentNumberTv = null;
    target.beautyAccount = null;
    target.registerStationTv = null;
  }
}
