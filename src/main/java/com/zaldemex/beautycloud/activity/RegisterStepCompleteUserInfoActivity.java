/*
 * Runs the registration step where a new user picks an avatar and a nickname, uploads them, then
 * logs in with credentials passed from earlier steps. The chosen image lives in the shared static
 * list Bimp.drr: the camera result or the album screen adds entries, onRestart previews the last
 * one, and checkInforMation encodes that same last entry as the face string. startUpLoad posts
 * face, nickname, uid and a hashed key. On success, startLogin posts account and password, stores
 * the uid and derived keys in shared preferences, and finishes earlier screens through their
 * static instance fields.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.model.BimpModel;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.FileUtils;
import com.zaldemex.beautycloud.utils.ImageDownLoader;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterStepCompleteUserInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in initData and cleared in onDestroy only if it still points to this object, so an older
	 * instance's teardown does not wipe a newer one.
	 */
	public static RegisterStepCompleteUserInfoActivity instance = null;
	@InjectView(R.id.layout)
	LinearLayout					layout;
	@InjectView(R.id.backImage)
	ImageView						backImage;
	@InjectView(R.id.rightText)
	TextView						rightText;
	@InjectView(R.id.title)
	TextView						title;
	@InjectView(R.id.userImageView)
	RoundImageView					userImageView;
	@InjectView(R.id.nickName)
	EditText						nickNameEdit;
	@InjectView(R.id.nextStepButton)
	Button							nextStepButton;
	// 头像上传相机的PopWindow
	private PopupWindow				popupWindowUserImage;
	private TextView				takePhoto;
	private TextView				album;
	private TextView				cancel;
	/**
	 * File path the camera is asked to write to. It is saved in onSaveInstanceState so
	 * onActivityResult can still record it if the activity was recreated while the camera ran.
	 */
	private String					path					= "";
	/**
	 * Request code for the camera intent, matched in onActivityResult.
	 */
	private static final int		TAKE_PICTURE			= 0;
	/**
	 * uid and key come from the starting intent; startLogin later overwrites uid with the value
	 * the login response returns.
	 */
	private String					uid;
	private String					key;
	private String					loginMobileNumber;
	private String					loginPassword;
	/**
	 * nickName and face hold the values that checkInforMation reads and startUpLoad sends.
	 */
	private String					nickName;
	private String					face;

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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", path);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera path first, so a camera result arriving after recreation
		// still finds it.
		if (savedInstanceState != null && savedInstanceState.getString("path") != null) {
			path = savedInstanceState.getString("path");
		}
		setContentView(R.layout.activity_complete_user_info);
		// Injection must run before initView and setListener, because both dereference the bound
		// views.
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}

	private void initData() {
		instance = this;
		// activity is a field of BaseActivity; later calls in this class use it as the Context.
		activity = this;
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		key = intent.getStringExtra("key");
		loginMobileNumber = intent.getStringExtra("mobile");
		loginPassword = intent.getStringExtra("password");
	}

	private void initView() {
		title.setText(getString(R.string.complete_user_info));
		rightText.setVisibility(View.GONE);
	}

	private void setListener() {
		backImage.setOnClickListener(this);
		userImageView.setOnClickListener(this);
		nextStepButton.setOnClickListener(this);
		// With one or more characters in the nickname, the next button becomes clickable with the
		// normal background; with an empty field it is made unclickable with the initial
		// background.
		nickNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					nextStepButton.setClickable(true);
					nextStepButton.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
				} else {
					nextStepButton.setClickable(false);
					nextStepButton.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userImageView:
			showPopWindow();
			break;
		case R.id.backImage:
			finishPage();
			break;
		case R.id.nextStepButton:
			checkInforMation();
			break;
		// cancel, takePhoto and album are views inside the popup; showPopWindow registers this
		// activity as their listener, so their clicks arrive here.
		case R.id.cancel:
			closePopWindow();
			break;
		case R.id.takePhoto:
			closePopWindow();
			// Both image sources clear the shared Bimp state first, so the newly picked image
			// becomes the last entry that checkInforMation and onRestart read.
			clearData();
			doTakePhoto();
			break;
		case R.id.album:
			closePopWindow();
			clearData();
			// ShowImageActivity is started without a result request; onRestart reads Bimp.drr when
			// this screen comes back into view.
			startNewActivity(activity, new Intent(activity, ShowImageActivity.class));
			break;
		}
	}

	private void doTakePhoto() {
		String status = Environment.getExternalStorageState();
		// Proceeds only when external storage is mounted; otherwise it shows a long toast saying
		// there is no storage card.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			String dirPath = Environment.getExternalStorageDirectory() + "/zaldemex/";
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name is the current time in milliseconds plus .jpg, inside the directory
			// created above.
			String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
			File file = new File(dir, fileName);
			// path is set before the camera starts, and the camera writes to this file through
			// EXTRA_OUTPUT.
			path = file.getPath();
			Uri imageUri = Uri.fromFile(file);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		} else {
			Toast.makeText(activity, "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// The photo is added only if the user confirmed the capture and the list holds fewer
			// than Constants.MAX_IMAGE_SIZE entries.
			if (Bimp.drr.size() < Constants.MAX_IMAGE_SIZE && resultCode == RESULT_OK) {
				BimpModel bimpModel = new BimpModel();
				bimpModel.setType(0);
				bimpModel.setUrl(path);
				Bimp.drr.add(bimpModel);
			}
			break;
		}
	}

	private void checkInforMation() {
		// Checks run in order: an avatar must exist, then the nickname must be non-empty, then the
		// network must be connected. The first failing check shows its alert and nothing is sent.
		// The image is decoded and encoded before the nickname is checked.
		if (Bimp.drr.size() > 0) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// inSampleSize 4 decodes at a quarter of the width and height, so a 4000x3000 photo
			// loads as 1000x750 before compressImage receives it.
			opts.inSampleSize = 4;
			// Uses the last entry of Bimp.drr, the same one onRestart previews.
			Bitmap imageBitmap = BitmapFactory.decodeFile(Bimp.drr.get(Bimp.drr.size() - 1).getUrl(), opts);
			imageBitmap = FileUtils.compressImage(imageBitmap);
			face = FileUtils.bitmaptoString(imageBitmap);
			nickName = nickNameEdit.getText().toString();
			if (!StringUtils.isEmpty(nickName)) {
				if (NetWorkUtils.isConnected(activity)) {
					startUpLoad();
				} else {
					alert(getString(R.string.net_error));
				}
			} else {
				alert(getString(R.string.nick_name_cant_null));
			}
		} else {
			alert("请设置您的头像");
		}
	}

	private void startUpLoad() {
		// loginKey = md5(md5(uid) + md5(uid + id) + md5(uid + id + key)), where id is
		// AppUtils.getDriverId and key comes from the intent. startLogin builds its stored key the
		// same way, using random_key instead.
		String loginKey = StringUtils.md5(StringUtils.md5(uid) + StringUtils.md5(uid + AppUtils.getDriverId(activity)) + StringUtils.md5(uid + AppUtils.getDriverId(activity) + key));
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("face", face);
		params.put("nickname", nickName);
		params.put("uid", uid);
		params.put("key", loginKey);
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		LogUtils.e("TAG:FACE:" + face);
		LogUtils.e("TAG:nickName:" + nickName);
		LogUtils.e("TAG:uid:" + uid);
		asyncHttpClient.post("https://api.salonapp.example/Register/completeInfo", params, new AsyncHttpResponseHandler() {
			// resultCode starts at -1 and stays there if the request fails or the body is null or
			// not parseable; onFinish reports that as a network error. A value of 0 means success,
			// and any other value shows the server's msg.
			int		resultCode	= -1;
			String	msg			= "";

			@Override
			public void onStart() {
				super.onStart();
				showRequestDialog(getString(R.string.now_up_load_info));
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				LogUtils.e("TAG:onFailure:content:" + content);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.e("TAG:onSuccess:content:" + content);
				if (content != null) {
					try {
						JSONObject jsonObject;
						jsonObject = new JSONObject(content);
						// The server sends error as a string, parsed here into an int; msg is read
						// only for non-zero codes.
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if (resultCode != 0) {
							msg = jsonObject.getString("msg");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeRequestDialog();
				LogUtils.e("TAG:resultCode:" + resultCode);
				if (resultCode == 0) {
					alert(getString(R.string.up_load_success));
					// On success, the Bimp state and image directory are cleared before the login
					// request starts.
					clearData();
					finishBeforeActivity();
				} else if (resultCode == -1) {
					alert(getString(R.string.net_error));
				} else {
					alert(msg);
				}
			}
		});
	}

	private void finishBeforeActivity() {
		startLogin();
	}

	private void startLogin() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("account", loginMobileNumber);
		params.put("password", loginPassword);
		asyncHttpClient.post("https://api.salonapp.example/Login/index", params, new AsyncHttpResponseHandler() {
			// Starts at 100, is set to -1 for an empty body or a JSONException, and otherwise
			// takes the server's code. If the request fails it stays 100, and onFinish takes the
			// last branch.
			int		resultCode	= 100;
			String	randomKey;
			String	loginKey;
			String	errorMsg;

			@Override
			public void onStart() {
				super.onStart();
				showRequestDialog(getString(R.string.now_login_ing));
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (!StringUtils.isEmpty(content)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(content);
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if (resultCode == 0) {
							randomKey = jsonObject.getString("random_key");
							// uid is replaced with the value the login returns; the key below and
							// the stored uid both use it.
							uid = jsonObject.getString("uid");
						} else {
							errorMsg = jsonObject.getString("msg");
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
					alert(getString(R.string.login_success));
					// Derived like the upload key, but using random_key from this login in place
					// of the intent's key.
					loginKey = StringUtils.md5(StringUtils.md5(uid) + StringUtils.md5(uid + AppUtils.getDriverId(activity)) + StringUtils.md5(uid + AppUtils.getDriverId(activity) + randomKey));
					SharedPreferencesUtil.put(activity, "random_key", randomKey);
					SharedPreferencesUtil.put(activity, "uid", uid);
					SharedPreferencesUtil.put(activity, "loginKey", loginKey);
					LogUtils.e("TAG:uid:" + uid);
					LogUtils.e("TAG:CLIENT_INDENTIFIER:" + AppUtils.getDriverId(activity));
					LogUtils.e("TAG:CLIENT_NAME:" + AppUtils.getDriverName());
					SharedPreferencesUtil.setIsLogin(activity, true);
					// Finishes this screen and each earlier registration screen still alive.
					// LoginActivity is finished only on success, so it stays open after a failed
					// login.
					finish();
					if (RegisterStepSetPasswordActivity.instance != null)
						RegisterStepSetPasswordActivity.instance.finish();
					if (RegisterStepVerifyMobileActivity.instance != null)
						RegisterStepVerifyMobileActivity.instance.finish();
					if (LoginActivity.instance != null)
						LoginActivity.instance.finish();
				} else if (resultCode == -1) {
					alert(getString(R.string.net_error));
					finish();
					if (RegisterStepSetPasswordActivity.instance != null)
						RegisterStepSetPasswordActivity.instance.finish();
					if (RegisterStepVerifyMobileActivity.instance != null)
						RegisterStepVerifyMobileActivity.instance.finish();
				} else {
					alert(errorMsg);
					finish();
					if (RegisterStepSetPasswordActivity.instance != null)
						RegisterStepSetPasswordActivity.instance.finish();
					if (RegisterStepVerifyMobileActivity.instance != null)
						RegisterStepVerifyMobileActivity.instance.finish();
				}
			}
		});
	}

	/**
	 * Resets the shared picker state: both lists are emptied, max is set to 0, act_bool is set
	 * true, and FileUtils.deleteDir is called. The next pick then starts from an empty list.
	 */
	private void clearData() {
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		FileUtils.deleteDir();
		Bimp.act_bool = true;
	}

	@SuppressWarnings("deprecation")
	private void showPopWindow() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.popwindow_set_user_image, null);
		takePhoto = (TextView) popView.findViewById(R.id.takePhoto);
		album = (TextView) popView.findViewById(R.id.album);
		cancel = (TextView) popView.findViewById(R.id.cancel);
		takePhoto.setOnClickListener(this);
		album.setOnClickListener(this);
		cancel.setOnClickListener(this);
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Dims this window to 0.7 alpha while the popup shows; closePopWindow sets it back to 1.
		params.alpha = .7f;
		activity.getWindow().setAttributes(params);
		popupWindowUserImage = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popView.requestFocus();
		// A touch that reaches popView itself closes the popup; returning false leaves the event
		// unconsumed.
		popView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopWindow();
				return false;
			}
		});
		popupWindowUserImage.setFocusable(true);
		popupWindowUserImage.update();
		popupWindowUserImage.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
		AnimatorUtils.setY(popupWindowUserImage.getContentView(), popupWindowUserImage.getHeight(), 2800000L);
	}

	private void closePopWindow() {
		// Does nothing when no popup is showing, so the click branches can call it
		// unconditionally. Nulling the field makes the next showPopWindow build a new popup.
		if (popupWindowUserImage != null && popupWindowUserImage.isShowing()) {
			popupWindowUserImage.dismiss();
			popupWindowUserImage = null;
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.alpha = 1f;
			activity.getWindow().setAttributes(params);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Shows the last picked image each time the activity comes back into view, passing the
		// default icon resource along with it.
		if (Bimp.drr.size() > 0) {
			ImageDownLoader.showLocationImage(Bimp.drr.get(Bimp.drr.size() - 1).getUrl(), userImageView, R.drawable.icon_app_default_image_90);
		}
	}

	/**
	 * Sizes a byte array from the file length, makes one read call into it, and builds a String
	 * from those bytes with the platform default charset.
	 */
	public static String convertIconToString(String filePath) throws IOException// 转换函数
	{
		File f = new File(filePath);
		InputStream in = new FileInputStream(f);
		byte buffer[] = new byte[(int) f.length()];
		in.read(buffer);
		in.close();
		return new String(buffer);
	}
}
