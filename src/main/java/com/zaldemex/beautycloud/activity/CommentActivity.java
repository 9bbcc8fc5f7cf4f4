/*
 * Screen for replying to one item: it shows the item's author, text and picture from intent
 * extras, and lets the user type text and attach media held in the static list Bimp.drr. onCreate
 * binds the views, reads the extras in initData, uses them in initView and then wires the
 * listeners, so that order matters. The send button is active only while there is text or at least
 * one attachment. startComment encodes the attachments into one string, and startSendToNet posts
 * it with the login data. Bimp's static state outlives this activity, so each exit path calls
 * clearData.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.FileUtils;
import com.zaldemex.beautycloud.utils.ImageDownLoader;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.PictureUtil;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inherited activity field is assigned in initData and then serves as the Context for intents,
 * network checks and preferences, so nothing that uses it may run before initData.
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {
	
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.dynamicContent)
	EditText commentText;
	@InjectView(R.id.photoGridView)
	MyGridView photoGridView;
	@InjectView(R.id.commentImage)
	ImageView commentImage;
	@InjectView(R.id.commentContent)
	TextView commentContent;
	@InjectView(R.id.commentUserNameText)
	TextView commentUserNameText;
	
	private String sourceType;
	private String userName;
	private String commentContentText;
	/**
	 * The list built here is replaced in initData by the "imageList" extra.
	 */
	private List<String> imageList = new ArrayList<String>();
	private String userImageViewUrl;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private String sourceId;
	private PhotoGridAdapter photoGridAdapter;
	/**
	 * Holds the shared isCommentFragmentUpdate flag; this screen resets it on creation and sets it
	 * only after a successful post.
	 */
	private Application applicatio = Application.getApplication();

	/**
	 * Rebuilt from scratch by every startComment call, so a retry never appends to an earlier
	 * attempt.
	 */
	private String imageSource = "";
	private String commentContentString = "";
	// Separator placed between encoded images in the upload
	private String imagesFlag = "";
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Starts the analytics session that the matching onPause call ends.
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
		setContentView(R.layout.activity_comment);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}
	
	private void setListener() {
		rightText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		// The button starts out disabled because the text watcher only reacts to edits, not to the
		// initial empty state.
		rightText.setTextColor(getResources().getColor(R.color.red_un_click_color));
		rightText.setClickable(false);
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getCount adds one cell after the attachments, so the last position is the "add"
				// cell. For example, with two attachments, positions 0 and 1 are items and
				// position 2 opens ShowImageActivity.
				if (position == Bimp.drr.size()) {
					startActivity(new Intent(activity, ShowImageActivity.class));
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("preview_postion", position - 1);
					Intent intent = new Intent(activity, ImagePriviewActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		commentText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Either condition is enough: empty text with one attachment still enables
				// sending. Attachment changes do not fire this watcher, which is why onRestart
				// repeats the check.
				if (s.length() > 0 || Bimp.drr.size() > 0) {
					rightText.setClickable(true);
					rightText.setTextColor(getResources().getColor(R.color.red_text_color));
				} else {
					rightText.setClickable(false);
					rightText.setTextColor(getResources().getColor(R.color.red_un_click_color));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

		});
	}

	private void initData() {
		activity = this;
		options = Options.getListOptions413();
		Intent intent = getIntent();
		sourceType = intent.getStringExtra("sourceType");
		userName = intent.getStringExtra("userName");
		commentContentText = intent.getStringExtra("commentContentText");
		userImageViewUrl = intent.getStringExtra("userImageViewUrl");
		imageList = intent.getStringArrayListExtra("imageList");
		sourceId = intent.getStringExtra("sourceId");
		// Resetting the flag here ensures it ends up true only if this visit posts successfully.
		applicatio.isCommentFragmentUpdate = false;
		// Repeats the three-character token 20 times, giving a 60-character separator.
		for (int i = 0; i < 20; i++) {
			imagesFlag += "@#$";
		}
	}

	private void initView() {
		rightText.setText(getString(R.string.send));
		title.setText(getString(R.string.comment));
		
		commentUserNameText.setText(userName);
		// The picture is chosen in this order: the item's first image, then the author's image
		// URL, then a default chosen by sourceType, with "2" getting the company image and
		// anything else the user image.
		if (imageList.size() > 0) {
			imageLoader.displayImage(imageList.get(0).toString(), commentImage, options);
		} else if (!StringUtils.isEmpty(userImageViewUrl)) {
			imageLoader.displayImage(userImageViewUrl, commentImage, options);
		} else if (sourceType.equals("2")) {
			commentImage.setImageResource(R.drawable.icon_app_default_company_image);
		} else {
			commentImage.setImageResource(R.drawable.icon_app_default_user_image);
		}
		commentContent.setText(commentContentText);
		photoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 选择后点击变成透明色
		photoGridAdapter = new PhotoGridAdapter(this);
		photoGridView.setAdapter(photoGridAdapter);
	}
	
	/**
	 * Empties Bimp's lists, resets max and act_bool, and deletes the directory handled by
	 * FileUtils, so the next screen that uses Bimp starts with no attachments.
	 */
	private void clearData() {
		Bimp.bmp.clear(); // 清除缓存数据
		Bimp.drr.clear(); // 清除缓存数据
		Bimp.max = 0; // 清除缓存数据
		FileUtils.deleteDir();
		Bimp.act_bool = true; // 清除缓存数据
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImage:
			clearData();
			finishPage();
			break;
		case R.id.rightText:
			startComment();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs when returning from the picker or preview screens, where attachments may have changed.
	 * It redraws the grid and recomputes the button state, which the text watcher alone would
	 * miss.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		photoGridAdapter.notifyDataSetChanged();
		if (commentText.length() > 0 || Bimp.drr.size() > 0) {
			rightText.setClickable(true);
			rightText.setTextColor(getResources().getColor(R.color.red_text_color));
		} else {
			rightText.setClickable(false);
			rightText.setTextColor(getResources().getColor(R.color.red_un_click_color));
		}
	}

	/**
	 * The separator goes only between items. Three attachments give enc0+sep+enc1+sep+enc2, one
	 * gives just enc0, and none leaves an empty string. Encoding happens before the connectivity
	 * check, so it also runs when offline.
	 */
	private void startComment() {
		commentContentString = commentText.getText().toString();
		imageSource = "";
		if (Bimp.drr.size() > 0) {
			for (int i = 0; i < Bimp.drr.size(); i++) {
				if (i + 1 < Bimp.drr.size()) {
					imageSource += PictureUtil.bitmapToString(Bimp.drr.get(i).getUrl()) + imagesFlag;
				} else {
					imageSource += PictureUtil.bitmapToString(Bimp.drr.get(i).getUrl());
				}
			}
		}
		if (NetWorkUtils.isConnected(activity)) {
			startSendToNet();
		} else {
			alert(getString(R.string.net_error));
		}
	}

	private void startSendToNet() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor",  AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		// Appending "" turns whatever the preferences return, or the "" default, into a String
		// parameter.
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
		params.put("content", commentContentString);
		params.put("image", imageSource);
		params.put("sourceId", sourceId);
		params.put("sourceType", sourceType);
		// onStart shows the progress dialog, onSuccess only records the result, and onFinish
		// closes the dialog and acts on resultCode.
		asyncHttpClient.post("https://api.comment-service.example/Dynamic/comment",params, new AsyncHttpResponseHandler() {
			// Kept by the handler. If onSuccess never runs, onFinish still sees -1 and shows the
			// network-error text.
			int resultCode = -1;
			String msg = "";

			@Override
			public void onStart() { // 开始执行前
				super.onStart();
				showRequestDialog(getString(R.string.now_up_load_info));
			}

			@Override
			public void onSuccess(String content) { // 成功执行时
				super.onSuccess(content);
				if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						// The server's "error" field decides the outcome: 0 means success, and any
						// other value makes the server's "msg" the text shown.
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if (resultCode != 0) {
							msg = jsonObject.getString("msg");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A body that is not valid JSON is mapped to 100, so onFinish takes its
						// last branch and shows the data_parms_error text.
						resultCode = 100;
						msg = getString(R.string.data_parms_error);
					}
				} else {
					// An empty body is handled the same way as a failed request, by showing the
					// network-error text.
					resultCode = -1;
				}
			}

			@Override
			public void onFinish() { // 完成后调用，成功，失败都调用
				super.onFinish();
				closeRequestDialog();
				// On success the screen clears the attachments and closes. On failure it stays
				// open with the text and attachments intact, so the user can send again.
				if (resultCode == 0) {
					alert(getString(R.string.up_load_success));
					applicatio.isCommentFragmentUpdate = true;
					clearData();
					finishPage();
				} else if (resultCode == -1) {
					alert(getString(R.string.net_error));
				} else {
					alert(msg);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Attachments are cleared on back navigation as well, so they do not reappear the next
		// time a screen uses Bimp.
		super.onBackPressed();
		clearData();
		finishPage();
	}
	
	private class PhotoGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		
		public PhotoGridAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// The extra cell is the "add" button that follows the attachments.
			return (Bimp.drr.size() + 1);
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
			
            if (position == Bimp.drr.size()) {
            	holder.deleteImage.setVisibility(View.GONE);
            	holder.vedioFlag.setVisibility(View.GONE);
				// When the count reaches Constants.MAX_IMAGE_SIZE, the add cell stays in the grid
				// but shows nothing, which blocks further additions.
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
				
				// Type 0 is a picture loaded from its local path. Any other type shows the stored
				// video bitmap with the video marker.
				if (Bimp.drr.get(position).getType() == 0) {
					holder.vedioFlag.setVisibility(View.GONE);
					ImageDownLoader.showLocationImage(Bimp.drr.get(position).getUrl(), holder.image, R.drawable.icon_app_default_image_90);
				} else {
					holder.vedioFlag.setVisibility(View.VISIBLE);
					holder.image.setImageBitmap(Bimp.drr.get(position).getVedioBitmap());
				}
				
				// Deleting removes the item from the shared list and redraws the grid.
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
		 * Caches the three child views on each recycled row, so findViewById runs only when a row
		 * is first inflated.
		 */
		public class ViewHolder {
			public ImageView image;
			public ImageView deleteImage;
			public ImageView vedioFlag;
		}
	}
}
