/*
 * Shows the square screen, a three-tab feed backed by a ViewPager of SquareFragment pages. A popup
 * opened from the title can replace that feed with a single filtered fragment. Tab radio buttons
 * and pager pages stay in step through two listeners: checking a radio slides the indicator and
 * moves the pager, and selecting a page checks the matching radio. Choosing the first popup option
 * restores the pager and tabs. Choosing either of the other two hides them and swaps a new
 * SquareFragment into the fragment container.
 */
package com.zaldemex.beautycloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.fragment.SquareFragment;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 美云广场
 */
public class SquareActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private Activity activity;//当前类的实例。
    /**
     * Public static reference to the most recently created instance, assigned in initData; nothing
     * in this class clears it.
     */
    public static SquareActivity instence = null;
    

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.addDynamic)
    ImageButton addDynamic;
    @InjectView(R.id.topTitle)
    RelativeLayout topTitle;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.titleImage)
    ImageView titleImage;

    @InjectView(R.id.squareRadioGrop)
    RadioGroup squareRadioGrop;
    @InjectView(R.id.newRadioButton)
    RadioButton newRadioButton;
    @InjectView(R.id.hotRadioButton)
    RadioButton hotRadioButton;
    @InjectView(R.id.attentionRadioButton)
    RadioButton attentionRadioButton;

    @InjectView(R.id.flagView)
    ImageView flagView;
    @InjectView(R.id.squareViewPagerLayout)
    ViewPager squareViewPagerLayout;
    @InjectView(R.id.fragment)
    FrameLayout fragment;

    /**
     * Screen width in pixels, read once in initData. It sizes the indicator, the tab offsets and
     * the popup width.
     */
    private int windowWitdh;
    private PopupWindow popupWindowSquareType;
    /**
     * These point at the views of the latest popup; each showPopWindow call inflates a new popup
     * and reassigns them.
     */
    private TextView all, beautyTalent, beautyExpert;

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
        setContentView(R.layout.activity_square);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        // instence is set during onCreate, so it points at the activity before the view setup
        // steps run.
        instence = this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        windowWitdh = dm.widthPixels;
        fragmentManager = getSupportFragmentManager();
    }

    private void initView() {
        // One third of the width matches the three equal tabs. For a 1080-pixel screen the
        // indicator is 360 pixels wide.
        flagView.setMinimumWidth(windowWitdh/3);
        flagView.setMaxWidth(windowWitdh/3);

        tabFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        squareViewPagerLayout.setAdapter(tabFragmentPagerAdapter);
        // A limit of 4 is more than the three pages, so every page fragment is kept alive once it
        // has been created.
        squareViewPagerLayout.setOffscreenPageLimit(4);
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        topTitle.setOnClickListener(this);

        // The page listener checks the radio that matches each selected page, which keeps swipes
        // and tab taps in step.
        squareViewPagerLayout.setOnPageChangeListener(new SquarePagerChangeListener(this));
        
        squareRadioGrop.setOnCheckedChangeListener(this);

        addDynamic.setOnClickListener(this);
    }

    /**
     * Holds the left edge of the radio button last checked; it becomes the start offset of the
     * next indicator slide.
     */
    private int currentIndicatorLeft = 0;

    /**
     * Fired by a tab tap, or by onPageSelected checking a radio. It slides flagView from its last
     * position to the selected tab's third of the screen over 100 ms and shows the pager on the
     * matching page. fillAfter keeps the indicator at its end offset.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Makes sure the pager and not the single-fragment container is what shows while a tab is
        // being handled.
        fragment.setVisibility(View.GONE);
        squareViewPagerLayout.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation;
        switch (checkedId) {
            case R.id.newRadioButton:
                translateAnimation = new TranslateAnimation(currentIndicatorLeft, 0, 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                flagView.startAnimation(animationSet);
                // The slide for the next change will start from this button's left edge.
                currentIndicatorLeft = newRadioButton.getLeft();
                squareViewPagerLayout.setCurrentItem(0);
                break;
            case R.id.hotRadioButton:
                // The target offset for the middle tab is one third of the width. For a 1080-pixel
                // screen the slide ends at 360; the third tab below ends at 720.
                translateAnimation = new TranslateAnimation(currentIndicatorLeft, windowWitdh / 3, 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                flagView.startAnimation(animationSet);
                currentIndicatorLeft = hotRadioButton.getLeft();
                squareViewPagerLayout.setCurrentItem(1);
                break;
            case R.id.attentionRadioButton:
                translateAnimation = new TranslateAnimation(currentIndicatorLeft, windowWitdh * 2 / 3, 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                flagView.startAnimation(animationSet);
                currentIndicatorLeft = attentionRadioButton.getLeft();
                squareViewPagerLayout.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.topTitle:
                showPopWindow();
                break;
            case R.id.addDynamic:
                startActivity(new Intent(activity, PublishDynamicActivity.class));
                break;
            // Choosing the first option closes the popup and brings back the tabs and pager. It
            // also returns the pager to page 0, whose selection then checks newRadioButton.
            case R.id.all:
                title.setText(all.getText().toString());
                popupWindowSquareType.dismiss();
                fragment.setVisibility(View.GONE);
                squareRadioGrop.setVisibility(View.VISIBLE);
                squareViewPagerLayout.setVisibility(View.VISIBLE);
                squareViewPagerLayout.setCurrentItem(0);

                break;
            // This option and the next one hide the tabs and pager and show the container. A new
            // SquareFragment is created on each tap.
            case R.id.beautyExpert:
                title.setText(beautyExpert.getText().toString());
                popupWindowSquareType.dismiss();
                squareRadioGrop.setVisibility(View.GONE);
                fragment.setVisibility(View.VISIBLE);
                squareViewPagerLayout.setVisibility(View.GONE);

                android.support.v4.app.Fragment fragmentExpert = new SquareFragment();
                Bundle argsExpert = new Bundle();
                // The expert option passes type index 1 and the talent option passes index 0. Both
                // set all to false, while the pager pages set all to true.
                argsExpert.putString("SQUARE_TYPE", Constants.SQUARE_FRAGMENT_TYPE[1]);
                argsExpert.putBoolean("all", false);
                fragmentExpert.setArguments(argsExpert);
                // replace removes whatever fragment the container held, so only one filtered list
                // is shown at a time.
                fragmentManager.beginTransaction().replace(R.id.fragment, fragmentExpert).commit();

                break;
            case R.id.beautyTalent:
                title.setText(beautyTalent.getText().toString());
                popupWindowSquareType.dismiss();
                squareRadioGrop.setVisibility(View.GONE);
                fragment.setVisibility(View.VISIBLE);
                squareViewPagerLayout.setVisibility(View.GONE);

                android.support.v4.app.Fragment fragmentTalent = new SquareFragment();
                Bundle argsTalent = new Bundle();
                argsTalent.putString("SQUARE_TYPE", Constants.SQUARE_FRAGMENT_TYPE[0]);
                argsTalent.putBoolean("all", false);
                fragmentTalent.setArguments(argsTalent);
                fragmentManager.beginTransaction().replace(R.id.fragment, fragmentTalent).commit();

                break;
            default:
                break;
        }
    }

    /**
     * 弹出选择界面
     */
    private void showPopWindow() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.popwindow_square_type_select, null);
        all = (TextView) popView.findViewById(R.id.all);
        beautyTalent = (TextView) popView.findViewById(R.id.beautyTalent);
        beautyExpert = (TextView) popView.findViewById(R.id.beautyExpert);

        // The popup is three quarters of the screen width and as tall as its content.
        popupWindowSquareType = new PopupWindow(popView, windowWitdh * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The option whose text equals the current title gets the pressed background. Any title
        // that matches neither of the first two options highlights beautyExpert.
        if (title.getText().toString().equals(all.getText().toString())){
            all.setBackgroundResource(R.drawable.popwindow_select_topic__item_pressed);
        }else if (title.getText().toString().equals(beautyTalent.getText().toString())){
            beautyTalent.setBackgroundResource(R.drawable.popwindow_select_topic__item_pressed);
        }else {
            beautyExpert .setBackgroundResource(R.drawable.popwindow_select_topic__item_pressed);
        }
        all.setOnClickListener(this);
        beautyExpert.setOnClickListener(this);
        beautyTalent.setOnClickListener(this);
        popView.requestFocus();
        popupWindowSquareType.setOutsideTouchable(true);
        // Together with setOutsideTouchable and setFocusable, the background drawable lets a tap
        // outside the popup dismiss it.
        popupWindowSquareType.setBackgroundDrawable(new BitmapDrawable());
        popupWindowSquareType.setFocusable(true);
        popupWindowSquareType.update();
        // 显示的位置为:标题栏宽度的一半-弹出窗口宽度的一半
        int xpos = (topTitle.getWidth() - windowWitdh * 3 / 4) / 2;
        popupWindowSquareType.showAsDropDown(topTitle, xpos, 0);
        AnimatorUtils.setY(popupWindowSquareType.getContentView(), popupWindowSquareType.getHeight(), 280 * 100000L);
    }

    /**
     * Inner class, so it reaches the activity's radio buttons directly; the stored context is
     * never read here.
     */
    private class SquarePagerChangeListener implements ViewPager.OnPageChangeListener {
        Context context;

        public SquarePagerChangeListener(Context context) {
            this.context = context;
        }


        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        /**
         * Checking the radio calls onCheckedChanged, which animates the indicator and sets the
         * pager to the same item. Positions outside 0 to 2 fall back to the first tab.
         */
        @Override
        public void onPageSelected(int postion) {
            switch (postion) {
                case 0:
                    newRadioButton.setChecked(true);
                    break;
                case 1:
                    hotRadioButton.setChecked(true);
                    break;
                case 2:
                    attentionRadioButton.setChecked(true);
                    break;
                default:
                    newRadioButton.setChecked(true);
                    break;
            }
        }


        @Override
        public void onPageScrollStateChanged(int postion) {
        }
    }


    /**
     * Static, so the adapter holds no reference to the activity. FragmentPagerAdapter calls
     * getItem only for a position whose fragment the manager does not already hold.
     */
    public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int postion) {
            Fragment fragment = new SquareFragment();
            Bundle args = new Bundle();
            // The position indexes Constants.SQUARE_FRAGMENT_TYPE directly, so that array needs at
            // least as many entries as getCount returns.
            args.putString("SQUARE_TYPE", Constants.SQUARE_FRAGMENT_TYPE[postion]);
            args.putBoolean("all", true);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Three pages, positions 0 to 2, matching the three tab radio buttons.
            return 3;
        }
    }
}
