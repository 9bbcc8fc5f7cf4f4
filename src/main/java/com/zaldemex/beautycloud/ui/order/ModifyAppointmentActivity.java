/*
 * Loads an existing appointment by its orderId and fills a form of project, time, service
 * location, beautician and contact rows, so the user can re-pick some of them and pass the edited
 * booking on to ModifyAppointmentReasonActivity_. onCreate reads orderId before the injected views
 * exist, and init runs after view injection to wire listeners and call onRefresh, which requests
 * getEditInfo. The protected string fields are the shared state. The load callback and
 * onActivityResult write them, the click listeners read them, and upDateButton shows a placeholder
 * for each one still empty. Each network call records its outcome in errorCode in onSuccess or
 * onFailure and acts on it only in onFinish.
 */
package com.zaldemex.beautycloud.ui.order;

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
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentProfileInfoActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectAddressActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectBeauticianActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.TimeSelectActivity_;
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
 * 修改预约主界面
 */
@EActivity(R.layout.ui_modify_appointment)
public class ModifyAppointmentActivity extends RefreshBaseActivity {

    /**
     * Points at the live screen so other code can reach it; it is set in onCreate and cleared in
     * onDestroy.
     */
    public static ModifyAppointmentActivity instance = null;

    @ViewById ImageView mBackImg;
    @ViewById ScrollView mScrollView;
    @ViewById View mView;
    @ViewById ImageView mBeauticianIndex;
    @ViewById ImageView mBeautyIndex;
    @ViewById LinearLayout mProjectLayout;
    @ViewById LinearLayout mTimeLayout;
    @ViewById LinearLayout mProfileInfoLayout;
    @ViewById LinearLayout mAddressLayout;
    @ViewById LinearLayout mBeauticianLayout;
    @ViewById TextView mProjectName;
    @ViewById TextView mProfileInfo;
    @ViewById TextView mBeauticianName;
    @ViewById TextView mBeautyName;
    @ViewById TextView mTime;
    @ViewById Button mCurrentModifyBtn;

    /**
     * Order number from the launching intent; it is used in both server requests and forwarded by
     * startModify.
     */
    protected String orderId = "";//预约订单号
    protected String itemId = "";//itemId
    protected String itemTitle = "";//项目名称
    /**
     * Id of the chosen time slot; upDateButton treats both empty and "0" as unset, while time
     * holds only the text shown in mTime.
     */
    protected String timeMark = "";//时间标记
    protected String time = "";//时间
    protected String beauticianUid = "";//美疗师的Id
    protected String beauticianName = "";//美疗师名称
    protected String beautyUid = "";//服务地点的Id
    protected String beautyName = "";//服务地点名称
    protected String truename = "";//用户名称
    protected String mobile = "";//用户电话
    /**
     * Set from the server; "1" enables the service-location row, and any other value disables it.
     */
    protected String beautyEdit = "";
    /**
     * Set from the server; "1" locks the beautician row and decides whether the current beautician
     * id goes into the time and location queries and survives later re-picks.
     */
    protected String isBuyFromBeautician = "";//是否是选择美疗师
    protected String orderType = "";//订单类型
    protected String mSelectDay = "";
    protected String mSelectTime = "";
    /**
     * Default area sent with the time query and to the pickers; a beautician or location pick
     * replaces it with the area that picker returns.
     */
    protected String areacode = "440300";//区域ID

    private String[] mDayDatas;

    /**
     * When true, the click handlers require earlier choices before opening a picker, and new picks
     * clear dependent ones; upLoadData resets it to false on every successful load.
     */
    protected Boolean mIsF = false;//是否是F型订单
    /**
     * Filled by the getTime response and handed to TimeSelectActivity_; an empty list produces a
     * dialog instead of the picker.
     */
    protected List<BeauticianTimeObject> beauticianTimeObjectList = new ArrayList<BeauticianTimeObject>();//美疗师返回的原始数据，用来传递
    /**
     * Holds day-to-times data keyed by day, kept alongside the selection fields.
     */
    protected Map<String,String[]> mTimeDatasMap = new HashMap<String,String[]>();

