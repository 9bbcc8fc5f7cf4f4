/*
 * Displays read-only order details passed in as fragment arguments: order number, purchase count,
 * total and payment time. onCreateView binds the views first, then initData copies the arguments
 * and initView writes them, so the text is filled once, when the view is created.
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
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class AppointmentProjectDetailFragment extends Fragment {

    private String orderno;
    private String time;
    private String num;
    private String total;

    @InjectView(R.id.orderNumber)
    TextView orderNumber;
    @InjectView(R.id.payTime)
    TextView payTime;
    @InjectView(R.id.orderBuyNumber)
    TextView orderBuyNumber;
    @InjectView(R.id.totalPrice)
    TextView totalPrice;

    private Activity activity;

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking covers the period between onResume and onPause.
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_project_detail, container, false);
        ButterKnife.inject(this, view);

        initData();
        initView();

        return view;
    }

    private void initData() {
        activity = getActivity();
        Bundle bundle = getArguments();
        // Missing keys default to empty strings; the fragment expects its arguments to be set.
        orderno = bundle.getString("orderno", "");
        time = bundle.getString("time", "");
        num = bundle.getString("num", "");
        total = bundle.getString("total", "");
    }

    private void initView() {
        orderBuyNumber.setText(num);
        orderNumber.setText(orderno);
        totalPrice.setText(total);
        // Only the time is transformed, through StringUtils.timestamp2Date; the other values are
        // shown exactly as passed.
        payTime.setText(StringUtils.timestamp2Date(time));
    }
}
