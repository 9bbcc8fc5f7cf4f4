/*
 * Lets the user edit a name and mobile number and hands them back to the caller as an activity
 * result. Starting values come from the "username" and "mobile" extras and fill the two inputs.
 * Two TextWatchers enable nextStep only while both inputs hold text. Confirming returns the edited
 * text, while the back image and the back key return the original extras. All three use result
 * code Constants.MODIFY_USER_INFO with keys "USER_NAME" and "USERTELNUMBER".
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.view.ClearableEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * 预约，修改个人信息界面
 */
public class AppointmentModifyUserInfoActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.userName)
    ClearableEditText userName;
    @InjectView(R.id.mobileNumber)
    ClearableEditText mobileNumber;
    @InjectView(R.id.nextStep)
    Button nextStep;

    /**
     * The values received at launch, never changed, so the cancel paths can return them. Each is
     * null if its extra was absent.
     */
    private String username;
    private String mobile;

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
        setContentView(R.layout.activity_appointment_write_info);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        mobile = intent.getStringExtra("mobile");
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.modify_info));
        // setListener runs after initView, so the setText calls below do not reach the watchers.
        // nextStep keeps this clickable state even if a prefilled value is empty, until the first
        // edit.
        nextStep.setClickable(true);
        userName.setText(username);
        mobileNumber.setText(mobile);
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        nextStep.setOnClickListener(this);
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule from opposite sides. Clearing either input to
                // "" makes nextStep unclickable with the init background, and any text in both
                // restores the normal one. Only emptiness is checked, not format.
                if (s.length() > 0 && mobileNumber.getText().length() > 0) {
                    nextStep.setClickable(true);
                    nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                } else {
                    nextStep.setClickable(false);
                    nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && userName.getText().length() > 0) {
                    nextStep.setClickable(true);
                    nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                } else {
                    nextStep.setClickable(false);
                    nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves two views, so it dispatches by id.
        switch (v.getId()) {
            case R.id.nextStep:
                startNext();
                break;
            case R.id.backImage:
                // Returns the launch values and discards any edits.
                Intent mIntent = new Intent();
                mIntent.putExtra("USER_NAME",username);
                mIntent.putExtra("USERTELNUMBER", mobile);
                activity.setResult(Constants.MODIFY_USER_INFO, mIntent);
                activity.finish();
                break;
        }
    }

    private void startNext() {
        Intent mIntent = new Intent();
        // Returns the current input text. After any edit, this runs only while both inputs are
        // non-empty.
        mIntent.putExtra("USER_NAME",userName.getText().toString());
        mIntent.putExtra("USERTELNUMBER", mobileNumber.getText().toString());
        activity.setResult(Constants.MODIFY_USER_INFO, mIntent);
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // Same result as the back image: the original values, not the edited text.
        Intent mIntent = new Intent();
        mIntent.putExtra("USER_NAME",username);
        mIntent.putExtra("USERTELNUMBER", mobile);
        // the result must be set before the activity finishes, or it is dropped
        activity.setResult(Constants.MODIFY_USER_INFO, mIntent);
        super.onBackPressed();
        activity.finish();
    }
}
