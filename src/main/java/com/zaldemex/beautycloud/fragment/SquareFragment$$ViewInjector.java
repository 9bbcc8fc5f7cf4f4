/*
 * Binds the layout's list view into SquareFragment.squareListView by id, failing fast when it is
 * absent, and sets the field back to null on reset.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class SquareFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, SquareFragment target, Object source)
  {
    View view = finder.findById(source, R.id.squareListView);
    // A missing view is treated as a layout error rather than left as null.
    if (view == null)
      throw new IllegalStateException("Required view with id '2131231839' for field 'squareListView' was not found. If this view is optional add '@Optional' annotation.");
    target.squareListView = ((PullToRefreshListView)view);
  }

  public static void reset(SquareFragment target)
  {
    target.squareListView = null;
  }
}
