/*
 * Binds the views of the appointment detail screen to the fields of AppointmentDetailActivity, and
 * later releases them. inject looks up each of the twenty-three views by resource id through the
 * given Finder, in the source that Finder searches. It casts each view to its field's type and
 * assigns it. reset sets the same fields back to null. The activity calls inject right after
 * setContentView, because every lookup is required and a missing view stops binding with an
 * exception.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.RoundImageView;

public class AppointmentDetailActivity$$ViewInjector {
    /**
     * Looks up the views one after another, reusing the single local view variable, and fails
     * fast. The first id that resolves to null throws IllegalStateException naming the field.
     * Fields bound before it keep their values and later fields are left untouched. The finder
     * decides how source is searched; target is the activity whose fields get filled.
     */
    public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.AppointmentDetailActivity target, Object source) {
        View view;
        // Lookups run in a fixed order that follows the field list, so when several views are
        // absent only the first missing one is reported.
        view = finder.findById(source, R.id.backImage);
        if (view == null) {
            // The message carries the field name and points to @Optional, the ButterKnife
            // annotation that lets a lookup return null without throwing.
            throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Each cast follows the field's declared type; if the layout holds a view of another class
        // under this id, the cast throws ClassCastException instead of the not-found error.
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
        view = finder.findById(source, R.id.appointmentTime);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230876' for field 'appointmentTime' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.appointmentTime = (TextView) view;
        view = finder.findById(source, R.id.appointmentAddress);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230875' for field 'appointmentAddress' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.appointmentAddress = (TextView) view;
        view = finder.findById(source, R.id.appointmentBeauticanName);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230877' for field 'appointmentBeauticanName' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.appointmentBeauticanName = (TextView) view;
        view = finder.findById(source, R.id.appointmentProject);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230884' for field 'appointmentProject' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.appointmentProject = (TextView) view;
        view = finder.findById(source, R.id.orderPassword);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230886' for field 'orderPassword' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.orderPassword = (TextView) view;
        view = finder.findById(source, R.id.codeImage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230880' for field 'codeImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.codeImage = (ImageView) view;
        view = finder.findById(source, R.id.beauticanImage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230887' for field 'beauticanImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        // beauticanImage is cast to the app's own RoundImageView, so the layout must declare that
        // custom class for this id rather than a plain ImageView.
        target.beauticanImage = (RoundImageView) view;
        view = finder.findById(source, R.id.beauticanName);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230890' for field 'beauticanName' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beauticanName = (TextView) view;
        view = finder.findById(source, R.id.beauticanServiceNumber);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230893' for field 'beauticanServiceNumber' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beauticanServiceNumber = (TextView) view;
        view = finder.findById(source, R.id.beauticanMessage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230889' for field 'beauticanMessage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beauticanMessage = (ImageView) view;
        view = finder.findById(source, R.id.beauticanTel);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230888' for field 'beauticanTel' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beauticanTel = (ImageView) view;
        view = finder.findById(source, R.id.beauticanRating);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230892' for field 'beauticanRating' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beauticanRating = (ImageView) view;
        view = finder.findById(source, R.id.beautyName);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230895' for field 'beautyName' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beautyName = (TextView) view;
        view = finder.findById(source, R.id.beautyLocation);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230896' for field 'beautyLocation' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beautyLocation = (TextView) view;
        view = finder.findById(source, R.id.modifyLayout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230897' for field 'modifyLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Both layouts are bound as RelativeLayout; the activity uses them only as click targets.
        target.modifyLayout = (RelativeLayout) view;
        view = finder.findById(source, R.id.cancelLayout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230898' for field 'cancelLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.cancelLayout = (RelativeLayout) view;
        view = finder.findById(source, R.id.mapBtn);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230894' for field 'mapBtn' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mapBtn = (Button) view;
        view = finder.findById(source, R.id.mScrollView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230882' for field 'mScrollView' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The scroll view is bound because the activity anchors its call popup window to it.
        target.mScrollView = (ScrollView) view;
        view = finder.findById(source, R.id.beauticanServiceArea);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230891' for field 'beauticanServiceArea' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beauticanServiceArea = (TextView) view;
        view = finder.findById(source, R.id.appointmentToast);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230883' for field 'appointmentToast' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Last binding; once inject returns, every listed field is non-null, and the activity's
        // setup code uses them without further checks.
        target.appointmentToast = (TextView) view;
    }

    /**
     * Clears every field that inject filled, in the same order, so the activity no longer holds
     * the views. No lookups or checks happen here, and calling it twice has no further effect.
     */
    public static void reset(com.zaldemex.beautycloud.activity.AppointmentDetailActivity target) {
        target.backImage = null;
        target.rightText = null;
        target.title = null;
        target.appointmentTime = null;
        target.appointmentAddress = null;
        target.appointmentBeauticanName = null;
        target.appointmentProject = null;
        target.orderPassword = null;
        target.codeImage = null;
        target.beauticanImage = null;
        target.beauticanName = null;
        target.beauticanServiceNumber = null;
        target.beauticanMessage = null;
        target.beauticanTel = null;
        target.beauticanRating = null;
        target.beautyName = null;
        target.beautyLocation = null;
        target.modifyLayout = null;
        target.cancelLayout = null;
        target.mapBtn = null;
        target.mScrollView = null;
        target.beauticanServiceArea = null;
        target.appointmentToast = null;
    }
}
