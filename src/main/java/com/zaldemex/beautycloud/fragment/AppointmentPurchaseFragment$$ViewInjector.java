/*
 * Binds the purchase fragment's usage-time and usage-rules text views, and throws
 * IllegalStateException naming the field when either one is missing from the layout.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class AppointmentPurchaseFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, AppointmentPurchaseFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.useTime);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231674' for field 'useTime' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.useTime = (android.widget.TextView) view;
        view = finder.findById(source, R.id.useRules);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231675' for field 'useRules' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.useRules = (android.widget.TextView) view;
    }

    /**
     * Drops both view references; any text already set on them is left as it is.
     */
    public static void reset(AppointmentPurchaseFragment target) {
        target.useTime = null;
        target.useRules = null;
    }
}
