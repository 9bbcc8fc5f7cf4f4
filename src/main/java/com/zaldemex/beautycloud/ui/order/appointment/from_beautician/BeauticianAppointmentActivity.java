/*
 * Lets the user book an appointment with the beautician passed in by intent. It loads prefilled
 * booking details from the server and lets the user change the project, service address, time and
 * contact info through picker screens. It then hands the collected values to the order submission
 * screen. The state lives in protected String fields such as itemId, beautyUid, timeMark,
 * beauticianUid, truename and mobile: the server load fills them, picker results overwrite them,
 * and the booking button validates them. Both network calls record their outcome in the shared
 * errorCode and jsonObject fields during onSuccess or onFailure, then act on it in onFinish, and
 * upDateButton runs after each change to put placeholder text back on rows whose value is empty.
 */
package com.zaldemex.beautycloud.ui.order.appointment.from_beautician;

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
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentProfileInfoActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectAddressActivity_;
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

/**
 * 类描述：预约美疗师
 */
@EActivity(R.layout.ui_order_appointment_beautician)
public class BeauticianAppointmentActivity extends RefreshBaseActivity {

    @ViewById LinearLayout mBeauticianLayout;
    @ViewById LinearLayout mProjectLayout;
    @ViewById LinearLayout mTimeLayout;
    @ViewById LinearLayout mAddressLayout;
    @ViewById LinearLayout mProfileInfoLayout;
    @ViewById TextView mBeauticianName;
    @ViewById TextView mProjectName;
    @ViewById TextView mBeautyName;
    @ViewById TextView mProfileInfo;
    @ViewById TextView mTime;
    @ViewById ImageView mBackImg;
    @ViewById ScrollView mScrollView;
    @ViewById Button mCurrentAppointmentBtn;
    @ViewById View mView;

    private String[] mDayDatas;
    /** 选中的天 */
    protected String mSelectDay = "";
    /** 选中的小时 */
    protected String mSelectTime = "";

    /**
     * Area code sent with the time, address and quick-info requests. onClickProject and the
     * project result both reset it to this default, while an address result replaces it with the
     * area returned by the address picker.
     */
    protected String areacode       = "440300";    //区域Id
    /**
     * Filled from the data array of a successful time response, replacing the previous list, and
     * forwarded to TimeSelectActivity_.
     */
    protected List<BeauticianTimeObject> beauticianTimeObjectList = new ArrayList<BeauticianTimeObject>();
    protected Map<String,String[]> mTimeDatasMap = new HashMap<>();
    protected String itemId             = "";
    protected String itemTitle          = "";
    protected String timeMark           = "";
    protected String time               = "";
    protected String beauticianUid      = "";
    protected String beauticianName     = "";
    protected String beautyUid          = "";
    protected String beautyName         = "";
    protected String truename           = "";
    protected String mobile             = "";
    protected String beautyEdit         = "";
    protected String isBuyFromBeautician    = "";
    protected String longitude          = "";
    protected String latitude           = "";
    /**
     * Fixed value sent both in the quick-info request and as an extra to the order submission
     * screen.
     */
    protected String type               = "3";

