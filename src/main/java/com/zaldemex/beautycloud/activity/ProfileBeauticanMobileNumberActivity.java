/*
 * Shows the beautician's bound service number with its middle digits hidden, plus a hint text, and
 * a button that leads to the number-change screen. The number comes from the beauticianMobile
 * extra, which the profile edit screen passes. Back goes through finishPage. The replace button
 * starts ProfileBeauticanModifyMobileActivity and then finishes this page.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 服务手机号码页
 * 
 */

public class ProfileBeauticanMobileNumberActivity extends BaseActivity implements View.OnClickListener{
	@InjectView(R.id.backImage)ImageView backImage;
	@InjectView(R.id.rightText)TextView rightText;
	@InjectView(R.id.title)TextView title;
	@InjectView(R.id.yourMobileNumber)TextView yourMobileNumber;
	@InjectView(R.id.mobileNumberToast)TextView mobileNumberToast;
	@InjectView(R.id.replaceMobileNumberBtn)Button replaceMobileNumberBtn;
	
	private String mobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_number_show);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}
	
	/** 初始化参数 **/
	private void initData(){
		activity = this;
		 
		Intent intent = getIntent();
		mobile = intent.getStringExtra("beauticianMobile");
	}
	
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
	
	/** 初始化视图 **/
	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.bundled_mobile_number));
		// Hides indexes 3-6 as the edit screen does; for example, 12345678901 becomes 123****8901.
		// The masked text overwrites the field, so the unmasked number is not kept. The extra must
		// have at least 7 characters.
		String mobileFirst = mobile.substring(0, 3);
		String mobileLast = mobile.substring(7, mobile.length());
		mobile = mobileFirst + "****" + mobileLast;
		yourMobileNumber.setText("您的服务手机号:" + mobile);
		mobileNumberToast.setText(getString(R.string.service_mobile_toast));
	}
	
	/** 监听 **/
	private void setListener(){
		replaceMobileNumberBtn.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImage:
			finishPage();
			break;
		case R.id.replaceMobileNumberBtn:
			Intent intent = new Intent(activity,ProfileBeauticanModifyMobileActivity.class);
			startNewActivity(activity,intent);
			// Calling finish after starting the change screen takes this page off the back stack,
			// so going back from that screen skips it.
			finish();
			break;
		}
	}
}
