/*
 * Binds each of the 25 injected view fields of ProjectItemDetailsActivity by looking up its
 * resource id in a source through a ButterKnife.Finder, casting the match to the field's declared
 * type and storing it on the target. reset nulls the same 25 fields. inject needs the layout to be
 * in place already, because any id the finder cannot resolve throws IllegalStateException. When
 * that happens, the fields bound before the failure stay set and the later ones stay untouched. A
 * single local view is reused for every lookup.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

/**
 * Holds no state; both methods are static and work only on the target passed in, so one injector
 * serves any number of activity instances.
 */
public class ProjectItemDetailsActivity$$ViewInjector {
  /**
   * The source is what the finder searches, for example the activity itself when called from
   * ButterKnife.inject(this). Lookups run in a fixed order and stop at the first missing id, so a
   * layout lacking praiseRadio leaves topBar through commentRadio bound and everything from
   * praiseRadio onward null.
   */
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ProjectItemDetailsActivity target, Object source) {
    View view;
    // Uses the same lookup pattern as every block below: find by id, reject null, then cast into
    // the field.
    view = finder.findById(source, R.id.topBar);
    // A null result means the current layout has no view with this id. Because none of these
    // fields is optional, inject fails loudly here rather than leaving a field null for the
    // activity to dereference later.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.topBar + "' for field 'topBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is unchecked until run time, so a view of a different class under this id raises
    // ClassCastException instead of the IllegalStateException above.
    target.topBar = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.more);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.more + "' for field 'more' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.more = (android.widget.ImageButton) view;
    view = finder.findById(source, R.id.projectTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.projectTitle + "' for field 'projectTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectTitle = (android.widget.TextView) view;
    view = finder.findById(source, R.id.projectContent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.projectContent + "' for field 'projectContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectContent = (android.widget.TextView) view;
    view = finder.findById(source, R.id.squareDetailsGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.squareDetailsGroup + "' for field 'squareDetailsGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.squareDetailsGroup = (android.widget.RadioGroup) view;
    view = finder.findById(source, R.id.commentRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.commentRadio + "' for field 'commentRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentRadio = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.praiseRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.praiseRadio + "' for field 'praiseRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.praiseRadio = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.flagView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.flagView + "' for field 'flagView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.flagView = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.topFloatScrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.topFloatScrollview + "' for field 'topFloatScrollview' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Casting to the app's own scroll view class means the layout must declare that exact class,
    // or a subclass of it, for this id.
    target.topFloatScrollview = (com.zaldemex.beautycloud.view.TopFloatScrollView) view;
    view = finder.findById(source, R.id.topViewLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.topViewLayout + "' for field 'topViewLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topViewLayout = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.tabViewLayoutVisble);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tabViewLayoutVisble + "' for field 'tabViewLayoutVisble' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabViewLayoutVisble = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.tabViewLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tabViewLayout + "' for field 'tabViewLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabViewLayout = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.tabViewLayoutInVisble);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tabViewLayoutInVisble + "' for field 'tabViewLayoutInVisble' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabViewLayoutInVisble = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.fragment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment + "' for field 'fragment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fragment = (android.widget.FrameLayout) view;
    view = finder.findById(source, R.id.bottomBarLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.bottomBarLayout + "' for field 'bottomBarLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottomBarLayout = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.loadingProgressBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.loadingProgressBar + "' for field 'loadingProgressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loadingProgressBar = (android.widget.ProgressBar) view;
    view = finder.findById(source, R.id.shareButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.shareButton + "' for field 'shareButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    // shareButton and recommendedComment both expect the app's IconButton class, so the layout
    // must use that class for both ids.
    target.shareButton = (com.zaldemex.beautycloud.view.IconButton) view;
    view = finder.findById(source, R.id.recommendedComment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.recommendedComment + "' for field 'recommendedComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recommendedComment = (com.zaldemex.beautycloud.view.IconButton) view;
    view = finder.findById(source, R.id.dynamicPraiseLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.dynamicPraiseLayout + "' for field 'dynamicPraiseLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicPraiseLayout = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.dynamicPraiseNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.dynamicPraiseNumber + "' for field 'dynamicPraiseNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicPraiseNumber = (android.widget.TextView) view;
    view = finder.findById(source, R.id.dynamicPraiseImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.dynamicPraiseImage + "' for field 'dynamicPraiseImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicPraiseImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.dynamicPraiseNomalImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.dynamicPraiseNomalImage + "' for field 'dynamicPraiseNomalImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicPraiseNomalImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.projectImageLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.projectImageLayout + "' for field 'projectImageLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.projectImageLayout = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.imageGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.imageGridView + "' for field 'imageGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This is the last binding. Once it passes, every field the activity reads in onCreate and
    // later callbacks is non-null.
    target.imageGridView = (com.zaldemex.beautycloud.view.MyGridView) view;
  }

  /**
   * Clears every reference that inject set, so the target no longer holds its views. After this,
   * any activity code that touches these fields would see null.
   */
  public static void reset(com.zaldemex.beautycloud.activity.ProjectItemDetailsActivity target) {
    // Fields are cleared in the same order they were bound. No lookup happens here, so reset
    // cannot fail for a missing id.
    target.topBar = null;
    target.backImage = null;
    target.more = null;
    target.projectTitle = null;
    target.projectContent = null;
    target.squareDetailsGroup = null;
    target.commentRadio = null;
    target.praiseRadio = null;
    target.flagView = null;
    target.topFloatScrollview = null;
    target.topViewLayout = null;
    target.tabViewLayoutVisble = null;
    target.tabViewLayout = null;
    target.tabViewLayoutInVisble = null;
    target.fragment = null;
    target.bottomBarLayout = null;
    target.loadingProgressBar = null;
    target.shareButton = null;
    target.recommendedComment = null;
    target.dynamicPraiseLayout = null;
    target.dynamicPraiseNumber = null;
    target.dynamicPraiseImage = null;
    target.dynamicPraiseNomalImage = null;
    target.projectImageLayout = null;
    target.imageGridView = null;
  }
}
