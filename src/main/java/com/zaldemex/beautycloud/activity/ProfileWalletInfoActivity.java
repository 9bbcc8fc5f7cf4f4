/*
 * Shows the user's wallet screen: the current balance and the bound withdrawal account, with
 * entries to bind an account, open coupons and open the record list. onCreate binds the views and
 * wires click handling once, while onResume refetches the wallet every time the screen comes back
 * to the front. The network callback stores remain, alipay_account and alipay_truename, then
 * onFinish either pushes them into the views through setView or shows an alert. The click handler
 * passes the last fetched account fields on to the binding screen.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心-我的钱包
 */
public class ProfileWalletInfoActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.remainTextView)
    TextView remainTextView;
    @InjectView(R.id.remendLayout)
    LinearLayout remendLayout;
    @InjectView(R.id.applyNumberTv)
    TextView applyNumberTv;
    @InjectView(R.id.applyNumberLayout)
    RelativeLayout applyNumberLayout;
    @InjectView(R.id.couponsLayout)
    RelativeLayout couponsLayout;


    /**
     * These hold the wallet values from the last successful response. They are null until one
     * arrives, so opening the binding screen before then passes null extras.
     */
    private String remain;
    private String alipay_account;
    private String alipay_truename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_wallet_info);
        // Views must be bound here before initView and setListener touch them.
        ButterKnife.inject(this);
        // initData has to run before onResume's request, which passes activity to NetWorkUtils and
        // AppUtils.
        initData();
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so the balance and account are reloaded
        // after returning from the binding screen or the record list.
        getWalletData();
    }

    //获取钱包信息
    private void getWalletData() {
        // With no connection nothing is sent and no dialog or alert appears, so the views keep
        // their previous text.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            // The login key and uid are read from shared preferences, and String.valueOf turns the
            // stored objects into query text.
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            asyncHttpClient.get("https://api.beauty-shop.example/Finance/getWalletInfo", params,
                    new AsyncHttpResponseHandler() {
                        // 100 marks a request with no usable response. It survives when onSuccess
                        // never runs or receives empty content, and onFinish maps it to the
                        // network error message.
                        int resultCode = 100;
                        String errorMsg = "";

                        @Override
                        public void onStart() {
                            super.onStart();
                            showRequestDialog(BaseActivity.activity.getString(R.string.now_loading));
                        }

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            LogUtils.e("钱包:" + content);
                            if (!StringUtils.isEmpty(content)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    // A code of 0 means success. Any other code takes the server's
                                    // msg as the alert text.
                                    resultCode = Integer.parseInt(jsonObject.getString("error"));
                                    if (resultCode != 0) {
                                        errorMsg = jsonObject.getString("msg");
                                    } else {
                                        JSONObject wallet = jsonObject.getJSONObject("wallet");
                                        remain = wallet.getString("remain");
                                        alipay_account = wallet.getString("alipay_account");
                                        alipay_truename = wallet.getString("alipay_truename");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // -1 routes onFinish to the generic alert branch, which shows
                                    // the parse error string.
                                    resultCode = -1;
                                    errorMsg = getString(R.string.data_parms_error);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // onFinish follows both success and failure, so the loading dialog
                            // opened in onStart is closed here whichever way the request ended.
                            closeRequestDialog();
                            if (resultCode == 0) {
                                setView();
                            } else if (resultCode == 100) {
                                alert(getString(R.string.net_error));
                            } else {
                                alert(errorMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Only called when resultCode is 0. The account line is written only when an account is bound,
     * e.g. truename N and account A give "N:A". With no account, the previous text stays.
     */
    private void setView() {
        remainTextView.setText(remain);
        if (!StringUtils.isEmpty(alipay_account)) {
            applyNumberTv.setText(alipay_truename + ":" + alipay_account);
        }

    }

    private void initData() {
        // onStart reads BaseActivity.activity statically, so this assignment points that shared
        // field at this screen.
        activity = this;
    }

    private void initView() {
        rightText.setText(getString(R.string.jilu));
        title.setText(getString(R.string.profile_my_wallet));
    }

    private void setListener() {
        rightText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        remendLayout.setOnClickListener(this);
        applyNumberLayout.setOnClickListener(this);
        couponsLayout.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id, and ids without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage: //返回
                finish();
                break;
            case R.id.applyNumberLayout: //绑定账号
                Intent intent = new Intent(activity, ProfileBindApplyWayActivity.class);
                // Passes the last fetched name and account so the binding screen receives the
                // current binding. Both are null if no fetch has succeeded yet.
                intent.putExtra("alipay_truename", alipay_truename);
                intent.putExtra("alipay_account", alipay_account);
                startActivity(intent);
                break;
            case R.id.couponsLayout://优惠券
                Intent intentCoupons = new Intent(activity, ProfileCouponsActivity.class);
                intentCoupons.putExtra("isSelect", false);
                startActivity(intentCoupons);
                break;
            case R.id.rightText: //记录
                startActivity(new Intent(activity, ProfileWalletListActivity.class));
                break;
        }
    }

}
