/*
 * Lists every city from the inherited region data, sorted by initial letter. The tapped city is
 * saved as the profile city. init attaches the adapter before onRefresh fills and sorts
 * cityDataArrayList in place. A tap checks connectivity, then posts the change. The handler
 * records the outcome in the inherited errorCode, jsonObject and msg. onFinish closes the progress
 * dialog, then shows a failure, shows success and closes after a delay, or passes the error to
 * showErrorMsg.
 */
package com.zaldemex.beautycloud.ui.profile.info;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.profile.CityData;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.util.CharacterParser;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择所在城市（按拼音首字母排列），选中即修改资料里的城市（Info/update type 5）
 */
@EActivity(R.layout.ui_profile_city_pop)
public class ProfileCityPopActivity extends RefreshBaseActivity {
    @ViewById
    LinearLayout mCityPop;
    @ViewById
    TextView mCancel;
    @ViewById
    ListView mListView;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced.
     */
    protected ArrayList<CityData> cityDataArrayList = new ArrayList<CityData>();
    protected CityAdapter cityAdapter;

    @AfterViews
    protected void init() {
        // Created before onRefresh so the refill can notify it.
        cityAdapter = new CityAdapter(activity, cityDataArrayList);
        mListView.setAdapter(cityAdapter);
        mListView.setOnItemClickListener(onItemClickCity);
        mCancel.setOnClickListener(onClickBack);
        mCityPop.setOnClickListener(onClickBack);
        onRefresh();
    }

    /**
     * 城市取自 res/xml/province_data.xml
     */
    @Override
    public void onRefresh() {
        initProvinceDatas();
        cityDataArrayList.clear();
        for (String city : mCityCodeDatasMap.keySet()) {
            CityData cityData = new CityData();
            cityData.setCityName(city);
            cityData.setCityCode(mCityCodeDatasMap.get(city));
            // Takes the first character of CharacterParser's getSelling result for the city name,
            // upper-cased.
            String sortString = CharacterParser.getInstance().getSelling(city).substring(0, 1).toUpperCase();
            // Any first character outside A–Z goes under #; for example, a leading digit gives #.
            cityData.setFirstPY(sortString.matches("[A-Z]") ? sortString : "#");
            cityDataArrayList.add(cityData);
        }
        // Sorted after every city is added and before the notify, so the list redraws once in its
        // final order.
        Collections.sort(cityDataArrayList, new PinyinComparator());
        cityAdapter.notifyDataSetChanged();
    }

    protected AdapterView.OnItemClickListener onItemClickCity = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (NetWorkUtils.isNetworkConnected(activity)) {
                // Only the city name is sent, not its code.
                modifyCity(cityDataArrayList.get(position).getCityName());
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    private void modifyCity(String city) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The base request parameters are filled first, and the type and value are added after.
        getBasalRequestParams(params);
        params.put("type", "5");
        params.put("params", city);
        asyncHttpClient.post("https://api.cloudsalon.example/v3/Info/update", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.modify_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("修改城市返回的数据：" + new String(responseBody));
                try {
                    // These result fields are inherited and read in onFinish, which runs after
                    // onSuccess or onFailure.
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks an unreadable reply and is passed to showErrorMsg in onFinish.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 means network failure. A server error field of 1 takes the same branch in
                // onFinish.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // errorCode is written on every path through onSuccess or onFailure, so onFinish
                // always reads this request's outcome.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.modify_success));
                    // 成功提示显示后再关闭，资料页返回时重新读取
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The qualified this is needed because a plain this inside the
                            // Runnable refers to the Runnable.
                            ProfileCityPopActivity.this.finish();
                        }
                    }, Constants.RequestSuccessDialogHandlerTime);
                } else {
                    // Server errors arrive here with the parsed reply; showErrorMsg receives the
                    // whole object, not just msg.
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }
}
