/*
 * Connects RefundFragment's list, empty-state layout and button fields to views looked up by
 * resource id, and clears them again. inject checks each lookup and throws IllegalStateException
 * at the first id that is missing, so earlier fields stay assigned. reset sets all three fields to
 * null.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class RefundFragment$$ViewInjector {
  /**
   * Lookups run as appointmentList, noProjectView, toBuyProject. Each view is cast to the field's
   * class, so a view of another class under that id throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.fragment.RefundFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.appointmentList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231688' for field 'appointmentList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appointmentList = (PullToRefreshListView) view;
    view = finder.findById(source, R.id.noProjectView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231689' for field 'noProjectView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noProjectView = (RelativeLayout) view;
    view = finder.findById(source, R.id.toBuyProject);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231693' for field 'toBuyProject' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.toBuyProject = (Button) view;
  }

  /**
   * Once this runs, RefundFragment's refresh callbacks would meet null view fields until inject
   * binds them again.
   */
  public static void reset(com.zaldemex.beautycloud.fragment.RefundFragment target) {
    target.appointmentList = null;
    target.noProjectView = null;
    target.toBuyProject = null;
  }
}
