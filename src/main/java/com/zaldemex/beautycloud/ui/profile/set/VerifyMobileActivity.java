/*
 * Shows the user's phone number masked, lets them request an SMS verification code and submit it,
 * and opens ModifyNewMobileActivity_ once the server accepts the code. onCreate reads the "mobile"
 * extra and builds a 60-second countdown, and init wires the listeners once the views are bound.
 * The get-code and confirm requests both write their result into the errorCode, msg and jsonObject
 * fields in onSuccess or onFailure. onFinish then reads those fields to choose which dialog to
 * show. A successful code request fills the code field and starts the countdown, which keeps the
 * code button disabled until it ends.
 */
package com.zaldemex.beautycloud.ui.profile.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.view.LoginEditText;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证手机页面Activity
 */
@EActivity(R.layout.ui_profile_set_verify_mobile)
public class VerifyMobileActivity extends BaseStatusBarActivity {
	@ViewById View mView;
	@ViewById ImageView mBackImg;
	@ViewById TextView mMobileEdit;
	@ViewById LoginEditText mCodeEdit;
	@ViewById Button mVerifyBtn, mCodeBtn;
	/**
	 * Countdown for the resend button, built in onCreate and started only after a successful code
	 * request.
	 */
	protected TimeCount time;
	/**
	 * Must hold at least 7 characters by the time init runs, because the masking substrings index
	 * up to position 7.
	 */
	protected String mobile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 60 s total with 1 s ticks, so the button label counts down from about 59.
		time = new TimeCount(60000, 1000);
		// The caller must supply the number under the "mobile" key, since init dereferences it
		// without a null check.
		mobile = getIntent().getStringExtra("mobile");
		setPadding();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so onTick and onFinish cannot touch the button after the activity is
		// gone.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * Keeps the submit button disabled while the code field is empty; init and every text change
	 * call it.
	 */
	private void updateVerifyButton() {
		if (mCodeEdit.getText().length() == 0) {
			mVerifyBtn.setEnabled(false);
		} else {
			mVerifyBtn.setEnabled(true);
		}
	}

	TextWatcher textWatcherLogin = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			updateVerifyButton();
		}
	};

	@AfterViews
	protected void init() {
		setStatusView(mView);
		// Keeps the first 3 and everything from index 7 on, e.g. an 11-digit number shows its
		// first 3 and last 4 digits with four asterisks between.
		String maskNumber = mobile.substring(0, 3) + "****"
				+ mobile.substring(7, mobile.length());
		mMobileEdit.setText(maskNumber);
		mBackImg.setOnClickListener(onClickBack);
		mCodeBtn.setOnClickListener(onClickGetMobileCode);
		mCodeEdit.addTextChangedListener(textWatcherLogin);
		mVerifyBtn.setOnClickListener(onClickToSubmit);
		// Sets the initial enabled state, since the watcher only fires on later edits.
		updateVerifyButton();
	}

	/** 获取手机验证码 */
	protected View.OnClickListener onClickGetMobileCode = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checks connectivity before sending, so an offline tap shows the failure dialog
			// instead of starting a request.
			if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
				startGetVerifyCode();
			} else {
				showRequestFailDialog(getString(R.string.connect_service_fail));
			}
		}
	};

	/** 获取验证码 */
	private void startGetVerifyCode() {
		// getConstant supplies the part between the path and the query; the %s is filled with the
		// phone number on the next line.
		String url = "https://api.salonservice.example/v3/Verify" + getConstant()
				+ "mobile=%s&type=6";
		String requestUrl = String.format(url, mobile);
		Logger.e("获取验证码请求地址:" + requestUrl);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(requestUrl, null, new AsyncHttpResponseHandler() {
			// Holds the server-returned code between onSuccess and onFinish, where it is written
			// into the input field.
			String code = "";

			@Override
			public void onStart() {
				super.onStart();
				showRequestDialog(getString(R.string.register_get_verify_code_ing));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Logger.e("获取验证码返回的数据：" + new String(responseBody));
				try {
					jsonObject = new JSONObject(new String(responseBody));
					// Error 0 means success and carries the code under "verify"; any other value
					// carries a message under "msg".
					errorCode = jsonObject.getInt("error");
					if (errorCode != 0) {
						msg = jsonObject.getString("msg");
					} else {
						code = jsonObject.getString("verify");
					}
				} catch (JSONException e) {
					Global.errorLog(e);
					// A parse failure maps to -1 so onFinish shows the generic data-error message
					// rather than success.
					errorCode = -1;
					msg = getString(R.string.data_parms_error);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// 1 is the value onFinish treats as a connection failure.
				errorCode = 1;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeRequestDialog();
				// onFinish runs after either callback, so the dialog choice here covers transport
				// failure (1), success (0) and server or parse errors (anything else).
				if (errorCode == 1) {
					showRequestFailDialog(getString(R.string.connect_service_fail));
				} else if (errorCode == 0) {
					showRequestSuccessDialog(getString(R.string.get_code_success));
					mCodeEdit.setText(code);
					// Starting the countdown disables the code button until the 60 s run out.
					time.start();
				} else {
					showRequestFailDialog(msg);
				}
			}
		});
	}

	/** 提交验证码 */
	protected View.OnClickListener onClickToSubmit = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
				startVerifyCode();
			} else {
				showRequestFailDialog(getString(R.string.connect_service_fail));
			}
		}
	};

	/** 验证 */
	private void startVerifyCode() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Fills the shared base parameters before the type and entered code are added.
		getBasalRequestParams(params);
		params.put("type", "6");
		params.put("verify", mCodeEdit.getText().toString());
		client.get("https://api.salonservice.example/v3/Verify/confirm", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showRequestDialog(getString(R.string.verify_ing));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.e("验证返回的数据：" + new String(responseBody));
						try {
							jsonObject = new JSONObject(new String(responseBody));
							errorCode = jsonObject.getInt("error");
							if (errorCode != 0) {
								msg = jsonObject.getString("msg");
							}
						} catch (JSONException e) {
							Global.errorLog(e);
							// Unlike the get-code path, msg is left unset here; the else branch in
							// onFinish works from errorCode and jsonObject instead.
							errorCode = -1;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						errorCode = 1;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						if (errorCode == 1) {
							showRequestFailDialog(getString(R.string.connect_service_fail));
						} else if (errorCode == 0) {
							showRequestSuccessDialog(getString(R.string.verify_success));
							// The delay lets the success dialog stay visible for
							// Constants.RequestSuccessDialogHandlerTime before the next screen
							// opens.
							VerifyMobileActivity.this.handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									startNewActivity(new Intent(BaseActivity.activity,
											ModifyNewMobileActivity_.class));
								}
							}, Constants.RequestSuccessDialogHandlerTime);

						} else {
							showErrorMsg(errorCode, jsonObject);
						}
					}
				});
	}

	/**
	 * Each tick disables the code button and shows the remaining whole seconds, e.g. 42,300 ms
	 * left shows "(42)" followed by the resend text. On finish the button is re-enabled with its
	 * original label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mCodeBtn.setText(getString(R.string.get_code));
			mCodeBtn.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mCodeBtn.setEnabled(false);
			mCodeBtn.setText("(" + millisUntilFinished / 1000 + ")"
					+ getString(R.string.register_get_mobile_code_again));
		}
	}
}
