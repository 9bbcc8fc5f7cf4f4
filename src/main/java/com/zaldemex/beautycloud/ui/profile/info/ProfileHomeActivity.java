/*
 * Shows the signed-in user's own profile and lets them edit it. Every resume calls onRefresh,
 * which fetches the profile from the server, copies it into the string fields and then fills the
 * views. Those fields are read later by the edit-screen intents, the sex popup and the share
 * handlers, so they hold "" until the first fetch succeeds. Sex and avatar changes are posted
 * straight from here and then trigger another refresh, while name, sign, city and address are
 * edited in child activities and picked up by the refresh on return.
 */
package com.zaldemex.beautycloud.ui.profile.info;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.photopick.ImageInfo;
import com.zaldemex.beautycloud.ui.photopick.PhotoOperate;
import com.zaldemex.beautycloud.ui.photopick.PhotoPickActivity;
import com.zaldemex.beautycloud.util.AnimatorUtils;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.PictureUtil;
import com.zaldemex.beautycloud.util.StringUtils;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import org.apache.http.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title:美容师主页<br>
 * Description:自己看自己的
 */
@EActivity(R.layout.ui_profile_home)
public class ProfileHomeActivity extends RefreshBaseActivity {

	@ViewById
	TextView header;
	@ViewById
	ImageView mBackImg;
	@ViewById
	LinearLayout mUserNickNameLayout,mUserCityLayout,mAddressLayout,mCodeLayout,mSexLayout,mUserSignLayout;
	@ViewById
	FrameLayout mLayout;
	@ViewById
	Button mUpLevelBtn;// “如何升级”按钮
	@ViewById
	ImageView mBeauticianImg,mMore;
	/**
	 * These are the labels that upLoadData's onFinish fills after a successful fetch;
	 * mUserSignNotSet is shown only while sign is empty.
	 */
	@ViewById
	TextView mBeautyNum,mUserSign,mUserNickName,mUserLevel,mUserType,mSex,mUserSignNotSet,mUserCity;
	// 分享弹窗布局
	protected Button mCancelBtn;
	protected TextView mBackHome, mWeChartCircleLayout,
			mWeChartFriendsLayout, mQQFriendsLayout, mSinaLayout;
	/**
	 * On API 19 and later this view is sized to the status bar height so content sits below the
	 * translucent status bar; it is also tinted while the share popup is open.
	 */
	@ViewById
	View mView;

	// 弹出来修改性别的popwindow里的控件
	protected TextView mSexCancel;
	protected ImageView mSexManSelect, mSexWomanSelect;
	protected RelativeLayout mSexManLayout, mSexWomanLayout;
	/**
	 * Rebuilt on every showModifySexPop call and set back to null by closeSexPopWindow once
	 * dismissed.
	 */
	protected PopupWindow mSexPop;// 修改性别弹窗
	/**
	 * Created by showSharePop and set back to null both by its dismiss listener and by
	 * closeSharePopWindow.
	 */
	protected PopupWindow mSharePop;// 分享弹窗

	/**
	 * Profile values from the "info" object of the last successful fetch; each starts as "" so
	 * intents and share handlers never see null before loading.
	 */
	protected String face = "", nickname = "", sex = "", city = "", sign = "",
			level = "", tagName = "", currentExp = "", nextExp = "";
	protected String qrcode = "";

	protected String beautyNo = "";

	/**
	 * Static and writable, so onClickUserPhoto sets it to 1 before each pick and onActivityResult
	 * only accepts a result while it is still 1.
	 */
	public static int PHOTO_MAX_COUNT = 1;// 允许取得最大图片张数
	public static final int RESULT_REQUEST_PICK_PHOTO = 1003;
	public static final int RESULT_REQUEST_PHOTO = 1005;

	/**
	 * Holds a PhotoData in string form, because Uri does not implement Serializable;
	 * PhotoData(PhotoDataSerializable) parses uriString back into a Uri.
	 */
	public static class PhotoDataSerializable implements Serializable {
		String uriString = "";
		String serviceUri = "";
		ImageInfo mImageInfo;

