/*
 * Shows the user's bound mobile number with its middle digits masked and offers to replace it.
 * initData reads the number from the mobile intent extra, initView masks and displays it, and the
 * replace button forwards the unmasked number to ReplaceMobileOneActivity.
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

public class MobileNumberShowActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.yourMobileNumber)
    TextView yourMobileNumber;
    @InjectView(R.id.replaceMobileNumberBtn)
    Button replaceMobileNumberBtn;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_show);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.bundled_mobile_number));
        // Keeps the first three characters and everything from index 7 on, and puts four asterisks
        // in place of indexes 3 to 6, so 12345678901 becomes 123****8901. The extra must be
        // present and at least seven characters long for substring to succeed.
        String mobile_number = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
        yourMobileNumber.setText("您的手机号:" + mobile_number);

    }

    private void setListener() {
        replaceMobileNumberBtn.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.replaceMobileNumberBtn:
                Intent intent = new Intent(activity, ReplaceMobileOneActivity.class);
                // Passes the full number, not the masked text.
                intent.putExtra("mobile",mobile);
                startNewActivity(activity, intent);
                break;
            case R.id.backImage:
                finishPage();
                break;
        }
    }
}
