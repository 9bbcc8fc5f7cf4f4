/*
 * Shows the signed-in user's coupons in a pull-to-refresh list that is loaded page by page from a
 * remote service. In select mode it also lets one coupon be picked and returned to the calling
 * screen. onCreate reads intent extras into fields, sets up the list, then wires the listeners;
 * each refresh or scroll-load calls startDownLoadData, whose handler fills profileCouponsModels
 * through setData and then, in onFinish, refreshes the adapter and the more-data state. The picked
 * coupon lives in couponsId, couponsMoney and lastSelectPostion, which the item click, the load
 * handler and the result-returning actions all share.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.ProfileCouponsAdapter;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.ProfileCouponsModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshBase;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCouponsActivity extends BaseActivity implements View.OnClickListener{
	
	@InjectView(R.id.backImage) ImageView backImage;
	@InjectView(R.id.rightText) TextView rightText;
	@InjectView(R.id.title) TextView title;
	@InjectView(R.id.mListView) PullToRefreshListView mListView;
	@InjectView(R.id.selectLayout) LinearLayout selectLayout;
	@InjectView(R.id.couponsToast) TextView couponsToast;
	@InjectView(R.id.surebtn) Button surebtn;
	@InjectView(R.id.couponsWebView) RelativeLayout couponsWebView;
	
	/**
	 * Read from the intent with a default of false; it decides whether selectLayout shows, whether
	 * item clicks select a coupon, and whether leaving returns a result.
	 */
	private boolean isSelect = false;// 进入该页面的来源判断
	private List<ProfileCouponsModel> profileCouponsModels = new ArrayList<>();
	private ProfileCouponsAdapter profileCouponsAdapter;
    /**
     * Index in profileCouponsModels of the currently flagged coupon, or -1 while none is picked.
     */
    private int lastSelectPostion = -1;

	// 选择优惠券需要的内容
	private String item_id;	// 商品id
	/**
	 * Sent to the server together with item_id to filter which coupons the list returns.
	 */
	private String type;
	private String couponsId;  // 优惠券使用的id
	private String couponsMoney;  // 优惠券使用的金额
	// 下拉刷新需要的内容
	private boolean mIsStart = true;
    /**
     * One-based page number sent as "p", with limit rows per page; page 3 asks for rows 41 to 60.
     */
    private int mCurIndex = 1;
    private int limit = 20;
    /**
     * Produces labels such as "07-14 09:05" for the last-updated text.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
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
		setContentView(R.layout.activity_profile_coupons);
		// Injection must follow setContentView because the lookups need the inflated layout, and
		// initData must run before initView because initView reads isSelect.
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}
	private void initData() {
		activity = this;
		Intent intent = getIntent();
		isSelect = intent.getBooleanExtra("isSelect", false);
		// getStringExtra returns null for an absent extra, so a field may stay null;
		// startDownLoadData then sends the text "null" for it through its +"" concatenation.
		try {
			type = intent.getStringExtra("type");
			item_id = intent.getStringExtra("item_id");
			couponsId = intent.getStringExtra("couponsId");
			couponsMoney = intent.getStringExtra("couponsMoney");
		} catch (Exception e) {
			item_id = "";
			type = "";
			couponsId = "";
			couponsMoney = "";
		}
	}
	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.my_coupons));
		if(isSelect){
			selectLayout.setVisibility(View.VISIBLE);
		}else{
			selectLayout.setVisibility(View.GONE);
		}
		
		// 加载更多关闭,下拉自动刷新开启
		mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(true);
        mListView.doPullRefreshing(true, 500);

		setLastUpdateTime();
		
		profileCouponsAdapter = new ProfileCouponsAdapter(activity, profileCouponsModels);
		mListView.getRefreshableView().setAdapter(profileCouponsAdapter);
		// Pull-down resets to page 1 and clears the list so the response replaces it, while
		// pull-up moves to the next page and appends to the rows already shown.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                mCurIndex = 1;
                profileCouponsModels.clear();
                startDownLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                mCurIndex = mCurIndex + 1;
                startDownLoadData();
            }
        });
	}
	
	/**
	 * 网络访问:获取优惠券列表
	 */
	private void startDownLoadData() {
		
		AsyncHttpClient httpClient= new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// These parameters identify the device, the client and the user; uid and key come from
		// shared preferences and default to empty text.
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity)+"");
		params.put("uid",String.valueOf(SharedPreferencesUtil.get(activity,"uid","")));
		params.put("key",String.valueOf(SharedPreferencesUtil.get(activity,"loginKey","")));
		params.put("item_id", item_id+"");
		params.put("type", type+"");
		params.put("p", mCurIndex+"");
		params.put("limit", limit+"");
		httpClient.get("https://api.shop.example/Finance/getCouponsList", params, new AsyncHttpResponseHandler() {
			// Starts at 100, so if onSuccess never runs, onFinish treats the request as "no data"
			// and stops further loading.
			int resultCode = 100;
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				LogUtils.e("优惠券列表:" + s);
				if(!StringUtils.isEmpty(s)){
					try {
						JSONObject jsonObject = new JSONObject(s);
						// An error code of 0 means success; any other code is left as it is, and
						// onFinish then switches more-data off.
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if(resultCode == 0){
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							if(jsonArray.length() > 0){
								setData(jsonArray);
							}else{
								// An empty page maps to 100, so scrolling stops asking for further
								// pages.
								resultCode = 100;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse failure maps to -1; setData may already have appended some rows
						// before it threw.
						resultCode = -1;
					}
				}else{
					resultCode = -1;
				}
				
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the refresh indicators are
				// cleared and the adapter is redrawn in every case.
				profileCouponsAdapter.notifyDataSetChanged();
				mListView.onPullDownRefreshComplete();
                mListView.onPullUpRefreshComplete();
                setLastUpdateTime();
				if (resultCode == -1) {  //服务器没有返回任何数据
                    mListView.setHasMoreData(false);
                } else if (resultCode == 0) {  //返回正常
                    mListView.setHasMoreData(true);
                    // When a coupon id came in, the loaded rows flagged by setData are searched.
                    // For example, with couponsId "12" and row 3 holding id "12",
                    // lastSelectPostion becomes 3 and the confirm button is enabled.
                    if(!StringUtils.isEmpty(couponsId)){
	                    for (int i = 0; i < profileCouponsModels.size(); i++) {
							if(profileCouponsModels.get(i).isSelect()){
								lastSelectPostion = i;
								couponsId = profileCouponsModels.get(i).getId();
								couponsMoney = profileCouponsModels.get(i).getDenomination();
								surebtn.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
								surebtn.setClickable(true);
							}
	                    }
                    }
                } else if (resultCode == 100) { //暂无数据返回
                    mListView.setHasMoreData(false);
                } else {  //其他
                    mListView.setHasMoreData(false);
                }
			}
		});
		
		
	}
	
	/**
	 * Appends one model per array element and flags the row whose id equals couponsId. A missing
	 * key makes getString throw, which leaves the rows already appended in the list.
	 */
	private void setData(JSONArray json) throws JSONException {
		for(int i = 0; i < json.length(); i++){
			JSONObject jsonObject = json.getJSONObject(i);
			ProfileCouponsModel profileCouponsModel = new ProfileCouponsModel();
			String id = jsonObject.getString("id");
			profileCouponsModel.setId(id);
			if(id.equals(couponsId)){
				profileCouponsModel.setIsSelect(true);
			}else{
				profileCouponsModel.setIsSelect(false);
			}
			profileCouponsModel.setDenomination(jsonObject.getString("denomination"));
			profileCouponsModel.setEndTime(jsonObject.getString("endTime"));
			profileCouponsModel.setItemTitle(jsonObject.getString("itemTitle"));
			profileCouponsModel.setType(jsonObject.getString("type"));
			
			profileCouponsModels.add(profileCouponsModel);
		}
	}
	private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mListView.setLastUpdatedLabel(text);
    }
	private String formatDateTime(long time) {
        // A time of zero yields an empty label; the only caller passes the current time.
        if (0 == time) {
            return "";
        } else  {
            return mDateFormat.format(new Date(time));
        }
    }
	private void setListener() {
		backImage.setOnClickListener(this);
		// 列表Item的点击监听
		mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks change nothing outside select mode. Inside it, the previous row's flag is
				// cleared first so that at most one row stays flagged.
				if (isSelect) { // 选择模式
					if(lastSelectPostion != -1){
						profileCouponsModels.get(lastSelectPostion).setIsSelect(false);
						profileCouponsModels.get(position).setIsSelect(true);
						lastSelectPostion = position;
					}else{
						profileCouponsModels.get(position).setIsSelect(true);
						lastSelectPostion = position;
					}
					// The clicked row becomes the value that confirm or back hands back to the
					// caller.
					couponsId = profileCouponsModels.get(position).getId();
					couponsMoney = profileCouponsModels.get(position).getDenomination();
					couponsToast.setText("可以使用1张抵用券,已选择一张");
					surebtn.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
					surebtn.setClickable(true);
					profileCouponsAdapter.notifyDataSetChanged();
				}
			}
		});
		surebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Returns whatever couponsId and couponsMoney hold; if no row was clicked, these
				// are the values passed in with the intent.
				Intent mIntent = new Intent();
				mIntent.putExtra("SELECT_COUPONS_ID",couponsId);
				mIntent.putExtra("SELECT_COUPONS_MONEY",couponsMoney);
				activity.setResult(Constants.SELECT_COUPONS, mIntent);
				finish();
			}
		});
		couponsWebView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intentActivity = new Intent(activity,WebViewActivity.class);
				// Opens the coupon usage explanation page in WebViewActivity, started in a new
				// task.
				intentActivity.putExtra("url","http://api.shop.example/Single/use_coupons");
				intentActivity.putExtra("title","抵用券说明");
				intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intentActivity);
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.backImage:
				// Behaves like onBackPressed: in select mode the current choice is returned under
				// Constants.SELECT_COUPONS before the activity closes.
				if(isSelect){
					Intent mIntent = new Intent();
					mIntent.putExtra("SELECT_COUPONS_ID",couponsId);
					mIntent.putExtra("SELECT_COUPONS_MONEY",couponsMoney);
					activity.setResult(Constants.SELECT_COUPONS, mIntent);
					finish();
				}else{
					finish();
				}
				break;
		}
	}
	@Override
	public void onBackPressed() {
		// Sets the result before finishing, so the caller receives the choice even when the user
		// leaves without pressing confirm.
		if(isSelect){
			Intent mIntent = new Intent();
			mIntent.putExtra("SELECT_COUPONS_ID",couponsId);
			mIntent.putExtra("SELECT_COUPONS_MONEY",couponsMoney);
			activity.setResult(Constants.SELECT_COUPONS, mIntent);
			finish();
		}else{
			finish();
		}
		super.onBackPressed();
	}
}
