package com.zaldemex.beautycloud.ui.order.appointment_buy;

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
 * 支付预约订单：余额、微信支付、网银支付、信用卡分期
 */
@EActivity(R.layout.ui_pay_order)
public class PayQuickOrderActivity extends PayBaseActivity {
    public static PayQuickOrderActivity instance = null;

    protected String type = "", timeMark = "", beautyUid = "", mobile = "", truename = "";
    protected String beauticianUid = "", itemId = "", noticeMobile = "", couponsId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppContext.payActivity = "PayQuickOrderActivity";
        type = getIntent().getStringExtra("type");
        timeMark = getIntent().getStringExtra("timeMark");
        beautyUid = getIntent().getStringExtra("beautyUid");
        mobile = getIntent().getStringExtra("mobile");
        truename = getIntent().getStringExtra("truename");
        beauticianUid = getIntent().getStringExtra("beauticianUid");
        itemId = getIntent().getStringExtra("itemId");
        noticeMobile = getIntent().getStringExtra("noticeMobile");
        couponsId = getIntent().getStringExtra("couponsId");
    }

    @Override
    protected Intent getOrderIntent(boolean isInstallment) {
        Intent mIntent = getPayIntent(isInstallment ? PayQuickOrderInstallmentActivity_.class : PayQuickOrderInternetBankActivity_.class);
        mIntent.putExtra("type", type);
        mIntent.putExtra("timeMark", timeMark);
        mIntent.putExtra("beautyUid", beautyUid);
        mIntent.putExtra("mobile", mobile);
        mIntent.putExtra("truename", truename);
        mIntent.putExtra("beauticianUid", beauticianUid);
        mIntent.putExtra("itemId", itemId);
        mIntent.putExtra("noticeMobile", noticeMobile);
        mIntent.putExtra("couponsId", couponsId);
        return mIntent;
    }

    @Override
    protected String getPayUrl() {
        return "https://api.shop.example/v3/Reserve/quick";
    }

    @Override
    protected void putPayParams(RequestParams params) {
        params.put("type", type);
        params.put("timeMark", timeMark);
        params.put("beautyUid", beautyUid);
        params.put("mobile", mobile);
        params.put("truename", truename);
        params.put("beauticianUid", beauticianUid);
        params.put("itemId", itemId);
        params.put("noticeMobile", noticeMobile);
        params.put("couponsId", couponsId);
    }

    @Override
    protected void readPayDetail(JSONObject detail) throws JSONException {
        readOrderInfo(detail, "2");
    }

    @Override
    protected void toSuccessPage() {
        toPaySuccessPage(PayQuickSuccessActivity_.class);
        SubmitQuickOrderActivity.instance.finish();
        finish();
    }
}