		public PhotoDataSerializable(PhotoData data) {
			uriString = data.uri.toString();
			serviceUri = data.serviceUri;
			mImageInfo = data.mImageinfo;
		}
	}

	public static class PhotoData {
		Uri uri = Uri.parse(""); // 图片文件的uri
		String serviceUri = ""; // 用户取pick图片时取得 服务器地址 无则为空
		ImageInfo mImageinfo;

		public PhotoData(PhotoDataSerializable data) {
			uri = Uri.parse(data.uriString);
			serviceUri = data.serviceUri;
			mImageinfo = data.mImageInfo;
		}

		/**
		 * Used for freshly scaled images, so serviceUri stays "" and the Uri points at the local
		 * output file.
		 */
		public PhotoData(File file, ImageInfo info) {
			uri = Uri.fromFile(file);
			mImageinfo = info;
		}
	}

	/**
	 * Holds the avatar candidate; modifyUserImg reads only element 0, so it must be non-empty
	 * before that call.
	 */
	private ArrayList<PhotoData> mDataFace = new ArrayList<PhotoData>();

	private PhotoOperate photoOperate = new PhotoOperate(this);
	public static ImageSize mSize;
	private String imagesFlag = "";
	private ArrayList<PhotoData> mDataPhoto = new ArrayList<PhotoData>();

	/**
	 * The translucent flag is set only on API 19 and later, matching the status-bar spacer logic
	 * in init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
	}

	@Override
	@TargetApi(19)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// The flag is ORed in to turn it on and masked out with its complement to turn it off, so
		// other window flags keep their values.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@AfterViews
	protected void init() {
		setListener();
		initRefreshLayout();
		if (Build.VERSION.SDK_INT >= 19) {
			// Assumes mView sits in a LinearLayout; the cast fails if the layout parent changes
			// type.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView
					.getLayoutParams();
			linearParams.height = Global.getStatusHeight(activity);
			linearParams.width = AppContext.sWidthPix;
			mView.setLayoutParams(linearParams);
		} else {
			mView.setVisibility(View.GONE);
		}
	}

	/**
	 * Wires each profile row and the header buttons; the popup items get their listeners later,
	 * when each popup is inflated.
	 */
	private void setListener() {
		mBackImg.setOnClickListener(onClickBack);
		mBeauticianImg.setOnClickListener(onClickUserPhoto);
		mUserNickNameLayout.setOnClickListener(onClickUserName);
		mUserSignLayout.setOnClickListener(onClickUserSign);
		mSexLayout.setOnClickListener(onClickSex);
		mLayout.setOnClickListener(onClickLayout);
		mAddressLayout.setOnClickListener(onClickAddress);
		mCodeLayout.setOnClickListener(onClickCodeLayout);
		mUserCityLayout.setOnClickListener(onClickUserCity);
		mUpLevelBtn.setOnClickListener(onClickHowUp);
		mMore.setOnClickListener(onClickMore);
	}

