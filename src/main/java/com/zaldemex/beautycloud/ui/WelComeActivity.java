/*
 * Runs a full-screen splash that plays three view animations in a chain, each started from the
 * previous one's end listener: the logo, then the text image, then the bottom image. After the
 * last animation it settles the device client ID. With a network, an empty stored ID, or one equal
 * to Global.getDriverIdTmp, is replaced by the ID polled from PushManager every 100 ms. Offline,
 * an empty ID falls back to the temporary ID. toMain then opens the screen for the user's role and
 * finishes the splash.
 */
package com.zaldemex.beautycloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.SharedPreferencesUtil;
import com.zaldemex.beautycloud.util.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ui_welcome)
public class WelComeActivity extends BaseActivity {

    /**
     * AndroidAnnotations binds each field to the view whose id matches its name, so these are null
     * until after-views injection has run.
     */
    @ViewById
    ImageView mTextImg, mLogo, mTextImgBottom;

    /**
     * Starts empty and is overwritten at the end of the chain with the stored, polled or temporary
     * ID.
     */
    protected String mClientId = "";
    private AlphaAnimation alphaAnimation;
    protected Animation mAnimationLogo, mAnimationLogoTv, mAnimationUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The application context is passed, so the push SDK does not hold on to this short-lived
        // splash activity; initialization happens before any getClientid poll.
        PushManager.getInstance().initialize(this.getApplicationContext());
    }

    /**
     * Runs after the views are injected; starting the chain in onCreate would dereference a null
     * mLogo.
     */
    @AfterViews
    protected void init() {
        mLogoAnimation();
    }

    private void mLogoAnimation() {
        // Each view is made visible just before its own animation starts, so the images appear one
        // after another.
        mLogo.setVisibility(View.VISIBLE);
        mAnimationLogo = AnimationUtils.loadAnimation(activity, R.anim.welcome_anim_logo);
        mLogo.startAnimation(mAnimationLogo);
        // The listener is attached after startAnimation but still receives the end event, because
        // the animation only runs on later frames of the same main thread.
        mAnimationLogo.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLogoTvAnimation();
            }
        });
    }

    private void mLogoTvAnimation() {
        mTextImg.setVisibility(View.VISIBLE);
        mAnimationLogoTv = AnimationUtils.loadAnimation(activity, R.anim.welcome_anim_logo_tv);
        mTextImg.startAnimation(mAnimationLogoTv);
        mAnimationLogoTv.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLogoBottomTvAnimation();
            }
        });
    }

    private void mLogoBottomTvAnimation() {
        mTextImgBottom.setVisibility(View.VISIBLE);
        mAnimationUser = AnimationUtils.loadAnimation(activity, R.anim.welcome_anim_logo_user);
        mTextImgBottom.startAnimation(mAnimationUser);
        mAnimationUser.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Rereads the stored ID here, once all three animations have finished.
                mClientId = Global.getDriverId(activity);
                if (NetWorkUtils.isNetworkConnected(activity)) {
                    // The push client ID is fetched when the stored ID is empty or still equals
                    // the temporary ID; any other stored ID is kept and the app moves straight on.
                    if (mClientId.isEmpty() || mClientId.equals(Global.getDriverIdTmp(activity))) {
                        initGeTui();
                    } else {
                        toMain();
                    }
                } else {
                    // Offline, an empty ID becomes the temporary ID and is saved under
                    // "unique_id"; a non-empty stored ID is left unchanged.
                    if (mClientId.isEmpty()) {
                        mClientId = Global.getDriverIdTmp(activity);
                        SharedPreferencesUtil.put(activity, "unique_id", mClientId);
                    }
                    toMain();
                }
            }
        });
    }

    /**
     * Makes one immediate attempt; if PushManager has no client ID yet, the retry loop in setGeTui
     * takes over 100 ms later on the main-looper handler.
     */
    private void initGeTui() {
        mClientId = PushManager.getInstance().getClientid(activity);
        if (!StringUtils.isEmpty(mClientId)) {
            // Writes to preferences only when the ID differs from the stored one.
            if (!mClientId.equals(Global.getDriverId(activity))) {
                SharedPreferencesUtil.put(activity, "unique_id", mClientId);
                Logger.e("client_id----------->" + mClientId);
            }
            toMain();
        } else {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    setGeTui();
                }
            }, 100);
        }
    }

    /**
     * Reposts itself every 100 ms until a non-empty client ID is returned, with no attempt limit,
     * so the splash stays on screen until an ID arrives.
     */
    private void setGeTui() {
        mClientId = PushManager.getInstance().getClientid(activity);
        if (!StringUtils.isEmpty(mClientId)) {
            if (!mClientId.equals(Global.getDriverId(activity))) {
                SharedPreferencesUtil.put(activity, "unique_id", mClientId);
                Logger.e("client_id----------->" + mClientId);
            }
            toMain();
        } else {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    setGeTui();
                }
            }, 100);
        }
    }


    /**
     * isBeautician comes from BaseActivity's cached user data and is "" when nobody is logged in,
     * so those users go to MainActivity_. Finishing removes the splash from the back stack.
     */
    private void toMain() {
        if (isBeautician.equals("1")) {
            startNewActivity(new Intent(activity, BeauticianOrderActivity_.class));
            activity.finish();
        } else {
            startNewActivity(new Intent(activity, MainActivity_.class));
            activity.finish();
        }
    }
}
