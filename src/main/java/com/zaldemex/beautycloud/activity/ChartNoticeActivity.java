/*
 * Settings screen for private messages with one other user, identified by the target_uid and role
 * intent extras. onCreate binds the views, reads the extras, then fetches the current settings.
 * When that fetch succeeds, the screen fills in the name, sign, avatar and shield checkbox, and
 * only then attaches the checkbox listener; a toggle then sends a shield request, and the box
 * flips back if that request fails. The delete button posts a delete request and, on success, sets
 * the application-wide isDeleteChartData flag, which initData resets to false on each launch. All
 * three requests send the same device and login parameters.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartNoticeActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;

	@InjectView(R.id.beauticanLayout)
	RelativeLayout beauticanLayout;
	@InjectView(R.id.beauticanImage)
	RoundImageView beauticanImage;
	@InjectView(R.id.beauticanName)
	TextView beauticanName;
	@InjectView(R.id.beauticanIntro)
	TextView beauticanIntro;
	@InjectView(R.id.beauticanAuthentication)
	TextView beauticanAuthentication;
	@InjectView(R.id.isShiledChart)
	CheckBox isShiledChart;
	@InjectView(R.id.deleteChartLog)
	Button deleteChartLog;
	@InjectView(R.id.reportBtn)
	Button reportBtn;

	private Application application = Application.getApplication();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private String target_uid = "";
	private String role = "";
	private String nickname = "";
	private String face;
	private String sign = "";
	/**
	 * Shield state as the server reports it. "1" means shielded and checks the box; any other
	 * value leaves it unchecked. After a successful toggle it is set to "1" or "2".
	 */
	private String is_shield="";
	/**
	 * True only around the programmatic setChecked in the shield failure path, so the change
	 * listener ignores that change instead of sending another request.
	 */
	private boolean revertingShield = false;

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics library can track when this
		// screen is in the foreground.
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
		setContentView(R.layout.activity_chart_notice);
		// Binds the @InjectView fields; initView and setListener dereference them right after this
		// call.
		ButterKnife.inject(this);
		// Must run before getSettingData, which sends the target_uid and role read here from the
		// intent.
		initData();
		initView();
		setListener();
		getSettingData();
	}

	private void getSettingData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		// key and uid come from stored login values; appending "" turns whatever
		// SharedPreferencesUtil.get returns into a string.
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "")+ "");
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
		params.put("target_uid", target_uid);
		params.put("role", role);
		// The logged request line masks the key with asterisks, while the real key is still sent
		// in params.
		LogUtils.e("地址:https://api.salon-service.example/Letter/getLetterSetting?visitor="+ AppUtils.getClientType() + "&"
				+ "unique_id" + "=" + AppUtils.getDriverId(activity) + "&"
				+ "client" + "=" + AppUtils.getDriverName() + "&" + "rate"+ "=" + StringUtils.screenRate(activity)+ "&" + "uid="+ SharedPreferencesUtil.get(activity, "uid", "") + "&" + "key="
				+ "***"
				+ "&" + "target_uid=" + target_uid + "&" +"role=" + role);
		LogUtils.e("target_uid:" + target_uid);
		LogUtils.e("role:" + role);
		client.get("https://api.salon-service.example/Letter/getLetterSetting", params,
				new AsyncHttpResponseHandler() {
					// Starts at 100, not 0. A request that never reaches onSuccess, or that
					// returns an empty body, therefore still counts as failed in onFinish.
					int resultCode = 100;
					String errorMsg = "";

					@Override
					public void onStart() {
						super.onStart();
						showRequestDialog(getString(R.string.now_loading));
					}

					@Override
					public void onSuccess(String str) {
						super.onSuccess(str);
						LogUtils.e("TAG:私信设置:"+ str);
						if (!StringUtils.isEmpty(str)) {
							try {
								JSONObject jsonObject = new JSONObject(str);
								// The error field is read as a string and then parsed. For
								// example, "0" takes the info branch, while "3" stores msg for the
								// alert.
								resultCode = Integer.parseInt(jsonObject.getString("error"));
								if (resultCode != 0) {
									errorMsg = jsonObject.getString("msg");
								} else {
									JSONObject info = jsonObject.getJSONObject("info");
									nickname = info.getString("nickname");
									face = info.getString("face");
									sign = info.getString("sign");
									is_shield=info.getString("is_shield");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A body that is not the expected JSON becomes -1, so onFinish
								// takes the alert branch.
								resultCode = -1;
							}
						}
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						// onFinish runs after onSuccess, so the values parsed there are ready when
						// the views are updated here.
						if (resultCode != 0) {
							alert(errorMsg);
						} else {
							beauticanName.setText(nickname);
							beauticanIntro.setText(sign);
							// Any value other than "1", including "2", leaves the box unchecked.
							if(is_shield.equals("1")){
								isShiledChart.setChecked(true);
							}else{
								isShiledChart.setChecked(false);
							}
							imageLoader.displayImage(face, beauticanImage,options);
							// Attached after the setChecked calls above, so loading the server
							// state does not send a shield request by itself.
							isShiledChart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									if (revertingShield) {
										return;
									}
									if(isChecked){
										// A checked box sends type "1"; an unchecked box sends
										// "2".
										startShieldChart("1");
									}else{
										startShieldChart("2");
									}
									
								}
							});
						}
					}
				});
	}

	private void initData() {
		activity = this;
		options = Options.getListOptions413();
		Intent intent = getIntent();
		role = intent.getStringExtra("role");
		target_uid = intent.getStringExtra("target_uid");
		// Reset on each launch, so a true value reflects only a delete made since this screen
		// opened.
		application.isDeleteChartData = false;
	}

	private void initView() {
		// Hides the header's right-side text, which this screen does not use.
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.setting_notice));
	}

	private void setListener() {
		backImage.setOnClickListener(this);
		deleteChartLog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDeletChartMsg();
			}
		});

		reportBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	// 删除私信
	private void startDeletChartMsg() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "")
				+ "");
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
		params.put("target_uid", target_uid);
		params.put("role", role);
		LogUtils.e("target_uid:" + target_uid);
		LogUtils.e("role:" + role);
		// Unlike the two GET requests, the delete is sent as a POST with the same parameters.
		client.post("https://api.salon-service.example/Letter/del", params,
				new AsyncHttpResponseHandler() {
					int resultCode = 100;
					String errorMsg = "";

					@Override
					public void onStart() {
						super.onStart();
						showRequestDialog(getString(R.string.now_delete_ing));
					}

					@Override
					public void onSuccess(String str) {
						super.onSuccess(str);
						LogUtils.e("TAG:私信删除:" + str);
						if (!StringUtils.isEmpty(str)) {
							try {
								JSONObject jsonObject = new JSONObject(str);
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode != 0) {
									errorMsg = jsonObject.getString("msg");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								resultCode = -1;
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						if (resultCode != 0) {
							alert(errorMsg);
						} else {
							// The screen stays open; success is recorded only on the shared
							// Application object, not shown here.
							application.isDeleteChartData = true;
						}
					}
				});
	}

	// 是否屏蔽私信
	private void startShieldChart(final String type) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "")+ "");
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
		params.put("target_uid", target_uid);
		params.put("role", role);
		params.put("type", type);
		LogUtils.e("地址:https://api.salon-service.example/Letter/shieldLetter?visitor="+ AppUtils.getClientType() + "&"
				+ "unique_id" + "=" + AppUtils.getDriverId(activity) + "&"
				+ "client" + "=" + AppUtils.getDriverName() + "&" + "rate"+ "=" + StringUtils.screenRate(activity)+ "&" + "uid="+ SharedPreferencesUtil.get(activity, "uid", "") + "&" + "key="
				+ "***"
				+ "&" + "target_uid=" + target_uid + "&" +"role=" + role+ "&" +"type=" + type);
		LogUtils.e("target_uid:" + target_uid);
		LogUtils.e("role:" + role);
		client.get("https://api.salon-service.example/Letter/shieldLetter", params,
				new AsyncHttpResponseHandler() {
					int resultCode = 100;
					String errorMsg = "";

					// Unlike the other two requests, this one shows no loading dialog, so the
					// checkbox stays usable while the request runs.
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String str) {
						super.onSuccess(str);
						LogUtils.e("TAG:私信屏蔽:" + str);
						if (!StringUtils.isEmpty(str)) {
							try {
								JSONObject jsonObject = new JSONObject(str);
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode != 0) {
									errorMsg = jsonObject.getString("msg");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								resultCode = -1;
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// On failure, the box goes back to its state before the toggle. Type "1"
						// means the user just checked it, so it is unchecked again.
						if (resultCode != 0) {
							// The flag brackets setChecked because that call fires the change
							// listener right away; without the flag, the revert would send the
							// opposite request.
							revertingShield = true;
							isShiledChart.setChecked(!type.equals("1"));
							revertingShield = false;
							alert(errorMsg);
						} else {
							// Keeps is_shield in step with the checkbox once the server accepts
							// the change.
							if (type.equals("1")) {
								 is_shield = "1";
							}else{
								 is_shield = "2";
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only backImage is registered with this listener; the other buttons use their own
		// anonymous listeners.
		switch (v.getId()) {
		case R.id.backImage:
			activity.finish();
			break;
		}

	}
	


}
