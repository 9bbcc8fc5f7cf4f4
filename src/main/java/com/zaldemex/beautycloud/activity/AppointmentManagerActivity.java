/*
 * Shows three appointment lists in a swipeable pager under a three-button radio tab bar with a
 * sliding indicator image. onCreate sets the layout and binds views, then runs initData, initView
 * and setListener in that order, because initView reads screenWidth and fragmentManager, which
 * initData sets. Swiping checks the matching radio button, and checking a button slides the
 * indicator and moves the pager, so page and button stay in step. Every page is the same fragment
 * class, told apart only by a "type" argument of "1", "2" or "3".
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.fragment.AppointmentManagerFragment;
import com.umeng.analytics.MobclickAgent;

public class AppointmentManagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.editImage)
    ImageView editImage;
    @InjectView(R.id.mRadioGroup)
    RadioGroup mRadioGroup;
    @InjectView(R.id.mRadio1)
    RadioButton mRadio1;
    @InjectView(R.id.mRadio2)
    RadioButton mRadio2;
    @InjectView(R.id.mRadio3)
    RadioButton mRadio3;
    @InjectView(R.id.flagView)
    ImageView flagView;
    @InjectView(R.id.mViewPager)
    ViewPager mViewPager;
    /**
     * Width from getDeviceWidth. The indicator width and the three indicator targets are all
     * derived from it in thirds.
     */
    private int screenWidth;
    /**
     * Start x for the indicator's next TranslateAnimation. It is 0 while the first tab is active
     * and is later set to the checked button's getLeft().
     */
    private int currentIndicatorLeft = 0;
    private FragmentManager fragmentManager;
    private TabFragmentPagerAdapter tabFragmentPagerAdapter;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_manager);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        screenWidth = getDeviceWidth();
        fragmentManager = getSupportFragmentManager();
    }

    private void initView() {
        // Integer division: a screenWidth of 1080 pins the indicator to 360, and 1081 also gives
        // 360.
        flagView.setMinimumWidth(screenWidth/3);
        flagView.setMaxWidth(screenWidth/3);
        tabFragmentPagerAdapter = new TabFragmentPagerAdapter(fragmentManager);
        // getCount fixes the page count at three, which matches the three radio buttons and page
        // indexes 0 to 2.
        mViewPager.setAdapter(tabFragmentPagerAdapter);
    }

    private void setListener() {
        mViewPager.setOnPageChangeListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without setting any result.
                finish();
            }
        });
    }

    /**======================================** mViewPager滑动/滚动监听 **========================================*/
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Maps page 0, 1 or 2 to its radio button. setChecked fires onCheckedChanged, which slides the
     * indicator. Any other index is ignored.
     */
    @Override
    public void onPageSelected(int postion) {
        switch (postion) {
            case 0:
                mRadio1.setChecked(true);
                break;
            case 1:
                mRadio2.setChecked(true);
                break;
            case 2:
                mRadio3.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    /**======================================** RadioGoup切换监听 **========================================*/
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The fill flags keep the indicator drawn at the end x after the 100 ms slide, because a
        // view animation moves only the drawing, not the view's layout position.
        AnimationSet animationSet = new AnimationSet(true);
        switch (checkedId) {
            case R.id.mRadio1:
                // Slides from the last start x back to 0. For example, if mRadio2's left is 360,
                // the image moves from 360 to 0.
                TranslateAnimation translateAnimation = new TranslateAnimation(currentIndicatorLeft, 0, 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                flagView.startAnimation(animationSet);
                // The stored left edge becomes the next start x. The next slide starts where this
                // one ended only while the buttons sit at 0, a third and two thirds of the width.
                currentIndicatorLeft = mRadio1.getLeft();
                // setCurrentItem raises onPageSelected only when the page actually changes, so a
                // check caused by a swipe does not loop back.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.mRadio2:
                // Target x is one third of the width, for example 360 when screenWidth is 1080.
                translateAnimation = new TranslateAnimation(currentIndicatorLeft, screenWidth/3, 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                flagView.startAnimation(animationSet);
                currentIndicatorLeft = mRadio2.getLeft();
                mViewPager.setCurrentItem(1);
                break;
            case R.id.mRadio3:
                // The multiply happens before the divide, so 1080 gives 720 with a single rounding
                // step.
                translateAnimation = new TranslateAnimation(currentIndicatorLeft, screenWidth*2/3, 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                flagView.startAnimation(animationSet);
                currentIndicatorLeft = mRadio3.getLeft();
                mViewPager.setCurrentItem(2);
                break;

            default:
                break;
        }
    }

    private class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int postion) {
            // Builds a new fragment whose "type" is position + 1 as a string, so page 0 gets "1".
            // FragmentPagerAdapter calls getItem only when the FragmentManager does not already
            // hold a fragment for that position.
            Fragment fragment = new AppointmentManagerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", (postion + 1) + "");
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
