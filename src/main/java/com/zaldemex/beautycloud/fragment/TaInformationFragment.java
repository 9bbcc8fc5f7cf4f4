/*
 * Shows a user's profile from the fragment's arguments: name, sex, area and signature, plus a
 * beautician section when the "beautican" flag is set. onCreateView inflates the layout, binds
 * views, then calls initData to copy the arguments into fields and initView to push them into the
 * views. initData must run first because initView reads everything it sets. onResume and onPause
 * report page start and end to the analytics agent.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.NetImageViewAdapter;
import com.zaldemex.beautycloud.adapter.ProfileCertAdapter;
import com.zaldemex.beautycloud.model.ProfileCertModel;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.view.HomeListView;
import com.zaldemex.beautycloud.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TaInformationFragment extends Fragment {
	
	private Activity activity;
	@InjectView(R.id.userName)
	TextView userNameText;
	@InjectView(R.id.sex)
	TextView sex;
	@InjectView(R.id.area)
	TextView area;
	@InjectView(R.id.userSignature)
	TextView userSignature;
	@InjectView(R.id.beauticanInfo)
	LinearLayout beauticanInfo;
	@InjectView(R.id.beauticanInfoLayout)
	RelativeLayout beauticanInfoLayout;
	@InjectView(R.id.mListView)
	HomeListView mListView;
	@InjectView(R.id.serviceArea)
	TextView serviceArea;
	@InjectView(R.id.mGridView)
	MyGridView mGridView;
	@InjectView(R.id.beauticianIntro)
	TextView beauticianIntroTv;
	
	@InjectView(R.id.modifyTv)
	TextView modifyTv;
	@InjectView(R.id.introduction)
	TextView introduction;
	
	private String userName;
	private String userSex;
	private String userArea;
	private String userSign;
	private ProfileCertAdapter profileCertAdapter;
	private NetImageViewAdapter netImageViewAdapter;
	private List<ProfileCertModel> profileCertModels = new ArrayList<ProfileCertModel>(); 
	
	private Boolean isBeautican = false;
	private String beauticianIntro;
	private String serviceZone;
	private List<String> beauticianPhoto = new ArrayList<String>();
	
	/**
	 * Binding has to happen before initView, because initView writes to the injected views.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ta_information, container, false);
		activity = getActivity();
		ButterKnife.inject(this,view);
		initData();
		initView();
		setListener();
		return view;
	}
	
	private void setListener() {
		
	}

	private void initData(){
		// getArguments must be non-null here, or the first getString call fails.
		Bundle bundle = getArguments();
		userName = bundle.getString("userName", "");
		userSex = bundle.getString("userSex", "");
		userArea = bundle.getString("userArea", "");
		// Unlike the three keys above, userSign has no default, so an absent key leaves it null.
		userSign = bundle.getString("userSign");
		// getBoolean gives false when the key is absent, so a missing flag hides the beautician
		// section.
		isBeautican = bundle.getBoolean("beautican");
		// These replace the initial empty lists with whatever lists the bundle holds under these
		// keys.
		name = bundle.getStringArrayList("name");
		img = bundle.getStringArrayList("img");
		beauticianIntro = bundle.getString("beauticianIntro");
		serviceZone = bundle.getString("serviceZone");
		beauticianPhoto = bundle.getStringArrayList("beauticianPhoto");
		
		// Pairs name and img by index, so img needs at least as many entries as name. For example,
		// three names and two images throw at i = 2.
		if(isBeautican){
			for(int i = 0 ; i<name.size() ; i++){
				ProfileCertModel model = new ProfileCertModel();
				model.setName(name.get(i));
				model.setImg(img.get(i));
				profileCertModels.add(model);
			}
		}
	}
	
	private void initView() {
		userNameText.setText(userName);
		LogUtils.e("name:"+name.size());
		LogUtils.e("beauticianPhoto:"+beauticianPhoto.size());
		LogUtils.e("serviceZone:"+serviceZone);
		LogUtils.e("beauticianIntro:"+beauticianIntro);
		if(isBeautican){
			beauticanInfo.setVisibility(View.VISIBLE);
			// Beauticians get the extra section but lose the modify label.
			modifyTv.setVisibility(View.GONE);
			serviceArea.setText("服务区域:"+serviceZone);
			profileCertAdapter = new ProfileCertAdapter(activity, profileCertModels);
			mListView.setAdapter(profileCertAdapter);
			netImageViewAdapter = new NetImageViewAdapter(activity, beauticianPhoto);
			mGridView.setAdapter(netImageViewAdapter);
			beauticianIntroTv.setText("简介:"+beauticianIntro);
		}else{
			beauticanInfo.setVisibility(View.GONE);
		}
		// Only the exact string "1" shows the male label. Any other value, including the default
		// "", shows the female label.
		if(userSex.equals("1")){
			sex.setText(getString(R.string.sex_man));
		}else{
			sex.setText(getString(R.string.sex_women));
		}
		area.setText(userArea);
		userSignature.setText(userSign);
	}
	
	/**
	 * Filled by initData, read by the loop there and by the size log in initView.
	 */
	List<String> name = new ArrayList<String>();
	List<String> img = new ArrayList<String>();
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so each visible period is
		// reported as one page view.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
