/*
 * Pay screen for a salon project bought from a scan. It names itemId and num for putOrderParams,
 * adds the notice mobile to the order parameters of PayBaseActivity, and supplies its own
 * build-order endpoint. After payment it returns to MainActivity_.
 */
package com.zaldemex.beautycloud.ui.find.scan.buy;

import android.content.Intent;
import android.os.Bundle;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.base.activity.PayBaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * 支付美容院项目订单：余额、微信支付；付清后到订单列表
 */
@EActivity(R.layout.ui_pay_order)
public class PayBeautyProjectOrderActivity extends PayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.payActivity = "PayBeautyProjectOrderActivity";
        putOrderParams("itemId", "num");
        // The intent extra "mobile" is sent under the parameter name noticeMobile.
        orderParams.put("noticeMobile", getIntent().getStringExtra("mobile"));
    }

    @Override
    protected String getPayUrl() {
        return "https://api.shop.example/v3/Beauty/buildOrder";
    }

    @Override
    protected void toSuccessPage() {
        showMiddleToast(getString(R.string.ui_pay_success));
        AppContext.mIsToOrder = true;
        Intent mIntent = new Intent(activity, MainActivity_.class);
        // With CLEAR_TOP, if MainActivity_ is already in the task, the screens above it are
        // closed, this pay page included.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startNewActivity(mIntent);
    }
}
