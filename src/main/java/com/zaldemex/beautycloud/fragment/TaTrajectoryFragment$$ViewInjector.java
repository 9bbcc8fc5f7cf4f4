/*
 * Binds the fragment's profileList field to the HomeListView found through the finder under
 * R.id.profileList, and throws IllegalStateException when the layout lacks that view; reset sets
 * the field back to null.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.HomeListView;

public class TaTrajectoryFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, TaTrajectoryFragment target, Object source)
  {
    View view = finder.findById(source, R.id.profileList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231771' for field 'profileList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.profileList = ((HomeListView)view);
  }

  public static void reset(TaTrajectoryFragment target)
  {
    target.profileList = null;
  }
}
