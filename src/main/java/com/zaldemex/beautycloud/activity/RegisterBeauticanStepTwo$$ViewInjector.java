/*
 * Binds each view field of the registration step-two screen to the view with the matching resource
 * id, and clears those fields again. inject looks up eleven views through the finder in a fixed
 * order, casts each one to its field's type and assigns it. A missing view stops injection with an
 * IllegalStateException that names the field, so fields assigned before that point stay set. reset
 * writes null into the same eleven fields, dropping the screen's references to its views.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.MyGridView;

public class RegisterBeauticanStepTwo$$ViewInjector {
    /**
     * Each lookup goes through the finder against source, so the same code works for whatever kind
     * of source object the finder understands; target receives the results directly in its
     * package-visible fields.
     */
    public static void inject(ButterKnife.Finder finder, RegisterBeauticanStepTwo target, Object source) {
        View view;
        // A null result means the layout inflated into source has no view with this id, which is
        // treated as a hard error because the field is required.
        view = finder.findById(source, R.id.backImage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast throws ClassCastException if the view with this id is not an ImageView, so the
        // layout and the field type must agree.
        target.backImage = (ImageView) view;
        view = finder.findById(source, R.id.title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230855' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.title = (TextView) view;
        // The id R.id.name is bound to the field userNameTv, so the resource id and the field name
        // differ here.
        view = finder.findById(source, R.id.name);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231304' for field 'userNameTv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.userNameTv = (TextView) view;
        view = finder.findById(source, R.id.userIdNumber);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231291' for field 'userIdNumber' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.userIdNumber = (TextView) view;
        view = finder.findById(source, R.id.mobileNumber);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230939' for field 'mobileNumber' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mobileNumber = (TextView) view;
        view = finder.findById(source, R.id.sex);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231294' for field 'sex' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.sex = (TextView) view;
        view = finder.findById(source, R.id.thisAge);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231297' for field 'thisAge' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.thisAge = (TextView) view;
        view = finder.findById(source, R.id.area);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231300' for field 'area' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.area = (TextView) view;
        // Both image grids are cast to the custom MyGridView, so the layout must declare that
        // class for these two ids.
        view = finder.findById(source, R.id.mGridViewUserImage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231301' for field 'mGridViewUserImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mGridViewUserImage = (MyGridView) view;
        view = finder.findById(source, R.id.mGridViewLicense);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231302' for field 'mGridViewLicense' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mGridViewLicense = (MyGridView) view;
        view = finder.findById(source, R.id.reSubmitBtn);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231305' for field 'reSubmitBtn' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.reSubmitBtn = (Button) view;
    }

    /**
     * Reverses inject field by field; after it runs, any use of these fields on target throws
     * NullPointerException until inject is called again.
     */
    public static void reset(RegisterBeauticanStepTwo target) {
        target.backImage = null;
        target.title = null;
        target.userNameTv = null;
        target.userIdNumber = null;
        target.mobileNumber = null;
        target.sex = null;
        target.thisAge = null;
        target.area = null;
        target.mGridViewUserImage = null;
        target.mGridViewLicense = null;
        target.reSubmitBtn = null;
    }
}
