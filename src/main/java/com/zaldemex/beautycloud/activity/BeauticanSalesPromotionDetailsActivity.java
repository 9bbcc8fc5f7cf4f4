/*
 * Shows one beautician promotion for an item and lets the user switch it on or off. onCreate
 * inflates the layout, injects the views, reads item_id from the intent, hides the share button
 * and starts a GET for the promotion detail. The response fills the string fields and the img
 * list, and onFinish then either calls setView to fill the views or alerts the server message. A
 * checkbox click posts to setPromote, which closes the screen on success or restores the checkbox
 * on failure. A click on the project row opens the appointment project details for the same
 * item_id.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营销推广详情
 */
public class BeauticanSalesPromotionDetailsActivity extends BaseActivity implements OnClickListener{
	@InjectView(R.id.backImage) ImageView backImage;					//返回 
	@InjectView(R.id.shareBtn) ImageView shareBtn;						//分享 
	@InjectView(R.id.loadingProgressBar) ProgressBar loadingProgressBar;			//加载进度条
	@InjectView(R.id.mScrollView) ScrollView mScrollView;
	@InjectView(R.id.projectLayout) RelativeLayout projectLayout;			//项目-点击
	@InjectView(R.id.projectImage) ImageView projectImage;			//项目-项目图
	@InjectView(R.id.projectName) TextView projectName;				//项目-名字
	@InjectView(R.id.projectIntro) TextView projectIntro;			//项目-介绍
	@InjectView(R.id.projectPrice) TextView projectPrice;			//项目-价格
	@InjectView(R.id.projectPromotionContent) TextView projectPromotionContent;			//项目-营销推广名称
	@InjectView(R.id.plateformSurportTv) TextView plateformSurportTv;				//平台补贴金额
	@InjectView(R.id.myCoupon) TextView myCoupon;				//自己优惠
	@InjectView(R.id.isCloseBox) CheckBox isCloseBox;				//开关
	//----------------------数据
	private String id,item_title,item_intro,item_price,promote_desc,p_favorable,b_favorable,is_promote;
	/**
	 * Filled from the detail's img string. setView shows only the first entry, and nothing in this
	 * class clears the list.
	 */
	private List<String> img=new ArrayList<String>();		//项目图
	
	private String item_id;//项目id
	
	private ImageLoader imageLoader=ImageLoader.getInstance();				//异步加载图片类
	private DisplayImageOptions options;							//异步加载图片属性
	
	/**
	 * ---------------------------------------------------重写方法---------------------------------------------------
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session, paired with the onPause call below so each visible period
		// is counted.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * ---------------------------------------------------初始方法---------------------------------------------------
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beautican_sales_promotion_details);
		// Injection must follow setContentView so that the views exist. initData then runs before
		// initView because the request started there reads activity and item_id.
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}
	
	/**
	//---------------------初始化变量--------------------------
	*/
	private void initData() {
		activity=this;
		Intent intent=this.getIntent();
		item_id=intent.getStringExtra("item_id");	//项目id
		options = Options.getListOptions413();		//设置图片样式
	}

	/**
	//---------------------初始化控件--------------------------
	*/
	private void initView() {
		// The share button is hidden here. setListener still registers it, but onClick has no case
		// for its id, so a click would fall to default.
		shareBtn.setVisibility(View.GONE);
		getNetData();
	}

