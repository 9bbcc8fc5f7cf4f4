/*
 * Lets a user reset a forgotten password by mobile number: they request a verification code, then
 * submit the number, code and a new password. Text watchers on the three fields re-run two enable
 * rules, so the code button and the reset button can only be tapped when their inputs pass. A
 * successful code request starts a 60-second TimeCount, which keeps the code button locked through
 * mCounting and counts down on its label. In each request, onSuccess or onFailure sets errorCode,
 * and onFinish closes the progress dialog and picks the result dialog from it.
 */
package com.zaldemex.beautycloud.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.view.LoginEditText;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_re_set_password)
public class ReSetPassWordActivity extends BaseStatusBarActivity {

	@ViewById
	ImageView mBackImg;
	@ViewById
	EditText mMobileEdit;
	@ViewById
	LoginEditText mCodeEdit;
	@ViewById
	Button mCodeBtn;
	@ViewById
	LoginEditText mPasswordEdit;
	@ViewById
	CheckBox mIsVisibleBtn;
	@ViewById
	Button mReSetBtn;

	/**
	 * The countdown is created in onCreate, started after a successful code request and cancelled
	 * in onDestroy. mCounting is true while it runs and is read by updateGetCodeButton.
	 */
	protected TimeCount time;
	protected boolean mCounting = false;

