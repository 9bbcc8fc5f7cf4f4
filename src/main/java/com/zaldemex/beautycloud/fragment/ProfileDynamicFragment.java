/*
 * Shows TaDynamic items in a CustomLinearLayout through a TaDynamicAdapter. onCreateView inflates
 * the layout, injects profileList, stores the activity and attaches an adapter built from
 * taDynamics. Nothing in this class adds items to that list.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.TaDynamicAdapter;
import com.zaldemex.beautycloud.model.TaDynamic;
import com.zaldemex.beautycloud.view.LinearLayoutForListView.CustomLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProfileDynamicFragment extends Fragment {

	@InjectView(R.id.profileList)
	CustomLinearLayout profileList;

	private Activity activity;
	/**
	 * Handed to the adapter in initView, which is the only place the list is used here.
	 */
	private List<TaDynamic> taDynamics = new ArrayList<TaDynamic>();
	private TaDynamicAdapter taDynamicAdapter;

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page time covers only the resumed
		// span.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile_dynamic,
				container, false);
		// Must run before initView, which calls setCustomAdapter on the injected profileList.
		ButterKnife.inject(this, view);
		// initData must come first because the adapter in initView is built with the stored
		// activity.
		initData();
		initView();
		setListener();
		return view;
	}

	private void initData() {
		activity = getActivity();
	}

	private void initView() {
		taDynamicAdapter = new TaDynamicAdapter(activity, taDynamics);
		profileList.setCustomAdapter(taDynamicAdapter);
	}

	private void setListener() {
		
	}

}
