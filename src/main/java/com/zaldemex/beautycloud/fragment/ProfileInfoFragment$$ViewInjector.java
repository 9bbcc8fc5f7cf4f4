/*
 * Looks up every view the profile fragment needs in a given source by resource id and stores each
 * in the matching field of the fragment. It also offers a way to clear those fields again. inject
 * walks a fixed list of ids in turn: the finder searches the source, a missing view aborts with an
 * IllegalStateException that names the field, and a found view is cast to the field's declared
 * type. reset sets the same fields back to null, so the fragment drops its view references. inject
 * must run before any code reads these fields, and reset pairs with it once the views are no
 * longer in use.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.HomeListView;
import com.zaldemex.beautycloud.view.MyGridView;

/**
 * Holds no state; both methods are static and act only on the fragment passed in.
 */
public class ProfileInfoFragment$$ViewInjector {
  /**
   * Binds 22 views in a fixed order. Each lookup throws as soon as its view is missing, so a
   * failure part-way leaves the earlier fields filled and the later ones untouched. The fragment
   * is fully bound only when this call returns normally.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.fragment.ProfileInfoFragment target, Object source) {
    // One variable is reused for every lookup; it holds only the latest result and is checked and
    // assigned right after each lookup.
    View view;
    view = finder.findById(source, R.id.userNameLayout);
    // Null is the finder's signal that the id has no view in the source; every binding here is
    // required, so there is no fallback or skip.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231772' for field 'userNameLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is checked only at run time: if the view under this id is not a RelativeLayout, it
    // throws ClassCastException rather than the IllegalStateException above.
    target.userNameLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.userNameTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231289' for field 'userNameTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userNameTv = (TextView) view;
    view = finder.findById(source, R.id.beautyAccountLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231774' for field 'beautyAccountLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beautyAccountLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.beautyAccountTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231777' for field 'beautyAccountTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beautyAccountTv = (TextView) view;
    view = finder.findById(source, R.id.myAddressLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231778' for field 'myAddressLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myAddressLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.myAddressTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231781' for field 'myAddressTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myAddressTv = (TextView) view;
    view = finder.findById(source, R.id.sexLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231190' for field 'sexLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sexLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.sexTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231293' for field 'sexTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sexTv = (TextView) view;
    view = finder.findById(source, R.id.areaLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231436' for field 'areaLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.areaLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.areaTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231298' for field 'areaTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.areaTv = (TextView) view;
    view = finder.findById(source, R.id.signatureLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231783' for field 'signatureLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.signatureLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.signatureTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231785' for field 'signatureTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.signatureTv = (TextView) view;
    view = finder.findById(source, R.id.myLevelLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231786' for field 'myLevelLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myLevelLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.myLevelTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231789' for field 'myLevelTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myLevelTv = (TextView) view;
    view = finder.findById(source, R.id.myPraiseLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231790' for field 'myPraiseLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myPraiseLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.myPraiseNumberTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231793' for field 'myPraiseNumberTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myPraiseNumberTv = (TextView) view;
    // Unlike the other row containers, this one is bound as a LinearLayout; the fragment shows or
    // hides it as a whole block.
    view = finder.findById(source, R.id.beauticanInfo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231794' for field 'beauticanInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanInfo = (LinearLayout) view;
    view = finder.findById(source, R.id.beauticanInfoLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231795' for field 'beauticanInfoLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanInfoLayout = (RelativeLayout) view;
    // The list and grid are cast to the app's own view classes, so the layout must declare exactly
    // those classes, or subclasses of them, under these ids.
    view = finder.findById(source, R.id.mListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230856' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListView = (HomeListView) view;
    view = finder.findById(source, R.id.serviceArea);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231413' for field 'serviceArea' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.serviceArea = (TextView) view;
    view = finder.findById(source, R.id.mGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230987' for field 'mGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mGridView = (MyGridView) view;
    // Id and field names differ here: the view found under beauticianIntro is stored in
    // beauticianIntroTv, and the error message names the field, not the id.
    view = finder.findById(source, R.id.beauticianIntro);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231799' for field 'beauticianIntroTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticianIntroTv = (TextView) view;
  }

  /**
   * Nulls exactly the fields inject sets, in the same order. It does not check whether inject ran,
   * and a second call changes nothing further.
   */
  public static void reset(com.zaldemex.beautycloud.fragment.ProfileInfoFragment target) {
    target.userNameLayout = null;
    target.userNameTv = null;
    target.beautyAccountLayout = null;
    target.beautyAccountTv = null;
    target.myAddressLayout = null;
    target.myAddressTv = null;
    target.sexLayout = null;
    target.sexTv = null;
    target.areaLayout = null;
    target.areaTv = null;
    target.signatureLayout = null;
    target.signatureTv = null;
    target.myLevelLayout = null;
    target.myLevelTv = null;
    target.myPraiseLayout = null;
    target.myPraiseNumberTv = null;
    target.beauticanInfo = null;
    target.beauticanInfoLayout = null;
    target.mListView = null;
    target.serviceArea = null;
    target.mGridView = null;
    target.beauticianIntroTv = null;
  }
}
