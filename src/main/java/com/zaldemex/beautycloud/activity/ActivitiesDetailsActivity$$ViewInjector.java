/*
 * Binds the layout views of ActivitiesDetailsActivity to its annotated fields and clears them
 * again. inject looks up each id through the given ButterKnife finder on the source, fails fast
 * with IllegalStateException when an id is absent, and casts the found view into the matching
 * field. reset sets each of those same fields back to null. The activity's own code relies on
 * inject having run, because its setup methods read these fields right after
 * ButterKnife.inject(this).
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.IconButton;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.zaldemex.beautycloud.view.TopFloatScrollView;

/**
 * Assigns the target's fields directly, which works only because those fields are package-private
 * in an activity of the same package; making any of them private would break these assignments.
 */
public class ActivitiesDetailsActivity$$ViewInjector {
  /**
   * Each lookup follows the same pattern: find by id in source, throw if null, then cast and
   * assign. Lookups run in a fixed order and stop at the first missing id, so fields assigned
   * before that point stay set on the target while later ones stay unassigned. A view of the wrong
   * class for its field fails at the cast with ClassCastException rather than with the message
   * below.
   */
  public static void inject(butterknife.ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ActivitiesDetailsActivity target, Object source) {
    // One local is reused for every lookup; it holds the view just found, and each result is
    // copied into its field before the next lookup overwrites it.
    View view;
    view = finder.findById(source, R.id.topBar);
    if (view == null) {
      // The message names both the numeric id and the field, so a mismatch between the layout and
      // the annotation can be traced to one field.
      throw new IllegalStateException("Required view with id '" + R.id.topBar + "' for field 'topBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topBar = (RelativeLayout) view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.more);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.more + "' for field 'more' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.more = (ImageButton) view;
    view = finder.findById(source, R.id.userImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.userImageView + "' for field 'userImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast needs the layout to declare this id as a RoundImageView; the activity later loads
    // the first picture into it.
    target.userImageView = (RoundImageView) view;
    view = finder.findById(source, R.id.activityName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.activityName + "' for field 'activityName' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This and the next text fields receive the title, trial count, participant count and
    // description once the detail request succeeds.
    target.activityName = (TextView) view;
    view = finder.findById(source, R.id.activityNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.activityNumber + "' for field 'activityNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.activityNumber = (TextView) view;
    view = finder.findById(source, R.id.totalNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.totalNumber + "' for field 'totalNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.totalNumber = (TextView) view;
    view = finder.findById(source, R.id.activityDesc);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.activityDesc + "' for field 'activityDesc' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.activityDesc = (TextView) view;
    view = finder.findById(source, R.id.activityImagesLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.activityImagesLayout + "' for field 'activityImagesLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.activityImagesLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.praiseTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.praiseTv + "' for field 'praiseTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.praiseTv = (TextView) view;
    view = finder.findById(source, R.id.commentNumberTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.commentNumberTv + "' for field 'commentNumberTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentNumberTv = (TextView) view;
    view = finder.findById(source, R.id.flagView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.flagView + "' for field 'flagView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // flagView is the tab indicator whose width the activity sets to a quarter of the screen and
    // which it slides under the comment and praise tabs.
    target.flagView = (ImageView) view;
    view = finder.findById(source, R.id.commentLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.commentLayout + "' for field 'commentLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.praiseLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.praiseLayout + "' for field 'praiseLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.praiseLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.ParticipateActivityBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.ParticipateActivityBtn + "' for field 'ParticipateActivityBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The field name starts with a capital letter and must match the activity field exactly for
    // this assignment to compile.
    target.ParticipateActivityBtn = (Button) view;
    view = finder.findById(source, R.id.topFloatScrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.topFloatScrollview + "' for field 'topFloatScrollview' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The scroll view is cast to TopFloatScrollView because the activity registers itself as its
    // scroll listener.
    target.topFloatScrollview = (TopFloatScrollView) view;
    view = finder.findById(source, R.id.topViewLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.topViewLayout + "' for field 'topViewLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topViewLayout = (LinearLayout) view;
    // These three layouts belong together: the activity moves tabViewLayout between
    // tabViewLayoutVisble and tabViewLayoutInVisble depending on scroll position, so all three ids
    // must exist in the layout.
    view = finder.findById(source, R.id.tabViewLayoutVisble);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tabViewLayoutVisble + "' for field 'tabViewLayoutVisble' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabViewLayoutVisble = (LinearLayout) view;
    view = finder.findById(source, R.id.tabViewLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tabViewLayout + "' for field 'tabViewLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabViewLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.tabViewLayoutInVisble);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tabViewLayoutInVisble + "' for field 'tabViewLayoutInVisble' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabViewLayoutInVisble = (LinearLayout) view;
    // fragment is the container the activity names by id in its fragment transactions and whose
    // minimum height it sets to the screen height.
    view = finder.findById(source, R.id.fragment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment + "' for field 'fragment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fragment = (FrameLayout) view;
    // Both IconButton fields carry click handlers: shareButton opens the share popup and
    // recommendedComment opens the comment screen or the login screen.
    view = finder.findById(source, R.id.shareButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.shareButton + "' for field 'shareButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shareButton = (IconButton) view;
    view = finder.findById(source, R.id.recommendedComment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.recommendedComment + "' for field 'recommendedComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recommendedComment = (IconButton) view;
    // These praise views are updated together when the user toggles praise;
    // dynamicPraiseNomalImage is the one whose visibility flips.
    view = finder.findById(source, R.id.dynamicPraiseLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.dynamicPraiseLayout + "' for field 'dynamicPraiseLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicPraiseLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.dynamicPraiseNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.dynamicPraiseNumber + "' for field 'dynamicPraiseNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicPraiseNumber = (TextView) view;
    view = finder.findById(source, R.id.dynamicPraiseImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.dynamicPraiseImage + "' for field 'dynamicPraiseImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicPraiseImage = (ImageView) view;
    view = finder.findById(source, R.id.dynamicPraiseNomalImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.dynamicPraiseNomalImage + "' for field 'dynamicPraiseNomalImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicPraiseNomalImage = (ImageView) view;
    // The grid keeps whatever visibility the layout gives it and is made visible by the activity
    // only when the detail response lists at least one picture.
    view = finder.findById(source, R.id.imageGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.imageGridView + "' for field 'imageGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageGridView = (MyGridView) view;
  }

  /**
   * Releases every reference that inject assigned, in the same order, so the target no longer
   * holds views afterwards; the activity reads these fields without null checks, so none of its
   * handlers may run after reset.
   */
  public static void reset(com.zaldemex.beautycloud.activity.ActivitiesDetailsActivity target) {
    target.topBar = null;
    target.backImage = null;
    target.more = null;
    target.userImageView = null;
    target.activityName = null;
    target.activityNumber = null;
    target.totalNumber = null;
    target.activityDesc = null;
    target.activityImagesLayout = null;
    target.praiseTv = null;
    target.commentNumberTv = null;
    target.flagView = null;
    target.commentLayout = null;
    target.praiseLayout = null;
    target.ParticipateActivityBtn = null;
    target.topFloatScrollview = null;
    target.topViewLayout = null;
    target.tabViewLayoutVisble = null;
    target.tabViewLayout = null;
    target.tabViewLayoutInVisble = null;
    target.fragment = null;
    target.shareButton = null;
    target.recommendedComment = null;
    target.dynamicPraiseLayout = null;
    target.dynamicPraiseNumber = null;
    target.dynamicPraiseImage = null;
    target.dynamicPraiseNomalImage = null;
    target.imageGridView = null;
  }
}
