/*
 * Second registration step: collects a password twice, validates it, and posts it with the phone
 * number and verify code taken from the launching intent. Two text watchers switch the next
 * button's clickability and background according to whether both fields are non-empty. Tapping
 * next runs checkRegister, which calls startRegister when the input is valid and the device has a
 * connection. The response handler stores the uid and random key, and when the request ends it
 * either opens the user-info step with them or shows an error.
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.ClearableEditText;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterStepSetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.password)
	ClearableEditText password;
	@InjectView(R.id.passwordAgain)
	ClearableEditText passwordAgain;
	@InjectView(R.id.nextStep)
	Button nextStep;

	/**
	 * Read from the "mobile" and "verify_code" extras in initData, and null if the launching
	 * intent omitted them.
	 */
	private String mobileNumber;

	private String verifyCode;
	/**
	 * Set by checkRegister only after both fields match; startRegister sends it and also forwards
	 * it to the next step.
	 */
	private String passwordKey;

	/**
	 * uid, radomKey and ErrorMessage are written by the response handler's onSuccess and read in
	 * its onFinish.
	 */
	private String uid;
	private String radomKey;

	private String ErrorMessage;

	/**
	 * Points at the most recently created instance; initData sets it.
	 */
	public static RegisterStepSetPasswordActivity instance = null;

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
		setContentView(R.layout.activity_register_set_password);

		ButterKnife.inject(this);

		// initData runs first because the click paths rely on the inherited activity field that it
		// assigns.
		initData();
		initView();
		setListener();
	}

	private void initData() {
		instance = this;
		activity = this;

		Intent intent = getIntent();
		mobileNumber = intent.getStringExtra("mobile");
		verifyCode = intent.getStringExtra("verify_code");

	}

	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.set_password));
	}

	private void setListener() {
		backImage.setOnClickListener(this);
		nextStep.setOnClickListener(this);

		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both fields are checked because either watcher fires alone. For example, typing
				// into this field while the other is empty leaves the button unclickable with the
				// initial background.
				if (s.length() > 0
						&& passwordAgain.getText().toString().length() > 0) {
					nextStep.setClickable(true);
					nextStep.setBackground(getResources().getDrawable(
							R.drawable.activity_mobile_register_verify_normal_bg));
				} else {
					nextStep.setClickable(false);
					nextStep.setBackground(getResources().getDrawable(
							R.drawable.activity_mobile_register_verify_init_bg));
				}
			}
		});

		passwordAgain.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirror of the password watcher, so the button state is the same whichever field
				// changed last.
				if (s.length() > 0
						&& password.getText().toString().length() > 0) {
					nextStep.setClickable(true);
					nextStep.setBackground(getResources().getDrawable(
							R.drawable.activity_mobile_register_verify_normal_bg));
				} else {
					nextStep.setClickable(false);
					nextStep.setBackground(getResources().getDrawable(
							R.drawable.activity_mobile_register_verify_init_bg));
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nextStep:
			checkRegister();
			break;
		case R.id.backImage:
			finishPage();
			break;
		default:
			break;
		}
	}

	/**
	 * 判断输入是否正确
	 */
	private void checkRegister() {
		// setOnClickListener makes the button clickable, and it stays so until a watcher first
		// fires, so empty fields can still reach this point.
		if (StringUtils.isEmpty(password.getText().toString())
				|| StringUtils.isEmpty(passwordAgain.getText().toString())) {
			alert(getString(R.string.password_cant_null));
			return;
		}

		// The comparison is exact, including case and whitespace, so "abc" and "abc " are treated
		// as different.
		if (!password.getText().toString()
				.equals(passwordAgain.getText().toString())) {
			alert(getString(R.string.two_password_diferent));
			return;
		}

		passwordKey = password.getText().toString();

		// The connection is checked only after validation, so input errors are still reported
		// while offline.
		if (NetWorkUtils.isConnected(activity)) {
			startRegister();
		} else {
			alert(getString(R.string.net_error));
		}
	}

	/**
	 * 设置注册
	 */
	private void startRegister() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("mobile", mobileNumber);
		params.put("verify", verifyCode);
		params.put("password", passwordKey);
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		LogUtils.e("TAG:" + mobileNumber);
		client.post("https://api.beautyapp.example/Register/index", params,
				new AsyncHttpResponseHandler() {
					// stays -1 unless a response is parsed, so failed requests are not taken as success
					int resultCode = -1;

					@Override
					public void onStart() {
						super.onStart();
						showRequestDialog(getString(R.string.now_register_ing));
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.e("设置密码参数:" + content);

						if (content != null) {
							try {
								JSONObject json = new JSONObject(content);

								// The "error" field is read as a string and parsed. 0 stores the
								// uid and random key, and any other number stores the server's
								// msg. A malformed JSON body sets the code back to -1.
								resultCode = Integer.parseInt(json
										.getString("error"));
								if (resultCode == 0) {
									radomKey = json.getString("random_key");
									uid = json.getString("uid");
								} else {
									ErrorMessage = json.getString("msg");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								resultCode = -1;
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						LogUtils.e("TAG:onFinish:uid:" + uid);
						// onFinish runs after both success and failure, so the dialog always
						// closes. A failed request or null body leaves -1 and shows the network
						// error, while any other nonzero code shows the stored server message.
						if (resultCode == 0) {
							alert(getString(R.string.register_success));

							// Hands uid, key, mobile and password to the user-info step, which
							// needs them to continue the registration.
							Intent intent = new Intent(activity,
									RegisterStepCompleteUserInfoActivity.class);
							intent.putExtra("uid", uid);
							intent.putExtra("key", radomKey);
							intent.putExtra("mobile", mobileNumber);
							intent.putExtra("password", passwordKey);
							startNewActivity(activity, intent);
						} else if (resultCode == -1) {
							alert(getString(R.string.net_error));
						} else {
							alert(ErrorMessage);
						}
					}
				});

	}
}
