/*
 * Binds each view field of the exchange details activity to the view found in a source by its
 * resource id, and clears those fields again. inject looks up eighteen ids in turn through the
 * ButterKnife Finder, casts each result to the field's declared type and stores it on the target.
 * reset sets the same eighteen fields to null. inject can only succeed once the layout holding all
 * these ids is present on the source.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.TopFloatScrollView;

public class IntefralExchangeDetailsActivity$$ViewInjector {
    /**
     * Lookups run in a fixed order, and the first id that is not found throws
     * IllegalStateException. The fields before it stay assigned and those after it are left
     * untouched. A found view of another class fails at the cast with ClassCastException instead.
     */
    public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.IntefralExchangeDetailsActivity target, Object source) {
        // One scratch variable is reused for every lookup, so each result must be stored in its
        // field before the next findById overwrites it.
        View view;
        view = finder.findById(source, R.id.backImage);
        // Every field here is required: none is treated as optional, so a layout lacking any of
        // these ids cannot be injected.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.backImage = (ImageView) view;
        view = finder.findById(source, R.id.productDetailsGroup);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231096' for field 'productDetailsGroup' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.productDetailsGroup = (RadioGroup) view;
        view = finder.findById(source, R.id.productDetails);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231097' for field 'productDetails' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.productDetails = (RadioButton) view;
        view = finder.findById(source, R.id.productParameter);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231098' for field 'productParameter' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.productParameter = (RadioButton) view;
        view = finder.findById(source, R.id.AfterSaleProtection);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231099' for field 'AfterSaleProtection' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.AfterSaleProtection = (RadioButton) view;
        view = finder.findById(source, R.id.flagView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230796' for field 'flagView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.flagView = (ImageView) view;
        view = finder.findById(source, R.id.loadingProgressBar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230806' for field 'loadingProgressBar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.loadingProgressBar = (ProgressBar) view;
        // The view under this id must be a TopFloatScrollView or a subclass, since the cast below
        // is to that custom type.
        view = finder.findById(source, R.id.topFloatScrollview);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230780' for field 'topFloatScrollview' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.topFloatScrollview = (TopFloatScrollView) view;
        view = finder.findById(source, R.id.topViewLayout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230781' for field 'topViewLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.topViewLayout = (LinearLayout) view;
        view = finder.findById(source, R.id.tabViewLayoutVisble);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230789' for field 'tabViewLayoutVisble' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tabViewLayoutVisble = (LinearLayout) view;
        view = finder.findById(source, R.id.tabViewLayout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230790' for field 'tabViewLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tabViewLayout = (LinearLayout) view;
        view = finder.findById(source, R.id.tabViewLayoutInVisble);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230798' for field 'tabViewLayoutInVisble' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tabViewLayoutInVisble = (LinearLayout) view;
        // The FrameLayout stored as fragment is the container that the activity's fragment
        // transactions add tab pages into.
        view = finder.findById(source, R.id.fragment);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230797' for field 'fragment' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.fragment = (FrameLayout) view;
        view = finder.findById(source, R.id.intefralExchangeImage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231091' for field 'intefralExchangeImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.intefralExchangeImage = (ImageView) view;
        view = finder.findById(source, R.id.exchangeGoodsName);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231092' for field 'exchangeGoodsName' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.exchangeGoodsName = (TextView) view;
        view = finder.findById(source, R.id.hadActiviedMenber);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231093' for field 'hadActiviedMenber' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.hadActiviedMenber = (TextView) view;
        view = finder.findById(source, R.id.intefralExchangePrise);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231094' for field 'intefralExchangePrise' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.intefralExchangePrise = (TextView) view;
        view = finder.findById(source, R.id.monyExchangePrise);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231095' for field 'monyExchangePrise' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.monyExchangePrise = (TextView) view;
    }

    /**
     * Only the references on the target are dropped; the views themselves are not changed. Any
     * later use of these fields on the target throws NullPointerException until inject runs again.
     */
    public static void reset(com.zaldemex.beautycloud.activity.IntefralExchangeDetailsActivity target) {
        target.backImage = null;
        target.productDetailsGroup = null;
        target.productDetails = null;
        target.productParameter = null;
        target.AfterSaleProtection = null;
        target.flagView = null;
        target.loadingProgressBar = null;
        target.topFloatScrollview = null;
        target.topViewLayout = null;
        target.tabViewLayoutVisble = null;
        target.tabViewLayout = null;
        target.tabViewLayoutInVisble = null;
        target.fragment = null;
        target.intefralExchangeImage = null;
        target.exchangeGoodsName = null;
        target.hadActiviedMenber = null;
        target.intefralExchangePrise = null;
        target.monyExchangePrise = null;
    }
}
