/*
 * Screen where the user reports a problem with an order. They pick one of two preset reasons, type
 * a note, and the screen posts both to the server. onCreate inflates the layout, binds the views,
 * reads the order id, sets the title and wires the listeners in that order, because the listeners
 * and the request need the bound views and the activity reference. The two reason rows share
 * selectResion and set both check images, so only one row shows as checked. The response handler
 * parses the reply in onSuccess and acts on it in onFinish, closing the screen when the server
 * returns code 0.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AbnormalActivity extends BaseActivity {

	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.resion1Layout)
	RelativeLayout resion1Layout;
	@InjectView(R.id.checkBox1)
	ImageView checkBox1;
	@InjectView(R.id.resion2Layout)
	RelativeLayout resion2Layout;
	@InjectView(R.id.checkBox2)
	ImageView checkBox2;
	@InjectView(R.id.otherResion)
	EditText otherResion;
	@InjectView(R.id.nextStep)
	Button nextStep;

	/**
	 * Read from the "order_id" Intent extra; it is null if the launching Intent did not supply it.
	 */
	private String order_id;
	private String selectResion = "";
	private String editResion = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abnormal);
		ButterKnife.inject(this);
		
		initData();
		initView();
		setLister();
	}

	private void initData() {
		// activity is an inherited field that the request callbacks use for strings, preferences
		// and finish, so it must be set before any click can reach startAbnormal.
		activity = this;
		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
	}

	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.abnormal_notice));
	}

	private void setLister() {
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		resion1Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectResion = getString(R.string.beautican_reasion_1);
				checkBox1.setImageResource(R.drawable.activity_report_checked_press);
				checkBox2.setImageResource(R.drawable.activity_report_unchecked_press);
			}
		});
		resion2Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectResion = getString(R.string.beautican_reasion_2);
				checkBox2.setImageResource(R.drawable.activity_report_checked_press);
				checkBox1.setImageResource(R.drawable.activity_report_unchecked_press);
			}
		});
		nextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editResion =  otherResion.getText().toString();
				startAbnormal();
			}
		});
		otherResion.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the note's length drives the button's clickability and background; choosing
				// a preset row does not change them.
				if (s.length() > 0) {
					nextStep.setClickable(true);
					nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
				} else {
					nextStep.setClickable(false);
					nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
				}
			}
		});
	}

	private void startAbnormal() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());// 客户端
		params.put("unique_id", AppUtils.getDriverId(activity));// 设备唯一ID
		params.put("client", AppUtils.getDriverName());// 设备型号
		params.put("rate", StringUtils.screenRate(activity) + "");// 屏幕密度
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");// 用户登陆key
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");// 用户登陆ID

		params.put("order_id", order_id);
		// The two parts are joined with a semicolon even when one side is empty. Picking the first
		// row and typing "late" sends the first reason's text followed by ";late", while sending
		// with neither gives just ";".
		params.put("reason", selectResion+";"+editResion);
		client.post("https://api.salon-service.example/Reserve/setAbnormal", params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showRequestDialog(activity.getString(R.string.sending));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeRequestDialog();
				// resultCode starts at 100 and only onSuccess can overwrite it. A failed request,
				// an empty body or a JSON error therefore all land in the else branch, which shows
				// msg as it was last set.
				if (resultCode == 0) {
					showToastDialog(activity.getString(R.string.message_send));
					activity.finish();
				}else{
					showToastDialog(msg);
				}
			}

			// Per-request state that onSuccess writes and onFinish then reads.
			int resultCode = 100;
			String msg = "";

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.e("TAG:content:" + content);
				// 信息获取成功
				if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject object = new JSONObject(content);
						// The "error" field is read as a string and then parsed, so a numeric 0
						// and a string "0" both count as success; msg is read only for nonzero
						// codes.
						resultCode = Integer.parseInt(object.getString("error"));
						if(resultCode!=0){
							msg = object.getString("msg");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						msg = activity.getString(R.string.data_parms_error);
					}
				}
			}
		});
	}

}
