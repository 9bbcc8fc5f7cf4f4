/*
 * Shows a pushed order message with yes and no buttons, and yes confirms that order with the
 * server. onCreate takes the message and order id from the launching intent, and init shows the
 * message and wires the buttons. startSure posts the order id with the base request parameters,
 * and onFinish picks between a failure dialog, a success dialog that closes the screen after a
 * delay, or the base class's error display.
 */
package com.zaldemex.beautycloud.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.util.NetWorkUtils;

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送确认订单弹窗
 */
@EActivity(R.layout.ui_push_window_sure_order)
public class PushWindowActivity extends BaseActivity {
	@ViewById
	LinearLayout mLayout;
	@ViewById
	TextView mMessage, mNo, mYes;
	/**
	 * Holds the pushed text at first, and the server's error message after a failed confirmation.
	 */
	protected String msg = "";
	protected String orderId = "";
	/**
	 * 是的点击事件
	 */
	protected View.OnClickListener onClickYes = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Without a network nothing is sent and a connection-failure dialog is shown instead.
			if (NetWorkUtils.isNetworkConnected(activity)) {// 有网络的情况下
				startSure();
			} else {// 没有网络的情况
				showRequestFailDialog(getString(R.string.connect_service_fail));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are null if the intent lacks them.
		msg = getIntent().getStringExtra("msg");
		orderId = getIntent().getStringExtra("orderId");
	}

	@AfterViews
	protected void init() {
		mMessage.setText(msg);
		// No uses the base class's back handler; yes goes through the network check.
		mNo.setOnClickListener(onClickBack);
		mYes.setOnClickListener(onClickYes);
		setPadding();
	}

	/**
	 * 确认订单
	 */
	private void startSure() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The order id is added on top of the shared base parameters.
		getBasalRequestParams(params);
		params.put("orderId", orderId);
		asyncHttpClient.post("https://api.salonapp.example/v3/Order/confirm", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						showRequestDialog(getString(R.string.sure_ing));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							jsonObject = new JSONObject(new String(responseBody));
							// 0 means confirmed, 1 a transport failure, -1 an unparsable reply,
							// and any other value a server error with its msg.
							errorCode = jsonObject.getInt("error");
							if (errorCode != 0) {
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
						errorCode = 1;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// 取消请求等待
						closeRequestDialog();
						// Transport failures get the generic connection dialog; a success closes
						// the screen after Constants.RequestSuccessDialogHandlerTime.
						if (errorCode == 1) {
							showRequestFailDialog(getString(R.string.connect_service_fail));
						} else if (errorCode == 0) {
							// 显示请求成功
							showRequestSuccessDialog(getString(R.string.sure_success));
							// 延时关闭页面
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									finish();
								}
							}, Constants.RequestSuccessDialogHandlerTime);
						} else {
							// Server errors and unparsable replies go to the base class with the
							// parsed JSON.
							showErrorMsg(errorCode, jsonObject);
						}
					}
				});
	}

}
