/*
 * Picks an appointment time from slots the server offers, then either returns it or moves on to
 * choosing an address. showDateDialog fetches days for the order, item and beautician. showChoices
 * lists the days, then the chosen day's times, and stores the picked time's mark in reserve_time.
 * The next-step button checks reserve_time and uses getCallingActivity to decide whether to hand
 * it back or start AppointmentAddressSelectActivity with the same ids.
 */
package com.zaldemex.beautycloud.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约第一步：选择体验时间，再去选择体验地址。
 * 以 startActivityForResult 打开时（修改预约）把选中的时间 reserve_time 返回。
 */
public class AppointmentTimeSelectActivity extends BaseActivity {

	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.allLayout)
	LinearLayout allLayout;
	@InjectView(R.id.timeSelectLayout)
	RelativeLayout timeSelectLayout;
	@InjectView(R.id.whatTimeExperience)
	TextView whatTimeExperience;
	@InjectView(R.id.nextStep)
	Button nextStep;

	/**
	 * Static pointer to the most recently created screen, set in initData.
	 */
	public static AppointmentTimeSelectActivity instance = null;
	/**
	 * Read once from the intent, sent with the time request and passed on unchanged to the address
	 * step.
	 */
	private String order_id;
	private String item_id;
	private String beautician_uid;
	private String reserve_time = "";// 时间戳（秒）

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
		setContentView(R.layout.activity_appointment_time_select);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}

	private void initData() {
		instance = this;
		activity = this;
		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		item_id = intent.getStringExtra("item_id");
		beautician_uid = intent.getStringExtra("beautician_uid");
	}

	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.old_screens_time_title));
	}

	private void setListener() {
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		timeSelectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});
		nextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty reserve_time means no slot has been picked yet, so the button only
				// shows a warning.
				if (StringUtils.isEmpty(reserve_time)) {
					alert(getString(R.string.old_screens_what_time_experience));
				} else if (getCallingActivity() != null) {
					Intent mIntent = new Intent();
					mIntent.putExtra("reserve_time", reserve_time);
					setResult(RESULT_OK, mIntent);
					finish();
				} else {
					// 进入选择体验地址的页面
					Intent intent = new Intent(activity, AppointmentAddressSelectActivity.class);
					intent.putExtra("orderId", order_id);
					intent.putExtra("reserve_time", reserve_time);
					intent.putExtra("item_id", item_id);
					intent.putExtra("beautician_uid", beautician_uid);
					activity.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 先选日期，再选时间：只列出服务器给出的可预约时间（有美容师空闲）
	 */
	private void showDateDialog() {
		RequestParams params = DialogRequestHandler.baseParams(activity);
		params.put("order_id", order_id);
		params.put("item_id", item_id);
		params.put("beautician_uid", beautician_uid);
		new AsyncHttpClient().get("https://api.salon.example/Reserve/getTime", params, new DialogRequestHandler(this, getString(R.string.now_loading)) {
			// Expected shape: data is an array of days, each with a "title" and a "time" array of
			// slots, and each slot has a "title" and a "mark".
			JSONArray days;

			@Override
			void onData(JSONObject json) throws JSONException {
				days = json.getJSONArray("data");
			}

			@Override
			void onDone() {
				// An empty day list shows the no-free-time message instead of opening a dialog.
				if (days.length() == 0) {
					alert(getString(R.string.oldreserve_no_free_time));
				} else {
					showChoices(days, true);
				}
			}
		});
	}

	/**
	 * 日期（days 为 true）或某天的时间，选中日期后再列出当天的时间
	 */
	private void showChoices(final JSONArray choices, final boolean days) {
		// Each dialog row is the entry's "title"; optString gives an empty row for an entry
		// without one.
		String[] titles = new String[choices.length()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = choices.optJSONObject(i).optString("title");
		}
		new AlertDialog.Builder(AppointmentTimeSelectActivity.this).setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				JSONObject choice = choices.optJSONObject(which);
				// The first dialog is opened with days true, so picking day index 1 opens a second
				// dialog over that day's "time" array with days false; a pick in that second
				// dialog ends the chain.
				if (days) {
					showChoices(choice.optJSONArray("time"), false);
				} else {
					// The slot's mark becomes reserve_time and is shown through timestamp2Date;
					// the button background then switches to show a time is set.
					reserve_time = choice.optString("mark");
					whatTimeExperience.setText(StringUtils.timestamp2Date(reserve_time));
					nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
				}
			}
		}).show();
	}
}