    /**
     * Order matters: initAppView hides the form before onRefresh starts the load, and the load's
     * onFinish makes it visible again.
     */
    @AfterViews
    protected void init() {

        setStatusView(mView);
        initAppView();
        setListener();
        upDateButton();
        onRefresh();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this screen through the static field as soon as it is created.
        instance = this;
        // Read here, before init runs, so the first request already has the order id.
        orderId = getIntent().getStringExtra("orderId");
        setPadding();
    }

    @Override
    protected void onDestroy() {
        // Clears the static only when it still refers to this screen, so a newer instance that has
        // replaced it is not cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void setListener() {
        mBackImg.setOnClickListener(onClickBack);
        mTimeLayout.setOnClickListener(onClickTime);
        mProfileInfoLayout.setOnClickListener(onClickInfo);
        mAddressLayout.setOnClickListener(onClickAddress);
        mBeauticianLayout.setOnClickListener(onClickBeautician);
        mCurrentModifyBtn.setOnClickListener(onClickToModify);
    }

    private void initAppView() {
        initRefreshLayout();
        // The form stays invisible until the first load finishes. The project row is disabled and
        // gets no listener in setListener, so the project cannot be changed here.
        mScrollView.setVisibility(View.INVISIBLE);
        mProjectLayout.setEnabled(false);

    }

    /**
     * Only writes placeholders for unset values and never touches labels whose value is set. For
     * example, timeMark "0" makes mTime show please_select. The contact row shows the placeholder
     * if either the mobile number or the name is empty.
     */
    protected void upDateButton() {
        if(StringUtils.isEmpty(itemId)) mProjectName.setText(getString(R.string.please_select));
        if(StringUtils.isEmpty(timeMark) || timeMark.equals("0")) mTime.setText(getString(R.string.please_select));
        if(StringUtils.isEmpty(beautyUid)) mBeautyName.setText(getString(R.string.please_select));
        if(StringUtils.isEmpty(beauticianUid)) mBeauticianName.setText(getString(R.string.please_select));
        if(StringUtils.isEmpty(mobile)) mProfileInfo.setText(getString(R.string.please_select));
        if(StringUtils.isEmpty(truename)) mProfileInfo.setText(getString(R.string.please_select));
    }

    /**
     * 时间点击事件
     */
    protected View.OnClickListener onClickTime = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // In F mode a time can only be requested once a project and a location are chosen; the
            // first missing one gets a toast and nothing is sent.
            if(mIsF){
                if (StringUtils.isEmpty(itemId)) {
                    showMiddleToast("请选择预约项目");
                    return;
                } else if (StringUtils.isEmpty(beautyUid)) {
                    showMiddleToast("请选择服务地点");
                    return;
                }
            }

