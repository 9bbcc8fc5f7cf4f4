/*
 * Binds each view field of BeautySalonHomeActivity to the view with the matching id in an inflated
 * layout, and can clear those fields again. inject goes through the fields in a fixed order. For
 * each one it asks the finder for the id, throws IllegalStateException if the view is absent, and
 * casts the view to the field's declared widget type. reset sets the same fields back to null. The
 * activity calls inject right after setContentView in onCreate, so once inject returns, every
 * later method there can rely on these fields being non-null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.TopFloatScrollView;

/**
 * Holds only static helpers and keeps no state of its own. Results are written straight into the
 * target's package-private fields, so this class has to live in the same package as the activity.
 */
public class BeautySalonHomeActivity$$ViewInjector {
    /**
     * The finder hides what kind of object source is; the activity passes itself through
     * ButterKnife.inject(this). Each block below repeats the same three steps: look up, null
     * check, cast. Adding a field therefore means adding a block here and a matching null
     * assignment in reset. Fields are assigned block by block, so an exception leaves the earlier
     * fields bound and the later ones untouched.
     */
    public static void inject(ButterKnife.Finder finder, final BeautySalonHomeActivity target, Object source) {
        // Shared scratch slot for every lookup; its value only matters between one findById call
        // and the cast that follows it.
        View view;
        // Lookups follow the field order also used in reset, not the order of views in the layout.
        // A missing view early in the list stops every later field from being bound.
        view = finder.findById(source, R.id.projectServiceLayout);
        // A null means the id is not present in the inflated activity_beauty_salon_home layout.
        // The message names the field, so the failing binding can be traced from the exception
        // alone.
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131231007 +
                    "' for field 'projectServiceLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast is not checked at compile time. If the layout declares an incompatible widget
        // for this id, a ClassCastException is thrown here instead of the IllegalStateException
        // above.
        target.projectServiceLayout = (RelativeLayout) view;

        view = finder.findById(source, R.id.dynamicIconLayout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131231008 +
                    "' for field 'dynamicIconLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.dynamicIconLayout = (RelativeLayout) view;

        view = finder.findById(source, R.id.protectionIconLayout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131231009 +
                    "' for field 'protectionIconLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.protectionIconLayout = (RelativeLayout) view;

        view = finder.findById(source, R.id.commentLayout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230791 +
                    "' for field 'commentLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.commentLayout = (RelativeLayout) view;

        view = finder.findById(source, R.id.fragment);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230797 +
                    "' for field 'fragment' was not found. If this view is optional add '@Optional' annotation.");
        }
        // This FrameLayout is the container that showFragment adds the comment and praise
        // fragments into. initData and setViewHeight adjust its minimum height.
        target.fragment = (FrameLayout) view;

        view = finder.findById(source, R.id.beautySalonName);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230849 +
                    "' for field 'beautySalonName' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beautySalonName = (TextView) view;

        view = finder.findById(source, R.id.beautySalonImageView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131231002 +
                    "' for field 'beautySalonImageView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beautySalonImageView = (ImageView) view;

        view = finder.findById(source, R.id.beautySalonRating);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131231003 +
                    "' for field 'beautySalonRating' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beautySalonRating = (RatingBar) view;

        view = finder.findById(source, R.id.beautySalonRatingNumber);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131231004 +
                    "' for field 'beautySalonRatingNumber' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beautySalonRatingNumber = (TextView) view;

        view = finder.findById(source, R.id.beautySalonPhoneNumber);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131231006 +
                    "' for field 'beautySalonPhoneNumber' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beautySalonPhoneNumber = (TextView) view;

        view = finder.findById(source, R.id.beautySalonDesc);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230851 +
                    "' for field 'beautySalonDesc' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beautySalonDesc = (TextView) view;

        view = finder.findById(source, R.id.beautySalonMinName);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131231014 +
                    "' for field 'beautySalonMinName' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beautySalonMinName = (TextView) view;

        view = finder.findById(source, R.id.beautySalonAddress);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230850 +
                    "' for field 'beautySalonAddress' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beautySalonAddress = (TextView) view;

        view = finder.findById(source, R.id.attentionImageView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131231005 +
                    "' for field 'attentionImageView' was not found. If this view is optional add '@Optional' annotation.");
        }
        // attentionImageView is bound as a CheckBox, so the layout must use a CheckBox or a
        // subclass for this id. The activity relies on setChecked to show the follow state.
        target.attentionImageView = (CheckBox) view;

        view = finder.findById(source, R.id.topBarLayoutVisible);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230960 +
                    "' for field 'topBarLayoutVisible' was not found. If this view is optional add '@Optional' annotation.");
        }
        // topBarLayoutVisible and topBarLayoutGone are the two parents that the scroll handler
        // moves topTabBarLayout between.
        target.topBarLayoutVisible = (RelativeLayout) view;