	protected OnClickListener onClickHowUp = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, WebViewActivity_.class);
			intent.putExtra("url", "http://api.cloudsalon.example/v3/Single/get_experience");
			startNewActivity(intent);
		}
	};

	protected OnClickListener onClickUserCity = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(activity, ProfileCityPopActivity_.class);
			startNewActivity(mIntent);
		}
	};

	/**
	 * Passes the values from the last fetch to the QR code screen; before any fetch succeeds,
	 * every extra is "".
	 */
	protected OnClickListener onClickCodeLayout = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(activity, ProfileQrCodeActivity_.class);
			mIntent.putExtra("userImage", face);
			mIntent.putExtra("userName", nickname);
			mIntent.putExtra("userLevel", level);
			mIntent.putExtra("intro", sign);
			mIntent.putExtra("city", city);
			mIntent.putExtra("qrcode", qrcode);
			startNewActivity(mIntent);
		}
	};

	protected OnClickListener onClickUserSign = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(activity, ProfileSignActivity_.class);
			mIntent.putExtra("userSign", sign);
			startNewActivity(mIntent);
		}
	};

	protected OnClickListener onClickUserName = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(activity, ProfileNameActivity_.class);
			mIntent.putExtra("userName", nickname);
			startNewActivity(mIntent);
		}
	};
	/**
	 * Starts the photo picker for a single avatar image; the result comes back through
	 * onActivityResult with RESULT_REQUEST_PICK_PHOTO.
	 */
	protected OnClickListener onClickUserPhoto = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mDataFace.clear();
			PHOTO_MAX_COUNT = 1;
			// 还可选取的图片数量
			int count = ProfileHomeActivity.PHOTO_MAX_COUNT
					- mDataFace.size();
			if (count <= 0) {
				showBottomToast(String.format(
						getString(R.string.most_photo),
						ProfileHomeActivity.PHOTO_MAX_COUNT));
			} else {

				Intent intent = new Intent(activity, PhotoPickActivity.class);
				intent.putExtra("EXTRA_MAX",
						ProfileHomeActivity.PHOTO_MAX_COUNT);

				ArrayList<ImageInfo> pickImages = new ArrayList<ImageInfo>();
				for (PhotoData item : mDataFace) {
					pickImages.add(item.mImageinfo);
				}
				// The list is empty at this point, so the picker opens with nothing preselected.
				intent.putExtra("EXTRA_PICKED", pickImages);
				startActivityForResult(intent, RESULT_REQUEST_PICK_PHOTO);
			}
		}
	};
	protected OnClickListener onClickAddress = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(activity, ProfileAddressActivity_.class);
			startNewActivity(mIntent);
		}
	};
	protected OnClickListener onClickSex = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showModifySexPop();
		}
	};
	protected OnClickListener onClickLayout = new OnClickListener() {

		@Override
		public void onClick(View v) {
			closeSexPopWindow();
		}
	};
	/**
	 * Moves the check mark before the request is sent; the server code for man is "1", and the
	 * popup closes inside modifySex.
	 */
	protected OnClickListener onClickSelectMan = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mSexManSelect.setVisibility(View.VISIBLE);
			mSexWomanSelect.setVisibility(View.INVISIBLE);
			if (NetWorkUtils.isNetworkConnected(activity)) {
				modifySex(1 + "");
			} else {
				showRequestFailDialog(getString(R.string.connect_service_fail));
			}
		}
	};
	/**
	 * Same as the man handler, but it sends "2".
	 */
	protected OnClickListener onClickSelectWoMan = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mSexManSelect.setVisibility(View.INVISIBLE);
			mSexWomanSelect.setVisibility(View.VISIBLE);
			if (NetWorkUtils.isNetworkConnected(activity)) {
				modifySex(2 + "");
			} else {
				showRequestFailDialog(getString(R.string.connect_service_fail));
			}
		}
	};

	/**
	 * Posts the sex change as update type "2". The handler writes errorCode, jsonObject and msg,
	 * which it does not declare itself, and onFinish branches on them: 1 shows the
	 * connection-failure dialog, 0 reloads the profile, and any other code goes to showErrorMsg.
	 */
	private void modifySex(String sexParams) {
		closeSexPopWindow();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Adds the shared request parameters before the type-specific ones are put in.
		getBasalRequestParams(params);
		params.put("type", "2");
		params.put("params", sexParams);
		asyncHttpClient.post("https://api.cloudsalon.example/v3/Info/update", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showRequestDialog(getString(R.string.modify_ing));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.e("修改信息返回的数据：" + new String(responseBody));
						try {
							jsonObject = new JSONObject(new String(
									responseBody));
							errorCode = jsonObject.getInt("error");
							if (errorCode != 0) {
								msg = jsonObject.getString("msg");
							}
						} catch (JSONException e) {
							Global.errorLog(e);
							// A response that cannot be parsed counts as a connection failure
							// here, unlike in modifyUserImg, where it becomes -1.
							errorCode = 1;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						errorCode = 1;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						if (errorCode == 1) {
							showRequestFailDialog(getString(R.string.connect_service_fail));
						} else if (errorCode == 0) {
							showRequestSuccessDialog(getString(R.string.modify_success));
							// Reloading makes the sex label show the value the server now stores.
							onRefresh();
						} else {
							showErrorMsg(errorCode, jsonObject);
						}
					}
				});
	}

	/**
	 * Inflates a fresh sex picker every time, wires its rows, marks the current choice and shows
	 * it centred over mLayout.
	 */
	private void showModifySexPop() {
		LayoutInflater mLayoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = mLayoutInflater.inflate(
				R.layout.app_popwindow_sex_select, null);

		mSexCancel = (TextView) popView.findViewById(R.id.mSexCancel);
		mSexCancel.setOnClickListener(onClickLayout);

		mSexManLayout = (RelativeLayout) popView
				.findViewById(R.id.mSexManLayout);
		mSexWomanLayout = (RelativeLayout) popView
				.findViewById(R.id.mSexWomanLayout);
		mSexManSelect = (ImageView) popView.findViewById(R.id.mSexManSelect);
		mSexWomanSelect = (ImageView) popView
				.findViewById(R.id.mSexWomanSelect);
		mSexManLayout.setOnClickListener(onClickSelectMan);
		mSexWomanLayout.setOnClickListener(onClickSelectWoMan);

		mSexPop = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// The stored sex string is compared with the localized man label; any other value,
		// including "" before loading, checks the woman row.
		if (sex.equals(getString(R.string.sex_man))) {
			mSexManSelect.setVisibility(View.VISIBLE);
			mSexWomanSelect.setVisibility(View.INVISIBLE);
		} else {
			mSexManSelect.setVisibility(View.INVISIBLE);
			mSexWomanSelect.setVisibility(View.VISIBLE);
		}

		popView.requestFocus();
		// A touch that reaches the popup's root view closes it; returning false lets the event go
		// on being handled.
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeSexPopWindow();
				return false;
			}
		});
		// Focusable is set before showing so the popup takes focus while open.
		mSexPop.setFocusable(true);
		mSexPop.update();
		mSexPop.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
		AnimatorUtils.setY(mSexPop.getContentView(), mSexPop.getHeight(), 28000);
	}

	/**
	 * Dismisses and drops the popup only when it is showing, so repeated calls, or calls before
	 * any popup exists, do nothing.
	 */
	private void closeSexPopWindow() {
		// 获取当前页面是否已经显示了弹窗
		if (mSexPop != null) {
			boolean isShow = mSexPop.isShowing();
			if (isShow) {
				mSexPop.dismiss();
				mSexPop = null;
			}
		}
	}

	/**
	 * Refreshing on each resume brings in edits made in the name, sign, city and address screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		onRefresh();
	}

	/**
	 * Turns on the refresh indicator and sets isRefreshed before starting the fetch; upLoadData's
	 * onFinish turns the indicator off again.
	 */
	@Override
	public void onRefresh() {
		openRefresh(true);
		isRefreshed = true;
		upLoadData();
	}

	/**
	 * Fetches the user's own profile with a GET. The extra query text comes from getConstant. The
	 * handler keeps its own errorCode and jsonObject, so this request does not share them with the
	 * update requests.
	 */
	private void upLoadData() {

		String NewUrl = String.format("https://api.cloudsalon.example/v3/Info/me" + getConstant());
		Logger.e("获取自己看自己请求地址:" + NewUrl);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(NewUrl, null, new AsyncHttpResponseHandler() {
			// Starts at 1, so a request that never reaches onSuccess ends up in the failure
			// branch.
			private int errorCode = 1;
			private JSONObject jsonObject;

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Logger.e("获取自己看自己返回的数据：" + new String(responseBody));
				try {
					jsonObject = new JSONObject(new String(responseBody));
					errorCode = jsonObject.getInt("error");
					// Each field is read with getString, which throws when a key is absent; in
					// that case the fields read before it keep their new values and errorCode
					// becomes -1.
					if (errorCode == 0) {
						JSONObject info = jsonObject.getJSONObject("info");
						face = info.getString("face");
						nickname = info.getString("nickname");
						sex = info.getString("sex");
						city = info.getString("city");
						sign = info.getString("sign");
						level = info.getString("level");
						tagName = info.getString("tagName");
						currentExp = info.getString("currentExp");
						nextExp = info.getString("nextExp");
						qrcode = info.getString("qrcode");
						beautyNo = info.getString("beautyNo");
					} else {
						msg = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					Global.errorLog(e);
					errorCode = -1;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				errorCode = 1;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				openRefresh(false);
				// Codes: 1 means the network failed, 0 means success and the views are filled, and
				// anything else, including the -1 parse error, goes to showErrorMsg.
				if (errorCode == 1) {
					showRequestFailDialog(getString(R.string.connect_service_fail));
				} else if (errorCode == 0) {
					imageBeauticianIconfromNetwork(mBeauticianImg, face);
					header.setText(nickname);
					mUserNickName.setText(nickname);
					mUserLevel.setText(level);
					// Joins tagName, the localized experience label, currentExp, "/", nextExp and
					// a closing parenthesis; for example, currentExp "30" and nextExp "100" give
					// "...30/100)".
					mUserType
							.setText(tagName + getString(R.string.jingyanzhi)
									+ currentExp + "/" + nextExp + ")");
					mSex.setText(sex);
					mBeautyNum.setText(beautyNo);
					mUserSign.setText(sign);
					mUserCity.setText(city);
					if (StringUtils.isEmpty(sign)) {
						mUserSignNotSet.setVisibility(View.VISIBLE);
					} else {
						mUserSignNotSet.setVisibility(View.GONE);
					}
				} else {
					showErrorMsg(errorCode, jsonObject);
				}
			}
		});
	}

	/**
	 * Handles the avatar image from the picker or from the camera. Each result is scaled through
	 * photoOperate, wrapped in PhotoData and then uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_REQUEST_PICK_PHOTO) {
			// The PHOTO_MAX_COUNT check limits this path to the single-avatar pick started from
			// onClickUserPhoto.
			if (resultCode == Activity.RESULT_OK
					&& PHOTO_MAX_COUNT == 1) {
				try {
					mDataFace.clear();
					@SuppressWarnings("unchecked")
					ArrayList<ImageInfo> pickPhots = (ArrayList<ImageInfo>) data
							.getSerializableExtra("data");

					// A failure while scaling any image is caught below, but photos already added
					// stay in mDataFace, and the upload still runs if the list is not empty.
					for (ImageInfo item : pickPhots) {
						Uri uri = Uri.parse(item.path);
						File outputFile = photoOperate
								.scal(uri);
						mDataFace.add(new PhotoData(outputFile, item));
					}

				} catch (Exception e) {
					showMiddleToast("缩放图片失败");
					Global.errorLog(e);
				}
				// 没有可上传的图片时不提交
				if (!mDataFace.isEmpty()) {
					modifyUserImg();
				}
			}
		} else if (requestCode == RESULT_REQUEST_PHOTO) {
			// Builds the ImageInfo from the path of fileUri and uploads right away; a scaling
			// failure shows the toast and skips the upload.
			if (resultCode == Activity.RESULT_OK
					&& PHOTO_MAX_COUNT == 1) {
				try {
					ImageInfo imageInfo = new ImageInfo(
							fileUri.getPath());
					File outputFile = photoOperate
							.scal(fileUri);
					mDataFace.add(new PhotoData(outputFile, imageInfo ));
					modifyUserImg();
				} catch (Exception e) {
					showMiddleToast("缩放图片失败");
					Global.errorLog(e);
				}
			}
		}
	}
	private Uri fileUri;
	/**
	 * Uploads the first picked photo as update type "4". The image is read from the ImageInfo
	 * path, not from the scaled output file, and turned into a string by
	 * PictureUtil.bitmapToString. The result code handling matches modifySex, except that parse
	 * errors become -1.
	 */
	private void modifyUserImg() {
		showRequestDialog(getString(R.string.modify_ing));
		Uri data = mDataFace.get(0).uri;
		data.toString();
		String photoUrl = mDataFace.get(0).mImageinfo.path;
		// This local face hides the field, so the field that holds the server's avatar URL is left
		// alone until the next refresh.
		String face = PictureUtil.bitmapToString(photoUrl);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		getBasalRequestParams(params);
		params.put("type", "4");
		params.put("params", face);
		asyncHttpClient.post("https://api.cloudsalon.example/v3/Info/update", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.e("修改头像返回的数据：" + new String(responseBody));
						try {
							jsonObject = new JSONObject(new String(
									responseBody));
							errorCode = jsonObject.getInt("error");
							if (errorCode != 0) {
								msg = jsonObject.getString("msg");
							}
						} catch (JSONException e) {
							Global.errorLog(e);
							// -1 sends a parse failure to showErrorMsg instead of the
							// connection-failure dialog.
							errorCode = -1;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						errorCode = 1;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						if (errorCode == 1) {
							showRequestFailDialog(getString(R.string.connect_service_fail));
						} else if (errorCode == 0) {
							showRequestSuccessDialog(getString(R.string.modify_success));
							onRefresh();
						} else {
							showErrorMsg(errorCode, jsonObject);
						}
					}
				});
	}
	/**
	 * The "more" button opens the share sheet, which also offers a way back to the main screen.
	 */
	protected OnClickListener onClickMore = new OnClickListener() {
		@Override
		public void onClick(final View v) {
			showSharePop();
		}
	};

	/** 显示分享弹窗 */
	private void showSharePop() {
		LayoutInflater mLayoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = mLayoutInflater.inflate(
				R.layout.app_popwindow_share_profile_home, null);

		mCancelBtn = (Button) popView.findViewById(R.id.mCancelBtn);
		mBackHome = (TextView) popView.findViewById(R.id.mBackHome);
		mWeChartCircleLayout = (TextView) popView
				.findViewById(R.id.mWeChartCircleLayout);
		mWeChartFriendsLayout = (TextView) popView
				.findViewById(R.id.mWeChartFriendsLayout);
		mQQFriendsLayout = (TextView) popView
				.findViewById(R.id.mQQFriendsLayout);
		mSinaLayout = (TextView) popView.findViewById(R.id.mSinaLayout);

		// Cancel only closes the sheet.
		mCancelBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				closeSharePopWindow();
			}});
		
		mBackHome.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				closeSharePopWindow();
				Intent mIntent = new Intent(activity, MainActivity_.class);
				// CLEAR_TOP removes the activities above an existing main screen instead of
				// stacking a new one on top.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startNewActivity(mIntent);
			}});
		
		// Shares the profile page as a webpage card to WeChat Moments. The title holds the
		// nickname, the link holds uid, and the text is sign; an empty avatar sends "" as the
		// image URL.
		mWeChartCircleLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				closeSharePopWindow();
				ShareParams WeChatCircle = new ShareParams();
				WeChatCircle.setTitle("分享用户" + nickname + "的个人主页");
				WeChatCircle.setUrl("http://www.cloudsalon.example/Wap/User/detail?uid="
						+ uid);
				WeChatCircle.setText(sign);
				// 分享网络图片
				if (!StringUtils.isEmpty(face)) {
					WeChatCircle.setImageUrl(face);
				} else {
					WeChatCircle.setImageUrl("");
				}
				WeChatCircle.setShareType(Platform.SHARE_WEBPAGE);
				Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
				weChat.share(WeChatCircle);
			}});
		
		// Same as the Moments card, but it goes to the WeChat friends platform.
		mWeChartFriendsLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				closeSharePopWindow();
				ShareParams WeChatFriends = new ShareParams();
				WeChatFriends.setTitle("分享用户" + nickname + "的个人主页");
				WeChatFriends.setUrl("http://www.cloudsalon.example/Wap/User/detail?uid="
						+ uid);
				WeChatFriends.setText(sign);
				if (!StringUtils.isEmpty(face)) {
					WeChatFriends.setImageUrl(face);
				} else {
					WeChatFriends.setImageUrl("");
				}
				WeChatFriends.setShareType(Platform.SHARE_WEBPAGE);
				Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
				weChat.share(WeChatFriends);
			}});
		
		mQQFriendsLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				closeSharePopWindow();
				ShareParams QQFriends = new ShareParams();
				QQFriends.setTitle("分享用户" + nickname + "的个人主页");
				// QQ takes the page link through setTitleUrl instead of setUrl, and no share type
				// is set.
				QQFriends
						.setTitleUrl("http://www.cloudsalon.example/Wap/User/detail?uid="
								+ uid);
				String intro = "";
				// The intro is capped at 40 characters: a 50-character sign becomes its first 37
				// characters plus "...", which makes 40.
				if (sign.length() > 40) {
					intro = sign.substring(0, 37) + "...";
				} else {
					intro = sign;
				}
				QQFriends.setText(intro);
				if (!StringUtils.isEmpty(face)) {
					QQFriends.setImageUrl(face);
				} else {
					QQFriends.setImageUrl("");
				}
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.share(QQFriends);
			}});
		
		mSinaLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				closeSharePopWindow();
				/*** 新浪微博点击调用 **/
				ShareParams sinaParams = new ShareParams();
				// The is_sina flag is added to the link for this platform only. The link is also
				// appended to the post text, which is trimmed to leave room for it.
				String shareUrl = "http://www.cloudsalon.example/Wap/User/detail?uid="
						+ uid + "&is_sina=1";
				String intro = sign;
				// If the sign is longer than 139 minus the link length, it is cut to 135 minus
				// that length and "..." is added. With a 60-character link, a 100-character sign
				// becomes 75 characters + "..." + 60 = 138 characters.
				if (intro.length() > 139 - shareUrl.length()) {
					intro = intro.substring(0, 135 - shareUrl.length()) + "...";
				}
				sinaParams.setText(intro + shareUrl);
				sinaParams.setTitle(nickname);
				sinaParams.setUrl(shareUrl);
				// Unlike the other platforms, an empty avatar leaves the image unset here.
				if (!StringUtils.isEmpty(face)) {
					sinaParams.setImageUrl(face); // 分享网络图片
				}
				sinaParams.setShareType(Platform.SHARE_WEBPAGE);
				Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
				sina.share(sinaParams);
			}});
		// Tints the status-bar spacer while the full-screen sheet is open; the dismiss listener
		// and closeSharePopWindow clear the tint again.
		mView.setBackgroundColor(getResources().getColor(
				R.color.app_theme_color_transparent_0_7_5));
		// A full-screen, focusable popup, so touches outside the button panel land on popView's
		// touch listener.
		mSharePop = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// Runs however the popup is dismissed, so the tint and the reference are reset even when
		// dismiss comes from outside closeSharePopWindow.
		mSharePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mSharePop = null;
				mView.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}
		});
		mSharePop.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
		// Any touch that reaches the root instead of a share button closes the sheet; returning
		// false does not consume the event.
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeSharePopWindow();
				return false;
			}
		});
	}

	/**
	 * Does nothing when no sheet is showing. Otherwise it resets the same state the dismiss
	 * listener resets, so running both is harmless.
	 */
	private void closeSharePopWindow() {
		/** 取消背景颜色 */
		if (mSharePop != null && mSharePop.isShowing()) {
			mSharePop.dismiss();
			mSharePop = null;
			mView.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		}
	}

}
