/*
 * Binds the nine view fields of a TakeVedioActivity to views found in source by resource id, and
 * clears them again. inject looks up each id through the Finder in field declaration order. If a
 * lookup returns null it throws IllegalStateException naming the id and the field; otherwise it
 * casts the view to the field's declared type. reset nulls the same nine fields, so both methods
 * must change together with the activity's annotated fields.
 */
package com.zaldemex.beautycloud.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.ProgressView;

public class TakeVedioActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TakeVedioActivity target, Object source) {
        // One local is reused for every lookup, so each null check must run before the next
        // findById overwrites it.
        View view;
        view = finder.findById(source, R.id.videoView);
        // The check comes before the cast because casting null would succeed and leave the field
        // silently null; the exception text names both the id and the field.
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.videoView + "' for field 'videoView' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast throws ClassCastException if the element with this id is not a SurfaceView.
        target.videoView = (SurfaceView) view;
        view = finder.findById(source, R.id.close);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.close + "' for field 'close' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.close = (ImageView) view;
        view = finder.findById(source, R.id.changeCamera);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.changeCamera + "' for field 'changeCamera' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.changeCamera = (ImageView) view;
        view = finder.findById(source, R.id.isFlash);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.isFlash + "' for field 'isFlash' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.isFlash = (ImageView) view;
        view = finder.findById(source, R.id.recentImage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.recentImage + "' for field 'recentImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.recentImage = (ImageView) view;
        view = finder.findById(source, R.id.doTakePhoto);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.doTakePhoto + "' for field 'doTakePhoto' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.doTakePhoto = (ImageView) view;
        view = finder.findById(source, R.id.videoicon);
        if (view == null) {
            // The message names mVideoIconView because the field name differs from the id
            // videoicon.
            throw new IllegalStateException("Required view with id '" + R.id.videoicon + "' for field 'mVideoIconView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mVideoIconView = (ImageView) view;
        view = finder.findById(source, R.id.recorderProgress);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.recorderProgress + "' for field 'progressView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.progressView = (ProgressView) view;
        view = finder.findById(source, R.id.takePhotoLayout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.takePhotoLayout + "' for field 'takePhotoLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        // If any earlier lookup throws, the fields bound before it stay assigned and the ones
        // after it are untouched.
        target.takePhotoLayout = (RelativeLayout) view;
    }

    /**
     * Sets every field that inject assigned back to null, so the activity stops holding references
     * to those views.
     */
    public static void reset(TakeVedioActivity target) {
        target.videoView = null;
        target.close = null;
        target.changeCamera = null;
        target.isFlash = null;
        target.recentImage = null;
        target.doTakePhoto = null;
        target.mVideoIconView = null;
        target.progressView = null;
        target.takePhotoLayout = null;
    }
}