            // Without a connection, a fail dialog is shown instead of sending the request.
            if (NetWorkUtils.isNetworkConnected(activity)) {
                startGetTime();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }

        }
    };

    //开始获取当前可预约的时间列表
    private void startGetTime() {

        // In F mode the query carries the current beautician only for orders opened from a
        // beautician ("1"); otherwise it sends an empty id so times are not limited to one
        // beautician.
        if(mIsF){
            if(isBuyFromBeautician.equals("1")){
                tmp_beauticianUid = beauticianUid;
            }else{
                tmp_beauticianUid = "";
            }
        }

        // getConstant supplies the text placed between the path and the query pairs. The
        // beautician value is tmp_beauticianUid in F mode and beauticianUid otherwise.
        String requestUrl = String.format("https://api.service.example/v3/Reserve/getTime" + getConstant()
                        + "areacode=%s&orderId=%s&beauticianUid=%s&itemId=%s&beautyUid=%s"
                , areacode, orderId, mIsF ? tmp_beauticianUid : beauticianUid, itemId, beautyUid);

        Logger.e("获取预约时间数据请求地址:" + requestUrl);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

            //开始
            @Override
            public void onStart() {
                super.onStart();
                // Shows a blocking progress dialog, which onFinish closes whatever the outcome.
                showRequestDialog("正在获取可预约的时间");
            }

            //返回
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("获取预约时间数据返回的数据：" + new String(bytes));
                // Any error value other than 0 stores the server message. On 0, the "data" array
                // replaces beauticianTimeObjectList. A parse failure sets -1, which onFinish
                // passes to showErrorMsg.
                try {

                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");

                    if(errorCode!=0){
                        msg = jsonObject.getString("msg");
                    }else{
                        beauticianTimeObjectList = BeauticianTimeObject.parseBeauticianTimeObject(jsonObject.getJSONArray("data"));
                    }

                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            //错误
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // An HTTP failure is marked 1, the code that onFinish turns into the
                // connection-failure dialog.
                errorCode = 1;
            }

            //结束
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either callback. With code 0 and a non-empty list, it opens
                // TimeSelectActivity_ with RESULT_REQUEST_TIME; with 0 and no entries, it shows a
                // no-times dialog; any other code goes to showErrorMsg.
                closeRequestDialog();

                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if(errorCode ==0){
                    if(beauticianTimeObjectList.size()>0){
                        ArrayList mList = new ArrayList<>();
                        mList.add(beauticianTimeObjectList);
                        Intent mIntent = new Intent(activity, TimeSelectActivity_.class);
                        mIntent.putParcelableArrayListExtra("beauticianTimeObjectList", mList);
                        startActivityForResult(mIntent, Constants.RESULT_REQUEST_TIME);
                    }else{
                        showRequestFailDialog("没有可供选择的时间");
                    }
                } else {
                    showErrorMsg(errorCode,jsonObject);
                }
            }
        });

    }

    /**
     * 个人信息点击事件
     */
    protected View.OnClickListener onClickInfo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The chosen name and phone number come back through onActivityResult under
            // RESULT_REQUEST_PROFILE_INFO.
            Intent intent = new Intent(activity, AppointmentProfileInfoActivity_.class);
            startActivityForResult(intent, Constants.RESULT_REQUEST_PROFILE_INFO);
            activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
        }
    };

    /**
     * Beautician id sent with the time query in F mode; startGetTime recomputes it before each
     * request.
     */
    protected String tmp_beauticianUid = "";
    /**
     * 选择美疗师/店铺点击事件
     */
    protected View.OnClickListener onClickBeautician = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // In F mode a beautician needs a project, a location and a time, checked in that
            // order; only the first missing one is reported.
            if (mIsF) {
                if (StringUtils.isEmpty(itemId)) {
                    showMiddleToast("请选择预约项目");
                    return;
                } else if (StringUtils.isEmpty(beautyUid)) {
                    showMiddleToast("请选择服务地点");
                    return;
                } else if (StringUtils.isEmpty(timeMark)) {
                    showMiddleToast("请选择预约时间");
                    return;
                }
            }

            // Passes area, time, location and project so the picker can offer beauticians that fit
            // the current choices; the pick returns under RESULT_REQUEST_BEAUTICIAN.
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
     * 选择服务地点点击事件
     */
    protected View.OnClickListener onClickAddress = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // In F mode the location picker gets an empty time, because picking a location clears
            // the time. It gets the beautician id only when the order came from a beautician.
            if (mIsF) {
                if (StringUtils.isEmpty(itemId)) {
                    showMiddleToast("请选择预约项目");
                    return;
                } else {
                    if(isBuyFromBeautician.equals("1")){
                        Intent mIntent = new Intent(activity, AppointmentSelectAddressActivity_.class);
                        mIntent.putExtra("areacode", areacode);
                        mIntent.putExtra("timeMark", "");
                        mIntent.putExtra("beauticianUid", beauticianUid);
                        mIntent.putExtra("itemId", itemId);
                        startActivityForResult(mIntent, Constants.RESULT_REQUEST_BEAUTY);
                        activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
                    }else{
                        Intent mIntent = new Intent(activity, AppointmentSelectAddressActivity_.class);
                        mIntent.putExtra("areacode", areacode);
                        mIntent.putExtra("timeMark", "");
                        mIntent.putExtra("beauticianUid", "");
                        mIntent.putExtra("itemId", itemId);
                        startActivityForResult(mIntent, Constants.RESULT_REQUEST_BEAUTY);
                        activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
                    }
                    return;
                }
            } else {
                // Outside F mode the picker gets the current time and beautician as filters.
                Intent mIntent = new Intent(activity, AppointmentSelectAddressActivity_.class);
                mIntent.putExtra("areacode", areacode);
                mIntent.putExtra("timeMark", timeMark);
                mIntent.putExtra("beauticianUid", beauticianUid);
                mIntent.putExtra("itemId", itemId);
                startActivityForResult(mIntent, Constants.RESULT_REQUEST_BEAUTY);
                activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
            }

        }
    };


    /**
     * 传入各项参数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, so each picker must finish with the matching Constants value
        // as its result code. Every branch changes state only when its key value is non-empty, so
        // a pick that returns nothing leaves the form unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        Bundle mBundle;

        if (resultCode == Constants.RESULT_REQUEST_PROFILE_INFO) {

            mBundle = data.getExtras();
            String mUserName = mBundle.getString("mUserName");
            String mUserMobileMobile = mBundle.getString("mUserTel");

            // Both name and phone must be present; otherwise the previous contact data stays.
            if (!StringUtils.isEmpty(mUserName) && !StringUtils.isEmpty(mUserMobileMobile)) {
                mobile = mUserMobileMobile;
                truename = mUserName;
                mProfileInfo.setText(mUserName + "  " + mUserMobileMobile);
            }


        } else if (resultCode == Constants.RESULT_REQUEST_BEAUTICIAN) {

            mBundle = data.getExtras();
            String tmp_areacode = mBundle.getString("areacode");
            String tmp_beauticianId = mBundle.getString("beauticianId");
            String tmp_beauticianName = mBundle.getString("beauticianName");

            // A beautician pick also replaces areacode with the area the picker returned.
            if (!StringUtils.isEmpty(tmp_beauticianId)) {
                areacode = tmp_areacode;
                beauticianUid = tmp_beauticianId;
                beauticianName = tmp_beauticianName;
                mBeauticianName.setText(tmp_beauticianName);
            }


        } else if (resultCode == Constants.RESULT_REQUEST_BEAUTY) {

            mBundle = data.getExtras();
            String tmp_areacode = mBundle.getString("areacode");
            String tmp_beautyId = mBundle.getString("beautyId");
            String tmp_beautyName = mBundle.getString("beautyName");

            if (!StringUtils.isEmpty(tmp_beautyId)) {
                areacode = tmp_areacode;
                beautyUid = tmp_beautyId;
                mBeautyName.setText(tmp_beautyName);

                // In F mode a new location invalidates the time and, unless the beautician is
                // locked ("1"), the beautician. upDateButton below then shows placeholders for the
                // cleared rows.
                if (mIsF) {
                    timeMark = "";
                    if(!isBuyFromBeautician.equals("1")){
                        beauticianUid = "";//清空美疗师
                    }
                }

            }

        } else if (resultCode == Constants.RESULT_REQUEST_TIME) {

            mBundle = data.getExtras();
            String tmp_mark = mBundle.getString("mark");
            String tmp_time = mBundle.getString("time");

            if (!StringUtils.isEmpty(tmp_mark)) {
                timeMark = tmp_mark;
                mTime.setText(tmp_time);

                // In F mode a new time clears an unlocked beautician, so the beautician has to be
                // picked again for that slot.
                if (mIsF) {
                    if(!isBuyFromBeautician.equals("1")) {
                        beauticianUid = "";
                    }
                }
            }
        }

        // Repaints placeholders after any branch, including the fields cleared above.
        upDateButton();

    }

    @Override
    public void onRefresh() {

        // Shows the refresh indicator; the load's onFinish hides it.
        openRefresh(true);
        upLoadData();
    }


    private void upLoadData() {
        String requestUrl = String.format("https://api.service.example/v3/Reserve/getEditInfo" + getConstant()
                        + "orderId=%s"
                , orderId);

        Logger.e("获取修改时的预约信息请求地址:" + requestUrl);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

            //返回
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("获取修改时的预约信息返回的数据：" + new String(bytes));
                // On error 0 every key in "data" is read as a string. A missing key throws, which
                // gives code -1, and fields assigned before the throw keep their new values.
                try {

                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");

                    if(errorCode!=0){
                        msg = jsonObject.getString("msg");
                    }else{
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
                        beautyEdit = data.getString("beautyEdit");//是否可以修改服务地点，1：可以
                        isBuyFromBeautician = data.getString("isBuyFromBeautician");//是否是从美疗师进入，1：是；非1：不是
                        orderType = data.getString("orderType");//订单类型
                        mIsF = false;
                    }

                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            //错误
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                errorCode = 1;
            }

            //结束
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the refresh indicator. Code 1 shows the connection dialog, 0 fills the
                // labels and enables or disables rows, and any other code goes to showErrorMsg.
                openRefresh(false);

                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if(errorCode ==0){
                    mProjectName.setText(itemTitle);
                    mTime.setText(time);
                    mBeauticianName.setText(beauticianName);
                    mBeautyName.setText(beautyName);
                    mProfileInfo.setText(truename + " " + mobile);

                    // Orders from a beautician ("1") hide the arrow and disable the beautician
                    // row, so the beautician cannot be changed.
                    if(isBuyFromBeautician.equals("1")){//是否是从美疗师进入
                        mBeauticianIndex.setVisibility(View.INVISIBLE);
                        mBeauticianLayout.setEnabled(false);
                    }else{
                        mBeauticianIndex.setVisibility(View.VISIBLE);
                        mBeauticianLayout.setEnabled(true);
                    }

                    // Only beautyEdit "1" lets the user change the service location.
                    if(beautyEdit.equals("1")){
                        mBeautyIndex.setVisibility(View.VISIBLE);
                        mAddressLayout.setEnabled(true);
                    }else{
                        mBeautyIndex.setVisibility(View.INVISIBLE);
                        mAddressLayout.setEnabled(false);
                    }

                } else {
                    showErrorMsg(errorCode,jsonObject);
                }

                // Runs in every outcome, so the form becomes visible even after a failure. Swipe
                // refresh is then disabled, so this load runs once per screen, and empty fields
                // get placeholders.
                mScrollView.setVisibility(View.VISIBLE);
                enableSwipeRefresh(false);
                upDateButton();
            }
        });

    }

    /**
     * 修改当前预约按钮的点击事件，跳转到填写修改详情页面
     */
    protected View.OnClickListener onClickToModify = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Checks project, location, time, beautician, phone and name in that order, and only
            // the first gap is reported. For example, with both location and time empty, only the
            // location toast appears.
            if (StringUtils.isEmpty(itemId)) {
                showMiddleToast("请选择预约项目");
                return;
            } else if (StringUtils.isEmpty(beautyUid)) {
                showMiddleToast("请选择服务地点");
                return;
            } else if (StringUtils.isEmpty(timeMark)) {
                showMiddleToast("请选择预约时间");
                return;
            } else if (StringUtils.isEmpty(beauticianUid)) {
                showMiddleToast("请选择美疗师");
                return;
            } else if (StringUtils.isEmpty(mobile)) {
                showMiddleToast("请选择个人信息");
                return;
            } else if (StringUtils.isEmpty(truename)) {
                showMiddleToast("请选择个人信息");
                return;
            } else {
                // The connection is checked here even though startModify itself only starts a
                // screen.
                if (NetWorkUtils.isNetworkConnected(activity)) {
                    startModify();
                } else {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                }
            }
        }
    };

    private void startModify() {
        // Forwards order id, time, location, beautician and contact data; itemId and areacode are
        // not passed on.
        Intent mIntent = new Intent(activity, ModifyAppointmentReasonActivity_.class);
        mIntent.putExtra("orderId",orderId);
        mIntent.putExtra("timeMark", timeMark);
        mIntent.putExtra("beautyUid", beautyUid);
        mIntent.putExtra("beauticianUid", beauticianUid);
        mIntent.putExtra("mobile", mobile);
        mIntent.putExtra("truename", truename);
        startNewActivity(mIntent);//跳转到填写修改详情页面
    }

}
