/*
 * Lets a beautician edit the service area, the introduction text and a list of photos or videos,
 * then sends them in one POST. initData reads the starting values from the launching Intent.
 * initView fills the views and sets up a grid over the static Bimp.drr list, which is shared state
 * kept outside this class; onRestart redraws the grid when the screen returns. Area selection
 * comes back through onActivityResult and replaces the zone code that the save sends. Leaving by
 * back or by a successful save runs clearData, which empties the shared Bimp state and calls
 * FileUtils.deleteDir.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.FileUtils;
import com.zaldemex.beautycloud.utils.ImageDownLoader;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.PictureUtil;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 美容师修改资料
 * 
 */

public class ProfileBeauticanInfoModifyActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Filled by the generated ViewInjector when onCreate calls ButterKnife.inject. They are null
	 * before that call and after a reset.
	 */
	@InjectView(R.id.backImage)ImageView backImage;
	@InjectView(R.id.rightText)TextView rightText;
	@InjectView(R.id.title)TextView title;
	@InjectView(R.id.serviceAreaLayout)RelativeLayout serviceAreaLayout;
	@InjectView(R.id.serviceAreaTv)TextView serviceAreaTv;
	@InjectView(R.id.profileIntroEdit)EditText profileIntroEdit;
	@InjectView(R.id.mobileNumberLayout)RelativeLayout mobileNumberLayout;
	@InjectView(R.id.mobileTv)TextView mobileTv;
	@InjectView(R.id.mGridView)MyGridView mGridView;
	@InjectView(R.id.saveBtn)TextView saveBtn;
	
	
	private String intro;
	private String areaString;
	/**
	 * Zone code sent as service_zone. It starts from the Intent extra and is replaced only when
	 * area selection returns a non-empty code.
	 */
	private String zone;
	/**
	 * Separator placed between encoded images in the photo parameter. initData builds it from 20
	 * copies of a three-character token, so it is 60 characters long.
	 */
	private String imagesFlag = "";
	private String face = "";
	/**
	 * Holds the unmasked number. onResume reloads it from the preference key service_mobile and
	 * falls back to the current value.
	 */
	private String beauticianMobile;
	
	private PhotoGridAdapter1 photoGridAdapter1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: inject must come before initView and setListener, because both touch
		// bound views. initData must come before initView, because initView reads intro,
		// areaString and beauticianMobile.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_beautican_info_modify);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}
	
	/** 初始化参数 **/
	private void initData(){
		activity = this;
		
		Intent intent = getIntent();
		intro = intent.getStringExtra("intro");
		areaString = intent.getStringExtra("serviceArea");
		zone = intent.getStringExtra("service_zone_code");
		beauticianMobile = intent.getStringExtra("beauticianMobile");
		
		for (int i = 0; i < 20; i++) {
			imagesFlag += "@#$";
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads the number every time the screen returns, so a number saved under service_mobile
		// elsewhere shows up here. The mask keeps indexes 0-2 and everything from index 7, hiding
		// indexes 3-6; for example, 12345678901 becomes 123****8901. A value shorter than 7
		// characters makes substring throw.
		beauticianMobile = String.valueOf(SharedPreferencesUtil.get(activity, "service_mobile", beauticianMobile));
		String mobileFirst = beauticianMobile.substring(0, 3);
		String mobileLast = beauticianMobile.substring(7, beauticianMobile.length());
		mobileTv.setText(mobileFirst + "****" + mobileLast);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/** 初始化视图 **/
	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.modify_beautican_info));
		profileIntroEdit.setText(intro);
		serviceAreaTv.setText(areaString);
		// Masks the number the same way onResume does. On first start, onResume runs after
		// onCreate and repeats this with the stored value.
		String mobileFirst = beauticianMobile.substring(0, 3);
		String mobileLast = beauticianMobile.substring(7, beauticianMobile.length());
		mobileTv.setText(mobileFirst + "****" + mobileLast);
		
		photoGridAdapter1 = new PhotoGridAdapter1(ProfileBeauticanInfoModifyActivity.this);
		mGridView.setAdapter(photoGridAdapter1);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The cell at index drr.size() is the trailing add button. If the first entry has
				// type 1, which the adapter draws as a video, the click shows an alert instead of
				// opening ShowImageActivity. A click on any media cell opens ImagePriviewActivity
				// instead.
				if (position == Bimp.drr.size()) {
					if (Bimp.drr.size()>0 && Bimp.drr.get(0).getType() == 1) {
						alert(getString(R.string.please_delete_vedio));
					} else {
						startActivity(new Intent(activity, ShowImageActivity.class));
					}
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("preview_postion", position - 1);
					Intent intent = new Intent(activity, ImagePriviewActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Bimp.drr can change while other screens are in front, and getCount reads its size, so
		// the grid is redrawn on return.
		photoGridAdapter1.notifyDataSetChanged();
	}
	
	/** 监听 **/
	private void setListener(){
		backImage.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		serviceAreaLayout.setOnClickListener(this);
		mobileNumberLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.mobileNumberLayout:
				intent = new Intent(activity,ProfileBeauticanMobileNumberActivity.class);
				intent.putExtra("beauticianMobile", beauticianMobile);
				startActivity(intent);
				break;
			case R.id.backImage:
				clearData();
				finish();
				break;
			case R.id.saveBtn:
				startSave();
				break;
			case R.id.serviceAreaLayout:
				intent = new Intent(activity,AreaLocationActivity.class);
				intent.putExtra("area", serviceAreaTv.getText().toString());
				// Uses Constants.RESULT_CODE_AREA_SELECT as the request code and passes the area
				// text currently shown. onActivityResult does not check the code.
				startActivityForResult(intent, Constants.RESULT_CODE_AREA_SELECT);
				break;
		}
	}
	
	/** 清空数据 **/
	private void clearData(){
		// Empties the static media lists and resets Bimp.max, then deletes FileUtils' directory.
		// This keeps a later screen from starting with this session's selections.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		FileUtils.deleteDir();
		Bimp.act_bool = true;
	}
	
	@Override
	public void onBackPressed() {
		// Clears the shared state after the default back handling; the finish call follows it.
		super.onBackPressed();
		clearData();
		finish();
	}
	
	/** 保存 **/
	private void startSave(){
		// Resets face first, so a second save rebuilds the value instead of appending to the last
		// one.
		face = "";
		if (Bimp.drr.size() > 0) {
			// Encodes each item's url with PictureUtil.bitmapToString and puts the separator only
			// between items. For three items A, B and C, face is A+sep+B+sep+C. With no items,
			// face stays empty.
			for (int i = 0; i < Bimp.drr.size(); i++) {
				String Str = PictureUtil.bitmapToString(Bimp.drr.get(i).getUrl());
				if (i + 1 < Bimp.drr.size()) {
					face += Str + imagesFlag;
				} else {
					face += Str;
				}
			}
		}
		// With no connection, no request is sent and the net_error alert shows at once.
		if (NetWorkUtils.isConnected(activity)) {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("visitor", AppUtils.getClientType());
			params.put("unique_id", AppUtils.getDriverId(activity));
			params.put("client", AppUtils.getDriverName());
			params.put("rate", StringUtils.screenRate(activity) + "");
			// uid and key come from preferences and default to an empty string, so the request is
			// still sent when they are not stored.
			params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
			params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
			params.put("service_zone", zone);
			params.put("intro", profileIntroEdit.getText().toString());
			params.put("photo", face);
			client.post("https://api.example/Beautician/update", params, new AsyncHttpResponseHandler(){
				// 100 is the starting value and stays set unless onSuccess runs, for example when
				// the request fails. onSuccess sets -1 for an empty or unparseable body, or the
				// server's error code; msg is read only when that code is non-zero.
				int resultCode = 100;
				String msg = "";
				
				@Override
				public void onStart() {
					super.onStart();
					showRequestDialog(getString(R.string.now_loading));
				}
				
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					LogUtils.e("修改美容师资料:" + content);
					if (!StringUtils.isEmpty(content)) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							resultCode = Integer.parseInt(jsonObject.getString("error"));
							if (resultCode != 0){
								msg = jsonObject.getString("msg");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							resultCode = -1;
						}
					} else {
						resultCode = -1;
					}
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					closeRequestDialog();
					if (resultCode == 0) {
						clearData();
						finish();
					} else if (resultCode == -1 || resultCode == 100) {
						alert(getString(R.string.net_error));
					} else {
						alert(msg);
					}
				}
			});
		} else {
			alert(getString(R.string.net_error));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String tmpUserzone = "";
		String tmpUserArea = "";
		// data is null when the picker returns without an Intent. The resulting exception is
		// swallowed, which leaves both values empty, so nothing below changes.
		try {
			tmpUserArea = data.getStringExtra("AddAddressArea");
			tmpUserzone = data.getStringExtra("AddAddressCode");
		} catch (Exception e) {
		}
		// Updates the zone and its label only when a non-empty code came back, so a cancelled
		// selection keeps the previous area.
		if (!StringUtils.isEmpty(tmpUserzone)) {
			zone = tmpUserzone;
			serviceAreaTv.setText(tmpUserArea);
		}
	}
	
	/**
	 * Draws one cell per entry in Bimp.drr plus one trailing add cell. It reads the static list on
	 * every call, so the grid shows whatever that list holds when it is redrawn.
	 */
	private class PhotoGridAdapter1 extends BaseAdapter {
		private LayoutInflater inflater;

		public PhotoGridAdapter1(Context context) {
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// The extra slot is the add cell. With two items the grid has three cells, and the add
			// cell is at index 2.
			return Bimp.drr.size() + 1;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position,	View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates a cell and caches its three image views in a ViewHolder tag. A recycled
			// convertView reuses the holder instead of searching for its views again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adpter_publish_photo, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				viewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
				viewHolder.vedioFlag = (ImageView) convertView.findViewById(R.id.vedioFlag);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The add cell hides its delete and video icons. When the list already holds
			// Constants.MAX_IMAGE_SIZE items, its image is hidden as well.
			if (position == Bimp.drr.size()) {
				viewHolder.deleteImage.setVisibility(View.GONE);
				viewHolder.vedioFlag.setVisibility(View.GONE);
				if (position == Constants.MAX_IMAGE_SIZE) {
					viewHolder.image.setVisibility(View.GONE);
					viewHolder.vedioFlag.setVisibility(View.GONE);
				} else {
					viewHolder.image.setImageResource(R.drawable.activity_publish_add_image_bg);
				}
			} else {
				viewHolder.deleteImage.setVisibility(View.VISIBLE);
				// Type 0 loads a local image from the item's url, using a default drawable. Any
				// other type shows the item's stored video bitmap with the video flag.
				if (Bimp.drr.get(position).getType() == 0) {
					viewHolder.vedioFlag.setVisibility(View.GONE);
					ImageDownLoader.showLocationImage(Bimp.drr.get(position).getUrl(), viewHolder.image, R.drawable.icon_app_default_image_413);
				} else {
					viewHolder.vedioFlag.setVisibility(View.VISIBLE);
					viewHolder.image.setImageBitmap(Bimp.drr.get(position).getVedioBitmap());
				}
				viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes the entry at the position captured when this cell was bound,
						// then redraws the grid so the later cells move up.
						Bimp.drr.remove(position);
						notifyDataSetChanged();
					}
				});
			}
			notifyDataSetChanged();
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView deleteImage;
			public ImageView vedioFlag;
		}
	}
}
