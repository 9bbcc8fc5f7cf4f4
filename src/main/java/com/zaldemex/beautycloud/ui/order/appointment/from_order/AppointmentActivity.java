/*
 * Completes a booking for an already placed order. The screen shows the item and lets the user
 * pick a service place, a time slot, a beautician and contact details, then posts the booking.
 * Each pick opens a child screen for a result, and onActivityResult copies the returned values
 * into the string fields and relabels the row. upDateButton then restores the placeholder on any
 * row still empty. Order mode and the plain booking mode flagged by mIsF differ in what each tap
 * requires first and which later picks are cleared when an earlier one changes.
 */
package com.zaldemex.beautycloud.ui.order.appointment.from_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianTimeObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.BeauticianOrderActivity_;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentProfileInfoActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectAddressActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectBeauticianActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.TimeSelectActivity_;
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

/**
 * 【接单后预定界面】
 */

@EActivity(R.layout.ui_order_appointment)
public class AppointmentActivity extends BaseStatusBarActivity {

    @ViewById
    ImageView mBackImg;
    @ViewById
    TextView mProjectName;
    @ViewById
    TextView mBeautyName;
    @ViewById
    TextView mBeauticianName;
    @ViewById
    TextView mTime;
    @ViewById
    TextView mProfileInfo;
    @ViewById
    Button mCurrentAppointmentBtn;
    @ViewById
    LinearLayout mTimeLayout;
    @ViewById
    LinearLayout mProjectLayout;
    @ViewById
    LinearLayout mAddressLayout;
    @ViewById
    LinearLayout mBeauticianLayout;
    @ViewById
    LinearLayout mProfileInfoLayout;
    @ViewById
    View mView;
    @ViewById
    ImageView mBeauticianIndex;
    @ViewById
    ImageView mBeautyIndex;

    /**
     * 地区编号
     */
    protected String areacode = "440300";
    /**
     * 时间mark
     */
    protected String timeMark = "";
    /**
     * 手机号
     */
    protected String mobile = "";
    /**
     * 姓名
     */
    protected String truename = "";
    /**
     * 某一天对应的时间集合
     */
    protected List<BeauticianTimeObject> beauticianTimeObjectList = new ArrayList<BeauticianTimeObject>();

    /**
     * 订单id
     */
    protected String orderId = "";
    /**
     * 项目标题
     */
    protected String itemTitle = "";
    /**
     * 项目id
     */
    protected String itemId = "";
    /**
     * 美疗师id
     */
    protected String beauticianUid = "";
    /**
     * 是否从美疗师处购买（"1" 时美疗师不可更改）
     */
    protected String isBuyFromBeautician = "";
    /**
     * 美疗师的名字
     */
    protected String beauticianName = "";

    /**
     * 美容院id
     */
    protected String beautyUid = "";

    /**
     * 美容院是否能编辑
     */
    protected String beautyEdit = "1";

    /**
     * 美容院的名字
     */
    protected String beautyName = "";


    /**
     * 临时 选择的美疗师id
     */
    protected String tmp_beauticianUid = "";


    /***
     * 是否是 普通预订
     */
    protected Boolean mIsF = false;