    /**
     * Times are fetched from the server on every tap using the current area, beautician, project
     * and address, so they are never reused from an earlier tap; without a connection a failure
     * dialog is shown instead.
     */
    protected View.OnClickListener onClickTime = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
                startGetTime();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    /**
     * The profile picker's reply is read in the RESULT_REQUEST_PROFILE_INFO branch of
     * onActivityResult.
     */
    protected View.OnClickListener onClickInfo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(BaseActivity.activity,AppointmentProfileInfoActivity_.class);
            startActivityForResult(intent, Constants.RESULT_REQUEST_PROFILE_INFO);
            BaseActivity.activity.overridePendingTransition(R.anim.app_activity_in_from_right,R.anim.app_activity_out_to_left);
        }
    };

    /**
     * Passes the current area, time mark, beautician and project to the address picker; its reply
     * is read in the RESULT_REQUEST_BEAUTY branch of onActivityResult.
     */
    protected View.OnClickListener onClickAddress = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(BaseActivity.activity, AppointmentSelectAddressActivity_.class);
            mIntent.putExtra("areacode",areacode);
            mIntent.putExtra("timeMark",timeMark);
            mIntent.putExtra("beauticianUid",beauticianUid);
            mIntent.putExtra("itemId",itemId);
            startActivityForResult(mIntent,Constants.RESULT_REQUEST_BEAUTY);
            BaseActivity.activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
        }
    };

    /**
     * Resets areacode to the default before opening the project picker, so the picker receives
     * that default even after an address result changed it.
     */
    protected View.OnClickListener onClickProject = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(BaseActivity.activity, AppointmentSelectProjectActivity_.class);
            mIntent.putExtra("beauticianUid",beauticianUid);
            areacode = "440300";
            mIntent.putExtra("areacode",areacode);
            startActivityForResult(mIntent, Constants.RESULT_REQUEST_PROJECT);
            BaseActivity.activity.overridePendingTransition(R.anim.app_activity_in_from_right,R.anim.app_activity_out_to_left);
        }
    };

    /**
     * Checks the required selections in a fixed order and toasts the first one missing; a timeMark
     * of "0" counts as no time chosen. Example: with itemId set but beautyUid empty, the
     * service-place prompt appears and nothing is submitted. Empty mobile and empty truename show
     * the same prompt.
     */
    protected View.OnClickListener onClickToAppointment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (StringUtils.isEmpty(itemId)) {
                showMiddleToast("请选择预约项目");
            } else if (StringUtils.isEmpty(beautyUid)) {
                showMiddleToast("请选择服务地点");
            } else if (StringUtils.isEmpty(timeMark) || timeMark.equals("0")) {
                showMiddleToast("请选择预约时间");
            } else if (StringUtils.isEmpty(beauticianUid)) {
                showMiddleToast("请选择美疗师");
            } else if(StringUtils.isEmpty(mobile)) {
                showMiddleToast("请选择个人信息");
            } else if(StringUtils.isEmpty(truename)) {
                showMiddleToast("请选择个人信息");
            } else {
                if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
                    startAppointment();
                } else {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                }
            }
        }
    };

    /**
     * Reads the fixed beautician from the launching intent before the views are bound. Location
     * setup starts only when AppContext has no latitude or longitude yet; upLoadData later sends
     * whatever AppContext holds at that moment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
        beauticianUid = getIntent().getStringExtra("beauticianUid");
        // 没有定位信息时才初始化定位
        if(StringUtils.isEmpty(AppContext.latitude) || StringUtils.isEmpty(AppContext.longitude)) {
            initBaiDuMap();
        }
    }

    /**
     * Only writes the placeholder onto rows whose value is empty and never clears a filled row, so
     * callers set real text first and call this afterwards. A timeMark of "0" is treated as empty
     * here too.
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

    /**
     * Runs once the injected views exist. Listeners and placeholder text need the bound views, and
     * onRefresh starts the initial quick-info load that later reveals the hidden scroll view.
     */
    @AfterViews
    protected void init() {
        setStatusView(mView);
        initAppView();
        setListener();
        upDateButton();
        onRefresh();
    }

    private void setListener() {
        mBackImg.setOnClickListener(onClickBack);
        mTimeLayout.setOnClickListener(onClickTime);
        mProfileInfoLayout.setOnClickListener(onClickInfo);
        mAddressLayout.setOnClickListener(onClickAddress);
        // The beautician row stays disabled because the beautician is fixed by the intent or the
        // server response.
        mBeauticianLayout.setEnabled(false);
        mProjectLayout.setOnClickListener(onClickProject);
        mCurrentAppointmentBtn.setOnClickListener(onClickToAppointment);
    }

    private void initAppView() {
        initRefreshLayout();
        // Content stays hidden until the first quick-info load finishes, whatever its outcome.
        mScrollView.setVisibility(View.INVISIBLE);
        mBeauticianLayout.setEnabled(false);
    }

    /** 获取预约时间 */
    private void startGetTime() {
        // orderId is always sent empty and isQuick always 1; the other query values are the
        // current selections, which may still be empty strings.
        String requestUrl = String.format("https://api.appointments.example/v3/Reserve/getTime" + getConstant() + "areacode=%s&orderId=%s&beauticianUid=%s&itemId=%s&beautyUid=%s&isQuick=1",
                areacode,"",beauticianUid,itemId,beautyUid);
        Logger.e("获取预约时间数据请求地址:"+requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null ,new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog("正在获取可预约的时间");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取预约时间数据返回的数据："+new String(responseBody));
                try {
                    // A non-zero error keeps the server msg, while zero parses the data array into
                    // the time list; bad JSON or a missing key sets errorCode to -1.
                    jsonObject  = new JSONObject((new String(responseBody)));
                    errorCode   = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        beauticianTimeObjectList = BeauticianTimeObject.parseBeauticianTimeObject(jsonObject.getJSONArray("data"));
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
                // 1 marks a transport failure for onFinish to report.
                errorCode = 1;
            }

            // onFinish runs after either callback, so the progress dialog is closed here once.
            // errorCode 1 shows the connection dialog, and 0 opens the time picker when any times
            // came back. Any other value, including -1 from a parse error, goes to showErrorMsg.
            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if(errorCode==0){
                    if (beauticianTimeObjectList.size() > 0) {
                        // The whole list becomes the single element of an outer ArrayList, so
                        // TimeSelectActivity_ receives a list of size one whose first entry is the
                        // time list.
                        ArrayList beauticianTimeObjectLists = new ArrayList();
                        beauticianTimeObjectLists.add(beauticianTimeObjectList);
                        Intent mIntent = new Intent(BaseActivity.activity, TimeSelectActivity_.class);
                        mIntent.putParcelableArrayListExtra("beauticianTimeObjectList", beauticianTimeObjectLists);
                        startActivityForResult(mIntent, Constants.RESULT_REQUEST_TIME);
                    } else {
                        showRequestFailDialog("没有可供选择的时间");
                    }
                } else {
                   showErrorMsg(errorCode,jsonObject);
                }
            }
        });
    }

    /**
     * Branches on resultCode, not requestCode, so each picker must finish with its own request
     * constant as the result code. Every branch reads data.getExtras() and expects the matching
     * keys.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Constants.RESULT_REQUEST_PROFILE_INFO) {
            Bundle mBundle = data.getExtras();
            String mUserName    = mBundle.getString("mUserName");
            String mUserMobileMobile = mBundle.getString("mUserTel");

            // Both name and phone must be present; otherwise the previous contact info is kept.
            if (!StringUtils.isEmpty(mUserName) && !StringUtils.isEmpty(mUserMobileMobile)) {
                mobile = mUserMobileMobile;
                truename = mUserName;
                mProfileInfo.setText(mUserName + "  " + mUserMobileMobile);
            }
        } else if (resultCode == Constants.RESULT_REQUEST_BEAUTY) {
            Bundle mBundle = data.getExtras();
            String tmp_areacode = mBundle.getString("areacode");
            String tmp_beautyId = mBundle.getString("beautyId");
            String tmp_beautyName = mBundle.getString("beautyName");
            // An empty beautyId leaves the previous address and area untouched.
            if (!StringUtils.isEmpty(tmp_beautyId)) {
                areacode    = tmp_areacode;
                beautyUid   = tmp_beautyId;
                mBeautyName.setText(tmp_beautyName);
            }
        } else if (resultCode == Constants.RESULT_REQUEST_PROJECT) {
            // The area returns to the default whenever a project result arrives, even when the
            // returned itemId is empty.
            areacode = "440300";
            Bundle mBundle = data.getExtras();
            String tmp_itemId = mBundle.getString("itemId");
            String tmp_itemTitle = mBundle.getString("itemTitle");

            if (!StringUtils.isEmpty(tmp_itemId)) {
                itemId      = tmp_itemId;
                itemTitle   = tmp_itemTitle;

                mProjectName.setText(itemTitle);

                // A new project clears the chosen address and time, and the final upDateButton
                // then puts the placeholder on both rows. Example: picking a project after a time
                // leaves timeMark as "", so mTime shows please_select.
                beautyName      = "";
                beautyUid       = "";
                time            = "";
                timeMark        = "";

                mTime.setText(time);
                mBeautyName.setText(beautyName);
            }
        } else if (resultCode == Constants.RESULT_REQUEST_TIME) {
            Bundle mBundle = data.getExtras();
            String tmp_mark = mBundle.getString("mark");
            String tmp_time = mBundle.getString("time");
            // An empty mark is ignored. The row shows the picker's time text, while timeMark is
            // the value the booking sends.
            if (!StringUtils.isEmpty(tmp_mark)) {
                timeMark = tmp_mark;
                mTime.setText(tmp_time);
            }
        }
        // Runs for every result code, restoring placeholders on any row left empty.
        upDateButton();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Inherited login flags: when a login was required, coming back logged in reloads the
        // data, and coming back without login closes the screen.
        if (mIsNeedLogin) {
            if (mIsLogin) {
                mIsNeedLogin = false;
                onRefresh();
            } else {
                finish();
            }
        }
    }

    /**
     * Shows the refresh indicator and reloads; called from init and after a login that was
     * required.
     */
    @Override
    public void onRefresh() {
        openRefresh(true);
        upLoadData();
    }

    private void upLoadData() {
        // Location is copied from AppContext at call time, so it may be empty if the location
        // setup started in onCreate has not reported yet.
        longitude = AppContext.longitude;
        latitude  = AppContext.latitude;
        // Sends the current selections; on the first load from init, every field except
        // beauticianUid, areacode and type is still an empty string.
        String requestUrl = String.format("https://api.appointments.example/v3/Reserve/getQuickInfo" + getConstant() + "type=%s&longitude=%s&latitude=%s&areacode=%s&beautyUid=%s&beauticianUid=%s&itemId=%s",
                type, longitude,latitude, areacode, beautyUid, beauticianUid, itemId);
        Logger.e("获取快速预约信息请求地址:"+requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null ,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取快速预约信息返回的数据："+new String(responseBody));
                try {
                    jsonObject  = new JSONObject((new String(responseBody)));
                    errorCode   = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        // A zero error overwrites all twelve selection and contact fields, the
                        // beautician included. A missing key throws after the earlier fields are
                        // already assigned, and errorCode becomes -1.
                        JSONObject data = jsonObject.getJSONObject("data");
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
            public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                openRefresh(false);
                // errorCode 1 shows the connection dialog, 0 writes the loaded values into the
                // rows, and other values go to showErrorMsg.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if(errorCode==0){
                    mProjectName.setText(itemTitle);
                    mTime.setText(time);
                    mBeauticianName.setText(beauticianName);
                    mBeautyName.setText(beautyName);
                    // Joins name and phone with one space, while the profile result uses two.
                    mProfileInfo.setText(truename+" "+mobile);
                } else {
                    showErrorMsg(errorCode,jsonObject);
                }
                // Whatever the outcome, the content is revealed and swipe refresh is turned off,
                // so later reloads happen only through onRefresh calls. Placeholders then return
                // for empty values or a timeMark of "0".
                mScrollView.setVisibility(View.VISIBLE);
                enableSwipeRefresh(false);
                upDateButton();
            }
        });
    }

    /** 开始预约 */
    private void startAppointment() {
        // Passes the seven values the submission screen reads; onClickToAppointment has already
        // checked that each of them except type is non-empty.
        Intent mIntent = new Intent(activity, SubmitQuickOrderActivity_.class);
        mIntent.putExtra("itemId",itemId);
        mIntent.putExtra("type",type);
        mIntent.putExtra("timeMark",timeMark);
        mIntent.putExtra("beautyUid",beautyUid);
        mIntent.putExtra("beauticianUid",beauticianUid);
        mIntent.putExtra("mobile",mobile);
        mIntent.putExtra("truename",truename);
        startNewActivity(mIntent);
    }
}
