/*
 * Shows a product's parameter text, taken from the "params" fragment argument, in a single
 * TextView. onCreateView binds the view, reads the argument and then sets the text, so the
 * arguments must be present when the view is created. A missing "params" key shows empty text.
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

public class ProductParameterFragment extends Fragment {
    @InjectView(R.id.goodParms)
    TextView goodParmsTv;
    private String goodParams;
    private Activity activity;
    @Override
    public void onResume() {
        super.onResume();
        // Marks the page as started for analytics on resume, paired with the end mark in onPause.
        // The page name is the same literal the other fragments here use.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_parameter, container, false);
        ButterKnife.inject(this, view);
        initData();
        initView(view);
        return view;
    }

    private void initView(View view) {
        goodParmsTv.setText(goodParams);
    }

    private void initData() {
        activity = getActivity();
        Bundle bundle = getArguments();
        goodParams = bundle.getString("params","");
    }
}
