/*
 * Shows the points total passed in by the caller and links to the related screens. onCreate binds
 * the views, reads the "intefral" extra, puts it in intefralNumber and registers this activity as
 * the click listener of five views. onClick then finishes the page or opens one of these: the
 * rules web page, the page on earning points, the store screen, or OrderManagerActivity with the
 * isIntefral flag.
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
import com.umeng.analytics.MobclickAgent;

public class ProfileIntegralActivity extends BaseActivity implements View.OnClickListener{
	
	private String intefral;
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.intefralRules)
	TextView intefralRules;
	@InjectView(R.id.intefralNumber)
	TextView intefralNumber;
	@InjectView(R.id.intefralStore)
	RelativeLayout intefralStore;
	@InjectView(R.id.intefralRecord)
	RelativeLayout intefralRecord;
	@InjectView(R.id.howGetIntefral)
	Button howGetIntefral;
	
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
		setContentView(R.layout.activity_profile_integral);
		ButterKnife.inject(this);
		// initData must run first, because onClick uses the activity reference it sets and
		// initView displays the value it reads.
		initData();
		initView();
		setListener();
	}

	private void initData(){
		activity = this;
		Intent intent = getIntent();
		// Shown exactly as given: whatever string the starting intent carried under this key.
		intefral = intent.getStringExtra("intefral");
	}
	
	private void initView(){
		intefralNumber.setText(intefral);
	}
	
	private void setListener(){
		intefralStore.setOnClickListener(this);
		intefralRecord.setOnClickListener(this);
		howGetIntefral.setOnClickListener(this);
		intefralRules.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each case matches one of the five views registered in setListener; any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.backImage:
			finishPage();
			break;
		case R.id.intefralRules:
			Intent intentIntefralRules = new Intent(activity, WebViewActivity.class);
			intentIntefralRules.putExtra("url", "http://api.app-host.example/Single/integral_rules");
			intentIntefralRules.putExtra("title", getString(R.string.intefral_rules));
			// The web pages are started directly on the activity with a new-task flag, while the
			// store and record screens go through startNewActivity.
			intentIntefralRules.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intentIntefralRules);
			break;
		case R.id.intefralStore:
			startNewActivity(activity, new Intent(activity,IntefralStoreActivity.class));
			break;
		case R.id.intefralRecord:
			Intent intentRecover = new Intent(activity, OrderManagerActivity.class);
			// isIntefral set to true is the only extra this start carries.
			intentRecover.putExtra("isIntefral", true);
			startNewActivity(activity, intentRecover);
			break;
		case R.id.howGetIntefral:
			//跳转到获取积分web页面
			Intent intentActivity = new Intent(activity, WebViewActivity.class);
			intentActivity.putExtra("url", "http://api.app-host.example/Single/get_integral");
			intentActivity.putExtra("title", getString(R.string.how_to_get_intefral));
			intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intentActivity);
			break;
		default:
			break;
		}
	}

}
