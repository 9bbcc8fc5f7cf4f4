/*
 * Binds each view of a ProjectServiceOrderFragment to its matching field by resource id through
 * the supplied finder, and reset clears those same fields again. inject has to run against a
 * source that holds the inflated layout before the fragment reads any of the fields. reset undoes
 * it by nulling the same eight fields.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class ProjectServiceOrderFragment$$ViewInjector {
  /**
   * Looks up eight views in a fixed order, and every one is required. The first id the finder
   * cannot resolve throws IllegalStateException and stops the method, so fields earlier in the
   * order are already set and later ones stay unassigned. Each found view is cast to the field's
   * declared type, so a layout element of another class fails with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final ProjectServiceOrderFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.radioGroupLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231800' for field 'radioGroupLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.radioGroupLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.radioGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230931' for field 'radioGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.radioGroup = (RadioGroup) view;
    view = finder.findById(source, R.id.allOrder);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231801' for field 'allOrder' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.allOrder = (RadioButton) view;
    view = finder.findById(source, R.id.notSpendingOrder);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231802' for field 'notSpendingOrder' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.notSpendingOrder = (RadioButton) view;
    view = finder.findById(source, R.id.notCommentOrder);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231803' for field 'notCommentOrder' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.notCommentOrder = (RadioButton) view;
    view = finder.findById(source, R.id.refundSingleOrder);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231804' for field 'refundSingleOrder' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.refundSingleOrder = (RadioButton) view;
    // This field holds the custom pull-to-refresh wrapper rather than a plain ListView, so the
    // layout must use that class for the cast to succeed.
    view = finder.findById(source, R.id.projectServiceList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231805' for field 'projectServiceList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectServiceList = (PullToRefreshListView) view;
    view = finder.findById(source, R.id.noOrderLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231687' for field 'noOrderLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noOrderLayout = (LinearLayout) view;
  }

  /**
   * Nulls every field that inject assigns so the fragment drops its view references; any of them
   * read afterwards is null.
   */
  public static void reset(ProjectServiceOrderFragment target) {
    target.radioGroupLayout = null;
    target.radioGroup = null;
    target.allOrder = null;
    target.notSpendingOrder = null;
    target.notCommentOrder = null;
    target.refundSingleOrder = null;
    target.projectServiceList = null;
    target.noOrderLayout = null;
  }
}
