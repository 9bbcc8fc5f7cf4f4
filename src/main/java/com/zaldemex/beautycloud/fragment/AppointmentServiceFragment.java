/*
 * Shows an appointment's service details as a list of category and duration rows, with the service
 * description as a footer below them. initData turns the fragment arguments into row models, then
 * initView attaches the adapter and the footer. There is no network request; everything comes from
 * the arguments.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.ServiceInformationAdapter;
import com.zaldemex.beautycloud.model.ServiceInformationModel;
import com.zaldemex.beautycloud.view.HomeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 具体服务介绍
 */
public class AppointmentServiceFragment extends Fragment {
	private Activity activity;
	
	private String key;

	@InjectView(R.id.id_stickynavlayout_innerscrollview)
	HomeListView serviceList;
	private LinearLayout footerView;
	private TextView descTv;
	
	/**
	 * initData replaces these two starting lists with the argument lists. Only
	 * serviceInformationModels keeps its own instance and gets filled.
	 */
	private List<String> serviceCate = new ArrayList<String>();
	private List<String> serviceTime = new ArrayList<String>();
	private List<ServiceInformationModel> serviceInformationModels = new ArrayList<ServiceInformationModel>();
	private ServiceInformationAdapter serviceInformationAdapter;
	
	private String serviceDesc;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_service_information, container, false);
		ButterKnife.inject(this, rootView);
		
		initData();
		initView();
		return rootView;
	}

	private void initData() {
		activity = getActivity();
		Bundle bundle = getArguments();
		// Both lists are required arguments, because the loop reads serviceTime's size and indexes
		// into serviceCate.
		serviceCate = bundle.getStringArrayList("serviceCate");
		serviceTime = bundle.getStringArrayList("serviceTime");
		serviceDesc = bundle.getString("content", "");
		// Rows pair the entries at the same index, so serviceCate needs at least as many entries
		// as serviceTime. For example, 3 times with 3 categories give 3 rows.
		for (int i = 0; i < serviceTime.size(); i++) {
			ServiceInformationModel serviceInformationModel = new ServiceInformationModel();
			serviceInformationModel.setServiceCate(serviceCate.get(i));
			serviceInformationModel.setServiceTime(serviceTime.get(i));
			serviceInformationModels.add(serviceInformationModel);
		}
	}
	
	private void initView() {
		serviceInformationAdapter = new ServiceInformationAdapter(activity, serviceInformationModels);
		serviceList.setAdapter(serviceInformationAdapter);
		
		// The footer is inflated without a parent and added after the adapter is set. Its text is
		// the content argument, which is empty if none was given.
		footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_service_information_footer, null);
		descTv = (TextView) footerView.findViewById(R.id.descTv);
		serviceList.addFooterView(footerView);
		
		descTv.setText(serviceDesc);
	}
}
