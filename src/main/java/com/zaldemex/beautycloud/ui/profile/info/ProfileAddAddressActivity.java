/*
 * Collects a new address (receiver name, area, street detail and phone) and posts it to the
 * address-add endpoint, closing the screen after a success dialog. The save button stays disabled
 * until all three text fields are filled, the phone passes StringUtils.isPhoneNumber, and
 * ProfileAddressCityPopActivity_, opened by tapping the area row, has returned an area code. The
 * areacode and isDefault fields hold the non-text state that startAdd sends along with the field
 * texts. The inherited errorCode, set by the response callbacks, decides which dialog onFinish
 * shows.
 */
package com.zaldemex.beautycloud.ui.profile.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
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

@EActivity(R.layout.ui_profile_info_add_address)
public class ProfileAddAddressActivity extends BaseStatusBarActivity {

	@ViewById
	View mView;
	@ViewById
	ImageView mBackImg;
	@ViewById
	LinearLayout mAreaLayout;
	@ViewById
	TextView mAreaName;
	@ViewById
	EditText mEditName;
	@ViewById
	EditText mAddressDetailEdit;
	@ViewById
	EditText mTelEdit;
	@ViewById
	CheckBox mIsDefaultBtn;
	@ViewById
	Button mSaveBtn;

	/**
	 * Empty until an area is picked; while it is empty, updateButton keeps saving disabled.
	 */
	protected String areacode = "";
	/**
	 * Sent as isDefault: the checkbox listener stores "1" when checked and "2" otherwise, and the
	 * field starts at "2".
	 */
	protected String isDefault = "2";

	TextWatcher textWatcher = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			updateButton();
		}
	};

	/**
	 * The checks run in order and the first one that fails disables the button. Example: name and
	 * detail are filled and an area is chosen, but isPhoneNumber rejects the phone, so the button
	 * stays disabled.
	 */
	private void updateButton() {
		if(mEditName.getText().length() == 0){
			mSaveBtn.setEnabled(false);
		}else if(mAddressDetailEdit.getText().length() == 0){
			mSaveBtn.setEnabled(false);
		}else if(mTelEdit.getText().length() == 0){
			mSaveBtn.setEnabled(false);
		}else if(!StringUtils.isPhoneNumber(mTelEdit.getText().toString())){
			mSaveBtn.setEnabled(false);
		}else if(StringUtils.isEmpty(areacode)){
			mSaveBtn.setEnabled(false);
		}else{
			mSaveBtn.setEnabled(true);
		}
	}

	@AfterViews
	protected void init() {
		setPadding();

		setStatusView(mView);
		// One shared watcher on all three fields, so editing any of them re-runs the full
		// validation.
		mEditName.addTextChangedListener(textWatcher);
		mAddressDetailEdit.addTextChangedListener(textWatcher);
		mTelEdit.addTextChangedListener(textWatcher);

		mBackImg.setOnClickListener(onClickBack);

		mAreaLayout.setOnClickListener(onClickAreaLayout);

		mIsDefaultBtn.setOnCheckedChangeListener(onCheckedChange);

		mSaveBtn.setOnClickListener(onClickAddBtn);

		// Sets the initial state; with areacode still empty the button starts disabled.
		updateButton();
	}

	protected CompoundButton.OnCheckedChangeListener onCheckedChange = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				isDefault = "1";
			}else{
				isDefault = "2";
			}
		}
	};

	protected View.OnClickListener onClickAreaLayout = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Started for a result; onActivityResult reads the areacode and areaname extras the
			// picker returns.
			Intent mIntent = new Intent(activity, ProfileAddressCityPopActivity_.class);
			startActivityForResult(mIntent, Constants.RESULT_REQUEST_AREA);
			activity.overridePendingTransition(
					R.anim.app_activity_in_from_right,
					R.anim.app_activity_out_to_left);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The resultCode, not the requestCode, is compared with RESULT_REQUEST_AREA, so the picker
		// must return that value as its result code. An empty area code keeps the previous
		// selection. updateButton is called again because picking an area is not a text edit the
		// watcher would see.
		if(resultCode == Constants.RESULT_REQUEST_AREA){
			Bundle mBundle = data.getExtras();
			String tmp_areacode = mBundle.getString("areacode");
			String tmp_areaname = mBundle.getString("areaname");
			if(!StringUtils.isEmpty(tmp_areacode)){
				areacode = tmp_areacode;
				mAreaName.setText(tmp_areaname);
				updateButton();
			}
		}
	}

	protected View.OnClickListener onClickAddBtn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Connectivity is checked first; when offline no request is made and only the failure
			// dialog appears.
			if(NetWorkUtils.isNetworkConnected(activity)){
				startAdd();
			}else{
				showRequestFailDialog(getString(R.string.connect_service_fail));
			}
		}
	};

	/**
	 * Posts the raw texts of the three fields together with areacode and isDefault, after
	 * getBasalRequestParams has added its entries to the same params.
	 */
	private void startAdd(){
		final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		getBasalRequestParams(params);
		params.put("receiver", mEditName.getText().toString());
		params.put("areacode", areacode);
		params.put("address", mAddressDetailEdit.getText().toString());
		params.put("contacts", mTelEdit.getText().toString());
		params.put("isDefault", isDefault);
		asyncHttpClient.post("https://api.salon-app.example/v3/Address/add", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						showRequestDialog(getString(R.string.add_ing));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.e("添加地址返回的数据：" + new String(responseBody));
						try {
							jsonObject = new JSONObject(new String(responseBody));
							// 0 is success, and any other value also reads msg; bodies that cannot
							// be parsed set -1, so onFinish passes them to showErrorMsg.
							errorCode = jsonObject.getInt("error");
							if(errorCode != 0){
								msg = jsonObject.getString("msg");
							}
						} catch (JSONException e) {
							Global.errorLog(e);
							errorCode = -1;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// 1 marks a transport failure; onFinish maps it to the connection-failure
						// dialog.
						errorCode = 1;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();

						// Three-way outcome: 1 shows the connection error, 0 shows success and
						// finishes after the dialog delay, and anything else goes to showErrorMsg
						// with the parsed object.
						if(errorCode == 1){
							showRequestFailDialog(getString(R.string.connect_service_fail));
						}else if(errorCode == 0){
							showRequestSuccessDialog(getString(R.string.add_success));
							// The delay keeps the success dialog visible before the activity
							// closes.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							}, Constants.RequestSuccessDialogHandlerTime);
						}else{
							showErrorMsg(errorCode, jsonObject);
						}
					}
				});
	}
}
