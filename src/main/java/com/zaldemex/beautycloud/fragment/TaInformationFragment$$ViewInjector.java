/*
 * Binds twelve views of a fragment's layout to that fragment's fields and later clears them.
 * inject looks up each id through the finder, stops with an exception at the first id it cannot
 * find, and casts each found view to its field's type. reset sets the same twelve fields back to
 * null.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.HomeListView;
import com.zaldemex.beautycloud.view.MyGridView;

public class TaInformationFragment$$ViewInjector {
  /**
   * Lookups run in a fixed order, so a missing id leaves the earlier fields assigned and the later
   * ones untouched. A found view whose class does not match the field's type fails the cast with a
   * ClassCastException instead of the IllegalStateException used for a missing view.
   */
  public static void inject(ButterKnife.Finder finder, final TaInformationFragment target, Object source) {
    // One local is reused for every lookup, and each result is checked before the next findById
    // overwrites it.
    View view;
    // The id userName feeds the field userNameText, so the error message names the field rather
    // than the id.
    view = finder.findById(source, R.id.userName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.userName + "' for field 'userNameText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userNameText = (TextView) view;
    view = finder.findById(source, R.id.sex);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.sex + "' for field 'sex' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sex = (TextView) view;
    view = finder.findById(source, R.id.area);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.area + "' for field 'area' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.area = (TextView) view;
    view = finder.findById(source, R.id.userSignature);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.userSignature + "' for field 'userSignature' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userSignature = (TextView) view;
    view = finder.findById(source, R.id.beauticanInfo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.beauticanInfo + "' for field 'beauticanInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanInfo = (LinearLayout) view;
    view = finder.findById(source, R.id.beauticanInfoLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.beauticanInfoLayout + "' for field 'beauticanInfoLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanInfoLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.mListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mListView + "' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListView = (HomeListView) view;
    view = finder.findById(source, R.id.serviceArea);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.serviceArea + "' for field 'serviceArea' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceArea = (TextView) view;
    view = finder.findById(source, R.id.mGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mGridView + "' for field 'mGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mGridView = (MyGridView) view;
    // The id beauticianIntro fills the field beauticianIntroTv, which is a different name from the
    // id, and the error message reports the field name.
    view = finder.findById(source, R.id.beauticianIntro);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.beauticianIntro + "' for field 'beauticianIntroTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticianIntroTv = (TextView) view;
    view = finder.findById(source, R.id.modifyTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.modifyTv + "' for field 'modifyTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.modifyTv = (TextView) view;
    view = finder.findById(source, R.id.introduction);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.introduction + "' for field 'introduction' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.introduction = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject assigns, in the same order, so the target holds no
   * references to views from the layout it was bound to.
   */
  public static void reset(TaInformationFragment target) {
    target.userNameText = null;
    target.sex = null;
    target.area = null;
    target.userSignature = null;
    target.beauticanInfo = null;
    target.beauticanInfoLayout = null;
    target.mListView = null;
    target.serviceArea = null;
    target.mGridView = null;
    target.beauticianIntroTv = null;
    target.modifyTv = null;
    target.introduction = null;
  }
}
