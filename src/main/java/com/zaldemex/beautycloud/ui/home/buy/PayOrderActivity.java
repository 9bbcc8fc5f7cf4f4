package com.zaldemex.beautycloud.ui.home.buy;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.base.activity.PayBaseActivity;

import org.androidannotations.annotations.EActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单：余额、微信支付、网银支付、信用卡分期
 */
@EActivity(R.layout.ui_pay_order)
public class PayOrderActivity extends PayBaseActivity {
    public static PayOrderActivity instance = null;

    protected String beauticianUid = "", itemId = "", num = "", mobile = "", couponsId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppContext.payActivity = "PayOrderActivity";
        beauticianUid = getIntent().getStringExtra("beauticianUid");
        itemId = getIntent().getStringExtra("itemId");
        num = getIntent().getStringExtra("num");
        mobile = getIntent().getStringExtra("mobile");
        couponsId = getIntent().getStringExtra("couponsId");
    }

    @Override
    protected Intent getOrderIntent(boolean isInstallment) {
        Intent mIntent = getPayIntent(isInstallment ? PayOrderInstallmentActivity_.class : PayOrderInternetBankActivity_.class);
        mIntent.putExtra("beauticianUid", beauticianUid);
        mIntent.putExtra("itemId", itemId);
        mIntent.putExtra("noticeMobile", mobile);
        mIntent.putExtra("couponsId", couponsId);
        mIntent.putExtra("num", num);
        return mIntent;
    }

    @Override
    protected String getPayUrl() {
        return "https://api.shop.example/v3/Buy/buildOrder";
    }

    @Override
    protected void putPayParams(RequestParams params) {
        params.put("beauticianUid", beauticianUid);
        params.put("itemId", itemId);
        params.put("noticeMobile", mobile);
        params.put("couponsId", couponsId);
        params.put("num", num);
    }

    @Override
    protected void readPayDetail(JSONObject detail) throws JSONException {
        readOrderInfo(detail, "1");
    }

    @Override
    protected void toSuccessPage() {
        toPaySuccessPage(PaySuccessActivity_.class);
        SubmitOrderActivity.instance.finish();
        finish();
    }
}
