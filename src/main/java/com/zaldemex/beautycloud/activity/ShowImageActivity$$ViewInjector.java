/*
 * Binds the eight view fields of ShowImageActivity to views found through a ButterKnife finder,
 * and clears them again. inject looks up each id in turn and casts the found view to the field's
 * type. The first missing view stops the binding with an IllegalStateException, and the fields set
 * before it stay set. reset sets all eight fields back to null so the views can be released.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class ShowImageActivity$$ViewInjector {
    /**
     * The finder and source decide where ids are looked up, for example in an activity's content
     * view. The fields of target are written directly, so they must stay visible within this
     * package.
     */
    public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ShowImageActivity target, Object source) {
        View view;
        // A null result counts as a missing required view. A view whose type does not match the
        // cast fails with a ClassCastException instead.
        view = finder.findById(source, R.id.title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230855' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.title = (android.widget.TextView) view;
        view = finder.findById(source, R.id.showImageGridView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231328' for field 'showImageGridView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.showImageGridView = (android.widget.GridView) view;
        view = finder.findById(source, R.id.preview);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231326' for field 'preview' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.preview = (android.widget.Button) view;
        view = finder.findById(source, R.id.originalImageCheckBox);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231327' for field 'originalImageCheckBox' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.originalImageCheckBox = (com.zaldemex.beautycloud.view.IconCheckBox) view;
        view = finder.findById(source, R.id.nextStep);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230761' for field 'nextStep' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.nextStep = (android.widget.Button) view;
        // The field named mLayout is bound to the flagLine id, so the error message names the
        // field rather than the id.
        view = finder.findById(source, R.id.flagLine);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231325' for field 'mLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mLayout = view;
        view = finder.findById(source, R.id.backImage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.backImage = (android.widget.ImageView) view;
        view = finder.findById(source, R.id.topTitle);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230924' for field 'topTitle' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.topTitle = (android.widget.RelativeLayout) view;
    }

    /**
     * Nulls each field that inject set, in the same order. It makes no finder calls and does not
     * touch the views themselves.
     */
    public static void reset(com.zaldemex.beautycloud.activity.ShowImageActivity target) {
        target.title = null;
        target.showImageGridView = null;
        target.preview = null;
        target.originalImageCheckBox = null;
        target.nextStep = null;
        target.mLayout = null;
        target.backImage = null;
        target.topTitle = null;
    }
}
