/*
 * Lets the user pick an area for an address from an expandable list with two groups: the current
 * location and all areas. On create it starts the shared Baidu location client, reads the province
 * code from the intent and sends the first two characters of the application's city name to the
 * server to get a city code. Only when that succeeds does `setList` build the adapter, and then
 * `getAreaData` fetches the areas for the province code, appends them to `areaModels` and
 * refreshes the list. Both requests share one result-code scheme, in which a result of 100 closes
 * the page. Back and the back image return empty area and code extras.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.AreaSelectionAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.AreaModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaSelectActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.areaListView)
    ExpandableListView areaListView;
    /**
     * Stays null until `setList` runs after a successful city-code request. `getAreaData`
     * refreshes it in `onFinish`, so it may only be called from `setList`.
     */
    private AreaSelectionAdapter areaSelectionAdapter;
    /**
     * 上一个页面传过来的省份代码
     */
    private String code;
    /**
     * 当前位置
     */
    private String currentLocation;
    /**
     * 市代码
     */
    private String citycode;
    /**
     * 百度定位设置
     */
    private LocationClient mLocationClient;
    /**
     * 全局变量
     */
    private Application application;

    /**
     * Filled in `initData` with the current-location header first and the all-areas header second.
     * The adapter receives the list in that order, and `setList` expands each group.
     */
    private List<String> groupsName = new ArrayList<>();
    /**
     * Handed to the adapter in `setList` before `getAreaData` fills it. `setAreaData` appends to
     * it, and `onFinish` then calls `notifyDataSetChanged`.
     */
    private List<AreaModel> areaModels = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);       //友盟统计
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);
        // Injection must come before `initView` and `setListener`, which use the bound views, and
        // before the city-code callback reaches `setList`, which uses `areaListView`.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    /**
     * 获取地区列表
     */
    private void getAreaData() {
        // 有网络时才请求
        if (NetWorkUtils.isConnected(activity)) {
            // Each request builds its own client. The key falls back to an empty string when no
            // `loginKey` is stored, and `code` is the intent's "code" extra, which is null if the
            // caller set none.
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("code", code);
            client.get("https://api.sample-host.example/Area", params, new AsyncHttpResponseHandler() {
                // Starts at 100 so that an empty body, which skips parsing, or a failed request,
                // which never reaches `onSuccess`, lands in the 100 branch of `onFinish` and
                // closes the page.
                private int          resultCode = 100;
                private String errorMsg   = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:content:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        // json解析
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode == 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("area");
                                // An empty area array is treated as no data. Setting resultCode
                                // back to 100 makes `onFinish` close the activity instead of
                                // showing an empty list.
                                if (jsonArray.length() > 0) {
                                    setAreaData(jsonArray);
                                } else {
                                    resultCode = 100;
                                }
                            } else {
                                errorMsg = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCode = -1;     // json解析出错
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    if (resultCode == 0) {
                        areaSelectionAdapter.notifyDataSetChanged();
                    } else if (resultCode == -1) {
                        alert(getString(R.string.net_error));
                    } else if (resultCode == 100) {
                        activity.finish();
                    } else {
                        alert(errorMsg);
                    }
                }
            });
        } else {
            // Without a connection only an alert is shown, and the list keeps whatever the adapter
            // already holds.
            alert(getString(R.string.net_error));
        }
    }

    /**
     * 解析地址数据
     *
     * @param jsonArray
     * @throws JSONException
     */
    private void setAreaData(JSONArray jsonArray) throws JSONException {
        // Appends one unselected AreaModel per array element, copying its name and code. The list
        // is never cleared, so a repeated call would add duplicates.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            AreaModel areaModel = new AreaModel();
            areaModel.setIsSelect(false);
            areaModel.setAreaName(jsonObject.getString("name"));
            areaModel.setCode(jsonObject.getString("code"));
            areaModels.add(areaModel);
        }
    }

    /**
     * Uses the client instance held by Application, so the options set in `initLocation` change
     * that shared client. They are applied before `start`, so this start uses them.
     */
    private void initBaiDuMap() {
        mLocationClient = application.mLocationClient;
        initLocation();
        LogUtils.e("TAG:mLocationClient:START:");
        mLocationClient.start();
    }

    private void initLocation() {
        LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;//高精度
        String tempcoor = "gcj02";
        int span = 0;
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);
        option.setCoorType(tempcoor);//国测局坐标
        option.setScanSpan(span);
        // Requests address information with each result, in gcj02 coordinates and with GPS
        // enabled, on the shared client.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        mLocationClient.setLocOption(option);
    }

    private void initData() {
        // `activity` is an inherited field. It is set first because the request methods, their
        // callbacks and `setList` all use it.
        activity = this;
        application = Application.getApplication();
        initBaiDuMap();
        Intent mIntent = getIntent();
        code = mIntent.getStringExtra("code");
        // Read once here. Later changes to `application.cityName` are not copied into
        // `currentLocation`, which the adapter receives in `setList`.
        currentLocation = application.cityName;
        groupsName.add(getString(R.string.map_current_location));
        groupsName.add(getString(R.string.all));
        // Starts the request chain: city code first, then `setList`, then the area list.
        getCurrentAreaData();
    }

    /**
     * 把当前城市传给后台，获取市代码
     */
    private void getCurrentAreaData() {
        // 有网络时才请求
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // Requires `cityName` to be non-null with at least two characters. For a
            // four-character name only the first two are sent.
            params.put("city", application.cityName.substring(0, 2));
            client.get("https://api.sample-host.example/Area/getCity", params, new AsyncHttpResponseHandler() {
                private int          resultCode = 100;
                private String errorMsg   = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:content:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        // json解析
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode == 0) {
                                citycode = jsonObject.getString("citycode");
                            } else {
                                errorMsg = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCode = -1;     // json解析出错
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    // The area list is requested only from here, through `setList`, so `citycode`
                    // is already known when the adapter is built.
                    if (resultCode == 0) {
                        alert(getString(R.string.location_get_success));
                        setList();
                    } else if (resultCode == -1) {
                        alert(getString(R.string.net_error));
                    } else if (resultCode == 100) {
                        activity.finish();
                    } else {
                        alert(errorMsg);
                    }
                }
            });
        } else {
            alert(getString(R.string.net_error));
        }
    }

    private void setList() {
        // Removes the default expand and collapse arrow from the group headers.
        areaListView.setGroupIndicator(null);
        areaSelectionAdapter = new AreaSelectionAdapter(activity, areaModels, currentLocation, groupsName, citycode);
        areaListView.setAdapter(areaSelectionAdapter);
        // Expands both groups, index 0 and index 1, right after the adapter is set.
        for (int i = 0; i < groupsName.size(); i++) {
            areaListView.expandGroup(i);
        }
        areaListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes every group click, so the groups stay expanded.
                return true;
            }
        });
        // 获取列表数据
        getAreaData();
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.area));
    }

    private void setListener() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Sets empty AddAddressArea and AddAddressCode extras with RESULT_CODE_AREA_SELECT before
        // the default back handling finishes the activity, so the caller receives this result.
        Intent mIntent = new Intent();
        mIntent.putExtra("AddAddressArea", "");
        mIntent.putExtra("AddAddressCode", "");
        activity.setResult(Constants.RESULT_CODE_AREA_SELECT, mIntent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage:
                // Returns the same empty result as `onBackPressed`, then finishes directly.
                Intent mIntent = new Intent();
                mIntent.putExtra("AddAddressArea", "");
                mIntent.putExtra("AddAddressCode", "");
                activity.setResult(Constants.RESULT_CODE_AREA_SELECT, mIntent);
                activity.finish();
                break;
        }
    }
}
