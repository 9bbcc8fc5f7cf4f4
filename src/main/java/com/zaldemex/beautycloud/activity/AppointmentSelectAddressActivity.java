/*
 * Reuses the salon list to pick a salon while booking: reserve_time and orderId from the starting
 * intent narrow the request, and any salon result is passed straight back to the caller.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.AppointmentAddressAdapter;
import com.zaldemex.beautycloud.config.Constants;

/**
 * 预约流程中选择体验地址：按预约时间列出可预约的美容院。
 * 从这里打开的美容院页（isBack）选定后返回的结果原样交给上一页。
 */
public class AppointmentSelectAddressActivity extends AppointmentBeautyActivity {

    @Override
    protected void initData() {
        super.initData();
        titleRes = R.string.what_address_experience;
        // Read before the first request is made, so getListParams sends the time chosen earlier.
        reserve_time = getIntent().getStringExtra("reserve_time");
    }

    /**
     * 带上订单，只列出能做该订单项目的美容院
     */
    @Override
    protected RequestParams getListParams() {
        RequestParams params = super.getListParams();
        params.put("order_id", getIntent().getStringExtra("orderId"));
        return params;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new AppointmentAddressAdapter(this, appointmentAddressModels);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Area picks go to the base class, which updates the title and refreshes; any other result
        // that carries data is forwarded with its result code, and this screen closes.
        if (requestCode != Constants.RESULT_CODE_AREA_SELECT && data != null) {
            // 选定的美容院：BEAUTY_SALON_ID、BEAUTY_SALON_NAME、BEAUTY_SALON_AREA_CODE
            setResult(resultCode, data);
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
