/*
 * Screen for choosing the beautician in an appointment. initData reads the order context (order,
 * shop, time, area and item ids) from the launching Intent. Tapping the selection row opens
 * AppointmentSelectBeauticanActivity for a result, and onActivityResult shows the returned name
 * and stores the id. The next-step button then passes the same context, plus the chosen beautician
 * id, to AppointmentWriteInfoActivity. Umeng analytics follows onResume and onPause. A public
 * static instance field exposes the live screen to other screens.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class AppointmentBeauticanSelectActivity extends BaseActivity {

	/**
	 * Set in initData. onDestroy clears it only while it still points to this object, so
	 * destroying an older screen never clears a newer one.
	 */
	public static AppointmentBeauticanSelectActivity instance = null;

	@InjectView(R.id.backImage)
	ImageView backImage;

	@InjectView(R.id.rightText)
	TextView rightText;

	@InjectView(R.id.title)
	TextView title;

	@InjectView(R.id.beauticanSelectLayout)
	RelativeLayout beauticanSelectLayout;

	@InjectView(R.id.whatBeauticanExperience)
	TextView whatBeauticanExperience;

	@InjectView(R.id.nextStep)
	Button nextStep;

	private String orderId;
	private String beautyId;
	/**
	 * Null until a selection returns, because it is never read from the launching Intent. The
	 * next-step click checks this field.
	 */
	private String beauticanId;
	
	/**
	 * Drives the label text and the button look in onActivityResult.
	 */
	private String beauticanName;

	private String areaCode;

	private String reserve_time;

	private String item_id;
	
	/**
	 * 再次统计
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onDestroy() {
		// Identity check: another instance may already have replaced this one in the static field.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_beautican);
		// Injection must come before initView and setListener, because both use the injected view
		// fields.
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();

	}

	private void initData() {
		instance = this;
		// The activity field is the Context used for the Intents built in the click listeners.
		activity = this;
		Intent intent = getIntent();
		beautyId = intent.getStringExtra("beautyId");
		orderId = intent.getStringExtra("orderId");
		reserve_time = intent.getStringExtra("reserve_time");
		areaCode = intent.getStringExtra("areaCode");
		item_id = intent.getStringExtra("item_id");
	}

	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.select_beautican));
	}

	private void setListener() {

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		nextStep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no beautician id has come back yet, the click does not navigate and only
				// shows the prompt string as an alert.
				if(!StringUtils.isEmpty(beauticanId)){
					Intent intent = new Intent(activity,
							AppointmentWriteInfoActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("reserve_time", reserve_time);
					intent.putExtra("beautyId", beautyId);
					intent.putExtra("beauticanId", beauticanId);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("item_id", item_id);
					activity.startActivity(intent);
				}else{
					alert(getString(R.string.what_beautican_experience));
				}
			}
		});

		beauticanSelectLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						AppointmentSelectBeauticanActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("reserve_time", reserve_time);
				intent.putExtra("beautyId", beautyId);
				intent.putExtra("areaCode", areaCode);
				intent.putExtra("item_id", item_id);
				// The beautician id is not sent to the picker. The reply arrives in
				// onActivityResult under request code Constants.SELECT_BEAUTICAN.
				startActivityForResult(intent, Constants.SELECT_BEAUTICAN);
			}
		});

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is handled the same way, whatever its requestCode or resultCode. A null
		// data makes getStringExtra throw, the catch swallows it, and the previous name and id
		// stay unchanged.
		try {
			beauticanName = data.getStringExtra("BEAUTICAN_NAME");
			beauticanId = data.getStringExtra("BEAUTICAN_ID");
		} catch (Exception e) {

		}
		// The button state follows the name: a non-empty name shows it and enables the normal
		// background. An empty or null name restores the prompt text and the initial background.
		if(!StringUtils.isEmpty(beauticanName)){
			whatBeauticanExperience.setText(beauticanName);
			nextStep.setClickable(true);
			nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
		}else{
			whatBeauticanExperience.setText(getString(R.string.what_beautican_experience));
			nextStep.setClickable(false);
			nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
		}
		
	}

}