    /**
     * Copies the launch extras into fields before any view exists, replacing the field defaults.
     * isBuyFromBeautician and beautyEdit must be supplied, because later code calls equals on
     * them. mIsF falls back to false when absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
        orderId = getIntent().getStringExtra("orderId");
        itemTitle = getIntent().getStringExtra("itemTitle");
        itemId = getIntent().getStringExtra("itemId");
        beauticianUid = getIntent().getStringExtra("beauticianUid");
        isBuyFromBeautician = getIntent().getStringExtra("isBuyFromBeautician");
        beauticianName = getIntent().getStringExtra("beauticianName");
        beautyEdit = getIntent().getStringExtra("beautyEdit");
        beautyName = getIntent().getStringExtra("beautyName");
        beautyUid = getIntent().getStringExtra("beautyUid");
        Logger.e("beauticianName----->" + beauticianName);

        mIsF = getIntent().getBooleanExtra("mIsF", false);
    }

    /**
     * 未选择的项显示“请选择”
     */
    protected void upDateButton() {
        // Each row falls back to the placeholder independently, and rows holding a value keep
        // whatever text was already set.
        if (StringUtils.isEmpty(itemId)) {
            mProjectName.setText(getString(R.string.please_select));
        }
        // A timeMark of "0" also counts as no time chosen, so "0" shows the placeholder just as ""
        // does.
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
     * Runs once views are bound. initAppView runs before upDateButton, so when itemId is empty the
     * item title just written is replaced by the placeholder.
     */
    @AfterViews
    protected void init() {
        initListener();
        initAppView();
        upDateButton();
    }

    private void initAppView() {
        //设置自定义状态栏
        setStatusView(mView);
        mProjectName.setText(itemTitle);

        // A beautician fixed by the purchase is shown in the highlight colour with its arrow
        // hidden and its row disabled. Only the editable case attaches onClickBeautician, so a
        // fixed row has no listener at all.
        if (isBuyFromBeautician.equals("1")) {
            mBeauticianIndex.setVisibility(View.INVISIBLE);
            mBeauticianLayout.setEnabled(false);
            mBeauticianName.setText(beauticianName);
            mBeauticianName.setTextColor(this.getResources().getColor(R.color.font_9a65cb));
        } else {
            mBeauticianName.setText("");
            mBeauticianName.setTextColor(this.getResources().getColor(R.color.font_black_9));
            mBeauticianIndex.setVisibility(View.VISIBLE);
            mBeauticianLayout.setEnabled(true);
            mBeauticianLayout.setOnClickListener(onClickBeautician);
        }
        // The place row follows beautyEdit the same way. initListener has already attached
        // onClickAddress, and disabling the row keeps that listener from firing on taps. An
        // editable row with no name yet uses the grey colour.
        if (beautyEdit.equals("1")) {
            mBeautyIndex.setVisibility(View.VISIBLE);
            mAddressLayout.setEnabled(true);
            mBeautyName.setText(beautyName);
            if (StringUtils.isEmpty(beautyName)) {
                mBeautyName.setTextColor(this.getResources().getColor(R.color.font_black_9));
            } else {
                mBeautyName.setTextColor(this.getResources().getColor(R.color.font_9a65cb));
            }
        } else {
            mBeautyIndex.setVisibility(View.INVISIBLE);
            mAddressLayout.setEnabled(false);
            mBeautyName.setText(beautyName);
            mBeautyName.setTextColor(this.getResources().getColor(R.color.font_9a65cb));
        }

    }


    private void initListener() {
        // The beautician row is not wired here because initAppView decides whether it gets a
        // listener.
        mBackImg.setOnClickListener(onClickBack);
        mTimeLayout.setOnClickListener(onClickTime);
        mProfileInfoLayout.setOnClickListener(onClickInfo);
        mAddressLayout.setOnClickListener(onClickAddress);
        mCurrentAppointmentBtn.setOnClickListener(onClickToAppointment);
    }

    /**
     * 选择时间的点击
     */
    protected View.OnClickListener onClickTime = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // In plain booking mode a time can only be fetched once item and place are set. The
            // first missing one is reported and the tap ends, while order mode goes straight to
            // the request.
            if (mIsF) {
                if (StringUtils.isEmpty(itemId)) {
                    showMiddleToast("请选择预约项目");
                    return;
                } else if (StringUtils.isEmpty(beautyUid)) {
                    showMiddleToast("请选择服务地点");
                    return;
                }
            }

            // Without a connection no request is made and the failure dialog is shown instead.
            if (NetWorkUtils.isNetworkConnected(activity)) {
                startGetTime();
            }else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }

    };

    /**
     * 选择个人信息的点击
     */
    protected View.OnClickListener onClickInfo = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The profile screen reports back through onActivityResult with
            // Constants.RESULT_REQUEST_PROFILE_INFO as the result code.
            Intent intent = new Intent(activity, AppointmentProfileInfoActivity_.class);
            startActivityForResult(intent, Constants.RESULT_REQUEST_PROFILE_INFO);
            activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
        }

    };

    /**
     * 选择美疗师的点击
     */
    protected View.OnClickListener onClickBeautician = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // In plain booking mode the beautician is picked last, so item, place and time must
            // all be set first. They are passed on together with areacode.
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
     * 选择美容院的点击
     */
    protected View.OnClickListener onClickAddress = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent mIntent;
            // In plain booking mode the place is chosen before the time, so an empty timeMark is
            // sent, and beauticianUid is sent only when the purchase fixed the beautician. Order
            // mode passes the current time and beautician as they stand.
            if (mIsF) {
                if (StringUtils.isEmpty(itemId)) {
                    showMiddleToast("请选择预约项目");
                    return;
                }

                if (isBuyFromBeautician.equals("1")) {
                    mIntent = new Intent(activity, AppointmentSelectAddressActivity_.class);
                    mIntent.putExtra("areacode", areacode);
                    mIntent.putExtra("timeMark", "");
                    mIntent.putExtra("beauticianUid", beauticianUid);
                    mIntent.putExtra("itemId", itemId);
                    startActivityForResult(mIntent, Constants.RESULT_REQUEST_BEAUTY);
                    activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
                } else {
                    mIntent = new Intent(activity, AppointmentSelectAddressActivity_.class);
                    mIntent.putExtra("areacode", areacode);
                    mIntent.putExtra("timeMark", "");
                    mIntent.putExtra("beauticianUid", "");
                    mIntent.putExtra("itemId", itemId);
                    startActivityForResult(mIntent, Constants.RESULT_REQUEST_BEAUTY);
                    activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
                }
            } else {
                mIntent = new Intent(activity, AppointmentSelectAddressActivity_.class);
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
     * 开始预约的点击
     */
    protected View.OnClickListener onClickToAppointment = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Checks run in row order and stop at the first gap. For example, with item and place
            // set but no time, only the time prompt appears. Both mobile and truename are
            // required, and the profile result fills them together.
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
            }

            if (NetWorkUtils.isNetworkConnected(activity)) {
                startAppointment();
            }else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }

    };

    /**
     * 获取可预约的时间
     */
    private void startGetTime() {
        // tmp_beauticianUid is the beautician filter for plain booking. It holds the fixed
        // beautician when the purchase set one; otherwise it is empty, which leaves the beautician
        // out of the query even if one was picked.
        if (mIsF) {
            //如果是普通预约
            if (isBuyFromBeautician.equals("1")) {
                //如果上一界面 选择的美疗师 是不可编辑的,则使用原来的id
                tmp_beauticianUid = beauticianUid;
            } else {
                tmp_beauticianUid = "";
            }
        }
        // The placeholders are filled in the order areacode, orderId, beautician, itemId,
        // beautyUid. getConstant supplies the text between the path and the query fields, and
        // isQuick is always 2 here. Order mode sends beauticianUid as it stands.
        String requestUrl = String.format("https://api.beautyapp.example/v3/Reserve/getTime" + getConstant() + "areacode=%s&orderId=%s&beauticianUid=%s&itemId=%s&beautyUid=%s&isQuick=" + 2, areacode, orderId, mIsF ? tmp_beauticianUid : beauticianUid, itemId, beautyUid);
        Logger.e("获取预约时间数据请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // The handler records its outcome in errorCode, msg and jsonObject, which are not declared
        // in this class. onFinish reads them after onSuccess or onFailure has run.
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

            public void onStart() {
                super.onStart();
                showRequestDialog("正在获取可预约的时间");
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取预约时间数据返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // An error of 0 means success, and the data array replaces
                    // beauticianTimeObjectList. Any other value keeps the old list and stores msg
                    // for showErrorMsg, and unparseable JSON sets -1.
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

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport failure uses code 1, which onFinish maps to the connection failure
                // dialog. A server error value of 1 takes the same branch.
                errorCode = 1;
            }

            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else {
                    if (errorCode == 0) {
                        // An empty list, such as no open slots for the chosen place, shows a
                        // message instead of opening the time screen.
                        if (beauticianTimeObjectList.size() > 0) {
                            ArrayList list = new ArrayList();
                            // The whole list is added as one element, so the extra is a one-item
                            // list whose first entry is the time list itself.
                            list.add(beauticianTimeObjectList);
                            Intent mIntent = new Intent(activity, TimeSelectActivity_.class);
                            mIntent.putParcelableArrayListExtra("beauticianTimeObjectList", list);
                            // The time screen returns its pick with Constants.RESULT_REQUEST_TIME
                            // as the result code.
                            startActivityForResult(mIntent, Constants.RESULT_REQUEST_TIME);
                        } else {
                            showRequestFailDialog("没有可供选择的时间");
                        }
                    } else {
                        showErrorMsg(errorCode, jsonObject);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are told apart by resultCode rather than requestCode, so each child screen must
        // set its own constant as the result code. data and its extras must be present for these
        // codes.
        if (resultCode == Constants.RESULT_REQUEST_PROFILE_INFO) {
            //个人资料返回
            Bundle mBundle = data.getExtras();
            String mUserName = mBundle.getString("mUserName");
            String mUserMobileMobile = mBundle.getString("mUserTel");
            // Name and phone are stored only together. If either is empty nothing changes and the
            // row keeps its text.
            if (!StringUtils.isEmpty(mUserName) && !StringUtils.isEmpty(mUserMobileMobile)) {
                mobile = mUserMobileMobile;
                truename = mUserName;
                mProfileInfo.setText(mUserName + "  " + mUserMobileMobile);
            }
        } else if (resultCode == Constants.RESULT_REQUEST_BEAUTICIAN) {
            //选择美疗师返回
            Bundle mBundle = data.getExtras();
            String tmp_areacode = mBundle.getString("areacode");
            String tmp_beauticianId = mBundle.getString("beauticianId");
            String tmp_beauticianName = mBundle.getString("beauticianName");
            // An empty beautician id leaves everything as it was. Otherwise areacode is also taken
            // from the result.
            if (!StringUtils.isEmpty(tmp_beauticianId)) {
                areacode = tmp_areacode;
                beauticianUid = tmp_beauticianId;
                beauticianName = tmp_beauticianName;
                mBeauticianName.setText(tmp_beauticianName);
            }
        } else if (resultCode == Constants.RESULT_REQUEST_BEAUTY) {
            //选择美容院返回
            Bundle mBundle = data.getExtras();
            String tmp_areacode = mBundle.getString("areacode");
            String tmp_beautyId = mBundle.getString("beautyId");
            String tmp_beautyName = mBundle.getString("beautyName");
            if (!StringUtils.isEmpty(tmp_beautyId)) {
                areacode = tmp_areacode;
                beautyUid = tmp_beautyId;
                mBeautyName.setText(tmp_beautyName);

                // In plain booking mode a new place clears timeMark and, unless the purchase fixed
                // the beautician, beauticianUid as well. For example, picking a place after time
                // and beautician leaves both empty, and upDateButton below shows the placeholder
                // for both.
                if (mIsF) {
                    timeMark = "";
                    if (!isBuyFromBeautician.equals("1")) {
                        beauticianUid = "";
                    }
                }
            }
        } else if (resultCode == Constants.RESULT_REQUEST_TIME) {
            //选择时间返回
            Bundle mBundle = data.getExtras();
            String tmp_mark = mBundle.getString("mark");
            String tmp_time = mBundle.getString("time");
            if (!StringUtils.isEmpty(tmp_mark)) {
                timeMark = tmp_mark;
                mTime.setText(tmp_time);

                // Likewise a new time clears a changeable beautician in plain booking mode,
                // because onClickBeautician requires the time to be picked first.
                if (mIsF) {
                    //如果 上一界面 选择的美疗师 是不可编辑的 则id不清空
                    if (!isBuyFromBeautician.equals("1")) {
                        beauticianUid = "";
                    }
                }
            }
        }
        // Runs for every result, including codes matching no branch, so cleared fields get their
        // placeholder text back.
        upDateButton();
    }

    /**
     * 提交预约
     */
    private void startAppointment() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // getBasalRequestParams fills params first, then the booking fields are added. All six
        // were checked non-empty by onClickToAppointment.
        getBasalRequestParams(params);
        params.put("orderId", orderId);
        params.put("timeMark", timeMark);
        params.put("beautyUid", beautyUid);
        params.put("beauticianUid", beauticianUid);
        params.put("mobile", mobile);
        params.put("truename", truename);
        Logger.e("mobile------->" + mobile);

        asyncHttpClient.post("https://api.beautyapp.example/v3/Reserve", params, new AsyncHttpResponseHandler() {

            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.submit_appointment_ing));
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("提交预约返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // error is read as text and then parsed, so a JSON number and a numeric string
                    // are both accepted.
                    errorCode = Integer.parseInt(jsonObject.getString("error"));
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else {
                    if (errorCode == 0) {
                        showRequestSuccessDialog(getString(R.string.appointment_success));
                        // The success dialog stays up for
                        // Constants.RequestSuccessDialogHandlerTime before this screen finishes
                        // and the next one opens.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                // isBeautician is not declared here. A value of "1" routes to the
                                // beautician order list, and anything else routes to the main
                                // screen.
                                if (isBeautician.equals("1")) {
                                    //如果是美疗师跳美疗师界面，
                                    startNewActivity(new Intent(activity, BeauticianOrderActivity_.class));

                                } else {
                                    //如果是普通客户  跳首页的预约订单
                                    AppContext.mIsToOrder = true;
                                    // mIsToOrder, set just above, is static state left for the
                                    // main screen. FLAG_ACTIVITY_CLEAR_TOP removes any screens
                                    // above an existing MainActivity in the task.
                                    Intent mIntent = new Intent(activity, MainActivity_.class);
                                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startNewActivity(mIntent);
                                }
                            }
                        }, Constants.RequestSuccessDialogHandlerTime);
                    } else {
                        // Any other code, including -1 from unparseable JSON, is handed to
                        // showErrorMsg.
                        showErrorMsg(errorCode, jsonObject);
                    }
                }
            }
        });
    }

}
