/*
 * Binds the views of a ProfileHomeActivity layout to its fields and unbinds them again. inject
 * looks up twenty-five view ids through the ButterKnife Finder on the given source. It fails as
 * soon as any of them is missing, and casts each view it finds to its field's type. reset clears
 * the same twenty-five fields to null. inject needs the source's views to exist already, and reset
 * undoes its assignments.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

public class ProfileHomeActivity$$ViewInjector {
  /**
   * The single local view is reused for every lookup. Each step finds a view by id, throws
   * IllegalStateException naming the id and field if the result is null, then casts and assigns
   * it. Assignments happen in order, so a missing view partway through leaves the earlier fields
   * set and the later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ProfileHomeActivity target, Object source) {
    View view;
    // The Finder decides how source is searched, so source is left untyped here and the same
    // method serves whatever kind of source the caller passes.
    view = finder.findById(source, 2131230960);
    // Every binding here is required and none is marked optional, so a null result ends the
    // injection at once.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230960' for field 'topBarLayoutVisible' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is only checked at run time. If the view under this id is not a RelativeLayout, a
    // ClassCastException is thrown instead of the IllegalStateException above.
    target.topBarLayoutVisible = (android.widget.RelativeLayout) view;
    view = finder.findById(source, 2131230955);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230955' for field 'topBarLayoutGone' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topBarLayoutGone = (android.widget.RelativeLayout) view;
    view = finder.findById(source, 2131230956);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230956' for field 'topTabBarLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topTabBarLayout = (android.widget.RelativeLayout) view;
    view = finder.findById(source, 2131230780);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230780' for field 'topFloatScrollview' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This field takes the app's own TopFloatScrollView type, so the layout must declare that
    // class under this id, not a plain scroll view.
    target.topFloatScrollview = (com.zaldemex.beautycloud.view.TopFloatScrollView) view;
    view = finder.findById(source, 2131230918);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230918' for field 'userInfoLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userInfoLayout = (android.widget.RelativeLayout) view;
    view = finder.findById(source, 2131230962);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230962' for field 'topFloatTab' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topFloatTab = (android.widget.LinearLayout) view;
    view = finder.findById(source, 2131230958);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230958' for field 'bottomFloatTab' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottomFloatTab = (android.widget.LinearLayout) view;
    view = finder.findById(source, 2131230959);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230959' for field 'tabLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabLayout = (android.widget.LinearLayout) view;
    view = finder.findById(source, 2131231244);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231244' for field 'userInfoGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The RadioGroup and the four RadioButtons bound after it are separate lookups; the buttons
    // are not taken from the group's children.
    target.userInfoGroup = (android.widget.RadioGroup) view;
    view = finder.findById(source, 2131231245);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231245' for field 'profileInfoRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.profileInfoRadio = (android.widget.RadioButton) view;
    view = finder.findById(source, 2131231246);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231246' for field 'dynamicRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicRadio = (android.widget.RadioButton) view;
    view = finder.findById(source, 2131231247);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231247' for field 'collectionRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.collectionRadio = (android.widget.RadioButton) view;
    view = finder.findById(source, 2131231248);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231248' for field 'activityRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.activityRadio = (android.widget.RadioButton) view;
    view = finder.findById(source, 2131230796);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230796' for field 'flagView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.flagView = (android.widget.ImageView) view;
    view = finder.findById(source, 2131230797);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230797' for field 'fragment' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The field named fragment receives a FrameLayout, which is a view and not a Fragment object.
    target.fragment = (android.widget.FrameLayout) view;
    view = finder.findById(source, 2131230961);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230961' for field 'backImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImageView = (android.widget.ImageView) view;
    view = finder.findById(source, 2131230853);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (android.widget.ImageView) view;
    view = finder.findById(source, 2131230957);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230957' for field 'user_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The snake_case field name is used exactly as declared on the activity; the assignment must
    // match it letter for letter.
    target.user_name = (android.widget.TextView) view;
    view = finder.findById(source, 2131231237);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231237' for field 'attentionText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.attentionText = (android.widget.TextView) view;
    view = finder.findById(source, 2131231239);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231239' for field 'intefralText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.intefralText = (android.widget.TextView) view;
    view = finder.findById(source, 2131231241);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231241' for field 'fanceText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fanceText = (android.widget.TextView) view;
    view = finder.findById(source, 2131231243);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231243' for field 'levelImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.levelImage = (android.widget.ImageView) view;
    view = finder.findById(source, 2131230782);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230782' for field 'userImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // RoundImageView is another app-specific type, and the same cast rule applies to it.
    target.userImageView = (com.zaldemex.beautycloud.view.RoundImageView) view;
    view = finder.findById(source, 2131231242);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231242' for field 'userNameText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userNameText = (android.widget.TextView) view;
    view = finder.findById(source, 2131231235);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231235' for field 'mainBg' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This is the last binding. Once it passes, all twenty-five fields on target are non-null.
    target.mainBg = (android.widget.ImageView) view;
  }

  /**
   * Sets each field that inject assigns back to null, in the same order, without touching the
   * views themselves. It does no lookups, so it cannot throw for missing ids, and calling it twice
   * has the same result as calling it once.
   */
  public static void reset(com.zaldemex.beautycloud.activity.ProfileHomeActivity target) {
    target.topBarLayoutVisible = null;
    target.topBarLayoutGone = null;
    target.topTabBarLayout = null;
    target.topFloatScrollview = null;
    target.userInfoLayout = null;
    target.topFloatTab = null;
    target.bottomFloatTab = null;
    target.tabLayout = null;
    target.userInfoGroup = null;
    target.profileInfoRadio = null;
    target.dynamicRadio = null;
    target.collectionRadio = null;
    target.activityRadio = null;
    target.flagView = null;
    target.fragment = null;
    target.backImageView = null;
    target.backImage = null;
    target.user_name = null;
    target.attentionText = null;
    target.intefralText = null;
    target.fanceText = null;
    target.levelImage = null;
    target.userImageView = null;
    target.userNameText = null;
    // After this line the target keeps no references to any of the views that inject bound.
    target.mainBg = null;
  }
}
