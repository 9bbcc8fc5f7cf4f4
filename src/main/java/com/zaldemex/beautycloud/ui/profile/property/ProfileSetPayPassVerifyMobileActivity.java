/*
 * Lets the user prove they own the bound mobile number before setting a payment password. onCreate
 * reads the number from the intent and builds a countdown, and init masks the number, wires the
 * listeners and disables Submit while the code field is empty. The code button requests a type-5
 * code for the number, fills the returned code into the input and starts the countdown. Submit
 * confirms that code with the server and, after the success dialog delay, opens the password
 * screen carrying the code. A static instance reference lets a later screen in the flow finish
 * this one.
 */
package com.zaldemex.beautycloud.ui.profile.property;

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
 * 资产-设置支付密码
 */
@EActivity(R.layout.ui_profile_set_pay_pass_verify_mobile)
public class ProfileSetPayPassVerifyMobileActivity extends
		BaseStatusBarActivity {

	/**
	 * Set in onCreate and cleared in onDestroy; the last screen of the flow reads it to finish
	 * this activity once the password is saved.
	 */
	public static ProfileSetPayPassVerifyMobileActivity instance = null;

	/**
	 * Countdown that locks the code button between requests; created in onCreate, started only
	 * after a code request succeeds, and cancelled in onDestroy.
	 */
	protected TimeCount time;

	@ViewById
	ImageView mBackImg;

	@ViewById
	View mView;

	@ViewById
	TextView mMobileEdit;
	@ViewById
	LoginEditText mCodeEdit;
	@ViewById
	Button mCodeBtn, mSubmitBtn;

	protected String mobile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPadding();
		mobile = getIntent().getStringExtra("mobile");
		// Total 60000 ms ticking every 1000 ms, so the button counts down for about 60 seconds.
		time = new TimeCount(60000, 1000);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching mCodeBtn after the activity is
		// destroyed.
		time.cancel();
		// Clear the static reference only if it still points at this activity, so a newer instance
		// is not dropped.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	TextWatcher textWatcher = new SimpleTextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			updateVerifyButton();
		}
	};

	private void updateVerifyButton() {
		// Submit is enabled exactly when the code field is non-empty; the watcher re-checks this
		// after every edit.
		if (mCodeEdit.getText().length() == 0) {
			mSubmitBtn.setEnabled(false);
		} else {
			mSubmitBtn.setEnabled(true);
		}
	}

	@AfterViews
	protected void init() {
		setStatusView(mView);
		// Keeps the first three characters and everything from index 7 on, replacing the four in
		// between: 12345678901 becomes 123****8901. This needs a number at least seven characters
		// long.
		String tempMobile = mobile.substring(0, 3) + "****"
				+ mobile.substring(7, mobile.length());
		mMobileEdit.setText(tempMobile);
		mBackImg.setOnClickListener(onClickBack);
		mCodeEdit.addTextChangedListener(textWatcher);
		mCodeBtn.setOnClickListener(onClickGetMobileCode);
		mSubmitBtn.setOnClickListener(onClickNext);
		// Run once here so Submit starts disabled while the field is empty.
		updateVerifyButton();
	}

	/**
	 * 验证验证码是否正确
	 */
	private void startVerify() {
		AsyncHttpClient mClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		getBasalRequestParams(params);
		// Type 5 matches the type sent with the mobile number when the code was requested in
		// startGetVerifyCode.
		params.put("type", "5");
		params.put("verify", mCodeEdit.getText().toString());
		mClient.get("https://api.service.example/v3/Verify/confirm", params,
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
							// Error 0 means success; any other value comes with a server message,
							// which onFinish shows.
							errorCode = jsonObject.getInt("error");
							if (errorCode != 0) {
								msg = jsonObject.getString("msg");
							}
						} catch (JSONException e) {
							Global.errorLog(e);
							// A body that cannot be parsed is treated like a network failure.
							errorCode = 1;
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
						// onSuccess or onFailure sets errorCode before onFinish runs, so this
						// branch reads the result of the current request.
						if (errorCode == 1) {
							showRequestFailDialog(getString(R.string.connect_service_fail));
						} else if (errorCode == 0) {
							showRequestSuccessDialog(getString(R.string.verify_success));
							// The next screen opens only after the success dialog delay; the code
							// is read from the field again at that moment and passed on as the
							// "verify" extra.
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									Intent mIntent = new Intent(BaseActivity.activity, ProfileSetPayPassWordActivity_.class);
									mIntent.putExtra("verify", mCodeEdit.getText().toString());
									startNewActivity(mIntent);
								}
							}, Constants.RequestSuccessDialogHandlerTime);
						} else {
							showRequestFailDialog(msg);
						}
					}
				});
	}

	/**
	 * 开始获取验证码
	 */
	private void startGetVerifyCode() {
		// The mobile number and type 5 are appended as query parameters, with the text from
		// getConstant placed between the base path and them.
		String url = String.format("https://api.service.example/v3/Verify" + this.getConstant()
				+ "mobile=%s&type=5", mobile);
		Logger.e("获取验证码请求地址:" + url);
		AsyncHttpClient mClient = new AsyncHttpClient();
		mClient.get(url, null, new AsyncHttpResponseHandler() {
			// Holds the code returned by the server until onFinish writes it into the input.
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
					showRequestSuccessDialog(getString(R.string.get_code_success));
					// Filling the field triggers the text watcher, which enables Submit.
					mCodeEdit.setText(code);
					// The countdown starts only on success, so a failed request leaves the button
					// usable.
					time.start();
				} else {
					showRequestFailDialog(msg);
				}
			}
		});
	}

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

	protected View.OnClickListener onClickNext = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (NetWorkUtils.isNetworkConnected(activity)) {
				startVerify();
			} else {
				showRequestFailDialog(getString(R.string.connect_service_fail));
			}
		}
	};

	/**
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restore the label and re-enable the button when the countdown ends.
			mCodeBtn.setText(getString(R.string.get_code));
			mCodeBtn.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Every tick disables the button again and shows the whole seconds left; 58999 ms
			// shows (58) because the division truncates.
			mCodeBtn.setEnabled(false);
			mCodeBtn.setText("(" + millisUntilFinished / 1000 + ")"
					+ getString(R.string.register_get_mobile_code_again));
		}
	}
}
