/*
 * Shows the page on how to get integral: a list with a fixed header above seven rows built from
 * default models, plus a back button that closes the page. onCreate binds the views, fills the row
 * list, builds the header and adapter, then wires the click listener, in that order.
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.IntegralAdapter;
import com.zaldemex.beautycloud.model.IntefralInstructModel;

import java.util.ArrayList;
import java.util.List;

public class GetIntegralActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.integralList)
	ListView integralList;
	private LinearLayout headView;
	private IntegralAdapter integralAdapter;
	/**
	 * Created here and filled in place by getData, so the adapter built in initView receives this
	 * same list.
	 */
	private List<IntefralInstructModel> intefralInstructModels = new ArrayList<IntefralInstructModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_integral);
		ButterKnife.inject(this);
		// initData must run before initView, since the adapter is built from the list that
		// initData fills and uses the activity field set there.
		initData();
		initView();
		setListener();
	}

	private void initData() {
		activity = this;
		intefralInstructModels = getData();
	}

	private List<IntefralInstructModel> getData() {
		// Appends seven empty models to the existing list rather than a new one, so a second call
		// would give fourteen rows.
		for (int i = 0; i < 7; i++) {
			IntefralInstructModel intefralInstructModel = new IntefralInstructModel();
			intefralInstructModels.add(intefralInstructModel);
		}
		return intefralInstructModels;
	}

	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.how_to_get_intefral));
		integralAdapter = new IntegralAdapter(activity, intefralInstructModels);
		// The header is inflated with no parent and added before the adapter is set (before 4.4 a
		// header added after setAdapter throws), so it sits above the seven rows.
		headView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_get_integral_header, null);
		integralList.addHeaderView(headView);
		integralList.setAdapter(integralAdapter);
	}

	private void setListener() {
		backImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backImage:
				finishPage();
				break;
		}
	}
}
