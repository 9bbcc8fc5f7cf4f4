/*
 * Binds the parameter TextView of ProductParameterFragment from id goodParms into field
 * goodParmsTv, throwing an IllegalStateException if the view is absent, and nulls that field in
 * reset.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class ProductParameterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductParameterFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.goodParms);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231697" + "' for field 'goodParmsTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.goodParmsTv = (TextView) view;
  }

  public static void reset(ProductParameterFragment target) {
    target.goodParmsTv = null;
  }
}
