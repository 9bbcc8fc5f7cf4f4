/*
 * Binds the product text, image grid and exchange button of ProductDetailsFragment by resource id,
 * and nulls all three in reset so the fragment drops its view references.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.MyGridView;

public class ProductDetailsFragment$$ViewInjector {
  /**
   * Fields are assigned in lookup order. The first missing view throws an IllegalStateException
   * naming its field and leaves the later fields unassigned.
   */
  public static void inject(ButterKnife.Finder finder, final ProductDetailsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.contentTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231217" + "' for field 'contentTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.contentTv = (TextView) view;
    view = finder.findById(source, R.id.imageGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230852" + "' for field 'imageGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageGridView = (MyGridView) view;
    view = finder.findById(source, R.id.exchangeBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231696" + "' for field 'exchangeBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.exchangeBtn = (Button) view;
  }

  public static void reset(ProductDetailsFragment target) {
    target.contentTv = null;
    target.imageGridView = null;
    target.exchangeBtn = null;
  }
}
