/*
 * Binds the views of the project details screen to the activity's fields, and unbinds them again.
 * inject looks up thirty-three view ids in the given source through ButterKnife's Finder. It stops
 * with an IllegalStateException at the first id that yields no view, and casts each found view to
 * its field's declared type before storing it. reset sets the same thirty-three fields back to
 * null. The activity calls ButterKnife.inject(this) right after setContentView, so the layout is
 * already inflated when these lookups run.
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
import com.zaldemex.beautycloud.view.TopFloatScrollView;

/**
 * Has only static methods that write the activity's fields directly, which compiles only because
 * those fields are package-visible rather than private.
 */
public class BeautySalonProjectDetailsActivity$$ViewInjector
{
    /**
     * Fills the target's fields in a fixed order, one lookup and one assignment per field. When
     * called through ButterKnife.inject(this), the source searched is the activity itself. Each
     * field is assigned right after its own lookup, so if a view is missing, the fields before it
     * are filled, the fields after it stay null, and the exception ends the injection.
     */
    public static void inject (final ButterKnife.Finder finder, final BeautySalonProjectDetailsActivity target, Object source)
    {
        // Reused for every lookup and holds only the latest result, so each null check tests the
        // lookup directly above it.
        View view;
        view = finder.findById (source, R.id.backImage);
        // Every binding here is required: a null result means the inflated layout lacks this id,
        // and the method throws instead of leaving the field unset.
        if (view == null)
        {
            // The message gives the numeric resource id as text next to the field name, so an
            // error report shows both.
            throw new IllegalStateException ("Required view with id '" + "2131230853" + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast throws ClassCastException if the view found under this id is not an ImageView,
        // for example after a change to the layout element.
        target.backImage = (ImageView) view;
        
        // The overflow button; the activity opens its share popup when it is clicked.
        view = finder.findById (source, R.id.more);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230976" + "' for field 'more' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.more = (ImageButton) view;
        
        view = finder.findById (source, R.id.title);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230855" + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.title = (TextView) view;
        
        // The activity registers itself as this group's checked-change listener, so the four radio
        // buttons bound below are what switch its tabs.
        view = finder.findById (source, R.id.squareDetailsGroup);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230824" + "' for field 'squareDetailsGroup' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.squareDetailsGroup = (RadioGroup) view;
        
        view = finder.findById (source, R.id.serviceInfoRadio);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231034" + "' for field 'serviceInfoRadio' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.serviceInfoRadio = (RadioButton) view;
        
        view = finder.findById (source, R.id.commentRadio);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230825" + "' for field 'commentRadio' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.commentRadio = (RadioButton) view;
        
        view = finder.findById (source, R.id.praiseRadio);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230826" + "' for field 'praiseRadio' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.praiseRadio = (RadioButton) view;
        
        view = finder.findById (source, R.id.purchaseInfoRadio);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231035" + "' for field 'purchaseInfoRadio' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.purchaseInfoRadio = (RadioButton) view;
        
        view = finder.findById (source, R.id.flagView);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230796" + "' for field 'flagView' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The tab indicator that the activity slides under the selected radio button with a
        // translate animation.
        target.flagView = (ImageView) view;
        
        // The purchase row; the activity's click path for it requires a login before opening the
        // order screen.
        view = finder.findById (source, R.id.buyLayout);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231027" + "' for field 'buyLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.buyLayout = (RelativeLayout) view;
        
        view = finder.findById (source, R.id.projectImageView);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231026" + "' for field 'projectImageView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.projectImageView = (ImageView) view;
        
        view = finder.findById (source, R.id.projectTitle);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231030" + "' for field 'projectTitle' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.projectTitle = (TextView) view;
        
        view = finder.findById (source, R.id.projectPrise);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231031" + "' for field 'projectPrise' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.projectPrise = (TextView) view;
        
        view = finder.findById (source, R.id.oldPrise);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231032" + "' for field 'oldPrise' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.oldPrise = (TextView) view;
        
        view = finder.findById (source, R.id.projectRole);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231029" + "' for field 'projectRole' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.projectRole = (TextView) view;
        
        view = finder.findById (source, R.id.projectDescribe);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231033" + "' for field 'projectDescribe' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.projectDescribe = (TextView) view;
        
        view = finder.findById (source, R.id.beautySalonName);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230849" + "' for field 'beautySalonName' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.beautySalonName = (TextView) view;
        
        view = finder.findById (source, R.id.bottomBarLayout);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231036" + "' for field 'bottomBarLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.bottomBarLayout = (LinearLayout) view;
        
        view = finder.findById (source, R.id.topBar);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230989" + "' for field 'topBar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.topBar = (LinearLayout) view;
        
        // Shown while the details load; the activity hides it and shows topFloatScrollview once
        // the data has been parsed.
        view = finder.findById (source, R.id.loadingProgressBar);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230806" + "' for field 'loadingProgressBar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.loadingProgressBar = (ProgressBar) view;
        
        // Cast to the app's own scroll view type, because the activity needs its
        // setOnScrollListener hook; a plain ScrollView under this id would fail the cast.
        view = finder.findById (source, R.id.topFloatScrollview);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230780" + "' for field 'topFloatScrollview' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.topFloatScrollview = (TopFloatScrollView) view;
        
        view = finder.findById (source, R.id.topViewLayout);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230781" + "' for field 'topViewLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.topViewLayout = (LinearLayout) view;
        
        // These three layouts work together: tabViewLayout is the tab bar itself, and the activity
        // moves it between tabViewLayoutVisble and tabViewLayoutInVisble as the page scrolls.
        view = finder.findById (source, R.id.tabViewLayoutVisble);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230789" + "' for field 'tabViewLayoutVisble' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tabViewLayoutVisble = (LinearLayout) view;
        
        view = finder.findById (source, R.id.tabViewLayout);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230790" + "' for field 'tabViewLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tabViewLayout = (LinearLayout) view;
        
        view = finder.findById (source, R.id.tabViewLayoutInVisble);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230798" + "' for field 'tabViewLayoutInVisble' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tabViewLayoutInVisble = (LinearLayout) view;
        
        // The container into which the activity adds its four tab fragments by R.id.fragment.
        view = finder.findById (source, R.id.fragment);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230797" + "' for field 'fragment' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.fragment = (FrameLayout) view;
        
        view = finder.findById (source, R.id.shareButton);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231517" + "' for field 'shareButton' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.shareButton = (IconButton) view;
        
        // The resource id and the field name differ here: the id is recommendedComment while the
        // field is recommendedCommentBtn, and the message names the field.
        view = finder.findById (source, R.id.recommendedComment);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231497" + "' for field 'recommendedCommentBtn' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.recommendedCommentBtn = (IconButton) view;
        
        view = finder.findById (source, R.id.dynamicPraiseLayout);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231518" + "' for field 'dynamicPraiseLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.dynamicPraiseLayout = (RelativeLayout) view;
        
        view = finder.findById (source, R.id.dynamicPraiseImage);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231520" + "' for field 'dynamicPraiseImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.dynamicPraiseImage = (ImageView) view;
        
        view = finder.findById (source, R.id.dynamicPraiseNomalImage);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231521" + "' for field 'dynamicPraiseNomalImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.dynamicPraiseNomalImage = (ImageView) view;
        
        view = finder.findById (source, R.id.dynamicPraiseNumber);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131231519" + "' for field 'dynamicPraiseNumber' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.dynamicPraiseNumber = (TextView) view;
        
        // Last lookup; once it passes, all thirty-three fields hold views of their declared types.
        view = finder.findById (source, R.id.imageGridView);
        if (view == null)
        {
            throw new IllegalStateException ("Required view with id '" + "2131230852" + "' for field 'imageGridView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.imageGridView = (MyGridView) view;
        
    }

    /**
     * Drops every view reference that inject stored, for the same set of fields, so the activity
     * no longer holds the views. It does not remove listeners from the views or touch any other
     * field of the activity.
     */
    public static void reset (BeautySalonProjectDetailsActivity target)
    {
        // The nulling is unconditional, so calling reset on a target that was never injected just
        // writes null over null.
        target.backImage = null;
        target.more = null;
        target.title = null;
        target.squareDetailsGroup = null;
        target.serviceInfoRadio = null;
        target.commentRadio = null;
        target.praiseRadio = null;
        target.purchaseInfoRadio = null;
        target.flagView = null;
        target.buyLayout = null;
        target.projectImageView = null;
        target.projectTitle = null;
        target.projectPrise = null;
        target.oldPrise = null;
        target.projectRole = null;
        target.projectDescribe = null;
        target.beautySalonName = null;
        target.bottomBarLayout = null;
        target.topBar = null;
        target.loadingProgressBar = null;
        target.topFloatScrollview = null;
        target.topViewLayout = null;
        target.tabViewLayoutVisble = null;
        target.tabViewLayout = null;
        target.tabViewLayoutInVisble = null;
        target.fragment = null;
        target.shareButton = null;
        target.recommendedCommentBtn = null;
        target.dynamicPraiseLayout = null;
        target.dynamicPraiseImage = null;
        target.dynamicPraiseNomalImage = null;
        target.dynamicPraiseNumber = null;
        target.imageGridView = null;
    }
}
