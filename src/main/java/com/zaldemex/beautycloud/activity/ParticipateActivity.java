/*
 * Collects a name, phone, address and sex to join an activity whose id arrives in the "activityId"
 * extra, and posts them to an attend endpoint. onCreate binds views, reads the extra, sets the
 * title and wires clicks. onClick handles back, the sex row, submit and the three items of the sex
 * popup. Opening the sex popup dims the window to 0.7 alpha, and closePopWindow restores it.
 * startSubmit checks the connection, builds the request from device data, the stored login key and
 * uid, and the form text, then posts it; the handler parses the reply in onSuccess and acts on it
 * in onFinish.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	我要参与
 */
public class ParticipateActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(R.id.backImage) ImageView backImage;
	@InjectView(R.id.rightText) TextView rightText;
	@InjectView(R.id.title) TextView title;
	@InjectView(R.id.userName) EditText userName;
	@InjectView(R.id.userSex) TextView userSex;
	@InjectView(R.id.userPhoneNumber) EditText userPhoneNumber;
	@InjectView(R.id.sexLayout) RelativeLayout sexLayout;
	@InjectView(R.id.userAdress) EditText userAdress;
	@InjectView(R.id.submitMyReport) Button submitMyReport;
	
	private TextView cancel, man, woman;
	private PopupWindow popupWindowModifySex;
	private String activityId;
	/**
	 * The first three are copied from the form on each submit; applySex is "1" or "2", set when a
	 * popup item is chosen.
	 */
	private String applyNickname, applyTel, addressId,applySex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_participate);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}

	/**
	 * 友盟统计
	 */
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

	//初始化数据
	private void initData() {
		// activity stands in for this as the Context and is finished from inside the response
		// handler.
		activity = this;
		Intent intent = getIntent();
		activityId = intent.getStringExtra("activityId");
	}

	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.input_apply_information));
	}

	private void setListener() {
		backImage.setOnClickListener(this);
		submitMyReport.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImage:
			finishPage();
			break;
		case R.id.sexLayout:
			showModifySexPopWindow();
			break;
		case R.id.submitMyReport:
			startSubmit();
			break;
		case R.id.cancel:
			closePopWindow();
			break;
		case R.id.man:
			closePopWindow();
			// Chosen items are coded "1" for the 男 label and "2" for the 女 label; cancel only
			// closes the popup.
			applySex = "1";
			userSex.setText("男");
			break;
		case R.id.women:
			closePopWindow();
			applySex = "2";
			userSex.setText("女");
			break;
		default:
			break;
		}
	}

	private void startSubmit() {
		// Without a connection no request is built; the user only sees the network-error alert.
		if (NetWorkUtils.isConnected(activity)) {
			applyNickname = userName.getText().toString();
			applyTel = userPhoneNumber.getText().toString();
			// The free-text address is sent under the key addressId.
			addressId = userAdress.getText().toString();
			final AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("visitor", AppUtils.getClientType());
			params.put("unique_id", AppUtils.getDriverId(activity));
			params.put("client", AppUtils.getDriverName());
			params.put("rate", StringUtils.screenRate(activity) + "");
			// Appending "" turns the stored value into a String, giving "" when nothing is stored.
			params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
			params.put("activityId", activityId);
			params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
			params.put("applyNickname", applyNickname);
			params.put("applyTel", applyTel);
			params.put("addressId", addressId);
			client.post("https://api.service.example/Activity/attendActivity", params, new AsyncHttpResponseHandler() {

				// resultCode keeps -1 unless onSuccess sets it. 0 means success, -1 means a failed
				// request or an empty or unparsable reply, and any other value is the server's
				// error code shown with its msg.
				int resultCode = -1;
				String msg = "";

				@Override
				public void onStart() {
					super.onStart();
					showRequestDialog("正在提交申请...");
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					LogUtils.e("TAG:content:" + content);
					if (!StringUtils.isEmpty(content)) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							// The server's error field is read as a string and parsed; msg is read
							// only for a non-zero code, so on success it stays "".
							resultCode = Integer.parseInt(jsonObject.getString("error"));
							if (resultCode != 0) {
								msg = jsonObject.getString("msg");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							resultCode = -1;
						}

					} else {
						resultCode = -1;
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// onFinish runs after the request ends either way, so the progress dialog
					// closes before any alert.
					closeRequestDialog();
					if (resultCode == 0) {
						alert("申请成功");
						// The page closes only on success; on any error the filled-in form stays
						// open for another try.
						activity.finish();
					} else if (resultCode == -1) {
						alert(getString(R.string.net_error));
					} else {
						alert(msg);
					}
				}
			});
			
		} else {
			alert(getString(R.string.net_error));
		}
	}
	
	//修改性别PopupWindow
	private void showModifySexPopWindow() {
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popWindow = layoutInflater.inflate(R.layout.popwindow_modify_sex, null);
		man = (TextView) popWindow.findViewById(R.id.man);
		woman = (TextView) popWindow.findViewById(R.id.women);
		cancel = (TextView) popWindow.findViewById(R.id.cancel);
		man.setOnClickListener(this);
		woman.setOnClickListener(this);
		cancel.setOnClickListener(this);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Dims the activity window while the popup is open; closePopWindow sets alpha back to 1.
		lp.alpha = 0.7f;
		activity.getWindow().setAttributes(lp);
		popupWindowModifySex = new PopupWindow(popWindow, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popWindow.requestFocus();
		// Any touch on the popup content closes it; returning false leaves the event unconsumed.
		popWindow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopWindow();
				return false;
			}
		});
		popupWindowModifySex.setFocusable(true);
		popupWindowModifySex.update();
		// Opens the popup full width at the bottom of the window's decor view.
		popupWindowModifySex.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		AnimatorUtils.setY(popupWindowModifySex.getContentView(), popupWindowModifySex.getHeight(), 2800);
	}

	private void closePopWindow() {
		// The guard turns repeated calls into no-ops, and nulling the field makes the next open
		// build a fresh window. Alpha is restored only when a showing popup was actually
		// dismissed.
		if (popupWindowModifySex != null && popupWindowModifySex.isShowing()) {
			popupWindowModifySex.dismiss();
			popupWindowModifySex = null;
			WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
			wl.alpha = 1f;
			activity.getWindow().setAttributes(wl);
		}
	}
}
