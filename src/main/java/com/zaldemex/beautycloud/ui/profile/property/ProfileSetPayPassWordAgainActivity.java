/*
 * Confirms the payment password by asking for the same six characters again and, if they match,
 * saves it on the server. onCreate reads the "verify" code and the first entry from the intent,
 * and the text watcher compares them once six characters are typed. A mismatch shows an error and,
 * after the failure dialog delay, opens a fresh first-entry screen; a match posts the password
 * together with the code. On success it marks the account as having a trade password and closes
 * the whole flow, including the earlier screens through their static instance references.
 */
package com.zaldemex.beautycloud.ui.profile.property;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.view.PasswordInputView;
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
 * 资产-设置支付密码 2
 */
@EActivity(R.layout.ui_profile_set_pay_password_again)
public class ProfileSetPayPassWordAgainActivity extends BaseStatusBarActivity {

	@ViewById
	ImageView mBackImg;

	@ViewById
	PasswordInputView passwordInputView;

	@ViewById
	View mView;

	protected String verify = "";
	/**
	 * First entry passed from the previous screen; the second entry must equal it exactly.
	 */
	protected String firstPs = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		verify = getIntent().getStringExtra("verify");
		firstPs = getIntent().getStringExtra("firstPs");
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
			if (passwordInputView.getText().length() == 6) {

				// The comparison uses String.equals, so a null firstPs never matches.
				if (passwordInputView.getText().toString().equals(firstPs)) {
					// The network is checked before upLoadPayPassWord is called, so no request is
					// made while offline.
					if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
						upLoadPayPassWord();
					} else {
						showRequestFailDialog(getString(R.string.connect_service_fail));
					}
				} else {
					showRequestFailDialog("两次输入的密码不一致，请重新输入");
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							Intent mIntent = new Intent(BaseActivity.activity, ProfileSetPayPassWordActivity_.class);
							// Only the code is carried back, so the user enters both passwords
							// again.
							mIntent.putExtra("verify", verify);
							startNewActivity(mIntent);
						}
					}, Constants.RequestFailDialogHandlerTime);
				}
			}
		}
	};

	/**
	 * 设置支付密码（交易密码）
	 */
	private void upLoadPayPassWord() {
		AsyncHttpClient mClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		getBasalRequestParams(params);
		// The first entry is sent, and it equals the current input at this point.
		params.put("password", firstPs);
		params.put("verify", verify);

		mClient.post("https://api.service.example/v3/Finance/password", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						showRequestDialog(getString(R.string.set_ing));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.e("支付密码（交易密码）返回的数据：" + new String(responseBody));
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
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						errorCode = 1;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						// errorCode 1 covers both a transport failure and an unparsable body, and
						// 0 is success; any other value goes to showErrorMsg together with the
						// parsed response.
						if (errorCode == 1) {
							showRequestFailDialog(getString(R.string.connect_service_fail));
						} else if (errorCode == 0) {
							showRequestSuccessDialog(getString(R.string.set_success));
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									// After the success dialog delay, record that a trade password
									// now exists, finish the mobile-check and first-entry screens
									// if they are still alive, then finish this one.
									AppContext.hasTradePass = "1";
									if (ProfileSetPayPassVerifyMobileActivity.instance != null)
										ProfileSetPayPassVerifyMobileActivity.instance.finish();
									if (ProfileSetPayPassWordActivity.instance != null)
										ProfileSetPayPassWordActivity.instance.finish();
									finish();
								}
							}, Constants.RequestSuccessDialogHandlerTime);
						} else {
							showErrorMsg(errorCode, jsonObject);
						}
					}
				});
	}
}
