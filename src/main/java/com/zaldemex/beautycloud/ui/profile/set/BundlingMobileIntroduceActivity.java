/*
 * Shows an introduction screen whose submit button opens BundlingMobileActivity_ to start binding
 * a phone number; the back image uses the inherited onClickBack handler.
 */
package com.zaldemex.beautycloud.ui.profile.set;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 绑定手机
 */

@EActivity(R.layout.ui_profile_set_bundling_mobile_introduce)
public class BundlingMobileIntroduceActivity extends BaseStatusBarActivity
{

    @ViewById Button mSubmit;
    @ViewById ImageView mBackImg;
    @ViewById View mView;

    @AfterViews protected void init()
    {
        mBackImg.setOnClickListener(onClickBack);
        mSubmit.setOnClickListener(onClickSubmit);
        // Padding and the status view are applied in init, after the views are injected.
        setPadding();
        setStatusView(mView);
    }

    protected View.OnClickListener onClickSubmit = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Started with no extras, so the binding screen opens with empty fields.
            startNewActivity(new Intent(activity, BundlingMobileActivity_.class));
        }
    };

}
