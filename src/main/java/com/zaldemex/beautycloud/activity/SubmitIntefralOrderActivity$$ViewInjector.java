/*
 * Binds the views of SubmitIntefralOrderActivity to its fields and clears them again. inject looks
 * up each view by resource id through the given ButterKnife.Finder in source, casts it to the
 * field's type and stores it on target. reset sets the same fourteen fields back to null. Every
 * lookup is required: the first id that finds nothing aborts with an IllegalStateException naming
 * that id and field, so fields assigned before it stay set and later ones stay untouched. inject
 * must run after the layout holding these views exists in source.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SubmitIntefralOrderActivity$$ViewInjector
{
  /**
   * Holds no state; both methods are static, so no instance is needed to use them.
   */
  public SubmitIntefralOrderActivity$$ViewInjector()
  {
  }

  /**
   * target receives the fields and source is what the finder searches; they may be different
   * objects. The single local view is reused for every lookup.
   */
  public static void inject(ButterKnife.Finder finder, final SubmitIntefralOrderActivity target, Object source)
  {
    // Each block follows the same steps: find, check for null, cast. A view of the wrong widget
    // type would fail the cast with ClassCastException rather than the descriptive message.
    View view = finder.findById(source, 2131230853);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    target.backImage = ((ImageView)view);
    view = finder.findById(source, 2131232080);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131232080' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    target.rightText = ((TextView)view);
    view = finder.findById(source, 2131230855);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131230855' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    target.title = ((TextView)view);
    view = finder.findById(source, 2131231344);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131231344' for field 'numberEditText' was not found. If this view is optional add '@Optional' annotation.");
    target.numberEditText = ((TextView)view);
    view = finder.findById(source, 2131231345);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131231345' for field 'subtractionImageView' was not found. If this view is optional add '@Optional' annotation.");
    target.subtractionImageView = ((ImageView)view);
    view = finder.findById(source, 2131230945);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131230945' for field 'addImageView' was not found. If this view is optional add '@Optional' annotation.");
    target.addImageView = ((ImageView)view);
    view = finder.findById(source, 2131230940);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131230940' for field 'submitOrders' was not found. If this view is optional add '@Optional' annotation.");
    // submitOrders is stored as a Button, and the activity later toggles its clickability from the
    // quantity logic.
    target.submitOrders = ((Button)view);
    view = finder.findById(source, 2131231346);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131231346' for field 'totalPriseTv' was not found. If this view is optional add '@Optional' annotation.");
    target.totalPriseTv = ((TextView)view);
    view = finder.findById(source, 2131231343);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131231343' for field 'priceTv' was not found. If this view is optional add '@Optional' annotation.");
    target.priceTv = ((TextView)view);
    view = finder.findById(source, 2131231342);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131231342' for field 'titleTv' was not found. If this view is optional add '@Optional' annotation.");
    target.titleTv = ((TextView)view);
    view = finder.findById(source, 2131231347);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131231347' for field 'selectAddressBtn' was not found. If this view is optional add '@Optional' annotation.");
    // selectAddressBtn and addressLayout below are the pair whose visibility the activity swaps
    // once an address is chosen.
    target.selectAddressBtn = ((Button)view);
    view = finder.findById(source, 2131231348);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131231348' for field 'addressLayout' was not found. If this view is optional add '@Optional' annotation.");
    target.addressLayout = ((LinearLayout)view);
    view = finder.findById(source, 2131231123);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131231123' for field 'yourMobileNumber' was not found. If this view is optional add '@Optional' annotation.");
    target.yourMobileNumber = ((TextView)view);
    view = finder.findById(source, 2131231350);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131231350' for field 'yourAddress' was not found. If this view is optional add '@Optional' annotation.");
    target.yourAddress = ((TextView)view);
  }

  /**
   * Drops every view reference so target no longer holds views once its layout is gone. It
   * performs no lookup; a null target fails on the first assignment with NullPointerException.
   */
  public static void reset(SubmitIntefralOrderActivity target)
  {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.numberEditText = null;
    target.subtractionImageView = null;
    target.addImageView = null;
    target.submitOrders = null;
    target.totalPriseTv = null;
    target.priceTv = null;
    target.titleTv = null;
    target.selectAddressBtn = null;
    target.addressLayout = null;
    target.yourMobileNumber = null;
    target.yourAddress = null;
  }
}
