/*
 * Copies the completion screen's ten widgets from the layout into the activity's fields, and
 * clears them again. Among them are the same backImage, rightText and title fields the cancel
 * screen binds. inject looks up each id through the finder in the source and throws
 * IllegalStateException naming the id and the field if a lookup returns null. Otherwise it casts
 * the result to the field's type, and reset sets the same fields to null. The activity calls
 * ButterKnife.inject(this) after setContentView, so the layout must be in place first.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

/**
 * Matched to AppointmentCompleteActivity by name, and writes that activity's package-private
 * fields directly.
 */
public class AppointmentCompleteActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.AppointmentCompleteActivity target, Object source) {
        View view;
        // Every lookup reuses the single view local, which is checked and cast before the next
        // lookup overwrites it.
        view = finder.findById(source, R.id.backImage);
        // Injection stops at the first missing id, leaving all fields after it unset.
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
        view = finder.findById(source, R.id.appointmentAddress);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.appointmentAddress + "' for field 'appointmentAddress' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.appointmentAddress = (android.widget.TextView) view;
        view = finder.findById(source, R.id.appointmentTime);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.appointmentTime + "' for field 'appointmentTime' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.appointmentTime = (android.widget.TextView) view;
        view = finder.findById(source, R.id.appointmentBeauticanName);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.appointmentBeauticanName + "' for field 'appointmentBeauticanName' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.appointmentBeauticanName = (android.widget.TextView) view;
        view = finder.findById(source, R.id.passwordKey);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.passwordKey + "' for field 'passwordKey' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.passwordKey = (android.widget.TextView) view;
        view = finder.findById(source, R.id.codeImage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.codeImage + "' for field 'codeImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast fails with ClassCastException if the layout uses a different widget type under
        // this id.
        target.codeImage = (android.widget.ImageView) view;
        // lookOrder and backHome are bound as RelativeLayout; the activity gives them click
        // listeners, so the whole row is the tap target.
        view = finder.findById(source, R.id.lookOrder);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.lookOrder + "' for field 'lookOrder' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.lookOrder = (android.widget.RelativeLayout) view;
        view = finder.findById(source, R.id.backHome);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.backHome + "' for field 'backHome' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.backHome = (android.widget.RelativeLayout) view;
    }

    /**
     * Sets all ten fields back to null, matching what inject filled.
     */
    public static void reset(com.zaldemex.beautycloud.activity.AppointmentCompleteActivity target) {
        target.backImage = null;
        target.rightText = null;
        target.title = null;
        target.appointmentAddress = null;
        target.appointmentTime = null;
        target.appointmentBeauticanName = null;
        target.passwordKey = null;
        target.codeImage = null;
        target.lookOrder = null;
        target.backHome = null;
    }
}
