/*
 * Shows two tabs of NoAppointmentFragment lists in a ViewPager, switched either by a two-button
 * RadioGroup or by swiping, with an ImageView indicator that slides between the left and right
 * halves of the screen. onCreate binds the views, then runs initData, initView and setListener in
 * that order, since initView sizes the indicator from the width read in initData and builds the
 * adapter from the fragment manager fetched there. Checking a radio button animates the indicator
 * and moves the pager; selecting a page checks the matching button, which fires onCheckedChanged,
 * so both routes end in the same code. While alive the activity publishes itself in a static field
 * and reports resume and pause to MobclickAgent.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.fragment.NoAppointmentFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 未预约项目
 */
public class MyNoAppointmentActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.appointmentGrop)
    RadioGroup appointmentGrop;
    @InjectView(R.id.noAppointmentRadio)
    RadioButton noAppointmentRadio;
    @InjectView(R.id.refundSingleRadio)
    RadioButton refundSingleRadio;
    @InjectView(R.id.flagView)
    ImageView flagView;
    @InjectView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Created in initView over the support fragment manager; it builds pages on demand through
     * getItem.
     */
    private TabFragmentPagerAdapter tabFragmentPagerAdapter;
    //之前选中项目的左侧距离
    private int currentIndicatorLeft = 0;
    /**
     * Read from getDeviceWidth; half of it is both the indicator's width and the x offset of the
     * right tab.
     */
    private int screenWidth;
    private FragmentManager fragmentManager;

    /**
     * Set to this activity in initData and cleared in onDestroy only while it still points here,
     * so destroying an older instance does not wipe a newer one.
     */
    public static MyNoAppointmentActivity instence = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_no_appointment);
        // Must follow setContentView, because the injector looks every field's id up in the layout
        // just set and throws if one is missing.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        instence = this;
        screenWidth = getDeviceWidth();
        fragmentManager = getSupportFragmentManager();
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.reservation_no_appointment_project));
        // Minimum and maximum both set to half the width keep the indicator one tab wide; a width
        // of 1080 gives 540.
        flagView.setMinimumWidth(screenWidth / 2);
        flagView.setMaxWidth(screenWidth / 2);
        tabFragmentPagerAdapter = new TabFragmentPagerAdapter(fragmentManager);
        mViewPager.setAdapter(tabFragmentPagerAdapter);
    }

    private void setListener() {
        appointmentGrop.setOnCheckedChangeListener(this);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        AnimationSet set = null;
        switch (i) {
            case R.id.noAppointmentRadio:
                set = new AnimationSet(true);
                // Translation is relative to flagView's laid-out position, so this runs from the
                // previous offset back to 0; with currentIndicatorLeft at 540 it slides from 540
                // to 0 over 100 ms.
                TranslateAnimation leftAnimation = new TranslateAnimation(currentIndicatorLeft, 0, 0f, 0f);
                set.addAnimation(leftAnimation);
                set.setFillBefore(true);
                set.setFillAfter(true);
                set.setDuration(100);
                flagView.startAnimation(set);
                // The start point for the next slide is read from the button's own left edge, so
                // the layout decides where the next animation begins.
                currentIndicatorLeft = noAppointmentRadio.getLeft();
                // If the pager already shows this page, as after a swipe that reached here through
                // onPageSelected, this changes nothing.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.refundSingleRadio:
                set = new AnimationSet(true);
                // Slides to the right half; from a start of 0 on a 1080-wide screen it moves from
                // 0 to 540.
                TranslateAnimation rightAnimation = new TranslateAnimation(currentIndicatorLeft, screenWidth / 2, 0f, 0f);
                set.addAnimation(rightAnimation);
                set.setFillBefore(true);
                set.setFillAfter(true);
                set.setDuration(100);
                flagView.startAnimation(set);
                currentIndicatorLeft = refundSingleRadio.getLeft();
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int postion) {
        switch (postion) {
            case 0:
                noAppointmentRadio.setChecked(true);
                break;
            case 1:
                refundSingleRadio.setChecked(true);
                break;
            default:
                noAppointmentRadio.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int postion) {
            String type;
            if (postion == 0) {
                type = "1";
            } else {
                type = "5";
            }
            NoAppointmentFragment fragment = new NoAppointmentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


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
    public void onDestroy() {
        super.onDestroy();
        if (instence == this) {
            instence = null;
        }
    }
}
