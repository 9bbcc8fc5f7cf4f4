/*
 * Binds the fragment's profileList field to the CustomLinearLayout found under R.id.profileList,
 * throwing IllegalStateException when it is missing, and reset sets the field back to null.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.LinearLayoutForListView.CustomLinearLayout;

public class ProfileDynamicFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.fragment.ProfileDynamicFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.profileList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231771' for field 'profileList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.profileList = (CustomLinearLayout) view;
  }

  /**
   * Drops the fragment's hold on the layout, so inject must run again before profileList is used.
   */
  public static void reset(com.zaldemex.beautycloud.fragment.ProfileDynamicFragment target) {
    target.profileList = null;
  }
}
