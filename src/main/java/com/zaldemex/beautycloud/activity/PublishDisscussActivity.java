/*
 * Lets the user write a post for a topic discussion, attach either several pictures or a single
 * recorded video, insert emoticons, and send it all to the server. onCreate binds the views,
 * initData reads the topic key, intView and initFace build the photo grid and four emoticon pages,
 * and initListener wires up the clicks. Attachments live in the shared static list Bimp.drr. The
 * photo grid, the send button state, the attach actions and the publishing code all read that
 * list, and clearData empties it when the screen is left by back or by a successful post. Sending
 * goes through startPublishDynamic, which encodes the attachments into strings, and startNetWork,
 * which posts them and closes the screen only when the reply's error field is 0.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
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
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.model.BimpModel;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表讨论
 */
public class PublishDisscussActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.dynamicContent)
	EditText dynamicContent;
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
	@InjectView(R.id.mViewPager)
	ViewPager expressionViewpager;

	/**
	 * 上传图片字符串标志
	 */
	private String imagesFlag = "";
	/**
	 * 资源
	 */
	private String source = "";
	/**
	 * 资源类型
	 */
	private String sourceType = "";
	/**
	 * 视频封面
	 */
	private String videoImg = "";
	/**
	 * 视频时长
	 */
	private String duration = "";
	/**
	 * 发表内容
	 */
	private String content = "";
	private Handler handler;
	/**
	 * Read from the launching intent's "topicDisscussKey" extra and sent as topic_key; it is null
	 * when the extra is absent.
	 */
	private String topicDisscussKey;
	/**
	 * Shown when a publish attempt fails. It is set to the network error text before each request
	 * and replaced by the server's msg or a parse-error text.
	 */
	private String errorMsg;
	/**
	 * Emoticon names from getExpressionRes, split into pages by getGridChildView.
	 */
	private List<String> reslist;
	/**
	 * 表情标识
	 */
	private Boolean biaoqingstate = false;
	/**
	 * Decides whether switching panels toggles or hides the soft keyboard; it starts false.
	 */
	private Boolean isfocus = false;
	/**
	 * Request code for the video-capture activity, matched in onActivityResult.
	 */
	private static final int TAKE_VEDIO = 0;
	// 拍摄视频得到的视屏地址
	private String path = "";
	private PhotoGridAdapter photoGridAdapter;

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
		setContentView(R.layout.activity_publish_dynamic);
		// Views must be bound before intView and initListener, which dereference the injected
		// fields.
		ButterKnife.inject(this);
		initData();
		intView();
		initListener();
	}

	private void initData() {
		// activity is not declared in this class, so it comes from BaseActivity; it serves below
		// as the Context for intents, alerts and preferences.
		activity = this;
		// Builds the separator placed between encoded images: the three-character token repeated
		// 20 times, 60 characters in all.
		for (int i = 0; i < 20; i++) {
			imagesFlag += "@#$";
		}
		Intent intent = getIntent();
		topicDisscussKey = intent.getStringExtra("topicDisscussKey");
	}

	/**
	 * 初始化视图和控件
	 */
	private void intView() {
		rightText.setText(getString(R.string.send));
		title.setText(getString(R.string.publish_disccuss));
		// The send button starts disabled and grey; the text watcher and onRestart enable it once
		// there is text or an attachment.
		rightText.setTextColor(getResources().getColor(R.color.red_un_click_color));
		rightText.setClickable(false);
		// A transparent selector, so tapping a cell shows no highlight.
		photoGridView.setSelector(new ColorDrawable(0));
		photoGridAdapter = new PhotoGridAdapter(this);
		photoGridView.setAdapter(photoGridAdapter);
		initFace();
	}

	/**
	 * 添加表情页
	 */
	private void initFace() {
		// The bound is inclusive, so 59 yields 60 names, which fill four pages of 15.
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

	/**
	 * 获取表情的gridview的子view
	 */
	private View getGridChildView(int i) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		MyGridView gv = (MyGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		// Page i takes names from 15*(i-1) up to 15*i, and page 4 takes whatever remains. With 60
		// names each page gets 15, and the delete key appended last makes 16 cells.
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
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(PublishDisscussActivity.this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {
					// Taps are ignored unless the emoticon panel is open; faceBar sets this flag,
					// and the keyboard, photo and video actions clear it.
					if (biaoqingstate) {
						// 表情面板打开时，才可输入表情
						if (filename != "delete_expression") { // 不是删除键，显示表情
							// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
							Class<?> clz = Class.forName("com.zaldemex.beautycloud.utils.SmileUtils");
							Field field = clz.getField(filename);
							dynamicContent.append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
						} else { // 删除文字或者表情
							if (!TextUtils.isEmpty(dynamicContent.getText())) {
								// Deletes backwards from the cursor. If the text before the cursor
								// contains a '[' and the run from there to the cursor is a
								// SmileUtils key, the whole emoticon goes; otherwise one character
								// goes. Example: in "hi[smile]" with the cursor at 9, '[' is found
								// at 2 and, if "[smile]" is a key, 2..9 is deleted; with the
								// cursor at 2 only the 'i' is deleted.
								int selectionStart = dynamicContent.getSelectionStart();// 获取光标的位置
								// At the start of the text there is nothing before the cursor, so
								// nothing is deleted.
								if (selectionStart > 0) {
									String body = dynamicContent.getText().toString();
									String tempStr = body.substring(0, selectionStart);
									int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
									if (i != -1) {
										CharSequence cs = tempStr.substring(i, selectionStart);
										if (SmileUtils.containsKey(cs.toString()))
											dynamicContent.getEditableText().delete(i, selectionStart);
										else
											dynamicContent.getEditableText().delete(selectionStart - 1, selectionStart);
									} else {
										dynamicContent.getEditableText().delete(selectionStart - 1, selectionStart);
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

	/**
	 * 获取表情列表
	 */
	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		// getSum + 1 names are returned. The fixed prefix gives f_static_09 for 9 and f_static_010
		// for 10.
		for (int x = 0; x <= getSum; x++) {
			String filename = "f_static_0" + x;
			reslist.add(filename);
		}
		return reslist;
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		backImage.setOnClickListener(this);
		rightText.setOnClickListener(this);
		photoBar.setOnClickListener(this);
		videoBar.setOnClickListener(this);
		faceBar.setOnClickListener(this);
		keyboardBar.setOnClickListener(this);
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell after the last attachment is the add button. It opens the picture
				// picker unless the list already holds a video, so pictures and video are never
				// mixed. Any other cell opens the preview, passing position - 1 under
				// "preview_postion".
				if (position == Bimp.drr.size()) {
					//判断是否是视频资源
					if (Bimp.drr.size() > 0 && Bimp.drr.get(0).getType() == 1) {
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
		dynamicContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Sending is allowed when there is any text or at least one attachment. Changes to
				// the attachments do not fire this watcher; onRestart repeats the same check when
				// the screen returns.
				if (s.length() > 0 || Bimp.drr.size() > 0) {
					rightText.setClickable(true);
					rightText.setTextColor(getResources().getColor(R.color.red_text_color));
				} else {
					rightText.setClickable(false);
					rightText.setTextColor(getResources().getColor(R.color.red_un_click_color));
				}

			}
		});
	}

	/**
	 * 回到本界面时刷新图片列表和发送按钮状态
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws the grid from the shared list so it reflects that list's current contents.
		photoGridAdapter.notifyDataSetChanged();
		if (dynamicContent.length() > 0 || Bimp.drr.size() > 0) {
			rightText.setClickable(true);
			rightText.setTextColor(getResources().getColor(R.color.red_text_color));
		} else {
			rightText.setClickable(false);
			rightText.setTextColor(getResources().getColor(R.color.red_un_click_color));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回点击事件
		case R.id.backImage:
			// Back clears the shared attachments and temporary files before finishing, so the next
			// visit starts empty.
			clearData();
			finishPage();
			break;
		// 调用相册
		case R.id.photoBar:
			//判断是否是视频资源，弹出的提示信息不一样
			if (Bimp.drr.size() > 0 && Bimp.drr.get(0).getType() == 1) {
				alert(getString(R.string.please_delete_vedio));
			} else {
				startActivity(new Intent(activity, ShowImageActivity.class));
			}
			biaoqingstate = false;
			break;
		// 拍摄视频
		case R.id.videoBar:
			// Recording is refused while anything is attached, so a video recorded here goes into
			// an empty list.
			if (Bimp.drr.size() > 0) {
				alert(getString(R.string.now_one_vedio_and_one_type));
			} else {
				doTakeVedio();
			}
			biaoqingstate = false;
			break;
		// 显示表情面板
		case R.id.faceBar:
			// Swaps the face button for the keyboard button, shows the emoticon panel and enables
			// emoticon input, then handles the soft keyboard according to isfocus.
			faceBar.setVisibility(View.GONE);
			keyboardBar.setVisibility(View.VISIBLE);
			bface_lay.setVisibility(View.VISIBLE);
			biaoqingstate = true;
			if (isfocus) {
				InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		// 调用系统键盘
		case R.id.keyboardBar:
			// The reverse of faceBar: it hides the panel, stops emoticon input and brings back the
			// face button.
			keyboardBar.setVisibility(View.GONE);
			faceBar.setVisibility(View.VISIBLE);
			bface_lay.setVisibility(View.GONE);
			biaoqingstate = false;
			if (!isfocus) {
				InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		// 发表事件
		case R.id.rightText:
			// Publishing starts only when a connection is reported; otherwise only the network
			// error is shown.
			if (NetWorkUtils.isConnected(activity)) {
				startPublishDynamic();
			} else
				alert(getString(R.string.net_error));
			break;
		}
	}

	/**
	 * 整理发表内容，然后访问发表讨论的接口
	 */
	private void startPublishDynamic() {
		// The progress dialog must be closed on every exit path: the early return and the
		// empty-post branch here, and onFinish in startNetWork.
		showRequestDialog(getString(R.string.now_publish_discuss));
		handler = new Handler(Looper.getMainLooper());
		content = dynamicContent.getText().toString();
		// source is rebuilt on every attempt, so a retry does not append images to an earlier
		// attempt's string.
		source = "";
		//判断是否是视频资源
		if (Bimp.drr.size() == 1 && Bimp.drr.get(0).getType() == 1) {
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
		} else if (Bimp.drr.size() > 0) {
			// Pictures: sourceType becomes "1", and the encoded pictures are joined by imagesFlag
			// with no separator after the last, so three pictures give a + sep + b + sep + c.
			sourceType = "1";
			for (int i = 0; i < Bimp.drr.size(); i++) {
				if (i + 1 < Bimp.drr.size()) {
					source += (PictureUtil.bitmapToString(Bimp.drr.get(i).getUrl()) + imagesFlag);
				} else {
					source += PictureUtil.bitmapToString(Bimp.drr.get(i).getUrl());
				}
			}
		}
		// sourceType starts empty and is set only in the branches above, so this refuses a post
		// that has neither text nor attachment.
		if (StringUtils.isEmpty(content) && StringUtils.isEmpty(sourceType)) {
			closeRequestDialog();
			alert(getString(R.string.publish_content_cant_null));
		} else {
			startNetWork();
		}
	}

	/**
	 * 启动网络访问，请求接口
	 */
	private void startNetWork() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Device and login data go with the post; key and uid come from preferences saved under
		// "loginKey" and "uid", with empty strings used when either is missing.
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		params.put("source", source);
		params.put("sourceType", sourceType);
		params.put("videoImg", videoImg);
		params.put("duration", duration);
		params.put("topic_key", topicDisscussKey);
		params.put("content", content);
		LogUtils.e("TAG:uid:" + String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		LogUtils.e("TAG:source:" + source);
		LogUtils.e("TAG:sourceType:" + sourceType);
		LogUtils.e("TAG:videoImg:" + videoImg);
		LogUtils.e("TAG:duration:" + duration);
		LogUtils.e("TAG:content:" + content);
		// Default message, kept when the request fails or the reply is empty.
		errorMsg = getString(R.string.net_error);
		client.post("https://api.example/Topic/discuss", params, new AsyncHttpResponseHandler() {
			// Outcome shared between the callbacks. It stays 100 until a reply is parsed, so a
			// request that never reaches onSuccess ends with the network error; server code 0
			// means success.
			int resultCode = 100;

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				LogUtils.e("TAG:onSuccess" + response);
				if (!StringUtils.isEmpty(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						// The reply's "error" field is the result code, and for any non-zero value
						// its "msg" is shown. A JSON error gives 100 with the data-error text; an
						// empty body gives -1 with the network error text.
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if (resultCode != 0) {
							errorMsg = jsonObject.getString("msg");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						resultCode = 100;
						errorMsg = getString(R.string.data_parms_error);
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
					finishPage();
				} else {
					alert(errorMsg);
				}
			}
		});
	}

	/**
	 * 拍摄视频
	 */
	private void doTakeVedio() {
		String status = Environment.getExternalStorageState();
		// Needs mounted external storage. The clip goes to a "zaldemex" folder there, created if
		// absent, and is named by the current time in milliseconds plus .mp4.
		if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
			String dirPath = Environment.getExternalStorageDirectory() + "/zaldemex/";
			File dir = new File(dirPath);
			if (!dir.exists()) {// 没有此文件夹的话，就创建
				dir.mkdirs();
			}
			String fileName = String.valueOf(System.currentTimeMillis()) + ".mp4";
			File filePath = new File(dir, fileName);
			// Kept in a field because onActivityResult reads it to find the recorded file.
			path = filePath.getPath();
			// 录像
			Intent intent = new Intent();
			// 指定开启系统录像的Action
			intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// 根据文件地址创建文件
			File file = new File(path);
			// Any existing file with this name is removed first. The recorder is given this file
			// as its output and a limit of 10485760 bytes, which is 10 × 1024 × 1024.
			if (file.exists()) {
				file.delete();
			}
			// 把文件地址转换成Uri格式
			Uri uri = Uri.fromFile(file);
			// 设置视频录制的最大允许大小
			intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 10485760L);
			// 设置一个录制的视频保存路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// 调用系统的拍摄功能
			startActivityForResult(intent, TAKE_VEDIO);
		} else {
			Toast.makeText(activity, "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful capture is handled. The video is added as a type-1 entry with its path
		// and thumbnail, but only while the list holds fewer than Constants.MAX_IMAGE_SIZE
		// entries; the grid is redrawn either way.
		if (requestCode == TAKE_VEDIO && resultCode == RESULT_OK) {
			if (Bimp.drr.size() < Constants.MAX_IMAGE_SIZE && resultCode == RESULT_OK) {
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
	 *
	 * 截取视频缩略图
	 * 使用MediaMetadataRetriever类的getFrameAtTime()将取出视频缩略图
	 *
	 * @param videoPath
	 *            视频的路径
	 * @return 视频缩略图，失败时为null
	 */
	public Bitmap getVideoThumbnail(String videoPath) {
		// Returns null when the file cannot be read or no frame is extracted, and the retriever is
		// released in every case. getFrameAtTime with no arguments lets the retriever choose the
		// frame.
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			// 设置媒体文件的路径
			mmr.setDataSource(videoPath);
			// 取视频中的一帧作为缩略图
			bitmap = mmr.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				// 释放资源
				mmr.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Grid over Bimp.drr with one extra trailing cell for adding attachments. It reads the shared
	 * list directly, so changes made elsewhere show after notifyDataSetChanged.
	 */
	private class PhotoGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public PhotoGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One more than the number of attachments: the last cell is the add button.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Views are recycled through the ViewHolder stored as the tag, so each branch must
			// reset the visibility of every child it uses.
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
			holder.image.setVisibility(View.VISIBLE);
			if (position == Bimp.drr.size()) {
				holder.deleteImage.setVisibility(View.GONE);
				holder.vedioFlag.setVisibility(View.GONE);
				// Once the list reaches Constants.MAX_IMAGE_SIZE, the add cell sits at that
				// position and is hidden, so no more attachments can be added.
				if (position == Constants.MAX_IMAGE_SIZE) {
					holder.image.setVisibility(View.GONE);
					holder.vedioFlag.setVisibility(View.GONE);
				} else {
					holder.image.setImageResource(R.drawable.activity_publish_add_image_bg);
				}
			} else {
				holder.deleteImage.setVisibility(View.VISIBLE);
				// Type 0 is a picture loaded from its local path; any other type is a video, shown
				// by its thumbnail with the video marker.
				if (Bimp.drr.get(position).getType() == 0) {
					holder.vedioFlag.setVisibility(View.GONE);
					ImageDownLoader.showLocationImage(Bimp.drr.get(position).getUrl(), holder.image, R.drawable.icon_app_default_image_413);
				} else {
					holder.vedioFlag.setVisibility(View.VISIBLE);
					holder.image.setImageBitmap(Bimp.drr.get(position).getVedioBitmap());
				}
				holder.deleteImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes the entry at this cell's position from the shared list, then
						// redraws.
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

	/**
	 * 清除数据的方法，因为有三个地方都用调用到（点击返回键，点击我的返回按钮，点击发表成功），所以写成方法。
	 */
	private void clearData() {
		// Empties the shared Bimp lists, zeroes Bimp.max, calls FileUtils.deleteDir and sets
		// Bimp.act_bool to true, so the next compose screen starts with no attachments.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		FileUtils.deleteDir();
		Bimp.act_bool = true;
	}

	@Override
	public void onBackPressed() {
		// System back leaves the same way as the back button: clear the shared state, then
		// finishPage.
		super.onBackPressed();
		clearData();
		finishPage();
	}
}
