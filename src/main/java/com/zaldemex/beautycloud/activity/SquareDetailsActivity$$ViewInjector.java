/*
 * Binds the views of the square details screen to the fields of a SquareDetailsActivity and later
 * releases them. inject looks up each view by its resource id through the ButterKnife finder,
 * fails fast with an IllegalStateException when a required view is absent, and casts it to the
 * field's declared type. reset writes null back into every one of those fields so the activity no
 * longer holds the view tree. The activity calls ButterKnife.inject(this) in onCreate right after
 * setContentView, so inject must run only once the layout has been inflated, and every field it
 * fills is read later by the activity.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.IconButton;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.zaldemex.beautycloud.view.TopFloatScrollView;

/**
 * Has no state of its own; both methods are static and work only on the target passed in, so one
 * class serves every instance of the activity.
 */
public class SquareDetailsActivity$$ViewInjector {
  /**
   * The finder abstracts where views come from, and source is the object searched, here the
   * activity itself. Lookups run strictly in the order written. If one id is missing, the
   * exception stops the method, so fields assigned before it stay set and all fields after it stay
   * null.
   */
  public static void inject(ButterKnife.Finder finder, final SquareDetailsActivity target, Object source) {
    // A single local is reused for every lookup; each result is checked and stored before the next
    // lookup overwrites it.
    View view;
    // The null check makes each view mandatory. The message carries the id as a literal string
    // alongside the field name, so a failure can be traced back to the layout entry.
    view = finder.findById(source, R.id.topBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230989" + "' for field 'topBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is unchecked against the layout; if the view with this id has a different class, a
    // ClassCastException is thrown here instead of the IllegalStateException above.
    target.topBar = (RelativeLayout) view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230853" + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.more);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230976" + "' for field 'more' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.more = (ImageButton) view;
    view = finder.findById(source, R.id.loadingProgressBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230806" + "' for field 'loadingProgressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loadingProgressBar = (ProgressBar) view;
    // This is the custom scroll view whose scroll callback the activity uses to pin the tab bar,
    // so it must be that exact type in the layout and not a plain ScrollView.
    view = finder.findById(source, R.id.topFloatScrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230780" + "' for field 'topFloatScrollview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topFloatScrollview = (TopFloatScrollView) view;
    view = finder.findById(source, R.id.topViewLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230781" + "' for field 'topViewLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topViewLayout = (LinearLayout) view;
    // Three linear layouts are bound together here. The activity moves the tab row (tabViewLayout)
    // between the in-content holder (tabViewLayoutVisble) and the pinned holder
    // (tabViewLayoutInVisble), so all three must exist even though only one of the holders owns
    // the row at any time.
    view = finder.findById(source, R.id.tabViewLayoutVisble);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230789" + "' for field 'tabViewLayoutVisble' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabViewLayoutVisble = (LinearLayout) view;
    view = finder.findById(source, R.id.tabViewLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230790" + "' for field 'tabViewLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabViewLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.tabViewLayoutInVisble);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230798" + "' for field 'tabViewLayoutInVisble' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabViewLayoutInVisble = (LinearLayout) view;
    // Container that the activity uses as the target id for adding its four tab fragments; it is
    // bound as a FrameLayout so its minimum height can be set.
    view = finder.findById(source, R.id.fragment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230797" + "' for field 'fragment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fragment = (FrameLayout) view;
    // The radio group and its four buttons are bound separately. The activity listens on the group
    // and reads each button's left edge to place the sliding indicator.
    view = finder.findById(source, R.id.squareDetailsGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230824" + "' for field 'squareDetailsGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.squareDetailsGroup = (RadioGroup) view;
    view = finder.findById(source, R.id.forwardRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231339" + "' for field 'forwardRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.forwardRadio = (RadioButton) view;
    view = finder.findById(source, R.id.commentRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230825" + "' for field 'commentRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentRadio = (RadioButton) view;
    view = finder.findById(source, R.id.praiseRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230826" + "' for field 'praiseRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.praiseRadio = (RadioButton) view;
    view = finder.findById(source, R.id.dynamicRadio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231246" + "' for field 'dynamicRadio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicRadio = (RadioButton) view;
    // Image used as the sliding tab indicator under the radio buttons; its width is set to a
    // quarter of the screen by the activity.
    view = finder.findById(source, R.id.flagView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230796" + "' for field 'flagView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.flagView = (ImageView) view;
    // Header block: avatar, name, publish time, source, follow icon and body text of the post
    // being shown.
    view = finder.findById(source, R.id.userImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230990" + "' for field 'userImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userImage = (RoundImageView) view;
    view = finder.findById(source, R.id.userName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230840" + "' for field 'userName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userName = (TextView) view;
    view = finder.findById(source, R.id.pubTime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230993" + "' for field 'pubTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pubTime = (TextView) view;
    view = finder.findById(source, R.id.sourceFrom);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230994" + "' for field 'sourceFrom' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sourceFrom = (TextView) view;
    view = finder.findById(source, R.id.userIsAttentioned);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230991" + "' for field 'userIsAttentioned' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userIsAttentioned = (ImageView) view;
    view = finder.findById(source, R.id.detailsContent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230995" + "' for field 'detailsContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.detailsContent = (TextView) view;
    // Views for a forwarded post's original content; the activity shows this block only for
    // forwarded posts and hides it otherwise.
    view = finder.findById(source, R.id.forwardeLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231336" + "' for field 'forwardeLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.forwardeLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.forwardeImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231072" + "' for field 'forwardeImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.forwardeImage = (ImageView) view;
    view = finder.findById(source, R.id.forwarderPublishContent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231337" + "' for field 'forwarderPublishContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.forwarderPublishContent = (TextView) view;
    view = finder.findById(source, R.id.forwardeUserName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231338" + "' for field 'forwardeUserName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.forwardeUserName = (TextView) view;
    // Bottom toolbar and its controls. The activity reads the toolbar's height to size the
    // fragment container, and it reads the button texts to show counts.
    view = finder.findById(source, R.id.topBarLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231335" + "' for field 'topBarLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topBarLayout = (LinearLayout) view;
    // Both buttons are the project's IconButton type; the activity calls setText on them to show
    // the forward and comment counts.
    view = finder.findById(source, R.id.shareButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231517" + "' for field 'shareButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shareButton = (IconButton) view;
    view = finder.findById(source, R.id.recommendedComment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231497" + "' for field 'recommendedComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recommendedComment = (IconButton) view;
    // The praise area has a clickable layout, a count and two images. The activity swaps the
    // drawable on one image and toggles visibility on the other when the like state changes.
    view = finder.findById(source, R.id.dynamicPraiseLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231518" + "' for field 'dynamicPraiseLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicPraiseLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.dynamicPraiseNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231519" + "' for field 'dynamicPraiseNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicPraiseNumber = (TextView) view;
    view = finder.findById(source, R.id.dynamicPraiseImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231520" + "' for field 'dynamicPraiseImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicPraiseImage = (ImageView) view;
    view = finder.findById(source, R.id.dynamicPraiseNomalImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231521" + "' for field 'dynamicPraiseNomalImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicPraiseNomalImage = (ImageView) view;
    view = finder.findById(source, R.id.bottomBarLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231036" + "' for field 'bottomBarLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottomBarLayout = (LinearLayout) view;
    // Media views for a plain post: the grid for several images, or the single image with the
    // video overlay icon when the post has a video.
    view = finder.findById(source, R.id.imageLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230996" + "' for field 'imageLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.OneImg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231657" + "' for field 'OneImg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.OneImg = (ImageView) view;
    view = finder.findById(source, R.id.vedioImg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231660" + "' for field 'vedioImg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vedioImg = (ImageView) view;
    // Last lookup; when it returns, every injected field of the target is non-null.
    view = finder.findById(source, R.id.imageGridView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230852" + "' for field 'imageGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageGridView = (MyGridView) view;
  }

  /**
   * Clears every field that inject assigned. It does not touch the views themselves, so calling it
   * before inject, or twice, only writes null again.
   */
  public static void reset(SquareDetailsActivity target) {
    target.topBar = null;
    target.backImage = null;
    target.more = null;
    target.loadingProgressBar = null;
    target.topFloatScrollview = null;
    target.topViewLayout = null;
    target.tabViewLayoutVisble = null;
    target.tabViewLayout = null;
    target.tabViewLayoutInVisble = null;
    target.fragment = null;
    target.squareDetailsGroup = null;
    target.forwardRadio = null;
    target.commentRadio = null;
    target.praiseRadio = null;
    target.dynamicRadio = null;
    target.flagView = null;
    target.userImage = null;
    target.userName = null;
    target.pubTime = null;
    target.sourceFrom = null;
    target.userIsAttentioned = null;
    target.detailsContent = null;
    target.forwardeLayout = null;
    target.forwardeImage = null;
    target.forwarderPublishContent = null;
    target.forwardeUserName = null;
    target.topBarLayout = null;
    target.shareButton = null;
    target.recommendedComment = null;
    target.dynamicPraiseLayout = null;
    target.dynamicPraiseNumber = null;
    target.dynamicPraiseImage = null;
    target.dynamicPraiseNomalImage = null;
    target.bottomBarLayout = null;
    target.imageLayout = null;
    target.OneImg = null;
    target.vedioImg = null;
    target.imageGridView = null;
  }
}
