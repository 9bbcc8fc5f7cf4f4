/*
 * Binds ImagePriviewActivity0's pager and video flag into its fields by numeric id, casting each
 * found view, and reset nulls both fields; inject needs the layout already set on the source.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

public class ImagePriviewActivity0$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ImagePriviewActivity0 target, Object source) {
    View view;
    view = finder.findById(source, 2131230910);
    // Throws on the first missing view, leaving the later field unassigned.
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

  public static void reset(com.zaldemex.beautycloud.activity.ImagePriviewActivity0 target) {
    target.mViewPager = null;
    target.vedioFlag = null;
  }
}
