/*
 * Binds the four views that SalesBranchActivity declares as required fields, looking each up in
 * the layout source through the finder and casting it to the field's type, and clears them again
 * in reset. Any missing view stops injection at once with an IllegalStateException, so inject is
 * only usable once the layout containing all four ids is in place.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class SalesBranchActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, SalesBranchActivity target, Object source)
  {
    // The single local is reused for every lookup; each null check must sit between its lookup and
    // the cast, or a missing view would instead surface as a null field.
    View view = finder.findById(source, R.id.salesBranchListView);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131231309' for field 'salesBranchListView' was not found. If this view is optional add '@Optional' annotation.");
    // The cast assumes the layout declares this id with a matching widget type; a different type
    // fails here with ClassCastException.
    target.salesBranchListView = ((PullToRefreshListView)view);
    view = finder.findById(source, R.id.locationImage);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131231022' for field 'locationImage' was not found. If this view is optional add '@Optional' annotation.");
    target.locationImage = ((ImageView)view);
    view = finder.findById(source, R.id.backImage);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    target.backImage = ((ImageView)view);
    view = finder.findById(source, R.id.loadingProgressBar);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131230806' for field 'loadingProgressBar' was not found. If this view is optional add '@Optional' annotation.");
    target.loadingProgressBar = ((ProgressBar)view);
  }

  /**
   * Drops every view reference on the target so no field keeps pointing at the old view tree.
   */
  public static void reset(SalesBranchActivity target)
  {
    target.salesBranchListView = null;
    target.locationImage = null;
    target.backImage = null;
    target.loadingProgressBar = null;
  }
}
