/*
 * Binds the fragment's four order-detail text fields from its inflated layout, looking each one up
 * in turn. The first required view that is missing throws IllegalStateException with the field's
 * name, so the lookups after it never run.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class AppointmentProjectDetailFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, AppointmentProjectDetailFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.orderNumber);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230859' for field 'orderNumber' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Each found view is cast to TextView, so a view of another type under that id fails with
        // ClassCastException.
        target.orderNumber = (android.widget.TextView) view;
        view = finder.findById(source, R.id.payTime);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230860' for field 'payTime' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.payTime = (android.widget.TextView) view;
        view = finder.findById(source, R.id.orderBuyNumber);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231671' for field 'orderBuyNumber' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.orderBuyNumber = (android.widget.TextView) view;
        view = finder.findById(source, R.id.totalPrice);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230862' for field 'totalPrice' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.totalPrice = (android.widget.TextView) view;
    }

    /**
     * Clears all four bindings so the fragment no longer references the views; it leaves their
     * contents alone.
     */
    public static void reset(AppointmentProjectDetailFragment target) {
        target.orderNumber = null;
        target.payTime = null;
        target.orderBuyNumber = null;
        target.totalPrice = null;
    }
}
