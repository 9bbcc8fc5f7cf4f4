/*
 * Shows the user's bound phone number with its middle digits masked, and offers a button to change
 * it. onCreate reads the number from the "mobile" extra, and AndroidAnnotations runs the
 * AfterViews init only after that. init masks the number and wires the buttons. The submit button
 * passes the unmasked number on to VerifyMobileActivity_.
 */
package com.zaldemex.beautycloud.ui.profile.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 已绑定的手机号，更换手机号先验证当前手机（VerifyMobileActivity）
 */
@EActivity(R.layout.ui_profile_set_bundling_mobile_details)
public class BundlingMobileDetailsActivity extends BaseStatusBarActivity {
    @ViewById View mView;
    @ViewById ImageView mBackImg;
    @ViewById TextView mMobile;
    @ViewById Button mSubmit;
    protected String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobile = getIntent().getStringExtra("mobile");
    }

    @AfterViews
    protected void init() {
        setPadding();
        setStatusView(mView);
        // Keeps the first three characters and everything from index 7 on, and replaces the four
        // in between; 13812345678 is shown as 138****5678.
        mMobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));
        mBackImg.setOnClickListener(onClickBack);
        mSubmit.setOnClickListener(onClickSubmit);
    }

    protected View.OnClickListener onClickSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(activity, VerifyMobileActivity_.class);
            mIntent.putExtra("mobile", mobile);
            startNewActivity(mIntent);
        }
    };
}