        view = finder.findById(source, R.id.topBarLayoutGone);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230955 +
                    "' for field 'topBarLayoutGone' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.topBarLayoutGone = (RelativeLayout) view;

        view = finder.findById(source, R.id.topTabBarLayout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230956 +
                    "' for field 'topTabBarLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        // topTabBarLayout is reparented while scrolling, so this field holds the view itself,
        // wherever it currently sits.
        target.topTabBarLayout = (LinearLayout) view;

        view = finder.findById(source, R.id.topFloatScrollview);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230780 +
                    "' for field 'topFloatScrollview' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Bound as the project's own scroll view type because the activity registers itself
        // through that type's setOnScrollListener.
        target.topFloatScrollview = (TopFloatScrollView) view;

        view = finder.findById(source, R.id.topFloatTab);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230962 +
                    "' for field 'topFloatTab' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.topFloatTab = (LinearLayout) view;

        view = finder.findById(source, R.id.bottomFloatTab);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230958 +
                    "' for field 'bottomFloatTab' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.bottomFloatTab = (LinearLayout) view;

        view = finder.findById(source, R.id.tabLayout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230959 +
                    "' for field 'tabLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        // tabLayout is likewise moved between bottomFloatTab and topFloatTab as the page scrolls.
        target.tabLayout = (LinearLayout) view;

        view = finder.findById(source, R.id.commentRadio);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230825 +
                    "' for field 'commentRadio' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.commentRadio = (RelativeLayout) view;

        view = finder.findById(source, R.id.praiseRadio);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230826 +
                    "' for field 'praiseRadio' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.praiseRadio = (RelativeLayout) view;

        view = finder.findById(source, R.id.flagView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230796 +
                    "' for field 'flagView' was not found. If this view is optional add '@Optional' annotation.");
        }
        // flagView is the tab indicator that toComment, toPraise and the scroll handler animate
        // sideways.
        target.flagView = (ImageView) view;

        view = finder.findById(source, R.id.beautySalonLocationLayout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131231013 +
                    "' for field 'beautySalonLocationLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beautySalonLocationLayout = (RelativeLayout) view;

        view = finder.findById(source, R.id.phoneImageView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131231011 +
                    "' for field 'phoneImageView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.phoneImageView = (ImageView) view;

        view = finder.findById(source, R.id.title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230855 +
                    "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.title = (TextView) view;

        view = finder.findById(source, R.id.more);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230976 +
                    "' for field 'more' was not found. If this view is optional add '@Optional' annotation.");
        }
        // more is bound as an ImageButton while moreImageView is a plain ImageView. In the
        // activity's onClick, both open the share popup.
        target.more = (ImageButton) view;

        view = finder.findById(source, R.id.backImage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230853 +
                    "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.backImage = (ImageView) view;

        view = finder.findById(source, R.id.backImageView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230961 +
                    "' for field 'backImageView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.backImageView = (ImageView) view;

        view = finder.findById(source, R.id.moreImageView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131231015 +
                    "' for field 'moreImageView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.moreImageView = (ImageView) view;

        view = finder.findById(source, R.id.loadingProgressBar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230806 +
                    "' for field 'loadingProgressBar' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Hidden in the detail request's onFinish, whatever the outcome of that request.
        target.loadingProgressBar = (ProgressBar) view;

        view = finder.findById(source, R.id.imageGridView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    2131230852 +
                    "' for field 'imageGridView' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Receives the NetImageViewAdapter that setView builds from the downloaded image list.
        target.imageGridView = (MyGridView) view;

    }

    /**
     * Sets the same fields to null in the same order, dropping the target's references to its
     * views. It does no lookups, so a missing view cannot make it throw. A field added to inject
     * but not here keeps its old view after reset.
     */
    public static void reset(BeautySalonHomeActivity target) {
        target.projectServiceLayout = null;
        target.dynamicIconLayout = null;
        target.protectionIconLayout = null;
        target.commentLayout = null;
        target.fragment = null;
        target.beautySalonName = null;
        target.beautySalonImageView = null;
        target.beautySalonRating = null;
        target.beautySalonRatingNumber = null;
        target.beautySalonPhoneNumber = null;
        target.beautySalonDesc = null;
        target.beautySalonMinName = null;
        target.beautySalonAddress = null;
        target.attentionImageView = null;
        target.topBarLayoutVisible = null;
        target.topBarLayoutGone = null;
        target.topTabBarLayout = null;
        target.topFloatScrollview = null;
        target.topFloatTab = null;
        target.bottomFloatTab = null;
        target.tabLayout = null;
        target.commentRadio = null;
        target.praiseRadio = null;
        target.flagView = null;
        target.beautySalonLocationLayout = null;
        target.phoneImageView = null;
        target.title = null;
        target.more = null;
        target.backImage = null;
        target.backImageView = null;
        target.moreImageView = null;
        target.loadingProgressBar = null;
        target.imageGridView = null;
    }
}
