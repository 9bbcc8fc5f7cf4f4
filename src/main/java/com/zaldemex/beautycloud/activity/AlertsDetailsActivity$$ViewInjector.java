/*
 * Binds every view of the alert-details layout to the matching field of an AlertsDetailsActivity,
 * and later clears those fields again. inject asks the supplied ButterKnife.Finder for each id in
 * source, stops with an IllegalStateException naming the field when a view is missing, and casts
 * the view to the field's declared type. reset sets the same fields back to null. The activity
 * calls ButterKnife.inject(this) straight after setContentView, so the lookups only succeed once
 * the layout has been inflated.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.IconButton;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.zaldemex.beautycloud.view.TopFloatScrollView;

/**
 * Holds only static methods and keeps no state of its own, so every reference it writes lives in
 * the target activity's fields.
 */
public class AlertsDetailsActivity$$ViewInjector {
    /**
     * Fields are filled one by one in a fixed order. If a lookup fails, the exception is thrown at
     * once: fields handled before it stay assigned and all fields after it stay null.
     */
    public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.AlertsDetailsActivity target, Object source) {
        // Scratch holder reused for every lookup. It is only tested for null and cast, and is
        // never kept beyond that.
        View view;
      view = finder.findById(source, R.id.topBar);
    // Each view here is required. A null lookup ends injection with a message naming the field,
    // rather than leaving a null that would fail later inside the activity.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230989' for field 'topBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast relies on the layout declaring this id with a compatible widget. A different widget
    // type fails here with ClassCastException, not with the message above.
    target.topBar = (RelativeLayout) view;
      view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
      view = finder.findById(source, R.id.more);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230976' for field 'more' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.more = (ImageButton) view;
      view = finder.findById(source, R.id.squareDetailsGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230824' for field 'squareDetailsGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.squareDetailsGroup = (RadioGroup) view;
      view = finder.findById(source, R.id.commentRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230825' for field 'commentRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentRadio = (RadioButton) view;
      view = finder.findById(source, R.id.praiseRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230826' for field 'praiseRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.praiseRadio = (RadioButton) view;
      view = finder.findById(source, R.id.flagView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230796' for field 'flagView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.flagView = (ImageView) view;
      view = finder.findById(source, R.id.topFloatScrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230780' for field 'topFloatScrollview' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The custom scroll view is cast to its own class because the activity registers itself as its
    // scroll listener.
    target.topFloatScrollview = (TopFloatScrollView) view;
      view = finder.findById(source, R.id.topViewLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230781' for field 'topViewLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topViewLayout = (LinearLayout) view;
      // This container, tabViewLayout and tabViewLayoutInVisble are used together. The activity
      // moves tabViewLayout between the other two while scrolling, so all three ids must exist in
      // the layout.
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
      // This frame is the container into which the activity adds its comment and praise fragments.
      view = finder.findById(source, R.id.fragment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230797' for field 'fragment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fragment = (FrameLayout) view;
      view = finder.findById(source, R.id.alertsTitleImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230814' for field 'alertsTitleImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.alertsTitleImageView = (RoundImageView) view;
      view = finder.findById(source, R.id.alertsTitleName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230817' for field 'alertsTitleName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.alertsTitleName = (TextView) view;
      view = finder.findById(source, R.id.alertsRole);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230816' for field 'alertsRole' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.alertsRole = (TextView) view;
      view = finder.findById(source, R.id.alertsAddTime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230818' for field 'alertsAddTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.alertsAddTime = (TextView) view;
      view = finder.findById(source, R.id.alertsContant);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230821' for field 'alertsContant' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.alertsContant = (TextView) view;
      // mainBar and bottomBar are looked up so the activity can subtract their heights when it
      // sizes the fragment area.
      view = finder.findById(source, R.id.mainBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230805' for field 'mainBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mainBar = (LinearLayout) view;
      view = finder.findById(source, R.id.bottomBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230808' for field 'bottomBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottomBar = (LinearLayout) view;
      view = finder.findById(source, R.id.alertsImageLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230822' for field 'alertsImageLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.alertsImageLayout = (LinearLayout) view;
      view = finder.findById(source, R.id.imageGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230852' for field 'imageGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The grid that shows the alert's image URLs through an adapter the activity sets after
    // loading.
    target.imageGridView = (MyGridView) view;
      view = finder.findById(source, R.id.loadingProgressBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230806' for field 'loadingProgressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loadingProgressBar = (ProgressBar) view;
      view = finder.findById(source, R.id.otherShopBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230823' for field 'otherShopBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.otherShopBtn = (Button) view;
      view = finder.findById(source, R.id.alertsComment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230809' for field 'alertsComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Both IconButton fields take text from the activity. The first also receives clicks that open
    // the comment screen.
    target.alertsComment = (IconButton) view;
      view = finder.findById(source, R.id.alertsLooked);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230813' for field 'alertsLooked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.alertsLooked = (IconButton) view;
      view = finder.findById(source, R.id.praiseLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230793' for field 'praiseLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.praiseLayout = (RelativeLayout) view;
      view = finder.findById(source, R.id.alertsPraiseNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230810' for field 'alertsPraiseNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.alertsPraiseNumber = (TextView) view;
      view = finder.findById(source, R.id.alertsPraiseImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230811' for field 'alertsPraiseImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.alertsPraiseImage = (ImageView) view;
      // Last lookup. Any new injected field in the activity needs its own lookup here and a
      // matching null in reset.
      view = finder.findById(source, R.id.alertsPraiseNomalImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'alertsPraiseNomalImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.alertsPraiseNomalImage = (ImageView) view;
    }

    /**
     * Drops every reference that inject assigned; the views themselves are left untouched. The
     * list mirrors inject field for field, so adding or removing a field means editing both
     * methods.
     */
    public static void reset(com.zaldemex.beautycloud.activity.AlertsDetailsActivity target) {
      target.topBar = null;
      target.backImage = null;
      target.more = null;
      target.squareDetailsGroup = null;
      target.commentRadio = null;
      target.praiseRadio = null;
      target.flagView = null;
      target.topFloatScrollview = null;
      target.topViewLayout = null;
      target.tabViewLayoutVisble = null;
      target.tabViewLayout = null;
      target.tabViewLayoutInVisble = null;
      target.fragment = null;
      target.alertsTitleImageView = null;
      target.alertsTitleName = null;
      target.alertsRole = null;
      target.alertsAddTime = null;
      target.alertsContant = null;
      target.mainBar = null;
      target.bottomBar = null;
      target.alertsImageLayout = null;
      target.imageGridView = null;
      target.loadingProgressBar = null;
      target.otherShopBtn = null;
      target.alertsComment = null;
      target.alertsLooked = null;
      target.praiseLayout = null;
      target.alertsPraiseNumber = null;
      target.alertsPraiseImage = null;
      target.alertsPraiseNomalImage = null;
    }
}
