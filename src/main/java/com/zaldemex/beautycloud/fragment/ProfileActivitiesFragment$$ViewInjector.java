/*
 * Binds the list view from a layout to ProfileActivitiesFragment: inject looks its id up in
 * source, casts it and stores it in the field, and reset clears the field again.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.HomeListView;

public class ProfileActivitiesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfileActivitiesFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.profileActivitiesList);
    // A missing view throws here because the field is required.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.profileActivitiesList + "' for field 'profileActivitiesList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.profileActivitiesList = (HomeListView) view;
  }

  public static void reset(ProfileActivitiesFragment target) {
    target.profileActivitiesList = null;
  }
}
