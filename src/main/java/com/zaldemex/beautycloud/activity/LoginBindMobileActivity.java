/*
 * Screen that asks the user to bind a mobile number. It shows a fixed title and hides the
 * right-hand text. The back image closes the screen. The bind button opens BindMobileActivity and
 * closes this screen. Umeng analytics are told when the screen resumes and pauses.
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

public class LoginBindMobileActivity extends BaseActivity {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.bindBtn)
    Button bindBtn;

    /**
     * MobclickAgent.onResume and onPause are paired, so Umeng can time each visible period of this
     * screen.
     */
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
        setContentView(R.layout.activity_login_bind_mobile);
        // Injection must follow setContentView, because the views are looked up in the inflated
        // layout. initView and setListener dereference the injected fields, so they must come
        // after it.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // Stores this screen in the inherited activity field, which the bind listener later uses
        // as the Context for its Intent.
        activity = this;
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.binding_mobile_number));
    }

    private void setListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, BindMobileActivity.class));
                // Finishing right after startActivity removes this screen from the back stack, so
                // pressing back in BindMobileActivity does not return here.
                finish();
            }
        });
    }
}
