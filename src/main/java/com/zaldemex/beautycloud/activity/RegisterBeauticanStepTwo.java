/*
 * Shows a beautician's submitted registration details and review status, loaded from the server,
 * and lets the user go back or start registration again at step one. onCreate inflates the layout,
 * injects views, attaches adapters to the face and grant lists, registers click listeners, then
 * starts a POST request. The response handler stores parsed values in fields and fills the two
 * lists in onSuccess. onFinish then refreshes the adapters and text views only when the parsed
 * error code is 0. A code of -1 means no usable response and shows a network error; any other code
 * shows the server's msg.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.NetImageViewAdapter;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterBeauticanStepTwo extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.name)
    TextView userNameTv;
    @InjectView(R.id.userIdNumber)
    TextView userIdNumber;
    @InjectView(R.id.mobileNumber)
    TextView mobileNumber;
    @InjectView(R.id.sex)
    TextView sex;
    @InjectView(R.id.thisAge)
    TextView thisAge;
    @InjectView(R.id.area)
    TextView area;
    @InjectView(R.id.mGridViewUserImage)
    MyGridView mGridViewUserImage;
    @InjectView(R.id.mGridViewLicense)
    MyGridView mGridViewLicense;
    @InjectView(R.id.reSubmitBtn)
    Button reSubmitBtn;

    /**
     * Hold values parsed in onSuccess until onFinish copies them into the text views; status
     * selects the title text.
     */
    private String status, nickname, gender, mobile, idcard, work_years, zone;

    /**
     * The adapters share the face and grant list instances, so appending to a list and calling
     * notifyDataSetChanged is how new images reach the grids.
     */
    private NetImageViewAdapter netImageViewAdapterFace, netImageViewAdapterGrant;
    private List<String> face = new ArrayList<>();
    private List<String> grant = new ArrayList<>();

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
        setContentView(R.layout.activity_register_beautican_two);
        // Must run before initView and setListener, which dereference the injected views.
        ButterKnife.inject(this);

        // initData sets activity first because initView, setListener and getUserData all use it.
        initData();
        initView();
        setListener();

        getUserData();
    }

    /**
     * 获取个人信息
     */
    private void getUserData(){
        // Without a connection no request is sent and only the network error alert is shown.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient mClient = new AsyncHttpClient();
            RequestParams rp = new RequestParams();
            rp.put("visitor", AppUtils.getClientType());
            rp.put("unique_id", AppUtils.getDriverId(activity));
            rp.put("client", AppUtils.getDriverName());
            rp.put("rate", StringUtils.screenRate(activity) + "");
            // uid and loginKey come from shared preferences with an empty default, and
            // String.valueOf turns the stored object into the posted text.
            rp.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            rp.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            mClient.post("https://api.salon.example/Beautician/rinfo", rp, new AsyncHttpResponseHandler() {

                // Starts at -1 so that if onSuccess never runs, for example on a failed request,
                // onFinish still takes the network-error branch.
                int resultCode = -1;
                String msg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);

                    LogUtils.e("美容师审核状态:" + response);
                    if (!StringUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The error field is read as a string and parsed; 0 means success and
                            // any other number means the server sent a msg.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode != 0) { // 服务器返回错误
                                msg = jsonObject.getString("msg");
                            } else { // 请求成功
                                JSONObject data = jsonObject.getJSONObject("data");
                                status = data.getString("status");
                                JSONObject info = data.getJSONObject("info");

                                    /*
                                     * 赋值
                                     */
                                nickname = info.getString("nickname");
                                gender = info.getString("gender");
                                mobile = info.getString("mobile");
                                idcard = info.getString("idcard");
                                work_years = info.getString("work_years");
                                zone = info.getString("zone");

                                    /*
                                     * 图片地址
                                     */
                                String faceURL = info.getString("photo");
                                // Each element returned by StringUtils.convertStrToArray for the
                                // photo value is appended to face in order; grant is filled the
                                // same way below.
                                String[] facearray = StringUtils.convertStrToArray(faceURL);
                                for (int i = 0; i < facearray.length; i++) {
                                    face.add(facearray[i]);
                                }

                                String grantURL = info.getString("grant");
                                String[] grantarray = StringUtils.convertStrToArray(grantURL);
                                for (int i = 0; i < grantarray.length; i++) {
                                    grant.add(grantarray[i]);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed or incomplete JSON body is handled like a failed
                            // connection, so the user sees the network error instead of partial
                            // data.
                            resultCode = -1;
                        }
                    } else {
                        // An empty body also counts as a connection failure.
                        resultCode = -1; // 链接服务器失败
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    // Views are only touched here and not in onSuccess, so the update happens
                    // after the loading dialog has been closed.
                    if (resultCode == 0) {
                        netImageViewAdapterFace.notifyDataSetChanged();
                        netImageViewAdapterGrant.notifyDataSetChanged();

                        userNameTv.setText(nickname);
                        sex.setText(gender);
                        mobileNumber.setText(mobile);
                        userIdNumber.setText(idcard);
                        thisAge.setText(work_years);
                        area.setText(zone);

                        // Only the status "1" shows the under-review title; any other status value
                        // shows the rejected title.
                        if (status.equals("1")) {// 审核中
                            title.setText(getString(R.string.info_shenhe_ing));
                        } else { // 被驳回
                            title.setText(getString(R.string.info_bohui_ing));
                        }

                    } else if (resultCode == -1) {
                        alert(getString(R.string.net_error));
                    } else {
                        alert(msg);
                    }
                }

            });
        } else {
            alert(getString(R.string.net_error));
        }
    }


    private void initData() {
        activity = this;
    }

    private void initView() {
        // Default title shown while the request is running, until onFinish replaces it from
        // status.
        title.setText(getString(R.string.info_shenhe_ing));

        // The adapters are built over the still-empty lists and fill in when the response arrives.
        netImageViewAdapterFace = new NetImageViewAdapter(activity,  face);
        netImageViewAdapterGrant = new NetImageViewAdapter(activity, grant);

        mGridViewUserImage.setAdapter(netImageViewAdapterFace);
        mGridViewLicense.setAdapter(netImageViewAdapterGrant);
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        reSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, since this activity is the listener for both views.
        switch (v.getId()) {
            case R.id.backImage:
                activity.finish();
                break;
            case R.id.reSubmitBtn:
                // Opens step one and finishes this screen, so pressing back from step one does not
                // return here.
                Intent intent = new Intent(activity, RegisterBeauticanStepOne.class);
                startActivity(intent);
                activity.finish();
                break;
        }
    }
}
