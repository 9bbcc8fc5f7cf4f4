/*
 * Copies the cancel screen's ten widgets from the layout into the activity's fields, and clears
 * them again. inject looks up each id through the finder in the source. If a lookup returns null
 * it throws IllegalStateException naming the id and the field; otherwise it casts the view to the
 * field's widget type. reset sets the same ten fields to null. The activity reaches inject through
 * ButterKnife.inject(this) right after setContentView, so the layout must already be set or every
 * lookup comes back null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

/**
 * Pairs with AppointmentCancelActivity by name and writes that activity's package-private fields
 * directly, so those fields must not be private.
 */
public class AppointmentCancelActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.AppointmentCancelActivity target, Object source) {
        // One local holds each looked-up view in turn; it is only read between a lookup and the
        // cast that follows it.
        View view;
        view = finder.findById(source, R.id.backImage);
        // A missing id stops injection at the first gap, so every field after it stays unset.
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast throws ClassCastException if the layout puts a different widget type under this
        // id.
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
        // The five reason boxes are bound in order 1 to 5, and the activity refers to them by that
        // number.
        view = finder.findById(source, R.id.resionBox1);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.resionBox1 + "' for field 'resionBox1' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.resionBox1 = (android.widget.CheckBox) view;
        view = finder.findById(source, R.id.resionBox2);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.resionBox2 + "' for field 'resionBox2' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.resionBox2 = (android.widget.CheckBox) view;
        view = finder.findById(source, R.id.resionBox3);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.resionBox3 + "' for field 'resionBox3' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.resionBox3 = (android.widget.CheckBox) view;
        view = finder.findById(source, R.id.resionBox4);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.resionBox4 + "' for field 'resionBox4' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.resionBox4 = (android.widget.CheckBox) view;
        view = finder.findById(source, R.id.resionBox5);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.resionBox5 + "' for field 'resionBox5' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.resionBox5 = (android.widget.CheckBox) view;
        view = finder.findById(source, R.id.otherResion);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.otherResion + "' for field 'otherResion' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The free-text field whose content is added to, or replaces, the ticked reason.
        target.otherResion = (android.widget.EditText) view;
        view = finder.findById(source, R.id.nextStep);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.nextStep + "' for field 'nextStep' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.nextStep = (android.widget.Button) view;
    }

    /**
     * Sets all ten fields back to null, in the order inject filled them, so the activity holds no
     * view until inject runs again.
     */
    public static void reset(com.zaldemex.beautycloud.activity.AppointmentCancelActivity target) {
        target.backImage = null;
        target.rightText = null;
        target.title = null;
        target.resionBox1 = null;
        target.resionBox2 = null;
        target.resionBox3 = null;
        target.resionBox4 = null;
        target.resionBox5 = null;
        target.otherResion = null;
        target.nextStep = null;
    }
}
