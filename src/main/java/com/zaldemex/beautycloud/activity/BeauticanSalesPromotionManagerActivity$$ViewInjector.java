/*
 * Binds five views of BeauticanSalesPromotionManagerActivity to its fields and clears them again.
 * inject looks each view up by resource id through the Finder in source, casts it to the field's
 * type and assigns it, throwing IllegalStateException when an id is absent. So the layout holding
 * those ids must already be in place before inject runs. reset nulls the same fields so the target
 * stops referring to its views.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class BeauticanSalesPromotionManagerActivity$$ViewInjector {
  /**
   * Views are bound one after another, so if a later id is missing, the fields bound before it
   * keep their views when the exception is thrown.
   */
  public static void inject(ButterKnife.Finder finder, BeauticanSalesPromotionManagerActivity target, Object source) {
    View view;
    view = finder.findById(source, com.zaldemex.beautycloud.R.id.backImage);
    // A null result means the id is not in the source's view tree; every field here is required,
    // so none of them may be left null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + com.zaldemex.beautycloud.R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, com.zaldemex.beautycloud.R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + com.zaldemex.beautycloud.R.id.rightText + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (TextView) view;
    view = finder.findById(source, com.zaldemex.beautycloud.R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + com.zaldemex.beautycloud.R.id.title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, com.zaldemex.beautycloud.R.id.mListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + com.zaldemex.beautycloud.R.id.mListView + "' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListView = (PullToRefreshListView) view;
    view = finder.findById(source, com.zaldemex.beautycloud.R.id.addBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + com.zaldemex.beautycloud.R.id.addBtn + "' for field 'addBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addBtn = (Button) view;
  }

  /**
   * Clears exactly the five fields inject assigns, leaving the target's other state untouched.
   */
  public static void reset(BeauticanSalesPromotionManagerActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.mListView = null;
    target.addBtn = null;
  }
}
