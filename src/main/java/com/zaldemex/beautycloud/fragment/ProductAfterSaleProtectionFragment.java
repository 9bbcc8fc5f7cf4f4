/*
 * Shows a product's after-sale protection notices, choosing which of two refund texts to reveal
 * from a serviceType string in the fragment arguments. onCreateView binds the views, reads the
 * arguments and then applies the visibility rule, so the arguments must be set before the view is
 * created.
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

public class ProductAfterSaleProtectionFragment extends Fragment {

    @InjectView(R.id.outRefund)
    TextView outRefund;
    @InjectView(R.id.anyTimeRefund)
    TextView anyTimeRefund;
    private String serviceType;
    private Activity activity;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_after_sale_protection, container, false);
        ButterKnife.inject(this, view);
        initData();
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Each check is a substring test, so both can pass. "1,2" reveals both texts, "2" reveals
        // only outRefund, and the default empty string reveals neither. This code only shows views
        // and never hides them.
        if (serviceType.contains("2")){
            outRefund.setVisibility(View.VISIBLE);
        }
        if (serviceType.contains("1")){
            anyTimeRefund.setVisibility(View.VISIBLE);
        }

    }

    private void initData() {
        activity = getActivity();
        Bundle bundle = getArguments();
        // A missing "serviceType" key yields an empty string, so the contains checks below never
        // see null.
        serviceType = bundle.getString("serviceType","");
    }
}
