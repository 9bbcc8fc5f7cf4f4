/*
 * Binds AppointmentBeauticanFragment's single list view: inject finds it by id in source, throws
 * IllegalStateException when it is absent, and casts it to PullToRefreshListView; reset sets the
 * field back to null.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class AppointmentBeauticanFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, AppointmentBeauticanFragment target, Object source)
  {
    View view = finder.findById(source, R.id.listView);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131231676' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    target.mListView = ((PullToRefreshListView)view);
  }

  public static void reset(AppointmentBeauticanFragment target)
  {
    target.mListView = null;
  }
}
