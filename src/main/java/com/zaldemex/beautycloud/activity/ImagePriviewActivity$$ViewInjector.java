/*
 * Binds the pager and the video flag of ImagePriviewActivity into its fields, and reset sets both
 * fields back to null; inject must run after the layout holding both ids is in place.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

public class ImagePriviewActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ImagePriviewActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131230910);
    // A missing view throws at once, so vedioFlag is never looked up when the pager is absent, and
    // no field after the failing one is assigned.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230910' for field 'mViewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findById(source, 2131231089);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231089' for field 'vedioFlag' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vedioFlag = (android.widget.ImageView) view;
  }

  public static void reset(com.zaldemex.beautycloud.activity.ImagePriviewActivity target) {
    target.mViewPager = null;
    target.vedioFlag = null;
  }
}
