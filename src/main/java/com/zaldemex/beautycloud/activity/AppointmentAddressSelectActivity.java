/*
 * Lets the user pick a salon for an appointment before continuing the booking. The order id,
 * reservation time, item id and an optional beautician id come from the launching intent, and a
 * salon picker is opened for a result. The chosen salon name is then shown, and the next button is
 * enabled once a name is set. Next goes to beautician selection when no beautician id arrived, or
 * straight to the info-writing screen otherwise, forwarding the collected values.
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
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class AppointmentAddressSelectActivity extends BaseActivity {
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.addressSelectLayout)
	RelativeLayout addressSelectLayout;
	@InjectView(R.id.whatAddressExperience)
	TextView whatAddressExperience;
	@InjectView(R.id.nextStep)
	Button nextStep;
	/**
	 * Set in initData and cleared in onDestroy only while it still points to this activity, so an
	 * older instance's teardown cannot wipe a newer one.
	 */
	public static AppointmentAddressSelectActivity instance = null;
	/**
	 * Stays empty until a salon result arrives, and the next button refuses to continue while it
	 * is empty.
	 */
	private String beautyId = "";
	private String beautySalonName;
	private String areaCode;
	private String orderId;
	private String reserve_time;
	private String item_id;
	/**
	 * Decides the next screen: when it is empty, the user still has to choose a beautician.
	 */
	private String beautician_uid;// 美容师id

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
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_address);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		instance = this;
		activity = this;
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		reserve_time = intent.getStringExtra("reserve_time");
		item_id = intent.getStringExtra("item_id");
		beautician_uid =intent.getStringExtra("beautician_uid");
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.what_address_experience));
		nextStep.setClickable(false);
	}

	/**
	 * 设置监听
	 */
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
				// 下一步
				if (!StringUtils.isEmpty(beautyId)) {
					if(StringUtils.isEmpty(beautician_uid)){
						Intent intent = new Intent(activity,
								AppointmentBeauticanSelectActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("item_id", item_id);
						intent.putExtra("reserve_time", reserve_time);
						intent.putExtra("beautyId", beautyId);
						intent.putExtra("areaCode", areaCode);
						activity.startActivity(intent);
						// 进入请选择美容师的页面
					}else{
						// This path forwards the beautician id under the key beauticanId.
						Intent intent = new Intent(activity,AppointmentWriteInfoActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("reserve_time", reserve_time);
						intent.putExtra("beautyId", beautyId);
						intent.putExtra("beauticanId", beautician_uid);
						intent.putExtra("areaCode", areaCode);
						intent.putExtra("item_id", item_id);
						activity.startActivity(intent);
					}
				} else {
					// 选择美容院
					alert(getString(R.string.please_select_address));
				}

			}
		});
		addressSelectLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择服务地址
				Intent intent = new Intent(activity,
						AppointmentSelectAddressActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("reserve_time", reserve_time);
				startActivityForResult(intent, Constants.SELECT_BEAUTY_SALON);//请求地址
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the picker returns no intent, the call throws, the exception is swallowed and the
		// earlier values are kept.
		try {
			beautyId = data.getStringExtra("BEAUTY_SALON_ID");
			beautySalonName = data.getStringExtra("BEAUTY_SALON_NAME");
			areaCode = data.getStringExtra("BEAUTY_SALON_AREA_CODE");
		} catch (Exception e) {
			
		}
		// 更新页面选中的地址状态
		if(StringUtils.isEmpty(beautyId)){
			// With no id from the result, this falls back to the salon held in Application's
			// static fields.
			beautySalonName = Application.BEAUTY_SALON_NAME;
			areaCode = Application.BEAUTY_SALON_AREA_CODE;
			beautyId = Application.BEAUTY_SALON_ID;
		}
		LogUtils.e("beautySalonName:"+beautySalonName);
		LogUtils.e("areaCode:" + areaCode);
		// The visible state depends on the name, not the id. A name enables the button with the
		// normal background; without one the prompt text and the initial background come back.
		if (!StringUtils.isEmpty(beautySalonName)) {
			whatAddressExperience.setText(beautySalonName);
			nextStep.setClickable(true);
			nextStep.setBackground(getResources().getDrawable(
					R.drawable.activity_mobile_register_verify_normal_bg));
		} else {
			whatAddressExperience
					.setText(getString(R.string.what_address_experience));
			nextStep.setClickable(false);
			nextStep.setBackground(getResources().getDrawable(
					R.drawable.activity_mobile_register_verify_init_bg));
		}
	}
}
