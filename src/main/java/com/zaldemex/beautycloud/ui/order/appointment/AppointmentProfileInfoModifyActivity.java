/*
 * Lets the user edit the name and phone number on an appointment record and post them to the
 * server. onCreate reads the record id and current values from the launching Intent, and init then
 * fills the two fields and wires the listeners. Each text change reruns updateButton, which
 * enables Save only for a non-empty name and a phone that passes StringUtils.isPhoneNumber. Save
 * runs startModify, whose handler stores a result code in errorCode, and onFinish picks the dialog
 * from that code.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_order_appointment_profile_info_modify)
public class AppointmentProfileInfoModifyActivity extends BaseStatusBarActivity {

	@ViewById
	ImageView mBackImg;
	@ViewById
	LoginEditText mEditName, mEditTel;
	@ViewById
	Button mSaveBtn;
	@ViewById
	View mView;

	/**
	 * The empty defaults are replaced in onCreate by the Intent extras, which are null if an extra
	 * is absent.
	 */
	protected String mUserName = "", mUserTel = "", historyId = "";

	/**
	 * Both fields share one watcher, so editing either one re-checks the Save button.
	 */
	TextWatcher textWatcher = new SimpleTextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			updateButton();
		}

	};

	protected View.OnClickListener onClickSave = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// When offline, the tap shows the connect-fail dialog and sends nothing.
			if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
				startModify();
			} else {
				showRequestFailDialog(getString(R.string.connect_service_fail));
			}
		}
	};

	private void updateButton() {
		// The empty checks run first, so the phone-format check only sees non-empty text.
		if (mEditName.getText().length() == 0) {
			mSaveBtn.setEnabled(false);
		} else if (mEditTel.getText().length() == 0) {
			mSaveBtn.setEnabled(false);
		} else {
			if (!StringUtils.isPhoneNumber(mEditTel.getText().toString())) {
				mSaveBtn.setEnabled(false);
			} else {
				mSaveBtn.setEnabled(true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPadding();

		historyId = getIntent().getStringExtra("historyId");
		mUserName = getIntent().getStringExtra("mUserName");
		mUserTel = getIntent().getStringExtra("mUserTel");
	}

	@AfterViews
	protected void init() {
		setStatusView(mView);
		initView();
		setListener();
	}

	private void initView() {
		mEditName.setText(mUserName);
		mEditTel.setText(mUserTel);
	}

	private void setListener() {
		mBackImg.setOnClickListener(onClickBack);

		mEditName.addTextChangedListener(textWatcher);
		mEditTel.addTextChangedListener(textWatcher);
		mSaveBtn.setOnClickListener(onClickSave);

		// This runs after the listeners are attached. setText in initView fired before the watcher
		// existed, so without this call the button would not match the prefilled values.
		updateButton();
	}

	private void startModify() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The parent's base parameters go in first, then the record id and the current field
		// texts.
		getBasalRequestParams(params);
		params.put("historyId", historyId);
		params.put("mobile", mEditTel.getText().toString());
		params.put("truename", mEditName.getText().toString());

		asyncHttpClient.post("https://api.salon.example/v3/History/edit", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						showRequestDialog(getString(R.string.modify_ing));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.e("修改信息返回的数据：" + new String(responseBody));
						try {
							jsonObject = new JSONObject(new String(
									responseBody));
							// A non-zero "error" also reads "msg". Malformed JSON sets errorCode
							// to -1, which onFinish sends to showErrorMsg.
							errorCode = jsonObject.getInt("error");
							if (errorCode != 0)
								msg = jsonObject.getString("msg");
						} catch (JSONException e) {
							Global.errorLog(e);
							errorCode = -1;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Any transport failure, whatever its status, is marked 1, which onFinish
						// maps to the connect-fail dialog.
						errorCode = 1;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish follows either callback, so the progress dialog always closes
						// before the result dialog is chosen.
						closeRequestDialog();
						if(errorCode == 1){
							showRequestFailDialog(getString(R.string.connect_service_fail));
						}else if(errorCode == 0){

							showRequestSuccessDialog(getString(R.string.modify_success));
							// The activity closes only after
							// Constants.RequestSuccessDialogHandlerTime, so the success dialog
							// stays visible for that delay.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							},Constants.RequestSuccessDialogHandlerTime);
						}else {
							showErrorMsg(errorCode,jsonObject);
						}
					}
				});

	}
}
