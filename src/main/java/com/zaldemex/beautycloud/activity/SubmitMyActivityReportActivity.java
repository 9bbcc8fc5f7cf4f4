/*
 * Lets the user rate an activity, write a report and attach pictures, then posts all of it in one
 * form request. The picked pictures live in the static list Bimp.drr, which other screens fill,
 * the grid adapter reads on each redraw, and clearData empties when the page is left or the upload
 * succeeds. onCreate wires the views in the order initData, initView, setListener. The report
 * button runs startCheckReport, which builds the fields, validates them and hands off to
 * startNetWork. The response handler stores its own result code and message and acts on them only
 * in onFinish.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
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
import com.zaldemex.beautycloud.utils.PictureUtil;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitMyActivityReportActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.ratingBar)
	RatingBar ratingBar;
	@InjectView(R.id.ratingNumber)
	TextView ratingNumber;
	@InjectView(R.id.activityContent)
	EditText activityContent;
	@InjectView(R.id.reportBtn)
	Button reportBtn;
	@InjectView(R.id.photoGridView)
	MyGridView photoGridView;
	/**
	 * startCheckReport rebuilds score, content and pic from the views on each submit, and
	 * startNetWork reads them.
	 */
	private String score;
	private String content;
	private String activityId;
	private String pic="";
	/**
	 * Separator placed between encoded pictures in pic, built once in initData.
	 */
	private String imagesFlag = "";
	private PhotoGridAdapter photoGridAdapter;

	/**
	 * Forwards resume and pause to MobclickAgent after the base class has handled them.
	 */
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
		setContentView(R.layout.activity_submit_my_activity_report);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}

	private void initData() {
		// activity is an inherited field and must be set before the listeners and the request use
		// it as a Context.
		activity = this;
		Intent intent = getIntent();
		activityId = intent.getStringExtra("activityId");
		// imagesFlag starts empty for each instance, so 20 copies of the three-character token
		// always give a 60-character separator.
		for (int i = 0;i < 20;i ++){
			imagesFlag += "@#$";
		}
	}

	private void initView() {
		title.setText(getString(R.string.my_report));
		rightText.setVisibility(View.GONE);
		// Initial score is float text, e.g. a rating of 3 gives "3.0"; startCheckReport later
		// replaces it with the integer form.
		score = ratingBar.getRating() + "";
		photoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		photoGridAdapter = new PhotoGridAdapter(this);
		photoGridView.setAdapter(photoGridAdapter);
	}

	private void setListener() {
		backImage.setOnClickListener(this);
		reportBtn.setOnClickListener(this);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Shows only the whole part followed by a fixed suffix, so 3.5 shows as 3, while
				// score keeps the float text "3.5".
				ratingNumber.setText((int)rating + "分");
				score = ratingBar.getRating() + "";
			}
		});
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter always has one more item than Bimp.drr, so this position is the
				// trailing add tile and opens ShowImageActivity; any other tile opens the preview
				// with position - 1.
				if (position == Bimp.drr.size()) {
					startActivity(new Intent(activity, ShowImageActivity.class));
				}
				else {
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
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.backImage:
				// Back discards every picked picture and the files FileUtils.deleteDir removes
				// before the page closes.
				clearData();
				break;
			case R.id.reportBtn:
				startCheckReport();
				break;
		}
	}

	/**
	 * Resets the shared Bimp state so the next screen that uses it starts empty, then closes this
	 * page through finishPage.
	 */
	private void clearData() {
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		FileUtils.deleteDir();
		Bimp.act_bool = true;
		finishPage();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Bimp.drr may have changed while another screen was on top, so the grid is redrawn on
		// return.
		photoGridAdapter.notifyDataSetChanged();
	}

	private void startCheckReport() {
		content = activityContent.getText().toString();
		// Truncates the rating to integer text, e.g. 4.5 becomes "4"; this text is never empty.
		score = (int)ratingBar.getRating() + "";
		// Reset so a second submit after a failed upload does not append to the pictures encoded
		// last time.
		pic = "";
		if (Bimp.drr.size()>0) {
			for (int i = 0;i < Bimp.drr.size();i ++){
				// Adds the separator after every picture except the last, e.g. three pictures give
				// A, sep, B, sep, C with two separators; an empty list leaves pic empty.
				if (i+1 < Bimp.drr.size()){
					pic += PictureUtil.bitmapToString(Bimp.drr.get(i).getUrl()) + imagesFlag;
				}
				else {
					pic += PictureUtil.bitmapToString(Bimp.drr.get(i).getUrl());
				}
			}
		}
		// Content is checked only after the pictures are encoded, so encoding runs even when the
		// report is then rejected.
		if (StringUtils.isEmpty(content)){
			alert(getString(R.string.publish_content_cant_null));
		}
		else if (StringUtils.isEmpty(score)){
			alert(getString(R.string.score_cant_null));
		}
		else {
			startNetWork();
		}
	}

	private void startNetWork() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Every request carries the client details and the key and uid read from stored
		// preferences, followed by the report fields.
		params.put("visitor" ,AppUtils.getClientType());
		params.put("unique_id",AppUtils.getDriverId(activity));
		params.put("client" , AppUtils.getDriverName());
		params.put("rate" , StringUtils.screenRate(activity) + "");
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		params.put("activityId",activityId);
		params.put("content",content);
		params.put("pic",pic);
		params.put("score",score);
		asyncHttpClient.post("https://api.report-service.example/Activity/submitReport", params, new AsyncHttpResponseHandler() {
			// Stays -1 when onSuccess never runs, which leads onFinish to show the network error
			// text.
			int resultCode = -1;
			String msg = "";

			@Override
			public void onStart() {
				super.onStart();
				showRequestDialog(getString(R.string.now_loading));
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// A non-zero "error" also reads "msg" for onFinish to show; a JSON failure sets
				// 100, so onFinish takes the message branch and not the network-error branch.
				if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if (resultCode != 0) {
							msg = jsonObject.getString("msg");
						}
					} catch (JSONException e) {
						resultCode = 100;
						e.printStackTrace();
					}
				}
				else {
					resultCode = -1;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure; only code 0 counts as uploaded, which
				// clears the shared pictures and closes the screen.
				if (resultCode == 0) {
					alert(getString(R.string.up_load_success));
					clearData();
					finish();
				}
				else {
					if (resultCode == -1){
						alert(getString(R.string.net_error));
					}
					else {
						alert(msg);
					}
				}
			}
		});
	}
	/**
	 * Grid showing the picked pictures plus one trailing add tile.
	 */
	private class PhotoGridAdapter extends BaseAdapter {

		private LayoutInflater inflater;


		public PhotoGridAdapter(Context context) {
			super();
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// One extra item for the add tile, so an empty list still shows one tile.
			return (Bimp.drr.size() + 1);
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adpter_publish_photo, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
				holder.vedioFlag = (ImageView) convertView.findViewById(R.id.vedioFlag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The add tile is hidden once the list already holds Constants.MAX_IMAGE_SIZE items,
			// so the grid offers no way to add more.
			if (position == Bimp.drr.size()) {
				holder.deleteImage.setVisibility(View.GONE);
				holder.vedioFlag.setVisibility(View.GONE);
				if (position == Constants.MAX_IMAGE_SIZE) {
					holder.image.setVisibility(View.GONE);
					holder.vedioFlag.setVisibility(View.GONE);
				} else {
					holder.image.setVisibility(View.VISIBLE);
					holder.image.setImageResource(R.drawable.activity_publish_add_image_bg);
				}
			} else {
				holder.deleteImage.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.VISIBLE);
				// Type 0 loads the picture from its local path; any other type shows the stored
				// video bitmap and the video badge.
				if (Bimp.drr.get(position).getType() == 0) {
					holder.vedioFlag.setVisibility(View.GONE);
					ImageDownLoader.showLocationImage(Bimp.drr.get(position).getUrl(), holder.image, R.drawable.icon_app_default_image_413);
				} else {
					holder.vedioFlag.setVisibility(View.VISIBLE);
					holder.image.setImageBitmap(Bimp.drr.get(position).getVedioBitmap());
				}
				// The listener is set again on every bind, because a recycled cell would otherwise
				// keep the position of the row it showed before.
				holder.deleteImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bimp.drr.remove(position);
						notifyDataSetChanged();
					}
				});

			}
			return convertView;
		}

		/**
		 * Holds the child views so that recycled cells skip findViewById.
		 */
		public class ViewHolder {
			public ImageView image;
			public ImageView deleteImage;
			public ImageView vedioFlag;
		}
	}
}
