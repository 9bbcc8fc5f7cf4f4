/*
 * Shows the find screen: seven tappable rows that each open a separate list screen. onCreateView
 * inflates the layout, binds the views through ButterKnife, adjusts the title bar and registers
 * the fragment itself as the click listener for all seven rows. onClick then maps the clicked
 * row's id to an activity class and starts it with a right-to-left slide. The host activity is
 * cached once at view creation and shared by every click.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AllActivitiesActivity;
import com.zaldemex.beautycloud.activity.AllAlertsActivity;
import com.zaldemex.beautycloud.activity.AllProjectActivity;
import com.zaldemex.beautycloud.activity.AllRecommendedActivity;
import com.zaldemex.beautycloud.activity.BeautySalonListActivity;
import com.zaldemex.beautycloud.activity.HotTopicActivity;
import com.zaldemex.beautycloud.activity.SquareActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Class注释：发现
 */
public class FindFragment extends Fragment implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    @InjectView(R.id.squareLayout)
    RelativeLayout squareLayout;
    @InjectView(R.id.alertsLayout)
    RelativeLayout alertsLayout;
    @InjectView(R.id.recommendedLayout)
    RelativeLayout recommendedLayout;
    @InjectView(R.id.activityLayout)
    RelativeLayout activityLayout;
    @InjectView(R.id.projectLayout)
    RelativeLayout projectLayout;
    @InjectView(R.id.topicLayout)
    RelativeLayout topicLayout;
    @InjectView(R.id.beautySalonLayout)
    RelativeLayout beautySalonLayout;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    /**
     * Host activity cached in onCreateView. onClick uses it both to start the target screen and to
     * set the transition.
     */
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_find, container, false);
        activity = getActivity();
        // Order matters here: inject must run before initRootView and setListener, because both
        // dereference injected fields that are null until then. Inflating with attachToRoot false
        // leaves attaching the view to the fragment framework.
        ButterKnife.inject(this, rootView);
        initRootView();
        setListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPageEnd call in onPause under the same page name, so the analytics
        // agent records one visit spanning resume to pause.
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    /**
     * Leaves only the title visible in the header. The back image and right text are set to GONE
     * so they take no space, and the title shows the find string resource.
     */
    private void initRootView() {
        rightText.setVisibility(View.GONE);
        backImage.setVisibility(View.GONE);
        title.setText(getString(R.string.find));
    }

    /**
     * Registers this fragment as the single listener for all seven rows. backImage, rightText and
     * title get no listener, so taps on them never reach onClick.
     */
    private void setListener() {
        squareLayout.setOnClickListener(this);
        alertsLayout.setOnClickListener(this);
        recommendedLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
        beautySalonLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each case launches one activity class, then calls
        // overridePendingTransition, which has to follow startActivity to apply the slide to that
        // launch. An id outside the seven cases matches no case and does nothing.
        switch (v.getId()) {
            case R.id.beautySalonLayout://美容院
                activity.startActivity(new Intent(activity, BeautySalonListActivity.class));
                activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
                break;
            case R.id.projectLayout://服务项目
                activity.startActivity(new Intent(activity, AllProjectActivity.class));
                activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
                break;
            case R.id.topicLayout://#话题
                activity.startActivity(new Intent(activity, HotTopicActivity.class));
                activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
                break;
            case R.id.squareLayout://广场
                activity.startActivity(new Intent(activity, SquareActivity.class));
                activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
                break;
            case R.id.alertsLayout://排行榜
                activity.startActivity(new Intent(activity, AllAlertsActivity.class));
                activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
                break;
            case R.id.recommendedLayout://达人推荐
                activity.startActivity(new Intent(activity, AllRecommendedActivity.class));
                activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
                break;
            case R.id.activityLayout://活动
                activity.startActivity(new Intent(activity, AllActivitiesActivity.class));
                activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
                break;
        }
    }
}
