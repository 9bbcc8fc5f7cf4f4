/*
 * Binds the fragment's list field: inject finds the view by id in the source and casts it to
 * HomeListView, while reset sets the field back to null.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.HomeListView;

public class ServiceInformationFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, ServiceInformationFragment target, Object source)
  {
    View view = finder.findById(source, R.id.id_stickynavlayout_innerscrollview);
    // A missing view is an error here, so the target never gets a null list.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230735' for field 'serviceList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceList = ((HomeListView)view);
  }

  public static void reset(ServiceInformationFragment target)
  {
    target.serviceList = null;
  }
}
