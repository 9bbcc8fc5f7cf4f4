/*
 * Lets a beautician view and change which service time slots are open over the coming days.
 * onCreate binds the views, sets the shared activity reference, builds the grid adapter over
 * timeSelectModels, and then fetches slot statuses. The fetch fills isSelect, and setTimeData
 * turns those values into grid cells. The save button walks the cells back into day/type pairs,
 * serializes them into the time string and posts it. Both building and reading assume four cells
 * per row: one header row of time ranges, then one row per day.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.BeauticanServiceTimeSetAdapter;
import com.zaldemex.beautycloud.model.ModifyTimeModel;
import com.zaldemex.beautycloud.model.TimeSelectModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美容师服务时间设置
 */
public class BeauticanServiceTimeSetActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.mGridView)
	GridView mGridView;
	@InjectView(R.id.saveBtn)
	Button saveBtn;

	/**
	 * Created in initView over timeSelectModels, so the refresh in the fetch's onFinish shows
	 * cells that setTimeData adds to that list later.
	 */
	private BeauticanServiceTimeSetAdapter beauticanServiceTimeSetAdapter;
	/**
	 * Four header cells (type "1") come first, then one body cell (type "2") per server value. On
	 * save, getCheckedData reads the isSelect flag from each body cell.
	 */
	private List<TimeSelectModel> timeSelectModels = new ArrayList<TimeSelectModel>();
	/**
	 * Scratch list that getCheckedData rebuilds on every save.
	 */
	private List<ModifyTimeModel> modifyTimeModels = new ArrayList<ModifyTimeModel>();

	/**
	 * Raw status strings from the server, one per body cell in order. They are appended and never
	 * cleared, so this relies on GetTimeData running once, from onCreate only.
	 */
	private List<String> isSelect = new ArrayList<String>();
	/**
	 * JSON array text sent as the "time" parameter. It stays empty when no body cell is selected.
	 */
	private String time = "";

	@Override
	public void onResume() {
		super.onResume();
		// 统计时长
		MobclickAgent.onResume(this);

	}

	public void onPause() {
		super.onPause();
		// 统计时长
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beautican_service_time_set);
		ButterKnife.inject(this);
		// Order matters. initData sets activity, which initView and GetTimeData use. initView must
		// create the adapter before GetTimeData's onFinish calls notifyDataSetChanged on it.
		initData();
		initView();
		setListener();
		GetTimeData();
	}

	private void GetTimeData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType()); // 系统类型
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName()); // 系统型号
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
		client.get("https://api.service.example/Beautician/getServiceTime", params,
				new AsyncHttpResponseHandler() {
					// Starts at 100, so if onSuccess never runs, onFinish still treats the request
					// as failed.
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
						LogUtils.e("预约时间列表:" + content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode == 0) {
									String date = jsonObject.getString("data");
									// Brackets are removed so the remaining text can be split by
									// convertStrToArray into one status string per body cell.
									date = date.replace("[", "");
									date = date.replace("]", "");
									LogUtils.e("date:" + date);
									String[] strArray = StringUtils
											.convertStrToArray(date);
									for (int i = 0; i < strArray.length; i++) {
										isSelect.add(strArray[i]);
									}
									setTimeData();
								} else {
									msg = jsonObject.optString("msg");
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
						// Runs on success and failure alike. On any nonzero code, saving is
						// disabled so an unloaded grid cannot be posted.
						beauticanServiceTimeSetAdapter.notifyDataSetChanged();
						if (resultCode != 0) {
							saveBtn.setEnabled(false);
							// A code of -1 means an empty or unparsable body. Other failures show
							// the server's msg, or net_error when msg is empty, as when the
							// request itself failed and the code stayed 100.
							alert(resultCode == -1 ? getString(R.string.data_parms_error)
									: StringUtils.isEmpty(msg) ? getString(R.string.net_error) : msg);
						}
					}
				});

	}

	private void initData() {
		this.activity = this;
	}

	// 适配数据
	private void setTimeData() {
		// Header row: four time-range cells whose order defines the column-to-type mapping used
		// when saving.
		for (int i = 0; i < 4; i++) {
			TimeSelectModel timeSelectModel = new TimeSelectModel();
			timeSelectModel.setTimeType("1");
			switch (i) {
			case 0:
				timeSelectModel.setHeadTime("10：00~12:00");
				break;
			case 1:
				timeSelectModel.setHeadTime("13:00~15:00");
				break;
			case 2:
				timeSelectModel.setHeadTime("16:00~18:00");
				break;
			case 3:
				timeSelectModel.setHeadTime("20:00~22:00");
				break;

			default:
				break;
			}
			timeSelectModels.add(timeSelectModel);
		}
		// Server value i lands at list index i+4. Its day offset is i/4, so i=5 gives getData(1)
		// in the second column.
		for (int i = 0; i < isSelect.size(); i++) {
			String bodyTime = StringUtils.getData(i / 4);
			TimeSelectModel timeSelectModel = new TimeSelectModel();
			timeSelectModel.setTimeType("2");
			// Status mapping: "0" is open and unchecked, "1" is open and checked, and any other
			// value is marked full ("1") and checked.
			if (isSelect.get(i).equals("0")) {
				timeSelectModel.setIsFull("2");
				timeSelectModel.setIsSelect(false);
			} else if (isSelect.get(i).equals("1")) {
				timeSelectModel.setIsFull("2");
				timeSelectModel.setIsSelect(true);
			} else {
				timeSelectModel.setIsFull("1");
				timeSelectModel.setIsSelect(true);
			}
			timeSelectModel.setBodyTime(bodyTime);
			timeSelectModels.add(timeSelectModel);
		}
	}

	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.set_day_service_time));

		beauticanServiceTimeSetAdapter = new BeauticanServiceTimeSetAdapter(
				activity, timeSelectModels);
		mGridView.setAdapter(beauticanServiceTimeSetAdapter);
	}

	private void setListener() {
		saveBtn.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backImage:
			finish();
			break;
		case R.id.saveBtn:
			getCheckedData();
			break;

		default:
			break;
		}
	}

	private void getCheckedData() {
		// 每次保存都重新组装
		modifyTimeModels.clear();
		time = "";
		// Header cells are skipped by the type check, so only body cells can become entries.
		for (int i = 0; i < timeSelectModels.size(); i++) {
			if (timeSelectModels.get(i).getTimeType().equals("2")) {
				if (timeSelectModels.get(i).isSelect() == true) {
					ModifyTimeModel modifyTimeModel = new ModifyTimeModel();

					// The row number minus one gives the day offset, matching setTimeData. For
					// example, i=9 is in row 2, so it gets getData(1). Only rows 1 to 4 receive a
					// day here.
					if ((i / 4) == 1) {
						modifyTimeModel.setDay(StringUtils.getData(0));
					} else if ((i / 4) == 2) {
						modifyTimeModel.setDay(StringUtils.getData(1));
					} else if ((i / 4) == 3) {
						modifyTimeModel.setDay(StringUtils.getData(2));
					} else if ((i / 4) == 4) {
						modifyTimeModel.setDay(StringUtils.getData(3));
					}

					// The column within the row maps to type "1" to "4", in the same order as the
					// header time ranges. For example, i=9 is column 1, so it gets type "2".
					if ((i % 4) == 0) {
						modifyTimeModel.setType("1");
					} else if ((i % 4) == 1) {
						modifyTimeModel.setType("2");
					} else if ((i % 4) == 2) {
						modifyTimeModel.setType("3");
					} else if ((i % 4) == 3) {
						modifyTimeModel.setType("4");
					}
					modifyTimeModels.add(modifyTimeModel);
				}
			}
		}

		// Produces text such as [{"day":"D","type":2},{"day":"E","type":4}], with type left
		// unquoted and no comma after the last entry. With no selection, time stays "" and is
		// still posted.
		if (modifyTimeModels.size() > 0) {
			for (int i = 0; i < modifyTimeModels.size(); i++) {
				if (i == modifyTimeModels.size() - 1) {
					time += "{\"day\":\"" + modifyTimeModels.get(i).getDay()
							+ "\"," + "\"type\":"
							+ modifyTimeModels.get(i).getType() + "}";
				} else {
					time += "{"
							+ "\"day\":\""
							+ modifyTimeModels.get(i).getDay()
							+ "\","
							+ "\"type\":"
							+ modifyTimeModels.get(i).getType()
							+ "},";
				}
			}
			time = "[" + time + "]";
		}
		startModify();
	}

	// 开始修改
	private void startModify() {
		// Without a connection only an alert is shown, and no request is sent.
		if (NetWorkUtils.isConnected(activity)) {
			// 如果网络可用，连接网络
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("visitor", AppUtils.getClientType()); // 系统类型
			params.put("unique_id", AppUtils.getDriverId(activity));
			params.put("client", AppUtils.getDriverName()); // 系统型号
			params.put("rate", StringUtils.screenRate(activity) + "");
			params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
			params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
			params.put("time", time);

			LogUtils.e("时间:" + time);
			client.post("https://api.service.example/Beautician/setServiceTime", params,
					new AsyncHttpResponseHandler() {
						// Stays 100 when onSuccess does not run or the body is empty, which falls
						// through to the final branch with an empty errorMsg.
						int resultCode = 100;
						String errorMsg = "";

						@Override
						public void onStart() {
							super.onStart();
							showRequestDialog(getString(R.string.add_ing));
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							LogUtils.e("TAG:" + content);
							if (!StringUtils.isEmpty(content)) {
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									resultCode = Integer.parseInt(jsonObject
											.getString("error"));
									// msg is read only for nonzero codes. A missing msg key throws
									// JSONException and turns the code into -1.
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
							// On success the alert is shown and finishPage leaves the screen. A
							// code of -1 is reported as net_error.
							if (resultCode == 0) {
								alert(getString(R.string.set_success));
								finishPage();
							} else if (resultCode == -1) {
								alert(getString(R.string.net_error));
							} else if (resultCode == 1086) {
								// Code 1086 shows the server message, opens
								// ProfileWalletInfoActivity through the shared
								// BaseActivity.activity, and closes this screen.
								alert(errorMsg);
								BaseActivity.activity.startActivity(new Intent(
										BaseActivity.activity,
										ProfileWalletInfoActivity.class));
								finish();
							} else {
								alert(errorMsg);
							}
						}
					});
		} else {
			// 如果网络不可用,禁止的提示
			alert(getString(R.string.net_error));
		}
	}
}
