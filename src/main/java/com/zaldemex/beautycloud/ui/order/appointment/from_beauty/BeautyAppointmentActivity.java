/*
 * Drives a quick-appointment form for one beauty location. The location's uid and name come in
 * through the launching intent, and a getQuickInfo request prefills the project, time, beautician
 * and contact rows. The user can replace each row through a child activity whose result comes back
 * through onActivityResult. The shared selection fields (itemId, timeMark, beauticianUid,
 * beautyUid, mobile, truename) are the state that every request, picker intent and the final
 * submit read. Choosing a new project clears beautician and time, so those must be picked after
 * it, and the appointment button hands the filled fields to the order submit screen.
 */
package com.zaldemex.beautycloud.ui.order.appointment.from_beauty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianTimeObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentProfileInfoActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectBeauticianActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectProjectActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.TimeSelectActivity_;
import com.zaldemex.beautycloud.ui.order.appointment_buy.SubmitQuickOrderActivity_;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_order_appointment_beauty)
public class BeautyAppointmentActivity extends RefreshBaseActivity {
    @ViewById
    View mView;
    @ViewById
    ImageView mBackImg;
    @ViewById
    TextView mProfileInfo, mProjectName, mTime, mBeauticianName, mBeautyName;
    @ViewById
    LinearLayout mProfileInfoLayout, mAddressLayout, mBeauticianLayout, mProjectLayout, mTimeLayout;
    @ViewById
    Button mCurrentAppointmentBtn;
    @ViewById
    ScrollView mScrollView;
    private String[] mDayDatas;
    protected String mSelectDay = "";//选择的日期
    protected String mSelectTime = "";//选择的时间
    /**
     * Area code sent to the time, beautician and quick-info requests. It starts at this fixed
     * value, is reset to it whenever a project is chosen, and only a beautician result replaces
     * it.
     */
    protected String areacode = "440300";
    protected List<BeauticianTimeObject> beauticianTimeObjectList = new ArrayList<BeauticianTimeObject>();
    protected Map<String, String[]> mTimeDatasMap = new HashMap<String, String[]>();
    protected String itemId = "";
    protected String itemTitle = "";
    /**
     * Time slot key chosen by the user; empty and "0" both count as no time selected, both in
     * upDateButton and in the submit checks.
     */
    protected String timeMark = "";
    protected String time = "";
    protected String beauticianUid = "";
    protected String beauticianName = "";
    protected String beautyUid = "";
    protected String beautyName = "";
    protected String truename = "";
    protected String mobile = "";
    protected String beautyEdit = "";
    protected String isBuyFromBeautician = "";
    protected String longitude = "";
    protected String latitude = "";
    /**
     * Fixed value sent as the type parameter to getQuickInfo and passed on unchanged to the submit
     * screen.
     */
    protected String type = "4";

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
        // Read before the @AfterViews init runs, so initAppView can put beautyName on screen and
        // the first getQuickInfo request carries beautyUid.
        beautyName = getIntent().getStringExtra("beautyName");
        beautyUid = getIntent().getStringExtra("beautyUid");
        // Location is only looked up when no coordinates are cached; upLoadData sends whatever
        // AppContext holds at the moment of each request.
        if (StringUtils.isEmpty(AppContext.latitude) || StringUtils.isEmpty(AppContext.longitude)) {
            initBaiDuMap();
        }
    }

    /**
     * Touches no button: it writes the "please select" placeholder into each row whose backing
     * field is unset and leaves filled rows as they are. It runs after every picker result and
     * after each quick-info load, so a field cleared elsewhere falls back to the placeholder.
     */
    protected void upDateButton() {
        if (StringUtils.isEmpty(itemId)) {
            mProjectName.setText(getString(R.string.please_select));
        }
        if (StringUtils.isEmpty(timeMark) || timeMark.equals("0")) {
            mTime.setText(getString(R.string.please_select));
        }
        if (StringUtils.isEmpty(beautyUid)) {
            mBeautyName.setText(getString(R.string.please_select));
        }
        if (StringUtils.isEmpty(beauticianUid)) {
            mBeauticianName.setText(getString(R.string.please_select));
        }
        if (StringUtils.isEmpty(mobile)) {
            mProfileInfo.setText(getString(R.string.please_select));
        }
    }

    @AfterViews
    protected void init() {
        setStatusView(mView);
        initAppView();
        setListener();
        upDateButton();
        // Starts the only automatic load; upLoadData turns swipe refresh off when it finishes, so
        // later reloads come only from onResume after a login.
        onRefresh();
    }

    /**
     * 初始化视图的监听事件
     */
    private void setListener() {
        mBackImg.setOnClickListener(onClickBack);
        mTimeLayout.setOnClickListener(onClickTime);
        mProfileInfoLayout.setOnClickListener(onClickInfo);
        // The service location is fixed by the intent, so its row takes no clicks.
        mAddressLayout.setEnabled(false);
        mBeauticianLayout.setOnClickListener(onClickBeautician);
        mProjectLayout.setOnClickListener(onClickProject);
        mCurrentAppointmentBtn.setOnClickListener(onClickToAppointment);
    }

    /**
     * 初始化视图
     */
    private void initAppView() {
        initRefreshLayout();
        // Kept hidden until the first quick-info request finishes, so the form never shows before
        // it is prefilled or the request has failed.
        mScrollView.setVisibility(View.INVISIBLE);
        mAddressLayout.setEnabled(false);
        mBeautyName.setText(beautyName);
    }

    /**
     * 可发起马上预约时跳转时间选择处理事件
     */
    protected View.OnClickListener onClickTime = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetWorkUtils.isNetworkConnected(activity)) {
                startGetTime();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    /**
     * 获取可预约时间的列表
     */
    private void startGetTime() {
        // Asks for bookable times for the current project, beautician and location; orderId is
        // always empty and isQuick is always 1 here.
        String requestUrl = String.format("https://api.salon.example/v3/Reserve/getTime" + getConstant() + "areacode=%s&orderId=%s&beauticianUid=%s&itemId=%s&beautyUid=%s&isQuick=1", areacode, "", beauticianUid, itemId, beautyUid);
        Logger.e("获取预约时间数据请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog("正在获取可预约的时间");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取预约时间数据返回的数据：" + new String(responseBody));
                try {
                    // errorCode and jsonObject are fields inherited from the base class. They are
                    // set here and read in onFinish, which the client calls after onSuccess or
                    // onFailure, so onFinish can decide from them.
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        beauticianTimeObjectList = BeauticianTimeObject.parseBeauticianTimeObject(jsonObject.getJSONArray("data"));
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks an unparseable body or a missing key, so onFinish routes it to
                    // showErrorMsg rather than to the connection-failure dialog.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 marks a transport failure; a server response whose error is 1 ends in the same
                // dialog.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    if (beauticianTimeObjectList.size() > 0) {
                        // The whole parsed list goes in as the single element of a new list, which
                        // TimeSelectActivity_ receives under the key beauticianTimeObjectList.
                        ArrayList timearray = new ArrayList();
                        timearray.add(beauticianTimeObjectList);
                        Intent mIntent = new Intent(activity, TimeSelectActivity_.class);
                        mIntent.putParcelableArrayListExtra("beauticianTimeObjectList", timearray);
                        // The picker must answer with RESULT_REQUEST_TIME as its result code,
                        // since onActivityResult switches on resultCode, not requestCode.
                        startActivityForResult(mIntent, Constants.RESULT_REQUEST_TIME);
                    } else {
                        showRequestFailDialog("没有可供选择的时间");
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * 个人信息选择事件处理
     */
    protected View.OnClickListener onClickInfo = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, AppointmentProfileInfoActivity_.class);
            startActivityForResult(intent, Constants.RESULT_REQUEST_PROFILE_INFO);
            activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
        }
    };

    /**
     * 美疗师选择事件处理
     */
    protected View.OnClickListener onClickBeautician = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The beautician picker gets the current area, time, location and project; its result
            // may also change areacode.
            Intent mIntent = new Intent(activity, AppointmentSelectBeauticianActivity_.class);
            mIntent.putExtra("areacode", areacode);
            mIntent.putExtra("timeMark", timeMark);
            mIntent.putExtra("beautyUid", beautyUid);
            mIntent.putExtra("itemId", itemId);
            startActivityForResult(mIntent, Constants.RESULT_REQUEST_BEAUTICIAN);
            activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
        }
    };

    /**
     * 项目选择事件处理
     */
    protected View.OnClickListener onClickProject = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent mIntent = new Intent(activity, AppointmentSelectProjectActivity_.class);
            mIntent.putExtra("beauticianUid", "");
            // Resets the area code before opening the project list, discarding any area that an
            // earlier beautician result set.
            areacode = "440300";
            mIntent.putExtra("areacode", areacode);
            startActivityForResult(mIntent, Constants.RESULT_REQUEST_PROJECT);
            activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
        }
    };

    /**
     * 马上预约事件处理
     */
    protected View.OnClickListener onClickToAppointment = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Checks stop at the first unset field, so only one toast shows per tap. For example,
            // with itemId and beautyUid set but timeMark "0", the toast asks for a time even if
            // beautician and contact are also missing.
            if (StringUtils.isEmpty(itemId)) {
                showMiddleToast("请选择预约项目");
            } else if (StringUtils.isEmpty(beautyUid)) {
                showMiddleToast("请选择服务地点");
            } else if (StringUtils.isEmpty(timeMark) || timeMark.equals("0")) {
                showMiddleToast("请选择预约时间");
            } else if (StringUtils.isEmpty(beauticianUid)) {
                showMiddleToast("请选择美疗师");
            } else if (StringUtils.isEmpty(mobile)) {
                showMiddleToast("请选择个人信息");
            } else if (StringUtils.isEmpty(truename)) {
                showMiddleToast("请选择个人信息");
            } else if (NetWorkUtils.isNetworkConnected(activity)) {
                startAppointment();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode: each child activity reports which kind of selection it made by
        // returning the matching request constant as its result code. Each branch changes state
        // only when its key value is non-empty, so coming back with blanks keeps the earlier
        // choice.
        if (resultCode == Constants.RESULT_REQUEST_PROFILE_INFO) {
            Bundle mBundle = data.getExtras();
            String mUserName = mBundle.getString("mUserName");
            String mUserMobileMobile = mBundle.getString("mUserTel");
            // Both name and phone are required; if either is missing, the previous contact stays
            // as it was.
            if (!StringUtils.isEmpty(mUserName) && !StringUtils.isEmpty(mUserMobileMobile)) {
                mobile = mUserMobileMobile;
                truename = mUserName;
                mProfileInfo.setText(mUserName + "  " + mUserMobileMobile);
            }
        } else if (resultCode == Constants.RESULT_REQUEST_BEAUTICIAN) {
            Bundle mBundle = data.getExtras();
            String tmp_areacode = mBundle.getString("areacode");
            String tmp_beauticianId = mBundle.getString("beauticianId");
            String tmp_beauticianName = mBundle.getString("beauticianName");
            if (!StringUtils.isEmpty(tmp_beauticianId)) {
                // The area code is taken as returned, alongside the beautician, whenever a
                // beautician id came back.
                areacode = tmp_areacode;
                beauticianUid = tmp_beauticianId;
                beauticianName = tmp_beauticianName;
                mBeauticianName.setText(tmp_beauticianName);
            }
        } else if (resultCode == Constants.RESULT_REQUEST_PROJECT) {
            areacode = "440300";
            Bundle mBundle = data.getExtras();
            String tmp_itemId = mBundle.getString("itemId");
            String tmp_itemTitle = mBundle.getString("itemTitle");
            if (!StringUtils.isEmpty(tmp_itemId)) {
                itemId = tmp_itemId;
                itemTitle = tmp_itemTitle;
                mProjectName.setText(itemTitle);
                // Beautician and time depend on the project, so a new project clears them, and
                // upDateButton below then shows the placeholder in both rows. For example,
                // choosing another project after a slot was picked forces a new beautician and
                // time pick before submit.
                beauticianUid = "";
                beauticianName = "";
                time = "";
                timeMark = "";
                mTime.setText(time);
                mBeauticianName.setText(beauticianName);
            }
        } else if (resultCode == Constants.RESULT_REQUEST_TIME) {
            Bundle mBundle = data.getExtras();
            String tmp_mark = mBundle.getString("mark");
            String tmp_time = mBundle.getString("time");
            if (!StringUtils.isEmpty(tmp_mark)) {
                timeMark = tmp_mark;
                mTime.setText(tmp_time);
            }
        }
        upDateButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mIsNeedLogin and mIsLogin come from the base class. When a login was requested, the
        // screen reloads once the user is logged in and closes if they came back without logging
        // in.
        if (mIsNeedLogin) {
            if (mIsLogin) {
                mIsNeedLogin = false;
                onRefresh();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRefresh() {
        openRefresh(true);
        upLoadData();
    }

    /**
     * 获取快速预约信息
     */
    private void upLoadData() {
        // Coordinates are copied from AppContext at request time, so a location found after
        // onCreate is used on later loads.
        longitude = AppContext.longitude;
        latitude = AppContext.latitude;
        // Sends the current selections; on the first call only beautyUid from the intent is set,
        // and the server answer fills in the rest.
        String requestUrl = String.format("https://api.salon.example/v3/Reserve/getQuickInfo" + getConstant() + "type=%s&longitude=%s&latitude=%s&areacode=%s&beautyUid=%s&beauticianUid=%s&itemId=%s", type, longitude, latitude, areacode, beautyUid, beauticianUid, itemId);
        Logger.e("获取快速预约信息请求地址:" + requestUrl);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取快速预约信息返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // On success every selection field is overwritten with the server's
                        // values, including beautyUid and beautyName from the intent. A missing
                        // key throws JSONException, which leaves the fields parsed before it
                        // changed and errorCode at -1.
                        itemId = data.getString("itemId");
                        itemTitle = data.getString("itemTitle");
                        timeMark = data.getString("timeMark");
                        time = data.getString("time");
                        beauticianUid = data.getString("beauticianUid");
                        beauticianName = data.getString("beauticianName");
                        beautyUid = data.getString("beautyUid");
                        beautyName = data.getString("beautyName");
                        truename = data.getString("truename");
                        mobile = data.getString("mobile");
                        beautyEdit = data.getString("beautyEdit");
                        isBuyFromBeautician = data.getString("isBuyFromBeautician");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    mProjectName.setText(itemTitle);
                    mTime.setText(time);
                    mBeauticianName.setText(beauticianName);
                    mBeautyName.setText(beautyName);
                    // Shows name and phone joined by one space, while a profile result joins them
                    // with two.
                    mProfileInfo.setText(truename + " " + mobile);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                // Runs on every outcome, so the form becomes visible and pull-to-refresh is
                // disabled even after a failure; upDateButton then puts the placeholder in empty
                // rows.
                mScrollView.setVisibility(View.VISIBLE);
                enableSwipeRefresh(false);
                upDateButton();
            }
        });
    }

    /**
     * 提交申请事件处理
     */
    private void startAppointment() {
        // Only reached after the onClickToAppointment checks pass, so every extra here is
        // non-empty; itemTitle, the names and the time text are not passed on.
        Intent mIntent = new Intent(activity, SubmitQuickOrderActivity_.class);
        mIntent.putExtra("itemId", itemId);
        mIntent.putExtra("type", type);
        mIntent.putExtra("timeMark", timeMark);
        mIntent.putExtra("beautyUid", beautyUid);
        mIntent.putExtra("beauticianUid", beauticianUid);
        mIntent.putExtra("mobile", mobile);
        mIntent.putExtra("truename", truename);
        startNewActivity(mIntent);
    }
}
