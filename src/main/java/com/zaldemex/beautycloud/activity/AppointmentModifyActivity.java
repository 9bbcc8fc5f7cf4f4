/*
 * Lets the user change an existing appointment identified by the order_id extra. onCreate loads
 * the current details with getNetData, which fills the string fields and then calls setView. Each
 * row opens a picker with startActivityForResult, and onActivityResult copies the returned values
 * into the same fields and redraws. saveAppointment posts the fields as they stand, so unchanged
 * values are resent as they were loaded.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改预约：改时间、美容院、美容师和联系人，保存后重新提交该订单的预约
 */
public class AppointmentModifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the time picker; it is checked first in onActivityResult, so it must not
     * equal any Constants request code used there.
     */
    private static final int SELECT_TIME = 13;

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.projectName)
    TextView projectName;
    @InjectView(R.id.timeLayout)
    RelativeLayout timeLayout;
    @InjectView(R.id.reservationTime)
    TextView reservationTime;
    @InjectView(R.id.beauticanLayout)
    RelativeLayout beauticanLayout;
    @InjectView(R.id.beauticanName)
    TextView beauticanName;
    @InjectView(R.id.beautySalonLayout)
    RelativeLayout beautySalonLayout;
    @InjectView(R.id.beautySalonName)
    TextView beautySalonName;
    @InjectView(R.id.userInfoLayout)
    RelativeLayout userInfoLayout;
    @InjectView(R.id.myTel)
    TextView myTel;
    @InjectView(R.id.index2)
    ImageView index2;
    @InjectView(R.id.allLayout)
    LinearLayout allLayout;
    @InjectView(R.id.saveBtn)
    Button saveBtn;

    private String order_id;
    /**
     * Filled from the detail response, replaced group by group by picker results and posted by
     * saveAppointment; item_id is only forwarded to the pickers.
     */
    private String item_id, item, reserve_time, beautyUid, beauty, beauticianUid, beautician, truename, mobile;

    @Override
    public void onResume() {
        super.onResume();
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
        setContentView(R.layout.activity_appointment_modify);
        ButterKnife.inject(this);
        activity = this;
        // Read once; every request and picker started from this screen is tied to this order.
        order_id = getIntent().getStringExtra("order_id");
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.old_screens_modify_title));
        backImage.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        beauticanLayout.setOnClickListener(this);
        beautySalonLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        // Details load on each creation; until onDone runs, the text views keep their layout
        // defaults.
        getNetData();
    }

    /**
     * 获取预约详情
     */
    private void getNetData() {
        RequestParams params = DialogRequestHandler.baseParams(activity);
        params.put("order_id", order_id);
        // DialogRequestHandler shows a loading message while the request runs; onData parses the
        // JSON and onDone then fills the views.
        new AsyncHttpClient().get("https://api.salon.example/Reserve/detail", params, new DialogRequestHandler(this, getString(R.string.now_loading)) {
            @Override
            void onData(JSONObject json) throws JSONException {
                JSONObject detail = json.getJSONObject("detail");
                item_id = detail.getString("itemId");
                item = detail.getString("item");
                // Kept as a raw timestamp string so it can be sent back and passed to pickers
                // unchanged; only setView formats it.
                reserve_time = detail.getString("reserve_time");
                beautyUid = detail.getString("beautyUid");
                beauty = detail.getString("beauty");
                beauticianUid = detail.getString("beauticianUid");
                beautician = detail.getString("beautician");
                truename = detail.getString("truename");
                mobile = detail.getString("mobile");
            }

            @Override
            void onDone() {
                setView();
            }
        });
    }

    private void setView() {
        projectName.setText(item);
        // timestamp2Date turns the stored timestamp into readable text; truename is never
        // displayed here but is kept for saving and for the contact form.
        reservationTime.setText(StringUtils.timestamp2Date(reserve_time));
        beautySalonName.setText(beauty);
        beauticanName.setText(beautician);
        myTel.setText(mobile);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.timeLayout:
                // The time picker gets the order, item and current beautician to list free times;
                // because it is opened for a result, it returns reserve_time instead of moving on.
                intent = new Intent(activity, AppointmentTimeSelectActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("item_id", item_id);
                intent.putExtra("beautician_uid", beauticianUid);
                startActivityForResult(intent, SELECT_TIME);
                break;
            case R.id.beautySalonLayout:
                // The address picker lists salons for the current reserve_time, so changing the
                // time first changes which salons it offers.
                intent = new Intent(activity, AppointmentSelectAddressActivity.class);
                intent.putExtra("orderId", order_id);
                intent.putExtra("reserve_time", reserve_time);
                startActivityForResult(intent, Constants.SELECT_BEAUTY_SALON);
                break;
            case R.id.beauticanLayout:
                // The beautician picker receives the current salon, time and item, with areaCode
                // sent as an empty string.
                intent = new Intent(activity, AppointmentSelectBeauticanActivity.class);
                intent.putExtra("orderId", order_id);
                intent.putExtra("reserve_time", reserve_time);
                intent.putExtra("beautyId", beautyUid);
                intent.putExtra("areaCode", "");
                intent.putExtra("item_id", item_id);
                startActivityForResult(intent, Constants.SELECT_BEAUTICAN);
                break;
            case R.id.userInfoLayout:
                // The current contact name and number are passed to the edit form.
                intent = new Intent(activity, AppointmentModifyUserInfoActivity.class);
                intent.putExtra("username", truename);
                intent.putExtra("mobile", mobile);
                startActivityForResult(intent, Constants.MODIFY_USER_INFO);
                break;
            case R.id.saveBtn:
                saveAppointment();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker can return no intent; returning early keeps every field and skips the
        // redraw.
        if (data == null) {
            return;
        }
        if (requestCode == SELECT_TIME) {
            reserve_time = data.getStringExtra("reserve_time");
        } else if (requestCode == Constants.SELECT_BEAUTY_SALON) {
            beautyUid = data.getStringExtra(Constants.BEAUTY_SALON_ID);
            beauty = data.getStringExtra(Constants.BEAUTY_SALON_NAME);
        } else if (requestCode == Constants.SELECT_BEAUTICAN && !StringUtils.isEmpty(data.getStringExtra(Constants.BEAUTICAN_ID))) {
            beauticianUid = data.getStringExtra(Constants.BEAUTICAN_ID);
            beautician = data.getStringExtra(Constants.BEAUTICAN_NAME);
        } else if (requestCode == Constants.MODIFY_USER_INFO) {
            truename = data.getStringExtra(Constants.USER_NAME);
            mobile = data.getStringExtra(Constants.USERTELNUMBER);
        }
        // Every handled result redraws all rows from the fields, not only the one that changed.
        setView();
    }

    /**
     * 以修改后的内容重新提交该订单的预约
     */
    private void saveAppointment() {
        // Checked before sending, so an offline save shows an error message instead of starting a
        // request.
        if (!NetWorkUtils.isConnected(activity)) {
            alert(getString(R.string.net_error));
            return;
        }
        RequestParams params = DialogRequestHandler.baseParams(activity);
        params.put("order_id", order_id);
        params.put("reserve_time", reserve_time);
        params.put("beauty_uid", beautyUid);
        params.put("beautician_uid", beauticianUid);
        params.put("truename", truename);
        params.put("mobile", mobile);
        // The response body is not used; onDone shows the success message and closes the screen.
        new AsyncHttpClient().post("https://api.salon.example/Reserve", params, new DialogRequestHandler(this, getString(R.string.now_modify)) {
            @Override
            void onData(JSONObject json) {
            }

            @Override
            void onDone() {
                alert(getString(R.string.modify_success));
                finish();
            }
        });
    }
}
