/*
 * Finds each of the twenty-one views that ReservationFragment needs inside a given root, casts
 * each to its field's type and stores it on the fragment. reset then clears those same fields.
 * ButterKnife.inject in ReservationFragment.onCreateView reaches inject through the Finder, which
 * resolves ids against source. Every view is required: the first one missing stops the bind with
 * an exception, and any fields assigned before it stay set. reset mirrors inject field for field,
 * so a view field added to one method must also be added to the other.
 */
package com.zaldemex.beautycloud.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.PagerScrollView;

/**
 * Holds only static methods and no fields, so nothing carries over from one bind to the next and
 * one fragment's bind cannot affect another's.
 */
public class ReservationFragment$$ViewInjector
{
  /**
   * Runs one lookup per field in a fixed order. A missing id fails with IllegalStateException. A
   * view whose id matches but whose class differs from the field's type passes the null check and
   * then fails at the cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, ReservationFragment target, Object source)
  {
    // The single local view is reused for every lookup, so each null check must stay between its
    // own findById and its own assignment, or it would test the wrong view.
    View view = finder.findById(source, R.id.myBeautican);
    // A null here means the id is absent under source. The message names the field and points to
    // @Optional as the way to allow an absent view.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231809' for field 'myBeautican' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myBeautican = ((ImageView)view);
    // The pager must be the support-library ViewPager that the field declares, because the
    // fragment later gives it a support PagerAdapter.
    view = finder.findById(source, R.id.mViewPager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230910' for field 'mViewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mViewPager = ((ViewPager)view);
    view = finder.findById(source, R.id.viewGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231812' for field 'viewGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewGroup = ((LinearLayout)view);
    view = finder.findById(source, R.id.myProjectLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231813' for field 'myProjectLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myProjectLayout = ((RelativeLayout)view);
    view = finder.findById(source, R.id.noProjectToast);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231815' for field 'noProjectToast' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noProjectToast = ((TextView)view);
    view = finder.findById(source, R.id.noAppointmentNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231819' for field 'noAppointmentNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noAppointmentNumber = ((TextView)view);
    view = finder.findById(source, R.id.appointmentNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231823' for field 'appointmentNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appointmentNumber = ((TextView)view);
    view = finder.findById(source, R.id.noEvaluationNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231827' for field 'noEvaluationNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noEvaluationNumber = ((TextView)view);
    view = finder.findById(source, R.id.projectLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230946' for field 'projectLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectLayout = ((RelativeLayout)view);
    view = finder.findById(source, R.id.projectTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231832' for field 'projectTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectTv = ((TextView)view);
    view = finder.findById(source, R.id.beauticanLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230914' for field 'beauticanLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanLayout = ((RelativeLayout)view);
    view = finder.findById(source, R.id.beauticanTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231138' for field 'beauticanTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanTv = ((TextView)view);
    view = finder.findById(source, R.id.beautySalonLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230916' for field 'beautySalonLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beautySalonLayout = ((RelativeLayout)view);
    view = finder.findById(source, R.id.beautySalonTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231837' for field 'beautySalonTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beautySalonTv = ((TextView)view);
    view = finder.findById(source, R.id.noAppointmentLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231816' for field 'noAppointmentLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noAppointmentLayout = ((RelativeLayout)view);
    view = finder.findById(source, R.id.appointmentedLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231820' for field 'appointmentedLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appointmentedLayout = ((RelativeLayout)view);
    view = finder.findById(source, R.id.noEvaluationLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231824' for field 'noEvaluationLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noEvaluationLayout = ((RelativeLayout)view);
    view = finder.findById(source, R.id.completedLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231828' for field 'completedLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.completedLayout = ((RelativeLayout)view);
    // This cast needs the layout to declare the app's PagerScrollView or a subclass of it; a plain
    // ScrollView would fail here.
    view = finder.findById(source, R.id.mScrollView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230882' for field 'mScrollView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mScrollView = ((PagerScrollView)view);
    // viewPagerLayout wraps the banner. The fragment shows or hides it as a whole, depending on
    // whether the server sent any ads.
    view = finder.findById(source, R.id.viewPagerLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231811' for field 'viewPagerLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPagerLayout = ((RelativeLayout)view);
    view = finder.findById(source, R.id.isUnReaderImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231810' for field 'isUnReaderImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.isUnReaderImage = ((ImageView)view);
  }
  
  /**
   * Drops every view reference that inject set, so the fragment stops holding on to the views.
   * Reading any of these fields after reset and before the next inject gives a
   * NullPointerException. reset looks nothing up, so it cannot fail on a missing view.
   */
  public static void reset(ReservationFragment target)
  {
    target.myBeautican = null;
    target.mViewPager = null;
    target.viewGroup = null;
    target.myProjectLayout = null;
    target.noProjectToast = null;
    target.noAppointmentNumber = null;
    target.appointmentNumber = null;
    target.noEvaluationNumber = null;
    target.projectLayout = null;
    target.projectTv = null;
    target.beauticanLayout = null;
    target.beauticanTv = null;
    target.beautySalonLayout = null;
    target.beautySalonTv = null;
    target.noAppointmentLayout = null;
    target.appointmentedLayout = null;
    target.noEvaluationLayout = null;
    target.completedLayout = null;
    target.mScrollView = null;
    target.viewPagerLayout = null;
    target.isUnReaderImage = null;
  }
}
