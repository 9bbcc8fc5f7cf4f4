/*
 * Runs a screen for composing and publishing a topic: a name, text with inline emoji, one tag from
 * a list loaded from the server, and either several photos or one recorded video. onCreate binds
 * views, builds the photo grid, the tag grid and a four-page emoji pager, wires listeners, and
 * then fetches tags over HTTP. Chosen media live in the static list Bimp.drr, which the grid
 * adapter reads directly. onRestart rereads that list after ShowImageActivity or
 * ImagePriviewActivity return, and clearData empties it when the screen is left. Publishing checks
 * login and network, encodes the media into one string, and posts it with the text and tag id; a
 * success response clears the shared state and calls finishPage.
 */
package com.zaldemex.beautycloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.ExpressionAdapter;
import com.zaldemex.beautycloud.adapter.TopicFlagAdapter;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.model.BimpModel;
import com.zaldemex.beautycloud.model.TopicFlag;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.FileUtils;
import com.zaldemex.beautycloud.utils.ImageDownLoader;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.PictureUtil;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.SmileUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.ExpressionPagerAdapter;
import com.zaldemex.beautycloud.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishTopicActivity extends BaseActivity implements
		View.OnClickListener {

	private String TAG = "PublishTopicActivity";
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.topicName)
	EditText topicName;
	@InjectView(R.id.topicContent)
	EditText topicContent;
	@InjectView(R.id.flagGridView)
	MyGridView flagGridView;
	@InjectView(R.id.photoGridView)
	MyGridView photoGridView;
	@InjectView(R.id.photoBar)
	ImageView photoBar;
	@InjectView(R.id.videoBar)
	ImageView videoBar;
	@InjectView(R.id.faceBar)
	ImageView faceBar;
	@InjectView(R.id.keyboardBar)
	ImageView keyboardBar;
	@InjectView(R.id.bottom)
	RelativeLayout bface_lay;
	@InjectView(R.id.photoTopLine)
	ImageView photoTopLine;
	// 表情ViewPager
	@InjectView(R.id.mViewPager)
	ViewPager expressionViewpager;

	public List<Bitmap> bmp = new ArrayList<Bitmap>();
	public ArrayList<String> drr = new ArrayList<String>();
	public List<String> del = new ArrayList<String>();
	private TopicFlagAdapter topicFlagAdapter;
	/**
	 * Filled by setTopicFlagData and handed to topicFlagAdapter in initView. Selections are read
	 * back by scanning for isSelect, and when more than one flag is selected the last one in list
	 * order wins.
	 */
	public List<TopicFlag> topicFlags = new ArrayList<TopicFlag>();
	/**
	 * Holds the 60 names produced by getExpressionRes(59).
	 */
	private List<String> reslist;// 表情列表
	private Boolean isfocus = false;
	/**
	 * Emoji grid taps do nothing while this is false. Tapping either text field or the keyboard
	 * bar sets it back to false.
	 */
	private Boolean biaoqingstate = false;// 表情按钮状态 false 表情没显示
											// true表情已经显示
	private String errorMsg;
	private Boolean sort;
	private PhotoGridAdapter photoGridAdapter;

	/**
	 * initData appends the three-character marker 20 times, giving a 60-character separator. It
	 * goes between encoded images in source, so three images become A, separator, B, separator, C,
	 * with nothing after the last one.
	 */
	private String imagesFlag = "";// 图片分割标记 前台传值"@#$";
	private String subject = "";// 话题名称
	private String tag_id = "";// 标签ID
	/**
	 * Rebuilt on every publish attempt: it is either the base64 of the video file or the joined
	 * image strings.
	 */
	private String source = "";// 图片资源
	private String sourceType = "";// 资源类型 1 图片 2 视频
	/**
	 * Keeps its value between publish attempts, because startPublishTopic resets only source and
	 * sourceType and sets this only when a thumbnail exists.
	 */
	private String videoImg = "";// 视频缩略图 图片默认空
	private String duration = "";// 视频时长 默认空
	private String content = "";// 内容可空
	/**
	 * Output file chosen by doTakeVedio. It must survive until the capture returns, because
	 * onActivityResult reads the path from here rather than from the result intent.
	 */
	private String path = "";
	private final static int SELECT_PICTURE = 0;
	/**
	 * Request code for the video capture; onActivityResult acts only on results that carry it.
	 */
	private final static int TAKE_VEDIO = 0;

	/**
	 * Reports the page to the Umeng MobclickAgent, paired with onPause so each resume has a
	 * matching pause.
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
		setContentView(R.layout.activity_publish_topic);
		// Must follow setContentView, because binding looks the ids up in that layout. initView
		// and setListener both read the bound fields.
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
		// Runs last, because the tag request's onFinish refreshes topicFlagAdapter, which initView
		// creates.
		getNetData();
	}

	private void getNetData() {
		// Without a connection the tag grid stays empty and only an alert is shown.
		if (NetWorkUtils.isConnected(activity)) {
			startDownLoadFlag();
		} else {
			alert(getString(R.string.net_error));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from the picker or preview screens can change the shared Bimp.drr, so the
		// divider line, the grid and the publish button state are recomputed here.
		if (Bimp.drr.size() == 0) {
			photoTopLine.setVisibility(View.GONE);
		} else {
			photoTopLine.setVisibility(View.VISIBLE);
		}
		photoGridAdapter.notifyDataSetChanged();
		for (int i = 0; i < topicFlags.size(); i++) {
			if (topicFlags.get(i).isSelect()) {
				tag_id = topicFlags.get(i).getFlagId();
			}
		}
		// Publish stays disabled only when the text is empty and either no media is chosen or no
		// tag is selected. For example, empty text with two photos and a selected tag enables it,
		// while the same photos with no tag keep it grey. Any text enables it on its own.
		if (topicContent.length() <= 0
				&& (Bimp.drr.size() <= 0 || StringUtils
						.isEmpty(tag_id))) {
			rightText.setClickable(false);
			rightText.setTextColor(getResources().getColor(
					R.color.red_un_click_color));
		} else {
			rightText.setClickable(true);
			rightText.setTextColor(getResources().getColor(
					R.color.red_text_color));
		}
	}

	private void initData() {
		// Sets the shared activity reference that the request code and the emoji handler use, then
		// builds imagesFlag. Running this twice would double the separator to 120 characters.
		activity = this;
		for (int i = 0; i < 20; i++) {
			imagesFlag += "@#$";
		}
	}

	// 查询所有标签
	private void startDownLoadFlag() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		// Sends the client description, the screen rate, and the stored login key and uid as query
		// parameters.
		asyncHttpClient.get("https://api.topics.example/Home/getTags", params,
				new AsyncHttpResponseHandler() {
					// Starts at 100, so a request that never reaches onSuccess, or whose body
					// fails to parse, ends in the flag-error alert. -1 marks an empty body, and
					// any code from the server other than 0 gives the network-error alert.
					int resultCode = 100;

					@Override
					public void onStart() {
						super.onStart();
						showRequestDialog(getString(R.string.now_get_flags));
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								// Flags are parsed whatever the error code is. A reply without
								// "data" therefore throws and is reported as 100, even when
								// "error" was 0.
								JSONArray topicFlag = jsonObject
										.getJSONArray("data");
								setTopicFlagData(topicFlag);
							} catch (JSONException e) {
								e.printStackTrace();
								resultCode = 100;
							}
						} else {
							resultCode = -1;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Closes the dialog opened in onStart before choosing an alert; only code
						// 0 refreshes the tag grid.
						closeRequestDialog();
						if (resultCode == 100) {// 解析异常
							alert(getString(R.string.get_flag_error));
						} else if (resultCode == 0) {// 解析正常
							topicFlagAdapter.notifyDataSetChanged();
						} else {// 接口异常
							alert(getString(R.string.net_error));
						}
					}
				});
	}

	/**
	 * Appends one unselected TopicFlag per array element, reading "id" and "title". A malformed
	 * element throws and stops the loop, leaving the earlier flags already added.
	 */
	private void setTopicFlagData(JSONArray topicFlagData)
			throws JSONException {
		for (int i = 0; i < topicFlagData.length(); i++) {
			TopicFlag topicFlag = new TopicFlag();
			JSONObject jsonObject = topicFlagData.getJSONObject(i);
			topicFlag.setFlagId(jsonObject.getString("id"));
			topicFlag.setFlagName(jsonObject.getString("title"));
			topicFlag.setIsSelect(false);
			topicFlags.add(topicFlag);
		}
	}

	private void initView() {
		rightText.setText(getString(R.string.publish));
		title.setText(getString(R.string.edit_topic));
		// The publish button starts grey and unclickable until the TextWatcher or onRestart
		// enables it.
		rightText.setTextColor(getResources().getColor(
				R.color.red_un_click_color));
		rightText.setClickable(false);
		// setSelection(1) requires the name field to already hold at least one character;
		// otherwise EditText throws IndexOutOfBoundsException.
		topicName.setSelection(1);
		// A ColorDrawable of 0 is transparent, so tapped cells show no highlight.
		photoGridView.setSelector(new ColorDrawable(0));
		photoGridAdapter = new PhotoGridAdapter(this);
		photoGridView.setAdapter(photoGridAdapter);
		topicFlagAdapter = new TopicFlagAdapter(activity, topicFlags);
		flagGridView.setAdapter(topicFlagAdapter);
		initFace();
	}

	private void initFace() {
		// reslist must be filled before the pages are built, because getGridChildView slices it.
		// The 60 names give pages 0-14, 15-29, 30-44 and 45-59, each with a delete key appended,
		// so a full page has 16 cells.
		reslist = getExpressionRes(59);
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		View gv3 = getGridChildView(3);
		View gv4 = getGridChildView(4);
		views.add(gv1);
		views.add(gv2);
		views.add(gv3);
		views.add(gv4);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
	}

	/*
	 * 获取表情
	 */
	public List<String> getExpressionRes(int getSum) {
		// The loop bound is inclusive, so getSum 59 yields 60 names, from x = 0 through x = 59.
		List<String> reslist = new ArrayList<String>();
		for (int x = 0; x <= getSum; x++) {
			String filename = "f_static_0" + x;
			reslist.add(filename);
		}
		return reslist;
	}

	private View getGridChildView(int i) {
		// Page numbers outside 1 to 4 get only the delete key. The slices need reslist to hold at
		// least 45 names, or subList throws.
		View view = View.inflate(this, R.layout.expression_gridview, null);
		MyGridView gv = (MyGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (i == 1) {
			list.addAll(reslist.subList(0, 15));
		} else if (i == 2) {
			list.addAll(reslist.subList(15, 30));
		} else if (i == 3) {
			list.addAll(reslist.subList(30, 45));
		} else if (i == 4) {
			list.addAll(reslist.subList(45, reslist.size()));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this,
				1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String filename = expressionAdapter.getItem(position);
				// Taps act only while the emoji panel is shown. Any exception in the block, such
				// as a missing field of that name, is swallowed, so the tap simply does nothing.
				try {
					if (biaoqingstate) {
						if (filename != "delete_expression") { // 不是删除键，显示表情
							// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
							Class clz = Class
									.forName("com.zaldemex.beautycloud.utils.SmileUtils");
							Field field = clz.getField(filename);
							topicContent.append(SmileUtils.getSmiledText(
									BaseActivity.activity,
									(String) field.get(null)));
						} else { // 删除文字或者表情
							if (!TextUtils.isEmpty(topicContent.getText())) {

								// Deletes backwards from the cursor, and does nothing when the
								// cursor is at 0.
								int selectionStart = topicContent
										.getSelectionStart();// 获取光标的位置
								if (selectionStart > 0) {
									String body = topicContent.getText()
											.toString();
									String tempStr = body.substring(0,
											selectionStart);
									int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
									if (i != -1) {
										CharSequence cs = tempStr.substring(i,
												selectionStart);
										// If the text before the cursor is "ab[x]" and "[x]" is a
										// SmileUtils key, all three characters from "[" to the
										// cursor are removed; if it is not a key, only "]" is
										// removed.
										if (SmileUtils.containsKey(cs
												.toString())) {
											topicContent.getEditableText()
													.delete(i, selectionStart);
										} else {
											topicContent.getEditableText()
													.delete(selectionStart - 1,
															selectionStart);
										}
									} else {
										// With no "[" before the cursor, exactly one character is
										// removed.
										topicContent.getEditableText().delete(
												selectionStart - 1,
												selectionStart);
									}
								}
							}

						}
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

	private void setListener() {
		backImage.setOnClickListener(this);
		rightText.setOnClickListener(this);
		topicName.setOnClickListener(this);
		topicContent.setOnClickListener(this);
		photoBar.setOnClickListener(this);
		videoBar.setOnClickListener(this);
		faceBar.setOnClickListener(this);
		keyboardBar.setOnClickListener(this);
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.e("position:" + position);
				LogUtils.e("Bimp.drr.size():" + Bimp.drr.size());
				// The last cell, at index Bimp.drr.size(), is the add button and opens
				// ShowImageActivity. Any other cell opens ImagePriviewActivity with the position
				// minus one, so tapping the third thumbnail (position 2) sends 1.
				if (position == Bimp.drr.size()) {
					startActivity(new Intent(activity, ShowImageActivity.class));
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("preview_postion", position - 1);
					Intent intent = new Intent(activity,
							ImagePriviewActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		topicContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Applies the same enable rule as onRestart, using the edited text s.
				for (int i = 0; i < topicFlags.size(); i++) {
					if (topicFlags.get(i).isSelect()) {
						tag_id = topicFlags.get(i).getFlagId();
					}
				}
				if (s.length() <= 0
						&& (Bimp.drr.size() <= 0 || StringUtils
								.isEmpty(tag_id))) {
					rightText.setClickable(false);
					rightText.setTextColor(getResources().getColor(
							R.color.red_un_click_color));
				} else {
					rightText.setClickable(true);
					rightText.setTextColor(getResources().getColor(
							R.color.red_text_color));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImage:
			// Clears the shared Bimp state before finishing, so it does not carry into the next
			// visit.
			clearData();
			finish();
			break;
		case R.id.photoBar:
			// Photos are refused while the first chosen item is a video (type 1).
			if (Bimp.drr.size() > 0 && Bimp.drr.get(0).getType() == 1) {
				alert(getString(R.string.please_delete_vedio));
			} else {
				startActivity(new Intent(activity, ShowImageActivity.class));
			}
			break;
		case R.id.videoBar:
			// A video is allowed only when nothing is chosen yet, which keeps a post to either one
			// video or only photos.
			if (Bimp.drr.size() > 0) {
				alert(getString(R.string.now_one_vedio_and_one_type));
			} else {
				doTakeVedio();
			}
			break;
		case R.id.faceBar:
			faceBar.setVisibility(View.GONE);
			keyboardBar.setVisibility(View.VISIBLE);
			// Showing bface_lay and setting biaoqingstate lets emoji taps reach topicContent.
			bface_lay.setVisibility(View.VISIBLE);
			biaoqingstate = true;
			if (isfocus) {// 键盘上已经出现，需要隐藏键盘再显示表情
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		case R.id.keyboardBar:
			// Reverses the face bar case: the panel hides and emoji taps stop inserting.
			keyboardBar.setVisibility(View.GONE);
			faceBar.setVisibility(View.VISIBLE);
			bface_lay.setVisibility(View.GONE);
			biaoqingstate = false;
			if (!isfocus) {// 键盘没有弹出
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} else { // 键盘已经弹出
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		case R.id.topicName:
			// Tapping either text field hides the emoji panel and swaps the bar icons back.
			keyboardBar.setVisibility(View.GONE);
			faceBar.setVisibility(View.VISIBLE);
			bface_lay.setVisibility(View.GONE);
			biaoqingstate = false;
			break;
		case R.id.topicContent:
			keyboardBar.setVisibility(View.GONE);
			faceBar.setVisibility(View.VISIBLE);
			bface_lay.setVisibility(View.GONE);
			biaoqingstate = false;
			break;
		case R.id.rightText:
			/* 判断用户是否已经登录 */
			if (SharedPreferencesUtil.isLogin(activity)) {
				if (NetWorkUtils.isConnected(activity)) {
					// Both login and a connection are checked before anything is encoded.
					startPublishTopic();
				} else {
					alert(getString(R.string.net_error));
				}
			} else {
				/* 开启登陆界面 */
				startActivity(new Intent(activity, LoginActivity.class));
			}
			break;

		default:
			break;
		}
	}

	private void startPublishTopic() {
		// The dialog is shown first. Each early return below closes it, and otherwise
		// startNetWork's onFinish does.
		showRequestDialog(getString(R.string.now_publish_topic));
		// source and sourceType are reset on each attempt, so a retry does not append to the
		// previous encoding.
		source = "";
		sourceType = "";
		content = topicContent.getText().toString();
		subject = topicName.getText().toString();
		for (int i = 0; i < topicFlags.size(); i++) {
			if (topicFlags.get(i).isSelect()) {
				tag_id = topicFlags.get(i).getFlagId();
			}
		}
		// Exactly one item of type 1 is sent as a video. sourceType becomes 2, videoImg gets the
		// thumbnail as a string, and the whole file is base64-encoded into source. An encoding
		// failure aborts with an alert.
		if (Bimp.drr.size() == 1 && Bimp.drr.get(0).getType() == 1) {// 视频
			sourceType = "2";
			Bitmap videoBitmap = Bimp.drr.get(0).getVedioBitmap();
			if (videoBitmap != null) {
				LogUtils.e("TAG:videoBitmap.SIZE:" + videoBitmap.getByteCount());
				videoImg = FileUtils.bitmaptoString(videoBitmap);
			}
			try {
				source = FileUtils.encodeBase64File(Bimp.drr.get(0).getVedioPath());
			} catch (Exception e) {
				e.printStackTrace();
				closeRequestDialog();
				alert(getString(R.string.parms_up_load_fail));
				return;
			}
		} else if (Bimp.drr.size() > 0) {// 图片
			sourceType = "1";
			for (int i = 0; i < Bimp.drr.size(); i++) {
				// Every image except the last is followed by imagesFlag, so two images give
				// encodedA + separator + encodedB.
				if ((i + 1) < Bimp.drr.size()) {
					source = source
							+ PictureUtil.bitmapToString(Bimp.drr.get(i)
									.getUrl()) + imagesFlag;
				} else {
					source = source
							+ PictureUtil.bitmapToString(Bimp.drr.get(i)
									.getUrl());
				}
			}
		}
		// Either text or media is enough to send. A name or a tag alone is not, and then nothing
		// is sent.
		if (!StringUtils.isEmpty(content) || !StringUtils.isEmpty(sourceType)) {
			startNetWork();
		} else {
			closeRequestDialog();
			alert(getString(R.string.publish_content_cant_null));
		}

	}

	private void startNetWork() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		params.put("source", source);
		params.put("sourceType", sourceType);
		params.put("videoImg", videoImg);
		params.put("duration", duration);
		params.put("content", content);
		params.put("subject", subject);
		params.put("tag_id", tag_id);
		// is_show is always "2" and address is always empty.
		params.put("is_show", "2");
		params.put("address", "");
		LogUtils.e("TAG:uid:" + String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		LogUtils.e("TAG:source:" + source);
		LogUtils.e("TAG:sourceType:" + sourceType);
		LogUtils.e("TAG:videoImg:" + videoImg);
		LogUtils.e("TAG:duration:" + duration);
		LogUtils.e("TAG:content:" + content);
		asyncHttpClient.post("https://api.topics.example/Topic/publish", params,
				new AsyncHttpResponseHandler() {
					// 100 covers parse failures and responses that never reach onSuccess. Only 0
					// shows the message, clears the shared state and calls finishPage; codes other
					// than 0 and 100 just show the server's msg.
					int resultCode = 100;

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.e("TAG:onSuccess" + content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								errorMsg = jsonObject.getString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
								resultCode = 100;
							}
						} else {
							resultCode = -1;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						if (resultCode == 100) {// 解析异常
							alert(getString(R.string.parms_up_load_fail));
						} else if (resultCode == 0) {// 解析正常
							alert(errorMsg);
							clearData();
							finishPage();
						} else {// 接口异常
							alert(errorMsg);
						}
					}
				});
	}

	private void doTakeVedio() {
		String status = Environment.getExternalStorageState();
		// Recording needs mounted external storage; otherwise a toast is shown and nothing starts.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File dirPath = new File(Environment.getExternalStorageDirectory()
					+ "/topicapp/");
			if (!dirPath.exists()) {
				dirPath.mkdirs();
			}
			// The file name is a millisecond timestamp under the topicapp directory.
			String mVedioFileName = String.valueOf(System.currentTimeMillis())
					+ ".mp4";
			File filePath = new File(dirPath, mVedioFileName);
			path = filePath.getPath();
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			File file = new File(path);
			// Any existing file at the path is removed, so the capture writes a fresh file.
			if (file.exists()) {
				file.delete();
			}
			Uri uri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// 10L * 1024 * 1024 = 10,485,760 bytes. The long literal keeps the extra a long, which
			// EXTRA_SIZE_LIMIT expects.
			intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 10L * 1024 * 1024);
			startActivityForResult(intent, TAKE_VEDIO);
		} else {
			// 没有SD卡
			Toast.makeText(activity, "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful capture with the TAKE_VEDIO request code counts. The clip is added as
		// a type 1 item while the list is below Constants.MAX_IMAGE_SIZE, and the grid refreshes
		// either way.
		if (Activity.RESULT_OK == resultCode && requestCode == TAKE_VEDIO) {
			if ((Bimp.drr.size() < Constants.MAX_IMAGE_SIZE) && (resultCode == Activity.RESULT_OK)) {
				BimpModel bimpModel = new BimpModel();
				bimpModel.setType(1);
				bimpModel.setVedioPath(path);
				bimpModel.setVedioBitmap(getVideoThumbnail(path));
				Bimp.drr.add(bimpModel);
			}
			photoGridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the frame chosen by getFrameAtTime() with no time given, or null when the file
	 * cannot be read; the retriever is released in every case. A null result leaves videoImg
	 * unchanged when publishing.
	 */
	public Bitmap getVideoThumbnail(String filePath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private void clearData() {
		// Empties the shared Bimp lists, resets its other static fields and calls
		// FileUtils.deleteDir. This runs from the back arrow, the back key and a successful
		// publish.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		FileUtils.deleteDir();
		Bimp.act_bool = true;
	}

	@Override
	public void onBackPressed() {
		clearData();
		finish();
	}

	/**
	 * Draws Bimp.drr directly, so any change to that list shows only after notifyDataSetChanged.
	 */
	private class PhotoGridAdapter extends BaseAdapter {

		private LayoutInflater inflater; // 视图容器

		public PhotoGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// One extra cell follows the chosen media for the add button.
			return (Bimp.drr.size() + 1);
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView deleteImage;
			public ImageView vedioFlag;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled view reuses the ViewHolder stored in its tag, avoiding repeated
			// findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adpter_publish_photo,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.deleteImage = (ImageView) convertView
						.findViewById(R.id.deleteImage);
				holder.vedioFlag = (ImageView) convertView
						.findViewById(R.id.vedioFlag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == Bimp.drr.size()) {
				holder.deleteImage.setVisibility(View.GONE);
				holder.vedioFlag.setVisibility(View.GONE);
				// Once the list holds Constants.MAX_IMAGE_SIZE items, the add cell's image is
				// hidden.
				if (position == Constants.MAX_IMAGE_SIZE) {
					holder.image.setVisibility(View.GONE);
					holder.vedioFlag.setVisibility(View.GONE);
				} else {
					holder.image
							.setImageResource(R.drawable.activity_publish_add_image_bg);
				}
			} else {
				holder.deleteImage.setVisibility(View.VISIBLE);
				// Type 0 items load from their path with a default image. Other types show the
				// stored video thumbnail with the video flag.
				if (Bimp.drr.get(position).getType() == 0) {
					holder.vedioFlag.setVisibility(View.GONE);
					ImageDownLoader.showLocationImage(Bimp.drr.get(position)
							.getUrl(), holder.image,
							R.drawable.icon_app_default_image_413);
				} else {
					holder.vedioFlag.setVisibility(View.VISIBLE);
					holder.image.setImageBitmap(Bimp.drr.get(position)
							.getVedioBitmap());
				}
				holder.deleteImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes the item by the position captured when this row was bound, then
						// refreshes so every row rebinds with current positions.
						Bimp.drr.remove(position);
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}
	}

}
