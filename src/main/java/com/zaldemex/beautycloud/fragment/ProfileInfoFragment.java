/*
 * Shows the signed-in user's profile page, opens other screens for name, area, signature, address,
 * level, praise and beautician details, and changes sex through a bottom popup. Views are bound in
 * onCreateView, and initView attaches the certificate list and photo grid adapters to two lists
 * this class owns. Every onResume clears those lists and calls getNetData; its response handler
 * fills the string fields and lists, then setView copies them to the screen. Sex and area changes
 * are sent by upDateUserInfo, and results from the launched screens arrive in onActivityResult.
 * Both requests share a single progress dialog and a single toast.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AreaSelectActivity;
import com.zaldemex.beautycloud.activity.MyAddressActivity;
import com.zaldemex.beautycloud.activity.ProfileBeauticanInfoModifyActivity;
import com.zaldemex.beautycloud.activity.ProfileLevelActivity;
import com.zaldemex.beautycloud.activity.ProfileModifyUserNameActivity;
import com.zaldemex.beautycloud.activity.ProfilePraiseActivity;
import com.zaldemex.beautycloud.activity.SignatureActivity;
import com.zaldemex.beautycloud.adapter.NetImageViewAdapter;
import com.zaldemex.beautycloud.adapter.ProfileCertAdapter;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.ProfileCertModel;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;
import com.zaldemex.beautycloud.view.HomeListView;
import com.zaldemex.beautycloud.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 * 
 */
