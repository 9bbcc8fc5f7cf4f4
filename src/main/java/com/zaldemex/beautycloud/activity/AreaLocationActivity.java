/*
 * Lets the user pick one or more districts of the current city and hands the choice back to the
 * calling screen. onCreate binds views, reads any earlier selection from the "area" extra, builds
 * a non-refreshing list backed by areaModels, then fetches the city's areas; setAreaData fills
 * areaModels and onFinish refreshes the adapter or reacts to the result code. The back image, the
 * right-hand text and the system back key each build the same result (selected names and
 * comma-joined codes, or the city code when every area is selected) under RESULT_CODE_AREA_SELECT.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.AreaLocationAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.AreaModel;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaLocationActivity extends BaseActivity {

	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.mListView)
	PullToRefreshListView mListView;

	private Application application;
	private AreaLocationAdapter areaLocationAdapter;
	/**
	 * The adapter built in initView gets this same list, so setAreaData appends to it and
	 * notifyDataSetChanged shows the rows; assigning a new list here would detach it from the
	 * adapter.
	 */
	private List<AreaModel> areaModels = new ArrayList<AreaModel>();
	/**
	 * Set from a successful response and returned instead of the code list when every area is
	 * selected; null until then.
	 */
	private String citycode;
	/**
	 * Earlier selection from the "area" extra, names separated by two spaces as the result
	 * handlers build them; null or empty selects every area.
	 */
	private String areaString;


	/**
	 * Codes of selected areas, appended by whichever result handler runs; its size is compared
	 * with areaModels to detect that every area is selected.
	 */
	final List<String> tmpAreaCode = new ArrayList<String>();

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
		setContentView(R.layout.layout_area_location);
		// Views are bound after setContentView so the ids resolve. initData sets activity before
		// initView passes it to the adapter, and the adapter must exist before getAreaData's
		// onFinish calls notifyDataSetChanged.
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
		getAreaData();
	}

	private void getAreaData(){
		if(NetWorkUtils.isConnected(activity)){
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// substring(0,2) needs cityName to have at least two characters, or it throws
			// StringIndexOutOfBoundsException.
			params.put("city", Application.cityName.substring(0,2));
			client.get("https://api.salon.example/Area/getCity",params, new AsyncHttpResponseHandler(){
				// 100: no areas returned, -1: unparsable response
				int resultCode = 100;
				String errorMsg = "";
				@Override
				public void onStart() {
					super.onStart();
					showRequestDialog(getString(R.string.now_loading));
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					LogUtils.e("TAG:content:"+content);
					// An empty body leaves resultCode at its initial 100, so onFinish closes the
					// screen.
					if(!StringUtils.isEmpty(content)){
						try {
							JSONObject object = new JSONObject(content);
							// 0 means success; any other value has its "msg" shown by onFinish.
							resultCode = Integer.parseInt(object.getString("error"));
							if(resultCode != 0){
								errorMsg = object.getString("msg");
							} else {
								JSONArray array = object.getJSONArray("area");
								citycode = object.getString("citycode");
								if(array.length() > 0){
									// If a later entry fails to parse, rows already added stay in
									// areaModels while resultCode becomes -1.
									setAreaData(array);
								} else {
									resultCode = 100;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							resultCode = -1;
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					closeRequestDialog();
					if(resultCode == 0){
						areaLocationAdapter.notifyDataSetChanged();
					} else if(resultCode == -1){
						alert(getString(R.string.net_error));
					} else if(resultCode == 100){
						activity.finish();
					} else {
						alert(errorMsg);
					}
				}
			});
		} else {
			// Offline, the list stays empty and no request is made.
			alert(getString(R.string.net_error));
		}
	}

	private void setAreaData(JSONArray array) throws JSONException {
		for(int i = 0; i < array.length();i ++){
			JSONObject object = array.getJSONObject(i);
			AreaModel model = new AreaModel();
			// With no preselection, every area starts selected. Otherwise whole names are
			// matched: for areaString "A  B", areas named "A" and "B" are selected.
			if(StringUtils.isEmpty(areaString)){
				model.setIsSelect(true);
			} else if(containsAreaName(areaString, object.getString("name"))){
				model.setIsSelect(true);
			} else {
				model.setIsSelect(false);
			}
			model.setAreaName(object.getString("name"));
			model.setCode(object.getString("code"));
			areaModels.add(model);
		}
	}

	/**
	 * Splits on exactly two spaces and trims each part, then compares whole names. Example: "A  B
	 * " splits to "A" and "B" because split drops trailing empty strings, so "A" matches and "AB"
	 * does not.
	 */
	private boolean containsAreaName(String names, String name) {
		for (String part : names.split("  ")) {
			if (part.trim().equals(name)) {
				return true;
			}
		}
		return false;
	}

	private void initData() {
		activity = this;
		application = Application.getApplication();
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, which setAreaData treats like an
		// empty selection.
		areaString = intent.getStringExtra("area");
	}

	private void initView() {
		rightText.setText(getString(R.string.sure));
		title.setText(getString(R.string.area));
		// Pulling is disabled both ways, so the single fetch in onCreate is the only data load.
		mListView.setPullRefreshEnabled(false);
		mListView.setPullLoadEnabled(false);
		areaLocationAdapter = new AreaLocationAdapter(activity, areaModels);
		mListView.getRefreshableView().setAdapter(areaLocationAdapter);
	}

	private void setListener() {
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				String areaName = "";
				String areaCode = "";

				// Example: areas A(code 1) and B(code 2) selected, C(code 3) not: areaName becomes
				// "A  B  " and the codes gathered are 1 and 2.
				for (int i = 0; i < areaModels.size(); i++) {
					if (areaModels.get(i).isSelect()) {
						areaName += areaModels.get(i).getAreaName() + "  ";
						tmpAreaCode.add(areaModels.get(i).getCode());
					}
				}
				// every area selected: return the whole city
				if (areaModels.size() == tmpAreaCode.size() && areaModels.size() > 0) {
					areaCode = citycode;
					areaName = Application.cityName.substring(0,2) + "全城";
				} else {
					for (int i = 0; i < tmpAreaCode.size(); i++) {
						// The comma goes only between codes, so 1 and 2 give "1,2" with no
						// trailing comma; no selection gives an empty code and name.
						if (i < tmpAreaCode.size() - 1) {
							areaCode += tmpAreaCode.get(i) + ",";
						} else {
							areaCode += tmpAreaCode.get(i);
						}
					}
				}
				LogUtils.e("areaCode:" + areaCode);

				mIntent.putExtra("AddAddressArea", areaName);
				mIntent.putExtra("AddAddressCode", areaCode);
				activity.setResult(Constants.RESULT_CODE_AREA_SELECT, mIntent);
				activity.finish();
			}
		});
		// Builds and returns the same result as the back image.
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				String areaName = "";
				String areaCode = "";

				for (int i = 0; i < areaModels.size(); i++) {
					if (areaModels.get(i).isSelect()) {
						areaName += areaModels.get(i).getAreaName() + "  ";
						tmpAreaCode.add(areaModels.get(i).getCode());
					}
				}
				if (areaModels.size() == tmpAreaCode.size() && areaModels.size() > 0) {
					areaCode = citycode;
					areaName = Application.cityName.substring(0,2) + "全城";
				} else {
					for (int i = 0; i < tmpAreaCode.size(); i++) {
						if (i < tmpAreaCode.size() - 1) {
							areaCode += tmpAreaCode.get(i) + ",";
						} else {
							areaCode += tmpAreaCode.get(i);
						}
					}
				}
				LogUtils.e("areaCode:" + areaCode);

				mIntent.putExtra("AddAddressArea", areaName);
				mIntent.putExtra("AddAddressCode", areaCode);
				activity.setResult(Constants.RESULT_CODE_AREA_SELECT, mIntent);
				activity.finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Uses the same selection logic as the two click handlers.
		Intent mIntent = new Intent();
		String areaName = "";
		String areaCode = "";

		for (int i = 0; i < areaModels.size(); i++) {
			if (areaModels.get(i).isSelect()) {
				areaName += areaModels.get(i).getAreaName() + "  ";
				tmpAreaCode.add(areaModels.get(i).getCode());
			}
		}
		if (areaModels.size() == tmpAreaCode.size() && areaModels.size() > 0) {
			areaCode = citycode;
			areaName = Application.cityName.substring(0,2) + "全城";
		} else {
			for (int i = 0; i < tmpAreaCode.size(); i++) {
				if (i < tmpAreaCode.size() - 1) {
					areaCode += tmpAreaCode.get(i) + ",";
				} else {
					areaCode += tmpAreaCode.get(i);
				}
			}
		}
		LogUtils.e("areaCode:" + areaCode);

		mIntent.putExtra("AddAddressArea", areaName);
		mIntent.putExtra("AddAddressCode", areaCode);
		// setResult comes before super.onBackPressed so the result is in place before the activity
		// finishes.
		activity.setResult(Constants.RESULT_CODE_AREA_SELECT, mIntent);
		super.onBackPressed();
		activity.finish();
	}
}
