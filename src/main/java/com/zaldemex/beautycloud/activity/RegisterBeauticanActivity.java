/*
 * Entry screen for registering as a beautician. onCreate binds the views, hides the right-hand
 * text, sets the title, and sends clicks on both the back image and the register button to one
 * onClick. Back closes the screen, while register starts RegisterBeauticanStepOne and then
 * finishes this screen, so returning from step one does not land here.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册美容师
 *
 */
public class RegisterBeauticanActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.currentRegisterBtn)
    Button currentRegisterBtn;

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
        setContentView(R.layout.activity_register_beautican);
        // Binding must come before initView and setListener, which use the injected fields.
        ButterKnife.inject(this);

        initData();
        initView();
        setListener();
    }

    private void initData() {
        // Sets the activity field used by onClick for finishing and for building the intent.
        activity = this;
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.profile_register_beautican));
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        currentRegisterBtn.setOnClickListener(this);
    }

    /**
     * Both listeners set in setListener arrive here and are told apart by view id. Any other id
     * falls through and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImage:
                activity.finish();
                break;
            case R.id.currentRegisterBtn:
                startActivity(new Intent(activity, RegisterBeauticanStepOne.class));
                // Finishing right after starting step one removes this screen from the back stack.
                activity.finish();
                break;
        }
    }
}