public class ProfileInfoFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Cached in onCreateView and used as the Context for requests, dialogs, toasts and
	 * preferences, so those calls depend on onCreateView having run first.
	 */
	private Activity activity;
	@InjectView(R.id.userNameLayout)
	RelativeLayout userNameLayout;// 昵称布局
	@InjectView(R.id.userNameTv)
	TextView userNameTv;// 昵称
	@InjectView(R.id.beautyAccountLayout)
	RelativeLayout beautyAccountLayout;// 美丽号布局
	@InjectView(R.id.beautyAccountTv)
	TextView beautyAccountTv;// 美丽号
	@InjectView(R.id.myAddressLayout)
	RelativeLayout myAddressLayout;// 我的地址布局
	@InjectView(R.id.myAddressTv)
	TextView myAddressTv;// 我的地址
	@InjectView(R.id.sexLayout)
	RelativeLayout sexLayout;// 性别布局
	@InjectView(R.id.sexTv)
	TextView sexTv;// 性别
	@InjectView(R.id.areaLayout)
	RelativeLayout areaLayout;// 地区布局
	@InjectView(R.id.areaTv)
	TextView areaTv;// 地区
	@InjectView(R.id.signatureLayout)
	RelativeLayout signatureLayout;// 签名布局
	@InjectView(R.id.signatureTv)
	TextView signatureTv;// 签名
	@InjectView(R.id.myLevelLayout)
	RelativeLayout myLevelLayout;// 我的等级布局
	@InjectView(R.id.myLevelTv)
	TextView myLevelTv;// 我的等级
	@InjectView(R.id.myPraiseLayout)
	RelativeLayout myPraiseLayout;// 我的赞布局
	@InjectView(R.id.myPraiseNumberTv)
	TextView myPraiseNumberTv;// 我的赞数目
	@InjectView(R.id.beauticanInfo)
	LinearLayout beauticanInfo;// 美容师信息
	@InjectView(R.id.beauticanInfoLayout)
	RelativeLayout beauticanInfoLayout;
	@InjectView(R.id.mListView)
	HomeListView mListView;// 资格证书
	@InjectView(R.id.serviceArea)
	TextView serviceArea;// 服务区域
	@InjectView(R.id.mGridView)
	MyGridView mGridView;// 其他照片
	@InjectView(R.id.beauticianIntro)
	TextView beauticianIntroTv;// 简介

	/**
	 * These fields are filled only by getNetData's response handler and read by setView, onClick
	 * and onActivityResult. They stay null until the first successful response, so until then
	 * onClick passes null as these extras.
	 */
	private String userNmae;// 用户昵称
	private String userAddress;// 用户地址
	private String userArea;// 用户所在地区
	private String userSina;// 用户签名
	private String userLevel;// 用户等级
	private String userPraisePublishNum;// 用户赞数目
	private String userFace;// 用户头像
	private String score;
	private String level;
	private String userSex;// 1-男 其他-女
	private String userNum;// 用户美丽号
	private String attentionNum;// 用户关注数目
	private String fansNum;// 用户粉丝数目
	private String serviceNum;// 用户服务次数
	private String serviceZone;// 服务区域
	private String integral;// 积分
	private String beauticianIntro;// 简介
	private String beauticianMobile;// 联系方式
	private String beautician_status;// 美容师状态
	private String service_zone_code;// 服务区域Code

	private NetImageViewAdapter netImageViewAdapter;
	private ProfileCertAdapter profileCertAdapter;

	private TextView man;// 男
	private TextView woman;// 女
	private TextView cancel;// 取消
	/**
	 * Set to "1" by both sex choices before being passed to upDateUserInfo; the request handler
	 * uses its own final parameter, not this field.
	 */
	private String type;// 修改性别标识
	private String modifyParams;
	private PopupWindow popupWindowModifySex;// 修改性别的Popwindow
	private Dialog mDialog = null;
	private Toast mToast = null;

	/**
	 * The same list instances are handed to the adapters in initView. They are only cleared and
	 * appended in place, never replaced, which keeps the adapters seeing the current data.
	 */
	private List<ProfileCertModel> profileCertModels = new ArrayList<ProfileCertModel>();
	private List<String> beauticianPhoto = new ArrayList<String>();

	@Override
	public void onResume() {
		super.onResume();
		// The response handler appends certificates and photos, so the lists are cleared before
		// refetching; without this, each resume would duplicate every entry. Notifying right away
		// empties the list and grid while the request runs.
		beauticianPhoto.clear();
		profileCertModels.clear();
		netImageViewAdapter.notifyDataSetChanged();
		profileCertAdapter.notifyDataSetChanged();
		getNetData();
		// Pairs with onPageEnd in onPause, so the tracked page span covers the time the fragment
		// is resumed.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_profile_info,
				container, false);
		this.activity = getActivity();
		ButterKnife.inject(this, rootView);
		Bundle bundle = getArguments();
		// Only the value "3" shows the beautician block in initView; a missing key yields "",
		// which hides it.
		beautician_status = bundle.getString("beautician_status", "");
		initView();
		setListener();
		return rootView;
	}

	private void getNetData() {
		// With no connection this only shows the error toast and returns, leaving the just-cleared
		// lists empty and the earlier text values on screen.
		if (!NetWorkUtils.isConnected(activity)) {
			alert(getString(R.string.net_error));
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Device and login parameters are read fresh on each call. uid and loginKey come from
		// shared preferences with "" as default, and + "" turns whatever is stored into a string.
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "")
				+ "");
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "")
				+ "");
		client.get("https://api.beautyshop.example/UserCenter/getUserHomePageInfo", params,
				new AsyncHttpResponseHandler() {
					// Starts at -1 so that onFinish, which the handler runs after success or
					// failure, reports a network error when onSuccess never set a result.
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

						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								// The "error" value is read as a string and parsed. 0 means
								// success, and any other number sends the server's msg to
								// onFinish. -1 also marks local failures (empty body, bad JSON),
								// so a server value of -1 is reported the same way as a network
								// error.
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode == 0) {
									JSONObject homePageInfo = jsonObject
											.getJSONObject("homePageInfo");
									userFace = homePageInfo.getString("userFace");
									userNmae = homePageInfo.getString("userName");
									userNum = homePageInfo
											.getString("userNumber");
									attentionNum = homePageInfo
											.getString("attentionNum");
									fansNum = homePageInfo.getString("fansNum");
									userAddress = homePageInfo
											.getString("userAddress");
									userSex = homePageInfo.getString("userSex");
									userArea = homePageInfo.getString("userArea");
									userSina = homePageInfo.getString("userSign");
									userLevel = homePageInfo
											.getString("userLevel");
									userPraisePublishNum = homePageInfo
											.getString("userPraisePublishNum");
									integral = homePageInfo
											.getString("integral");
									// 美容师相关字段，缺失时忽略
									try {
										// Order inside this block matters because the first
										// missing key stops the rest. For example, a response
										// without "cert" still sets serviceNum and score but
										// leaves intro, zone, mobile, zone code and photos unread.
										// Certificates added before a bad entry stay in the list.
										serviceNum = homePageInfo.getString("serviceNum");
										score = homePageInfo.getString("score");
										JSONArray jsonArray = homePageInfo.getJSONArray("cert");
										for (int i = 0; i < jsonArray.length(); i++) {
											ProfileCertModel profileCertModel = new ProfileCertModel();
											profileCertModel.setName(jsonArray.getJSONObject(i).getString("name"));
											profileCertModel.setImg(jsonArray.getJSONObject(i).getString("img"));
											profileCertModels.add(profileCertModel);
										}
										beauticianIntro = homePageInfo.getString("beauticianIntro");
										serviceZone = homePageInfo.getString("serviceZone");
										beauticianMobile = homePageInfo.getString("beauticianMobile");
										service_zone_code = homePageInfo.getString("service_zone_code");
										// The photo URLs arrive as one string split by
										// StringUtils.convertStrToArray; an empty string adds no
										// photos.
										String originUrls = homePageInfo.getString("beauticianPhoto");
										if (!StringUtils.isEmpty(originUrls)) {
											String urls[] = StringUtils.convertStrToArray(originUrls);
											for (int i = 0; i < urls.length; i++) {
												beauticianPhoto.add(urls[i]);
											}
										}
										// Reached only when every beautician key above was
										// present; otherwise the stored service_mobile keeps its
										// earlier value.
										SharedPreferencesUtil.put(activity, "service_mobile", beauticianMobile);
									} catch (Exception e) {
									}
								} else {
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
						// The certificates and photos appended in onSuccess appear on screen only
						// through setView's notify calls, so a failed response leaves the cleared
						// list and grid empty.
						if (resultCode == 0) {
							setView();
						} else if (resultCode == -1) {
							alert(activity.getString(R.string.net_error));
						} else {
							alert(msg);
						}
					}
				});
	}

	/**
	 * Copies the fields loaded by getNetData into the text views and refreshes both adapters so
	 * the appended certificates and photos appear. userSex "1" shows the male label and any other
	 * value shows the female one; for example, "2" and "0" both show female. The intro view is
	 * written only when the intro is non-empty, so an empty intro leaves whatever text the view
	 * already had.
	 */
	private void setView() {
		userNameTv.setText(userNmae);
		beautyAccountTv.setText(userNum);
		myAddressTv.setText(userAddress);
		if (userSex.equals("1")) {
			sexTv.setText("男");
		} else {
			sexTv.setText("女");
		}
		areaTv.setText(userArea);
		signatureTv.setText(userSina);
		myLevelTv.setText(userLevel);
		myPraiseNumberTv.setText(userPraisePublishNum);
		netImageViewAdapter.notifyDataSetChanged();
		profileCertAdapter.notifyDataSetChanged();
		serviceArea.setText("服务区域:"+serviceZone);
		if (!StringUtils.isEmpty(beauticianIntro)) {
			beauticianIntroTv.setText("简介:"+beauticianIntro);
		}
	}
	
	private void initView() {
		// Status "3" is the only value that shows the beautician block; every other status,
		// including "", hides it entirely.
		if (beautician_status.equals("3")) {
			beauticanInfo.setVisibility(View.VISIBLE);
		} else {
			beauticanInfo.setVisibility(View.GONE);
		}
		// Both adapters receive the fragment's own lists, which getNetData later fills. They must
		// exist before onResume calls notifyDataSetChanged on them, which the fragment lifecycle
		// ensures by running onCreateView first.
		profileCertAdapter = new ProfileCertAdapter(activity, profileCertModels);
		mListView.setAdapter(profileCertAdapter);
		netImageViewAdapter = new NetImageViewAdapter(activity, beauticianPhoto);
		mGridView.setAdapter(netImageViewAdapter);
	}

	/**
	 * Every row shares this fragment as its listener, and onClick tells them apart by view id. The
	 * three popup options are registered separately, each time the popup is built.
	 */
	private void setListener() {
		userNameLayout.setOnClickListener(this);
		myLevelLayout.setOnClickListener(this);
		myAddressLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		signatureLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		myPraiseLayout.setOnClickListener(this);
		beauticanInfoLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// The popup's own options (cancel, man, women) come back to this same method, in the cases
		// further below.
		case R.id.sexLayout:// 性别
			showModifySexPopWindow();
			break;
		case R.id.areaLayout:// 地区
			// The area and name screens are started for a result with request codes from
			// Constants; onActivityResult switches on these same codes to apply what they return.
			startActivityForResult(new Intent(activity,
					AreaSelectActivity.class), Constants.RESULT_CODE_AREA_SELECT);
			break;
		case R.id.userNameLayout:// 修改用户昵称
			Intent intentUserName = new Intent(activity,
					ProfileModifyUserNameActivity.class);
			// The name currently on screen is passed rather than the loaded field, so a name
			// already returned from an earlier edit is the starting value.
			intentUserName.putExtra("userName", userNameTv.getText().toString());
			startActivityForResult(intentUserName, Constants.RESULT_CODE_MODIFY_USER_NAME);
			break;
		case R.id.myAddressLayout:// 我的地址
			startActivity(new Intent(activity, MyAddressActivity.class));
			break;
		case R.id.signatureLayout:// 签名
			Intent intentSignature = new Intent(activity,
					SignatureActivity.class);
			intentSignature.putExtra("oldSignayureExtre", signatureTv.getText()
					.toString());
			startActivityForResult(intentSignature, Constants.RESULT_CODE_SIGNATURE);
			break;
		case R.id.myLevelLayout:// 我的等级
			intent = new Intent(activity, ProfileLevelActivity.class);
			intent.putExtra("userName", userNmae);
			intent.putExtra("userImage", userFace);
			startActivity(intent);
			break;
		case R.id.myPraiseLayout:// 我的赞
			startActivity(new Intent(activity, ProfilePraiseActivity.class));
			break;
		case R.id.beauticanInfoLayout:
			intent = new Intent(activity, ProfileBeauticanInfoModifyActivity.class);
			intent.putExtra("serviceArea", serviceZone);
			intent.putExtra("intro", beauticianIntro);
			intent.putExtra("service_zone_code", service_zone_code);
			intent.putExtra("beauticianMobile", beauticianMobile);
			startActivity(intent);
			break;
		// These three ids belong to the sex popup, not the fragment layout; they reach here
		// because showModifySexPopWindow registers this fragment on them.
		case R.id.cancel:
			closePopWindow();
			break;
		case R.id.man:
			// Both choices send type "1" for sex, and only the value differs: "1" for male, "2"
			// for female. The popup closes right after the request starts, before its reply
			// arrives.
			type = "1";
			upDateUserInfo(type, "1", activity.getString(R.string.sex_man));
			closePopWindow();
			break;
		case R.id.women:
			type = "1";
			upDateUserInfo(type, "2", activity.getString(R.string.sex_women));
			closePopWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示修改性别PopWindow
	 */
	private void showModifySexPopWindow() {
		// Builds a new popup each time it opens, dims the activity window to 0.7 alpha, and shows
		// the popup at the bottom of the fragment's root view. Full opacity is restored in the
		// popup's dismiss listener, so any way of dismissing it undoes the dimming.
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.popwindow_modify_sex, null);
		man = (TextView) popView.findViewById(R.id.man);
		woman = (TextView) popView.findViewById(R.id.women);
		cancel = (TextView) popView.findViewById(R.id.cancel);
		man.setOnClickListener(this);
		woman.setOnClickListener(this);
		cancel.setOnClickListener(this);
		final WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		params.alpha = 0.7f;
		activity.getWindow().setAttributes(params);
		popupWindowModifySex = new PopupWindow(popView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindowModifySex.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				params.alpha = 1.0f;
				activity.getWindow().setAttributes(params);
			}
		});
		popView.requestFocus();
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopWindow();
				return false;
			}
		});
		popupWindowModifySex.setFocusable(true);
		popupWindowModifySex.update();
		popupWindowModifySex
				.showAtLocation(getView(), Gravity.BOTTOM, 0,
						0);
		AnimatorUtils.setY(popupWindowModifySex.getContentView(),
				popupWindowModifySex.getHeight(), 2800);

	}

	/**
	 * 关闭pop
	 */
	private void closePopWindow() {
		// The null and isShowing checks make repeated calls do nothing after the first. Clearing
		// the reference leaves showModifySexPopWindow to build a fresh popup next time; alpha is
		// also reset here directly.
		if (null != popupWindowModifySex && popupWindowModifySex.isShowing()) {
			popupWindowModifySex.dismiss();
			popupWindowModifySex = null;
			WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			params.alpha = 1.0f;
			activity.getWindow().setAttributes(params);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String userArea = "";
		String userAreaCode = "";
		String signatureText = "";
		String userName = "";
		// Reads all four extras whatever the request code. If data is null, the call throws and
		// the catch falls back to the current text, so the switch below writes the same text back,
		// while userAreaCode stays "".
		try {
			userArea = data.getStringExtra("AddAddressArea");
			userAreaCode = data.getStringExtra("AddAddressCode");
			signatureText = data.getStringExtra("signatureExtra");
			userName = data.getStringExtra("userName");
		} catch (Exception e) {
			userArea = areaTv.getText().toString();
			signatureText = signatureTv.getText().toString();
			userName = userNameTv.getText().toString();
		}
		switch (requestCode) {
		case Constants.RESULT_CODE_AREA_SELECT:// 地区
			areaTv.setText(userArea);
			// The new area is compared with the area loaded from the server, not the text set just
			// above. The server is updated only when the choice differs from the loaded area; for
			// example, picking the loaded area again sends nothing.
			if (!userArea.equals(this.userArea)) {
				upDateUserInfo("3", userAreaCode, "");
			}
			break;
		// The new signature and name are only shown here; this class sends no update request for
		// them.
		case Constants.RESULT_CODE_SIGNATURE:// 签名
			if (!signatureText.equals(signatureTv.getText().toString())) {
				signatureTv.setText(signatureText + "");
			}
			break;
		case Constants.RESULT_CODE_MODIFY_USER_NAME:// 昵称
			if (!userName.equals(userNameTv.getText().toString())) {
				userNameTv.setText(userName);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 显示dialog
	 * 
	 * @param msg
	 */
	public void showRequestDialog(String msg) {
		// Dismisses any dialog still showing first, so overlapping requests never stack two
		// progress dialogs. The one created last is the one closeRequestDialog removes.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(activity, msg);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * 关闭dialog
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * 提示
	 * 
	 * @param msg
	 */
	public void alert(String msg) {
		// One toast is reused: later messages replace the text of the current toast instead of
		// queuing new ones. The centered gravity is set only once, when the toast is first made.
		if (mToast == null) {
			mToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * 修改地区、修改性别
	 * 
	 * @param type
	 *            1-性别 3-地区
	 * @param upDateParams
	 *            性别时 1-男 2-女，地区时为地区Code
	 * @param sex
	 *            修改性别成功后显示的文字
	 */
	private void upDateUserInfo(final String type, String upDateParams,
			final String sex) {
		// Sends the same device and login parameters as getNetData plus type and params. A failed
		// request never reaches onSuccess, so resultCode stays -1 and onFinish shows the network
		// error.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "")
				+ "");
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "")
				+ "");
		params.put("type", type);
		params.put("params", upDateParams);
		client.post("https://api.beautyshop.example/UpdateInfo/updateInfo", params, new AsyncHttpResponseHandler() {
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
				LogUtils.e("TAG:onSuccess:sex:" + content);
				if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						resultCode = Integer.parseInt(jsonObject
								.getString("error"));
						// Only a non-zero error carries a msg worth showing; on success nothing
						// else is read from the body.
						if (resultCode != 0) {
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
					alert(activity.getString(R.string.modify_success));
					// Only a sex change updates its label here. An area change was already written
					// to areaTv in onActivityResult before this request was sent.
					if (type.equals("1")) {
						sexTv.setText(sex);
					}
				} else if (resultCode == -1) {
					alert(activity.getString(R.string.net_error));
				} else {
					alert(msg);
				}
			}
		});
	}
}
