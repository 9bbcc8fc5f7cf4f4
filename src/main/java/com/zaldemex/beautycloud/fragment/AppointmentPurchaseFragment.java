/*
 * Shows a purchase's usage period and rules, both read from fragment arguments, with binding and
 * filling done once in onCreateView.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.umeng.analytics.MobclickAgent;

public class AppointmentPurchaseFragment extends Fragment {

    private String use_start_time;
    private String use_end_time;
    private String content;

    @InjectView(R.id.useTime)
    TextView useTime;
    @InjectView(R.id.useRules)
    TextView useRules;

    private Activity activity;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_purchase, container, false);
        ButterKnife.inject(this, view);

        // initData both reads the arguments and writes to the views, so it must run after
        // ButterKnife.inject.
        initData();

        return view;
    }

    private void initData() {
        activity = getActivity();
        Bundle bundle = getArguments();
        // getString without a default returns null for an absent key.
        use_start_time = bundle.getString("use_start_time");
        use_end_time = bundle.getString("use_end_time");
        content = bundle.getString("content");

        // Start and end are joined with a tilde, so values A and B display as A~B.
        useTime.setText(use_start_time + "~" + use_end_time);
        useRules.setText(content);
    }
}
