/*
 * Binds the two refund notice TextViews of ProductAfterSaleProtectionFragment by resource id and
 * clears both references in reset. Binding throws an IllegalStateException naming the field if
 * either view is absent.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class ProductAfterSaleProtectionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductAfterSaleProtectionFragment target, Object source) {
    View view;
    // outRefund is looked up first; if it is missing, anyTimeRefund is never looked up or
    // assigned.
    view = finder.findById(source, R.id.outRefund);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231694" + "' for field 'outRefund' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.outRefund = (TextView) view;
    view = finder.findById(source, R.id.anyTimeRefund);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231695" + "' for field 'anyTimeRefund' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.anyTimeRefund = (TextView) view;
  }

  public static void reset(ProductAfterSaleProtectionFragment target) {
    target.outRefund = null;
    target.anyTimeRefund = null;
  }
}
