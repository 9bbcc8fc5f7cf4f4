/*
 * Binds each view field of TaHomeActivity to the view found under its layout id in a given source,
 * and clears those fields again. inject looks up every id through the Finder, casts the view to
 * the field's declared type and stores it in the target. It stops with an IllegalStateException at
 * the first id the source does not contain. reset sets the same 21 fields back to null. inject
 * must run after the source's layout exists and before the activity reads any of these fields.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.zaldemex.beautycloud.view.TopFloatScrollView;

public class TaHomeActivity$$ViewInjector {

    /**
     * Lookups run in a fixed order and there is no rollback, so when a later id is missing, the
     * fields assigned before it keep their views when the exception is thrown. Each cast also
     * assumes the layout declares the matching widget class; a view of another class makes the
     * cast throw ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.TaHomeActivity target, Object source) {

        // One local is reused for every lookup; each value is checked and stored before the next
        // findById overwrites it.
        View view;
        view = finder.findById(source, R.id.topBarLayoutVisible);
        // A null result means the source has no view with this id. The field is required, so the
        // method throws instead of leaving it null, and the message names the field and says how
        // to mark it optional.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230960' for field 'topBarLayoutVisible' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.topBarLayoutVisible = (RelativeLayout) view;
        view = finder.findById(source, R.id.topBarLayoutGone);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230955' for field 'topBarLayoutGone' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.topBarLayoutGone = (RelativeLayout) view;
        view = finder.findById(source, R.id.topTabBarLayout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230956' for field 'topTabBarLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.topTabBarLayout = (RelativeLayout) view;
        // The scroll container is cast to the custom TopFloatScrollView, whose scroll callback the
        // activity registers later.
        view = finder.findById(source, R.id.topFloatScrollview);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230780' for field 'topFloatScrollview' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.topFloatScrollview = (TopFloatScrollView) view;
        view = finder.findById(source, R.id.userInfoLayout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230918' for field 'userInfoLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.userInfoLayout = (RelativeLayout) view;
        view = finder.findById(source, R.id.topFloatTab);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230962' for field 'topFloatTab' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.topFloatTab = (LinearLayout) view;
        view = finder.findById(source, R.id.bottomFloatTab);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230958' for field 'bottomFloatTab' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.bottomFloatTab = (LinearLayout) view;
        view = finder.findById(source, R.id.tabLayout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230959' for field 'tabLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tabLayout = (LinearLayout) view;
        view = finder.findById(source, R.id.flagView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230796' for field 'flagView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.flagView = (ImageView) view;
        // This FrameLayout is the container that the activity's fragment transactions add the tab
        // fragments into.
        view = finder.findById(source, R.id.fragment);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230797' for field 'fragment' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.fragment = (FrameLayout) view;
        // The radio group and the three buttons after it drive tab switching. The activity
        // compares the buttons' left edges to place the indicator, so all four must be bound.
        view = finder.findById(source, R.id.userInfoGroup);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231244' for field 'userInfoGroup' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.userInfoGroup = (RadioGroup) view;
        view = finder.findById(source, R.id.taHomeRadio);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231362' for field 'taHomeRadio' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.taHomeRadio = (RadioButton) view;
        view = finder.findById(source, R.id.publishedRadio);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231363' for field 'publishedRadio' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.publishedRadio = (RadioButton) view;
        view = finder.findById(source, R.id.trajectoryRadio);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231364' for field 'trajectoryRadio' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.trajectoryRadio = (RadioButton) view;
        // The avatar is a RoundImageView, not a plain ImageView, so the cast needs the layout to
        // use that class for this id.
        view = finder.findById(source, R.id.userImageView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230782' for field 'userImageView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.userImageView = (RoundImageView) view;
        view = finder.findById(source, R.id.attention);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231359' for field 'attention' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.attention = (TextView) view;
        view = finder.findById(source, R.id.fance);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231360' for field 'fance' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.fance = (TextView) view;
        view = finder.findById(source, R.id.attentionBox);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231361' for field 'attentionBox' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.attentionBox = (ImageView) view;
        view = finder.findById(source, R.id.user_name);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230957' for field 'user_name' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.user_name = (TextView) view;
        view = finder.findById(source, R.id.backImageView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230961' for field 'backImageView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.backImageView = (ImageView) view;
        // Two separate back-button views are bound; the activity sends clicks on either one to the
        // same handler.
        view = finder.findById(source, R.id.backImage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.backImage = (ImageView) view;
    }

    /**
     * Sets to null exactly the 21 fields that inject assigns, so the activity stops referencing
     * the views. Any use of those fields after this call hits a null.
     */
    public static void reset(com.zaldemex.beautycloud.activity.TaHomeActivity target) {
        target.topBarLayoutVisible = null;
        target.topBarLayoutGone = null;
        target.topTabBarLayout = null;
        target.topFloatScrollview = null;
        target.userInfoLayout = null;
        target.topFloatTab = null;
        target.bottomFloatTab = null;
        target.tabLayout = null;
        target.flagView = null;
        target.fragment = null;
        target.userInfoGroup = null;
        target.taHomeRadio = null;
        target.publishedRadio = null;
        target.trajectoryRadio = null;
        target.userImageView = null;
        target.attention = null;
        target.fance = null;
        target.attentionBox = null;
        target.user_name = null;
        target.backImageView = null;
        target.backImage = null;
    }
}
