/*
 * Screen for binding a mobile number: the user types a number and a verification code, and two
 * text watchers enable the buttons only when the input is valid. Tapping the get-code button
 * starts a 60-second countdown that keeps that button disabled and shows the seconds left. Tapping
 * submit shows a success dialog. The countdown is built in onCreate, wired up in init, and
 * cancelled in onDestroy.
 */
package com.zaldemex.beautycloud.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.view.LoginEditText;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
import com.zaldemex.beautycloud.util.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ui_profile_set_bundling_mobile)
public class BindMobileActivity extends BaseStatusBarActivity {
    @ViewById
    ImageView mBackImg;
    @ViewById
	EditText mMobileEdit;
    @ViewById
    LoginEditText mCodeEdit;
    @ViewById
	Button mCodeBtn;
    @ViewById
	Button mSubmitBtn;
    @ViewById
	View mView;
    /**
     * Shared by the get-code click handler and onDestroy, so it must be created before any click
     * can reach it.
     */
    protected TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60000 ms total with 1000 ms ticks gives about sixty label updates before onFinish
        // re-enables the button.
        time = new TimeCount(60000, 1000);
        setPadding();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks and onFinish from touching the button after the activity is
        // gone.
        time.cancel();
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            mCodeBtn.setText(getString(R.string.get_code));
            mCodeBtn.setEnabled(true);

        }

        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
        	mCodeBtn.setEnabled(false);
        	// Integer division truncates, so 42500 ms left shows as (42). Setting the button
        	// disabled on every tick keeps it off even if a text watcher re-enabled it in between.
        	mCodeBtn.setText("(" + millisUntilFinished / 1000+")"+ getString(R.string.register_get_mobile_code_again));
        }
    }
    /**
     * Registered only on the mobile field, because the get-code button depends only on the phone
     * number.
     */
    TextWatcher textWatcherCode = new SimpleTextWatcher(){
        @Override
        public void afterTextChanged(Editable s) {
            updateGetCodeButton();
        }
    };
    /**
     * Registered on both the mobile and code fields, since submit needs a valid number and a
     * non-empty code.
     */
    TextWatcher textWatcherLogin = new SimpleTextWatcher(){
        @Override
        public void afterTextChanged(Editable s) {
            updateVerifyButton();
        }
    };

    /**
     *  获取验证码按钮状态校验
     */
    private void updateGetCodeButton() {

        if (!StringUtils.isPhoneNumber(mMobileEdit.getText().toString())) {
            mCodeBtn.setEnabled(false);
        } else {
            mCodeBtn.setEnabled(true);
        }
    }

    /**
     * 提交按钮状态校验
     */
    private void updateVerifyButton() {
        if (!StringUtils.isPhoneNumber(mMobileEdit.getText().toString())) {
            mSubmitBtn.setEnabled(false);
        }else if(mCodeEdit.getText().length()==0){
            mSubmitBtn.setEnabled(false);
        }else {
            mSubmitBtn.setEnabled(true);
        }
    }

    @AfterViews
	protected void init() {
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        mCodeBtn.setOnClickListener(onClickGetMobileCode);
        mMobileEdit.addTextChangedListener(textWatcherLogin);
        mMobileEdit.addTextChangedListener(textWatcherCode);
        mCodeEdit.addTextChangedListener(textWatcherLogin);
        mSubmitBtn.setOnClickListener(onClickToSubmit);
        // Running both checks once sets the starting button states before the user types anything.
        updateGetCodeButton();
        updateVerifyButton();
	}

    protected View.OnClickListener onClickGetMobileCode = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            time.start();
        }
    };
    protected View.OnClickListener onClickToSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRequestSuccessDialog("绑定成功");
        }
    };
}
