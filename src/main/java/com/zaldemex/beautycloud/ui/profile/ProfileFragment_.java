/*
 * Wraps ProfileFragment so that its view fields are bound and its init() runs once the view
 * exists. onCreate briefly installs this instance's notifier so init_ can register the fragment as
 * a listener. onCreateView keeps the root view so findViewById can search it, and onViewCreated
 * then fires the notifier, which calls onViewChanged to look up each field by id. builder()
 * returns a builder that creates this subclass with the given arguments.
 */
package com.zaldemex.beautycloud.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFragment_
    extends ProfileFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance: the listener registered in init_ is stored here, and onViewCreated
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The root view from onCreateView until onDestroyView, and the only view that findViewById
     * searches.
     */
    private View contentView_;

    public ProfileFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is current, so this one is
        // swapped in first and the previous one is put back afterwards. Without the swap the
        // listener could land in another notifier and never fire for this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null, rather than throwing, before onCreateView has run or after onDestroyView has
     * cleared the root.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view; the fixed profile layout is
        // inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.ui_main_profile_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that lookups made during or after teardown get null instead of
        // stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass hook, and leads to onViewChanged binding the fields and
        // calling init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProfileFragment_ .FragmentBuilder_ builder() {
        return new ProfileFragment_ .FragmentBuilder_();
    }

    /**
     * Each field is found by id in contentView_; an id missing from the layout leaves its field
     * null, and a view of another type throws ClassCastException at the cast. init() is called
     * last so it sees every field already bound.
     */
    public void onViewChanged(HasViews hasViews_) {
        ProfileFragment_ hasViews = (ProfileFragment_) hasViews_;
        mUserType = ((TextView) hasViews.findViewById(R.id.mUserType));
        mMessageToast = ((TextView) hasViews.findViewById(R.id.mMessageToast));
        mUserBalanceLayout = ((LinearLayout) hasViews.findViewById(R.id.mUserBalanceLayout));
        mUserName = ((TextView) hasViews.findViewById(R.id.mUserName));
        mUserBalance = ((TextView) hasViews.findViewById(R.id.mUserBalance));
        mUserInfoLayout = ((LinearLayout) hasViews.findViewById(R.id.mUserInfoLayout));
        mMessage = ((ImageView) hasViews.findViewById(R.id.mMessage));
        mUserCollectionLayout = ((RelativeLayout) hasViews.findViewById(R.id.mUserCollectionLayout));
        mUserImg = ((CircleImageView) hasViews.findViewById(R.id.mUserImg));
        mView = hasViews.findViewById(R.id.mView);
        mAddUs = ((TextView) hasViews.findViewById(R.id.mAddUs));
        mUserFocusLayout = ((RelativeLayout) hasViews.findViewById(R.id.mUserFocusLayout));
        mLookDetails = ((TextView) hasViews.findViewById(R.id.mLookDetails));
        mUserLevel = ((TextView) hasViews.findViewById(R.id.mUserLevel));
        mFeedBackLayout = ((LinearLayout) hasViews.findViewById(R.id.mFeedBackLayout));
        mUserIntegrationLayout = ((LinearLayout) hasViews.findViewById(R.id.mUserIntegrationLayout));
        mSetLayout = ((LinearLayout) hasViews.findViewById(R.id.mSetLayout));
        mLoggedLayout = ((LinearLayout) hasViews.findViewById(R.id.mLoggedLayout));
        mUserCouponLayout = ((LinearLayout) hasViews.findViewById(R.id.mUserCouponLayout));
        mLoginLayout = ((TextView) hasViews.findViewById(R.id.mLoginLayout));
        mUserIntegration = ((TextView) hasViews.findViewById(R.id.mUserIntegration));
        mUserBeauticianLayout = ((RelativeLayout) hasViews.findViewById(R.id.mUserBeauticianLayout));
        mUserCoupon = ((TextView) hasViews.findViewById(R.id.mUserCoupon));
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProfileFragment_ .FragmentBuilder_, ProfileFragment>
    {

        @Override
        public ProfileFragment build() {
            // Creates the subclass, not ProfileFragment, so the binding above runs, and attaches
            // the arguments gathered by the builder.
            ProfileFragment_ fragment_ = new ProfileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
