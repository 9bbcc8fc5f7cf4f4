/*
 * Binds the twelve view fields of SquareActivity from its layout: the header controls, the three
 * tab radio buttons with their indicator image, the ViewPager and the FrameLayout that holds a
 * fragment. inject resolves each id through the supplied finder and casts the result to the
 * field's declared widget type. reset nulls the same twelve fields so the activity releases its
 * views.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class SquareActivity$$ViewInjector {
  /**
   * Views are resolved one at a time in field order. The first missing id throws
   * IllegalStateException, naming the id and the field in the message. Fields bound before that
   * point stay assigned and the rest stay unbound. All twelve ids are required, because none of
   * them takes a null result.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.SquareActivity target, Object source) {
    View view;
    // Each lookup reuses the single local view variable. It is checked for null and then cast
    // straight to the field type, so a layout element of a different class fails with
    // ClassCastException instead of the missing-view error.
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.backImage
        + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.addDynamic);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.addDynamic
        + "' for field 'addDynamic' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addDynamic = (android.widget.ImageButton) view;
    view = finder.findById(source, R.id.topTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.topTitle
        + "' for field 'topTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topTitle = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.title
        + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;
    view = finder.findById(source, R.id.titleImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.titleImage
        + "' for field 'titleImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleImage = (android.widget.ImageView) view;
    // The field and id keep the spelling squareRadioGrop; the id must match the name used in the
    // layout and the field exactly.
    view = finder.findById(source, R.id.squareRadioGrop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.squareRadioGrop
        + "' for field 'squareRadioGrop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.squareRadioGrop = (android.widget.RadioGroup) view;
    // The three radio buttons bound here are the tabs the activity maps to pager pages 0, 1 and 2.
    view = finder.findById(source, R.id.newRadioButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.newRadioButton
        + "' for field 'newRadioButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newRadioButton = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.hotRadioButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.hotRadioButton
        + "' for field 'hotRadioButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.hotRadioButton = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.attentionRadioButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.attentionRadioButton
        + "' for field 'attentionRadioButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.attentionRadioButton = (android.widget.RadioButton) view;
    // flagView is the indicator image that the activity sizes to a third of the screen and slides
    // under the selected tab.
    view = finder.findById(source, R.id.flagView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.flagView
        + "' for field 'flagView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.flagView = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.squareViewPagerLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.squareViewPagerLayout
        + "' for field 'squareViewPagerLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is to the support-library ViewPager class, so the layout must use that class and
    // not a platform pager.
    target.squareViewPagerLayout = (android.support.v4.view.ViewPager) view;
    view = finder.findById(source, R.id.fragment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.fragment
        + "' for field 'fragment' was not found. If this view is optional add '@Optional' annotation.");
    }
    // fragment is the container the activity swaps SquareFragment instances into. It must be a
    // FrameLayout for this cast to succeed.
    target.fragment = (android.widget.FrameLayout) view;
  }

  /**
   * Clears every field that inject set, in the same order. After this call any use of these views
   * by the activity would hit null.
   */
  public static void reset(com.zaldemex.beautycloud.activity.SquareActivity target) {
    target.backImage = null;
    target.addDynamic = null;
    target.topTitle = null;
    target.title = null;
    target.titleImage = null;
    target.squareRadioGrop = null;
    target.newRadioButton = null;
    target.hotRadioButton = null;
    target.attentionRadioButton = null;
    target.flagView = null;
    target.squareViewPagerLayout = null;
    target.fragment = null;
  }
}
