/*
 * Runs a quick-booking screen that gathers a project, service location, time, beautician and
 * personal details, then passes them to an order-submission screen. onCreate reads the starting
 * values from the intent, and the annotated init method sets up the rows according to type, wires
 * the click listeners and starts onRefresh. onRefresh calls the getQuickInfo service, whose reply
 * overwrites the shared selection fields. Each row opens a picker with startActivityForResult, and
 * onActivityResult writes the picked values back into those fields. The booking button checks
 * every field before startAppointment runs, and the two network requests share the inherited
 * errorCode, msg and jsonObject.
 */
package com.zaldemex.beautycloud.ui.order.appointment.from_project;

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
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentProfileInfoActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectAddressActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectBeauticianActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectProjectActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.TimeSelectActivity_;
import com.zaldemex.beautycloud.ui.order.appointment_buy.SubmitQuickOrderActivity_;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_order_appointment_quick)
public class QuickAppointmentActivity extends RefreshBaseActivity {

    //标题栏
    @ViewById
    ImageView mBackImg;
    //服务地点
    @ViewById
    LinearLayout mAddressLayout;
    //美容师，项目，时间，个人信息
    @ViewById
    LinearLayout mBeauticianLayout, mProjectLayout, mTimeLayout, mProfileInfoLayout;
    //可选择的指示图标
    @ViewById
    ImageView mBeauticianIndex, mProjectIndex;
    //美容师名称，项目名称，时间，美容院名称，个人信息
    @ViewById
    TextView mBeauticianName, mProjectName, mTime, mBeautyName, mProfileInfo;

    //立即预约
    @ViewById
    Button mCurrentAppointmentBtn;
    //状态栏
    @ViewById
    View mView;
    //内容
    @ViewById
    ScrollView mScrollView;

    /**
     * Sent with every request and passed to every picker; the project picker and project result
     * reset it to this same default, while the beautician and location results replace it with the
     * area the picker returns.
     */
    protected String areacode = "440300";
    /**
     * Replaced by each successful time request; if the parsed list is empty, the time picker is
     * not opened and a dialog says no times are available.
     */
    protected List<BeauticianTimeObject> beauticianTimeObjectList = new ArrayList<>();

    /**
     * Read from the intent and compared with "1", "2" and "5" in initAppView, the project click
     * and the project result; any other value leaves the rows in their layout state and skips the
     * type-specific branches.
     */
    protected String type = "";

    protected String itemId = "";
    protected String itemTitle = "";

    //预约服务时间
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

    /**
     * Copied from appContext at the start of each info request, so they hold whatever coordinates
     * the app context has at that moment.
     */
    protected String longitude = "";
    protected String latitude = "";

