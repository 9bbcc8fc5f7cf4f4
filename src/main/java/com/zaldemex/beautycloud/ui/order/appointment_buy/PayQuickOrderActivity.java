/*
 * Pays a quick reservation order by overriding PayBaseActivity hooks. onCreate registers the order
 * fields the base class should carry. The hooks pick the installment or internet-bank follow-up
 * screen, the endpoint and the order code passed to the shared detail reader. On success the
 * success page opens, and then both the submit screen and this one close.
 */
package com.zaldemex.beautycloud.ui.order.appointment_buy;

import android.content.Intent;
import android.os.Bundle;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static field holds the most recently created instance of this screen.
        instance = this;
        // Marks this screen as the current payment screen in the shared AppContext string.
        AppContext.payActivity = "PayQuickOrderActivity";
        // Registers these order keys with the base class during onCreate, before any payment step
        // can run.
        putOrderParams("type", "timeMark", "beautyUid", "mobile", "truename", "beauticianUid", "itemId",
                "noticeMobile", "couponsId");
    }

    @Override
    protected Intent getOrderIntent(boolean isInstallment) {
        return getPayIntent(isInstallment ? PayQuickOrderInstallmentActivity_.class : PayQuickOrderInternetBankActivity_.class);
    }

    @Override
    protected String getPayUrl() {
        return "https://api.shop.example/v3/Reserve/quick";
    }

    @Override
    protected void readPayDetail(JSONObject detail) throws JSONException {
        readOrderInfo(detail, "2");
    }

    @Override
    protected void toSuccessPage() {
        toPaySuccessPage(PayQuickSuccessActivity_.class);
        // Closes the submit screen through its static instance after the success page starts, then
        // closes this one, so neither stays behind the success page.
        SubmitQuickOrderActivity.instance.finish();
        finish();
    }
}
