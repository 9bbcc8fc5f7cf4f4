/*
 * Binds the eight view fields of ShowImageActivity0 to views found in source, and clears them
 * again. inject looks up each id through the finder. When a lookup returns null it throws
 * IllegalStateException naming the field; otherwise it casts the view to the field's type and
 * stores it. The first missing view stops the run, so fields after it stay unset. reset sets all
 * eight fields back to null.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.IconCheckBox;

public class ShowImageActivity0$$ViewInjector {
  /**
   * Lookups run in a fixed order and reuse one local. A view of the wrong class fails at the cast
   * with ClassCastException, not at the null check.
   */
  public static void inject(ButterKnife.Finder finder, final ShowImageActivity0 target, Object source) {
    View view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230855' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.showImageGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231328' for field 'showImageGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.showImageGridView = (GridView) view;
    view = finder.findById(source, R.id.preview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231326' for field 'preview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.preview = (Button) view;
    view = finder.findById(source, R.id.originalImageCheckBox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231327' for field 'originalImageCheckBox' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.originalImageCheckBox = (IconCheckBox) view;
    view = finder.findById(source, R.id.nextStep);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230761' for field 'nextStep' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nextStep = (Button) view;
    // The flagLine view is stored as a plain View with no cast, because mLayout is declared as
    // View.
    view = finder.findById(source, R.id.flagLine);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231325' for field 'mLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLayout = view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.topTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230924' for field 'topTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topTitle = (RelativeLayout) view;
  }

  /**
   * Only assigns fields and leaves the views themselves untouched, so it does not depend on inject
   * having run.
   */
  public static void reset(ShowImageActivity0 target) {
    target.title = null;
    target.showImageGridView = null;
    target.preview = null;
    target.originalImageCheckBox = null;
    target.nextStep = null;
    target.mLayout = null;
    target.backImage = null;
    target.topTitle = null;
  }
}