	/**
	//---------------------从网络获取数据--------------------------
	*/
	private void getNetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		// Stored login values are turned into strings with String.valueOf; when nothing is stored,
		// the default empty string is sent.
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey","")));
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid","")));
		params.put("item_id",item_id+"");
		client.get("https://api.salon.example/Beautician/getPromoteDetail", params, new AsyncHttpResponseHandler(){
			 // resultCode starts at 100 so that onFinish treats an empty body or a JSON error the
			 // same as a server error. In those cases it alerts msg, which stays empty.
			 int resultCode=100;
			 String msg="";
			 @Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.e("TAG:content:"+content);
				if(!StringUtils.isEmpty(content)){
					try {
						JSONObject  jo=new JSONObject(content);
						resultCode=Integer.parseInt(jo.getString("error"));
						if(resultCode==0){
							JSONObject jo_detail = jo.getJSONObject("detail");
							id=jo_detail.getString("id");
							item_title=jo_detail.getString("item_title");
							item_intro=jo_detail.getString("item_intro");
							item_price=jo_detail.getString("item_price");
							promote_desc=jo_detail.getString("promote_desc");
							p_favorable=jo_detail.getString("p_favorable");
							b_favorable=jo_detail.getString("b_favorable");
							is_promote=jo_detail.getString("is_promote");
							String urls=jo_detail.getString("img");
							String[] strarr=StringUtils.convertStrToArray(urls);
							// Each piece of the split string is appended, so for three URLs img
							// grows by three while setView still uses only img.get(0).
							for(int i=0;i<strarr.length;i++){
								img.add(strarr[i]);
							}
						}else{
							msg=jo.getString("msg");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after the request ends either way, so the views are filled here
				// only when onSuccess saw error 0.
				if(resultCode==0){
					 setView();
				 }else{
					alert(msg);
				 }
			}
		});
	}

	private void setView() {
		if(img.size()>0)
			imageLoader.displayImage(img.get(0),projectImage,options);
		projectName.setText(item_title);
		projectIntro.setText(item_intro);
		projectPrice.setText(item_price);
		projectPromotionContent.setText(promote_desc);
		plateformSurportTv.setText(p_favorable+"RMB");
		myCoupon.setText(b_favorable+"RMB");
		// The box shows the opposite of is_promote: "1" leaves it unchecked, and any other value,
		// such as "0", checks it.
		if(is_promote.equals("1")){
			isCloseBox.setChecked(false);
		}else{
			isCloseBox.setChecked(true);
		}
		mScrollView.setVisibility(View.VISIBLE);
	}

	/**
	//---------------------设置监听------------------------
	*/
	private void setListener() {
		backImage.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		isCloseBox.setOnClickListener(this);
		projectLayout.setOnClickListener(this);
	}
	
	/**
	 * ---------------------------------------------------点击方法---------------------------------------------------
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImage:
			finish();
			break;
		case R.id.projectLayout:
			Intent intent = new Intent(activity,AppointmentProjectDetailsActivity.class);
			intent.putExtra("item_id", item_id);
			// orderStation is passed as "0" together with the same item_id this screen loaded.
			intent.putExtra("orderStation", "0");
			activity.startActivity(intent);
			break;
		case R.id.isCloseBox:
			// By the time this listener runs, the CheckBox has already toggled itself, so it shows
			// the new state while the request is pending.
			startChangeBox();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts the toggle with the same identity parameters and item_id as the detail request. No on
	 * or off value is sent, so the new state is left to the server.
	 */
	private void startChangeBox() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey","")));
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid","")));
		params.put("item_id", item_id+"");
		client.post("https://api.salon.example/Beautician/setPromote", params,new AsyncHttpResponseHandler(){
			int resultCode=100;
			String msg="";
			@Override
			public void onStart() {
				super.onStart();
				// A progress dialog covers the request; onFinish closes it whatever the outcome.
				showRequestDialog(getString(R.string.now_modify));
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.e("TAG:content:"+content);
				if(!StringUtils.isEmpty(content)){
					try {
						JSONObject json = new JSONObject(content);
						resultCode=Integer.parseInt(json.getString("error"));
						if(resultCode!=0){
							msg=json.getString("msg");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			};
			
			@Override
			public void onFinish() {
				super.onFinish();
				closeRequestDialog();
				if(resultCode==0){
					alert(getString(R.string.set_success));
					// On success the screen closes instead of reloading, so the checkbox is not
					// re-read from the server here.
					finish();
				}else{
					alert(msg);
					// On failure the checkbox is set back from is_promote with the same mapping as
					// setView, undoing the toggle the click made.
					if(is_promote.equals("1")){
						isCloseBox.setChecked(false);
					}else{
						isCloseBox.setChecked(true);
					}
				}
			}
		});
	}
}
