/*
 * Collects the first entry of the six-digit payment password. It keeps the "verify" code from the
 * previous screen and, as soon as the input holds six characters, opens the confirmation screen
 * with both the code and the entered password. A static instance reference lets the confirmation
 * screen finish this one after the password is saved.
 */
package com.zaldemex.beautycloud.ui.profile.property;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.view.PasswordInputView;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置支付密码（交易密码） 1
 */
@EActivity(R.layout.ui_profile_set_pay_password)
public class ProfileSetPayPassWordActivity extends BaseStatusBarActivity {

	/**
	 * Assigned in onCreate and not cleared here; the confirmation screen reads it on success.
	 */
	public static ProfileSetPayPassWordActivity instance = null;

	@ViewById
	ImageView mBackImg;

	@ViewById
	PasswordInputView passwordInputView;

	@ViewById
	View mView;

	protected String verify = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		verify = getIntent().getStringExtra("verify");
		instance =this;
		setPadding();
	}

	@AfterViews
	protected void init() {
		setStatusView(mView);
		mBackImg.setOnClickListener(onClickBack);
		passwordInputView.addTextChangedListener(textWatcher);
	}

	TextWatcher textWatcher = new SimpleTextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			// Fires on every edit that brings the length to 6, so deleting and retyping the last
			// digit opens the confirmation screen again.
			if (passwordInputView.getText().length() == 6) {
				Intent mIntent = new Intent(BaseActivity.activity, ProfileSetPayPassWordAgainActivity_.class);
				mIntent.putExtra("verify", verify);
				mIntent.putExtra("firstPs", passwordInputView.getText()
						.toString());
				startNewActivity(mIntent);
			}

		}
	};
}
