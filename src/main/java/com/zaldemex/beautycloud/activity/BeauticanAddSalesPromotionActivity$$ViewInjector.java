/*
 * Binds the add-promotion screen's views to the activity's fields, and later clears them. inject
 * looks up fourteen ids through the ButterKnife finder against the given source. It casts each
 * view to the field's declared widget type and stores it on the target. reset sets the same
 * fourteen fields back to null. inject must run after the layout holding these ids is in place, or
 * the first missing id stops it with an exception.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

/**
 * Holds only static helpers and keeps no state of its own, so each call works entirely on the
 * target passed in.
 */
public class BeauticanAddSalesPromotionActivity$$ViewInjector {
    /**
     * source is passed to the finder untouched, and the finder decides how each id is looked up on
     * it. Lookups run in a fixed order and stop at the first id that comes back null. Fields bound
     * before that point stay set, while later fields keep whatever they held before.
     */
    public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.BeauticanAddSalesPromotionActivity target, Object source) {
        // One scratch reference is reused for every lookup. Each result is checked and cast before
        // the next lookup overwrites it.
        View view;
        view = finder.findById(source, R.id.backImage);
        // Every view here is required: a null lookup throws IllegalStateException naming the
        // field, rather than leaving the field null for later code to hit.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast is only checked at run time, so if the layout puts a different widget under
        // this id, a ClassCastException is thrown here.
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
        view = finder.findById(source, R.id.promotionDesc);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230951' for field 'promotionDesc' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Cast to EditText because the activity reads this field's text and attaches a text
        // watcher to it; myCoupon below is handled the same way.
        target.promotionDesc = (EditText) view;
        view = finder.findById(source, R.id.plateformSurportTv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230952' for field 'plateformSurportTv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.plateformSurportTv = (TextView) view;
        view = finder.findById(source, R.id.myCoupon);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230953' for field 'myCoupon' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.myCoupon = (EditText) view;
        view = finder.findById(source, R.id.sureBuy);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230954' for field 'sureBuy' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.sureBuy = (Button) view;
        view = finder.findById(source, R.id.addImageView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230945' for field 'addImageView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.addImageView = (ImageView) view;
        view = finder.findById(source, R.id.projectLayout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230946' for field 'projectLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.projectLayout = (LinearLayout) view;
        view = finder.findById(source, R.id.projectImage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230947' for field 'projectImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.projectImage = (ImageView) view;
        view = finder.findById(source, R.id.projectName);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230858' for field 'projectName' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.projectName = (TextView) view;
        view = finder.findById(source, R.id.projectPrice);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230948' for field 'projectPrice' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.projectPrice = (TextView) view;
        view = finder.findById(source, R.id.modifyBtn);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230949' for field 'modifyBtn' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.modifyBtn = (Button) view;
        view = finder.findById(source, R.id.projectIntro);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230950' for field 'projectIntro' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.projectIntro = (TextView) view;
    }

    /**
     * Nulls exactly the fields inject sets, in the same order, so the target keeps no view
     * references afterwards. It does no lookups, so it cannot fail on a missing view.
     */
    public static void reset(com.zaldemex.beautycloud.activity.BeauticanAddSalesPromotionActivity target) {
        target.backImage = null;
        target.rightText = null;
        target.title = null;
        target.promotionDesc = null;
        target.plateformSurportTv = null;
        target.myCoupon = null;
        target.sureBuy = null;
        target.addImageView = null;
        target.projectLayout = null;
        target.projectImage = null;
        target.projectName = null;
        target.projectPrice = null;
        target.modifyBtn = null;
        target.projectIntro = null;
    }
}
