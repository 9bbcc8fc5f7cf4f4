/*
 * Configures PayBaseActivity's shared pay flow for an account recharge. onCreate records this
 * screen's name in the static AppContext.payActivity and puts the amount from the "money" extra
 * into total. getPayUrl supplies the recharge endpoint, and toSuccessPage shows a toast and opens
 * the property page.
 */
package com.zaldemex.beautycloud.ui.profile.property;

import android.content.Intent;
import android.os.Bundle;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.base.activity.PayBaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * 账户充值的支付：微信支付，成功后回到个人资产
 */
@EActivity(R.layout.ui_pay_order)
public class ProfileRechargePayActivity extends PayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.payActivity = "ProfileRechargePayActivity";
        // 充值金额；充值不用余额，没有 remain
        total = getIntent().getStringExtra("money");
    }

    @Override
    protected String getPayUrl() {
        return "https://api.shop.example/v3/Finance/recharge";
    }

    @Override
    protected void toSuccessPage() {
        showMiddleToast(getString(R.string.ui_pay_recharge_success));
        // finish removes this pay screen from the back stack, so pressing Back on the property
        // page does not return here.
        startNewActivity(new Intent(activity, ProfilePropertyActivity_.class));
        finish();
    }
}
