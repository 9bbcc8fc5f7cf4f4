/*
 * Shows a product's description and image grid, and opens the order screen when the exchange
 * button is tapped. All data comes from the fragment arguments read in initData. initData must run
 * before initView, which fills the text, builds the adapter over the image list and uses the
 * product fields the button passes on as intent extras.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.SubmitIntefralOrderActivity;
import com.zaldemex.beautycloud.adapter.NetImageViewAdapter;
import com.zaldemex.beautycloud.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsFragment extends Fragment {

    @InjectView(R.id.contentTv)
    TextView contentTv;
    @InjectView(R.id.imageGridView)
    MyGridView imageGridView;
    @InjectView(R.id.exchangeBtn)
    Button exchangeBtn;
    private List<String> imagesList = new ArrayList<String>();
    private NetImageViewAdapter netImageViewAdapter;
    private String goodTitle;
    private String content;
    private String goodId;
    private String goodScore;
    private String goodPrice;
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
        View view = inflater.inflate(R.layout.fragment_product_details, container, false);
        ButterKnife.inject(this, view);
        initData();
        initView(view);
        return view;
    }

    private void initView(View view) {
        contentTv.setText(content);
        netImageViewAdapter= new NetImageViewAdapter(activity,imagesList);
        imageGridView.setAdapter(netImageViewAdapter);

        exchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras carry the values read in initData; a missing argument arrives as an
                // empty string rather than null.
                Intent intent = new Intent(activity,SubmitIntefralOrderActivity.class);
                intent.putExtra("goodId", goodId);
                intent.putExtra("goodTitle", goodTitle);
                intent.putExtra("goodPrice", goodPrice);
                intent.putExtra("goodScore", goodScore);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        // The host activity serves as context for the adapter and the intent, and the arguments
        // bundle is used without a null check.
        activity = getActivity();
        Bundle bundle = getArguments();
        goodTitle = bundle.getString("goodTitle","");
        content = bundle.getString("content","");
        goodId = bundle.getString("goodId","");
        goodScore = bundle.getString("goodScore","");
        goodPrice = bundle.getString("goodPrice","");
        // Replaces the empty list created at declaration with the "goodPic" argument list, which
        // the adapter in initView then displays.
        imagesList = bundle.getStringArrayList("goodPic");
    }
}
