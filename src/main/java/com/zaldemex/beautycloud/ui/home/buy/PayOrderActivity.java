/*
 * Pay screen for a regular order. It sets the order parameters and picks the installment or
 * internet-bank screen for the order intent. On success it opens PaySuccessActivity_ and closes
 * both the submit-order page and itself.
 */
package com.zaldemex.beautycloud.ui.home.buy;

import android.content.Intent;
import android.os.Bundle;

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
    /**
     * Set in onCreate so other screens can reach the running pay page; it keeps pointing at the
     * most recently created instance.
     */
    public static PayOrderActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppContext.payActivity = "PayOrderActivity";
        // Four intent values feed the order, plus the mobile sent below as noticeMobile.
        putOrderParams("beauticianUid", "itemId", "couponsId", "num");
        orderParams.put("noticeMobile", getIntent().getStringExtra("mobile"));
    }

    @Override
    protected Intent getOrderIntent(boolean isInstallment) {
        // true opens PayOrderInstallmentActivity_ and false opens PayOrderInternetBankActivity_,
        // both built through getPayIntent.
        return getPayIntent(isInstallment ? PayOrderInstallmentActivity_.class : PayOrderInternetBankActivity_.class);
    }

    @Override
    protected String getPayUrl() {
        return "https://api.shop.example/v3/Buy/buildOrder";
    }

    @Override
    protected void readPayDetail(JSONObject detail) throws JSONException {
        readOrderInfo(detail, "1");
    }

    @Override
    protected void toSuccessPage() {
        toPaySuccessPage(PaySuccessActivity_.class);
        // Finishing the submit page and this one means going back from the success page returns to
        // neither.
        SubmitOrderActivity.instance.finish();
        finish();
    }
}