	TextWatcher textWatcherCode = new SimpleTextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			updateGetCodeButton();
		}
	};
	/**
	 * This watcher is attached to the mobile, code and password fields, so editing any of them
	 * re-checks the reset button.
	 */
	TextWatcher textWatcherReSet = new SimpleTextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			updateReSetButton();
		}
	};

	protected CompoundButton.OnCheckedChangeListener onClickIsVisible = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Both input types keep TYPE_CLASS_TEXT, so the field stays a text field and only the
			// masking changes.
			if (isChecked) {
				mPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
			} else {
				mPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
			}

		}
	};

	protected View.OnClickListener onClickGetMobileCode = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (NetWorkUtils.isNetworkConnected(activity)) {
				startGetVerifyCode();
			} else {
				showRequestFailDialog(getString(R.string.connect_service_fail));
			}
		}
	};

	protected View.OnClickListener onClickToReSet = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (NetWorkUtils.isNetworkConnected(activity)) {
				startReSet();
			} else {
				showRequestFailDialog(getString(R.string.connect_service_fail));
			}
		}
	};

	private void updateGetCodeButton() {
		boolean status = true;
		// The button stays disabled while the countdown runs, even if the number is valid, until
		// TimeCount.onFinish clears mCounting.
		if (mCounting || !StringUtils.isPhoneNumber(mMobileEdit.getText().toString())) {
			status = false;
		}
		if (status) {
			mCodeBtn.setEnabled(true);
		} else {
			mCodeBtn.setEnabled(false);
		}
	}

	private void updateReSetButton() {
		// The checks stop at the first failure: a valid phone number, then a non-empty code, then
		// a password of at least six characters. For example, a valid number, code "1234" and
		// password "abc12" (five characters) keep the button disabled until one more character is
		// typed.
		boolean status = true;
		if (!StringUtils.isPhoneNumber(mMobileEdit.getText().toString())) {
			status = false;
		} else if (mCodeEdit.getText().length() == 0) {
			status = false;
		} else if (mPasswordEdit.getText().length() < 6) {
			status = false;
		}
		if (status) {
			mReSetBtn.setEnabled(true);
		} else {
			mReSetBtn.setEnabled(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 60 * 1000 ms total with a 1000 ms interval gives one tick per second for a minute.
		time = new TimeCount(60 * 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks and onFinish from touching the button after the activity is gone.
		time.cancel();
		super.onDestroy();
	}

	@AfterViews
	protected void init() {
		mBackImg.setOnClickListener(onClickBack);
		mCodeBtn.setOnClickListener(onClickGetMobileCode);
		mMobileEdit.addTextChangedListener(textWatcherCode);
		mMobileEdit.addTextChangedListener(textWatcherReSet);
		mCodeEdit.addTextChangedListener(textWatcherReSet);
		mPasswordEdit.addTextChangedListener(textWatcherReSet);
		mReSetBtn.setOnClickListener(onClickToReSet);
		mIsVisibleBtn.setOnCheckedChangeListener(onClickIsVisible);
		// These run once so both buttons start in the right state, because the watchers only fire
		// on later edits.
		updateGetCodeButton();
		updateReSetButton();
	}

	private void startGetVerifyCode() {
		String requestUrl = String.format("https://api.salon-service.example/v3/Verify" + getConstant()
				+ "mobile=%s&type=4", mMobileEdit.getText().toString());
		Logger.e("获取验证码请求地址:" + requestUrl);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
			String code = "";

			@Override
			public void onStart() {
				super.onStart();
				showRequestDialog(getString(R.string.register_get_verify_code_ing));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Logger.e("获取验证码返回的数据：" + new String(responseBody));
				try {
					// A non-zero error takes the server's msg, and zero reads the verify field. A
					// body that can't be parsed forces errorCode to 1, the same as a network
					// failure.
					jsonObject = new JSONObject(new String(responseBody));
					errorCode = jsonObject.getInt("error");
					if (errorCode != 0) {
						msg = jsonObject.getString("msg");
					} else {
						code = jsonObject.getString("verify");
					}
				} catch (JSONException e) {
					Global.errorLog(e);
					errorCode = 1;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				errorCode = 1;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeRequestDialog();
				// errorCode 1 covers a transport failure, unparseable JSON and a server error of
				// 1, and all of them get the generic connection message. Any value other than 0 or
				// 1 shows the server's msg.
				if (errorCode == 1) {
					showRequestFailDialog(getString(R.string.connect_service_fail));
				} else if (errorCode == 0) {
					showRequestSuccessDialog(getString(R.string.get_code_success));
					// Filling the code field also fires textWatcherReSet. mCounting is set before
					// the timer starts, so the code button stays disabled.
					mCodeEdit.setText(code);
					mCounting = true;
					time.start();
				} else {
					showRequestFailDialog(msg);
				}
			}
		});
	}

	private void startReSet() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The shared parameters from getBasalRequestParams are added before the form fields.
		getBasalRequestParams(params);
		params.put("mobile", mMobileEdit.getText().toString());
		params.put("verify", mCodeEdit.getText().toString());
		params.put("password", mPasswordEdit.getText().toString());
		asyncHttpClient.post("https://api.salon-service.example/v3/Password", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showRequestDialog(getString(R.string.re_set_ing));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						Logger.e("重置返回的数据：" + new String(responseBody));
						try {
							jsonObject = new JSONObject(new String(responseBody));
							errorCode = jsonObject.getInt("error");
							if (errorCode != 0) {
								msg = jsonObject.getString("msg");
							}
						} catch (JSONException e) {
							Global.errorLog(e);
							errorCode = 1;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
										  Throwable error) {
						errorCode = 1;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						if (errorCode == 1) {
							showRequestFailDialog(getString(R.string.connect_service_fail));
						} else if (errorCode == 0) {
							showRequestSuccessDialog(getString(R.string.re_set_success));
							// Finishing waits Constants.RequestSuccessDialogHandlerTime on the
							// activity's handler, so the success dialog is seen before the screen
							// closes.
							ReSetPassWordActivity.this.handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							}, Constants.RequestSuccessDialogHandlerTime);
						} else {
							showRequestFailDialog(msg);
						}
					}
				});
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// This re-enables the button without re-checking the phone number, and clears
			// mCounting so later edits go through updateGetCodeButton again.
			mCodeBtn.setText(getString(R.string.get_code));
			mCounting = false;
			mCodeBtn.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// millisUntilFinished is truncated to whole seconds, so a tick at 59400 ms shows
			// "(59)" before the retry text.
			mCodeBtn.setEnabled(false);
			mCodeBtn.setText("(" + millisUntilFinished / 1000 + ")"
					+ getString(R.string.register_get_mobile_code_again));
		}
	}
}