    /**
     * Runs before the annotated init, so type, itemTitle and beauticianName from the intent are
     * already set when initAppView uses them to lock rows and fill their text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPadding();

        type = getIntent().getStringExtra("type");
        itemId = getIntent().getStringExtra("itemId");
        itemTitle = getIntent().getStringExtra("itemTitle");
        beauticianUid = getIntent().getStringExtra("beauticianUid");
        beauticianName = getIntent().getStringExtra("beauticianName");

        // Location setup starts only when either stored coordinate is empty; otherwise the
        // coordinates already in appContext are used by upLoadData.
        if (StringUtils.isEmpty(appContext.latitude) || StringUtils.isEmpty(appContext.longitude)) {
            initBaiDuMap();
        }
    }

    /**
     * Only writes the please-select prompt into rows whose backing value is empty, and never
     * clears a filled row. It runs after every info load and every picker result, so a value reset
     * elsewhere, such as beauticianUid after a project change in type "1", shows the prompt again.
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
     * The order matters: initAppView must fix row state and hide the content before listeners are
     * attached, and onRefresh goes last because its callback reveals the content and fills the
     * rows.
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
        //后退
        mBackImg.setOnClickListener(onClickBack);
        //预约时间
        mTimeLayout.setOnClickListener(onClickTime);
        //个人信息
        mProfileInfoLayout.setOnClickListener(onClickInfo);
        //服务地点
        mAddressLayout.setOnClickListener(onClickAddress);
        //美容师
        mBeauticianLayout.setOnClickListener(onClickBeautician);
        //预约的项目
        mProjectLayout.setOnClickListener(onClickProject);
        //立即预约
        mCurrentAppointmentBtn.setOnClickListener(onClickToAppointment);
    }

    /**
     * Needs a network connection; the time request is sent with the current area, beautician,
     * project and location, even when some of them are still empty strings.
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
     * The filled-in name and phone come back through onActivityResult under the
     * RESULT_REQUEST_PROFILE_INFO result code.
     */
    protected View.OnClickListener onClickInfo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, AppointmentProfileInfoActivity_.class);
            startActivityForResult(intent, Constants.RESULT_REQUEST_PROFILE_INFO);
            activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
        }
    };

    /**
     * Passes the current area, time, location and project to the beautician picker; the choice
     * returns under the RESULT_REQUEST_BEAUTICIAN result code.
     */
    protected View.OnClickListener onClickBeautician = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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
     * Passes the current area, time, beautician and project to the location picker; the choice
     * returns under RESULT_REQUEST_BEAUTY.
     */
    protected View.OnClickListener onClickAddress = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(activity, AppointmentSelectAddressActivity_.class);
            mIntent.putExtra("areacode", areacode);
            mIntent.putExtra("timeMark", timeMark);
            mIntent.putExtra("beauticianUid", beauticianUid);
            mIntent.putExtra("itemId", itemId);
            startActivityForResult(mIntent, Constants.RESULT_REQUEST_BEAUTY);
            activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
        }
    };

    protected View.OnClickListener onClickProject = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(activity, AppointmentSelectProjectActivity_.class);
            // In type "5" the beautician stays fixed, so the project picker receives that uid; in
            // every other type it receives an empty uid.
            if (type.equals("5")) {
                mIntent.putExtra("beauticianUid", beauticianUid);
            } else {
                mIntent.putExtra("beauticianUid", "");
            }
            areacode = "440300";

            mIntent.putExtra("areacode", areacode);
            startActivityForResult(mIntent, Constants.RESULT_REQUEST_PROJECT);
            activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
        }
    };

    /**
     * Checks run in a fixed order and stop at the first empty field, so only one toast appears per
     * tap. For example, with a project chosen but no location, only the service-location prompt is
     * shown.
     */
    protected View.OnClickListener onClickToAppointment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(StringUtils.isEmpty(itemId)) {
                showMiddleToast("请选择预约项目");
                return;
            }

            if(StringUtils.isEmpty(beautyUid)) {
                showMiddleToast("请选择服务地点");
                return;
            }

            if(StringUtils.isEmpty(timeMark) || timeMark.equals("0")) {
                showMiddleToast("请选择预约时间");
                return;
            }

            if(StringUtils.isEmpty(beauticianUid)) {
                showMiddleToast("请选择美疗师");
                return;
            }

            if(StringUtils.isEmpty(mobile)) {
                showMiddleToast("请选择个人信息");
                return;
            }

            // An empty mobile and an empty name both show the same personal-info prompt, since
            // both come from the same profile picker.
            if(StringUtils.isEmpty(truename)) {
                showMiddleToast("请选择个人信息");
                return;
            }

            if (NetWorkUtils.isNetworkConnected(activity)) {
                startAppointment();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    /**
     * Type "1" enables both the project and beautician rows and shows their indicators. Type "2"
     * locks the project row on the intent's title and keeps the beautician row open. Type "5"
     * locks both rows and colours the fixed beautician name. The content stays invisible until the
     * first info load finishes.
     */
    private void initAppView() {

        initRefreshLayout();
        mScrollView.setVisibility(View.INVISIBLE);

        if (type.equals("1")) {
            mProjectLayout.setEnabled(true);
            mBeauticianLayout.setEnabled(true);
            mBeauticianIndex.setVisibility(View.VISIBLE);
            mProjectIndex.setVisibility(View.VISIBLE);
        } else if (type.equals("2")) {
            mProjectLayout.setEnabled(false);
            mBeauticianIndex.setVisibility(View.VISIBLE);
            mProjectIndex.setVisibility(View.INVISIBLE);
            mBeauticianLayout.setEnabled(true);
            mProjectName.setText(itemTitle);
        } else if (type.equals("5")) {
            mProjectLayout.setEnabled(false);
            mBeauticianLayout.setEnabled(false);
            mBeauticianIndex.setVisibility(View.INVISIBLE);
            mProjectIndex.setVisibility(View.INVISIBLE);
            mProjectName.setText(itemTitle);
            mBeauticianName.setText(beauticianName);
            mBeauticianName.setTextColor(getResources().getColor(R.color.font_9a65cb));
        }
    }

    private void startGetTime() {
        // The order id is always empty and isQuick is always 1; the other query values are the
        // current selections, formatted in the order they appear in the template.
        String requestUrl = String.format("https://api.beautyapp.example/v3/Reserve/getTime" + getConstant() + "areacode=%s&orderId=%s&beauticianUid=%s&itemId=%s&beautyUid=%s&isQuick=1", areacode, "", beauticianUid, itemId, beautyUid);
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
                    jsonObject = new JSONObject(new String(responseBody));
                    // errorCode carries the result to onFinish: 0 means success, 1 is set by
                    // onFailure for a network failure, -1 means the reply could not be parsed, and
                    // any other value is the server's own error, shown through showErrorMsg.
                    errorCode = jsonObject.getInt("error");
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The progress dialog is closed here rather than in onSuccess, so it also closes
                // after failures and parse errors.
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));  //提示用户
                } else if (errorCode == 0) {
                    if (beauticianTimeObjectList.size() > 0) {
                        ArrayList list = new ArrayList<>();
                        list.add(beauticianTimeObjectList);
                        Intent mIntent = new Intent(activity, TimeSelectActivity_.class);
                        mIntent.putParcelableArrayListExtra("beauticianTimeObjectList", list);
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
     * Branches on resultCode, not requestCode, so each picker must return its data with the same
     * constant it was started with. Each branch commits only when the picked id, name or mark is
     * non-empty, and upDateButton then restores prompts for anything still missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.RESULT_REQUEST_PROFILE_INFO) {
            // 个人信息填写完毕，更新数据
            Bundle mBundle = data.getExtras();
            String mUserName = mBundle.getString("mUserName");
            String mUserMobileMobile = mBundle.getString("mUserTel");
            // Both the name and the phone must be present; if either is empty, the earlier
            // personal details and row text stay unchanged.
            if (!StringUtils.isEmpty(mUserName) && !StringUtils.isEmpty(mUserMobileMobile)) {
                mobile = mUserMobileMobile;
                truename = mUserName;
                mProfileInfo.setText(mUserName + "  " + mUserMobileMobile);
            }
        } else if (resultCode == Constants.RESULT_REQUEST_BEAUTICIAN) {
            // 选择美容师完毕，更新数据
            Bundle mBundle = data.getExtras();
            String tmp_areacode = mBundle.getString("areacode");
            String tmp_beauticianId = mBundle.getString("beauticianId");
            String tmp_beauticianName = mBundle.getString("beauticianName");
            if (!StringUtils.isEmpty(tmp_beauticianId)) {
                // The area comes from the beautician picker's reply, so later time and info
                // requests use the beautician's area instead of the default.
                areacode = tmp_areacode;
                beauticianUid = tmp_beauticianId;
                beauticianName = tmp_beauticianName;
                mBeauticianName.setText(tmp_beauticianName);
            }
        } else if (resultCode == Constants.RESULT_REQUEST_BEAUTY) {
            // 选择美容院完毕，更新数据
            Bundle mBundle = data.getExtras();
            String tmp_areacode = mBundle.getString("areacode");
            String tmp_beautyId = mBundle.getString("beautyId");
            String tmp_beautyName = mBundle.getString("beautyName");
            if (!StringUtils.isEmpty(tmp_beautyId)) {
                areacode = tmp_areacode;
                beautyUid = tmp_beautyId;
                mBeautyName.setText(tmp_beautyName);
            }
        } else if (resultCode == Constants.RESULT_REQUEST_PROJECT) {
            // 选择项目完毕，更新数据
            areacode = "440300";
            Bundle mBundle = data.getExtras();
            String tmp_itemId = mBundle.getString("itemId");
            String tmp_itemTitle = mBundle.getString("itemTitle");
            if (!StringUtils.isEmpty(tmp_itemId)) {
                itemId = tmp_itemId;
                itemTitle = tmp_itemTitle;
                // Only in type "1" does a new project clear the beautician, location and time
                // display and reload the screen; in types "2" and "5" only itemId and itemTitle
                // change.
                if (type.equals("1")) {
                    mProjectName.setText(itemTitle);
                    beauticianUid = "";
                    beauticianName = "";
                    beautyName = "";
                    beautyUid = "";
                    time = "";
                    mTime.setText(time);
                    mBeauticianName.setText(beauticianName);
                    mBeautyName.setText(beautyName);
                    //刷新项目信息
                    enableSwipeRefresh(true);
                    onRefresh();
                }
            }
        } else if (resultCode == Constants.RESULT_REQUEST_TIME) {
            // 时间选择完毕，更新数据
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
        // mIsNeedLogin and mIsLogin come from the base activity. The screen reloads once after a
        // login succeeds, and it closes itself if a login was needed but the user is still not
        // logged in.
        if (mIsNeedLogin) {
            if (mIsLogin) {
                mIsNeedLogin = false;
                //重新登录了，刷新界面
                onRefresh();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Shows the refresh indicator first; upLoadData's onFinish hides it whatever the outcome.
        openRefresh(true);
        upLoadData();
    }

    private void upLoadData() {

        longitude = appContext.longitude;
        latitude = appContext.latitude;

        // Sends the current selections, so after a project change the server receives the new
        // itemId along with empty beautician and location ids.
        String requestUrl = String.format("https://api.beautyapp.example/v3/Reserve/getQuickInfo" + getConstant() + "type=%s&longitude=%s&latitude=%s&areacode=%s&beautyUid=%s&beauticianUid=%s&itemId=%s",
                type, longitude, latitude, areacode, beautyUid, beauticianUid, itemId);
        Logger.e("获取快速预约信息请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取快速预约信息返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {

                        // On success the server values replace every selection field, including
                        // values the user picked earlier. getString throws if a key is missing, so
                        // the fields read before the missing key stay overwritten while errorCode
                        // becomes -1 and the rows are not refreshed.
                        JSONObject data = jsonObject.getJSONObject("data");

                        itemId = data.getString("itemId");
                        itemTitle = data.getString("itemTitle");

                        //预约服务时间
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
                // The content is always revealed and swipe refresh always disabled, even after
                // errors, so the form can still be used; upDateButton then puts the prompt into
                // any row whose value is still empty.
                super.onFinish();
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));  //提示用户
                } else if (errorCode == 0) {
                    mProjectName.setText(itemTitle);
                    mTime.setText(time);
                    mBeauticianName.setText(beauticianName);
                    mBeautyName.setText(beautyName);
                    // With an empty name and mobile this text is just the separating space, and
                    // upDateButton replaces it with the prompt because mobile is empty.
                    mProfileInfo.setText(truename + " " + mobile);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                mScrollView.setVisibility(View.VISIBLE);
                enableSwipeRefresh(false);
                upDateButton();
            }
        });
    }

    /**
     * Called only after the button's checks pass and a network connection is present; it passes
     * ids, the time mark and the contact details, but not the display names or the time text.
     */
    private void startAppointment() {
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
