/*
 * Specialises the order form for bookable items. initData reads the item id, title and beautician
 * from the intent, and getItemDetail loads the item's title and price. submitOrder posts the
 * purchase and opens AppointmentBuySuccessActivity with the returned order details. Quantity,
 * mobile, coupon and price fields come from SubmitOrdersActivity.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买预约项目（extra orderId 为项目id，orderTitle，beautican_id），成功后进入 AppointmentBuySuccessActivity，
 * 由它关闭本页。
 */
public class AppointmentSubmitOrderActivity extends SubmitOrdersActivity {

    public static AppointmentSubmitOrderActivity instance = null;
    private String beautican_id;

    @Override
    protected void initData() {
        instance = this;
        Intent intent = getIntent();
        // The extra named orderId carries the item id; it becomes itemId for both the detail and
        // the submit requests.
        itemId = intent.getStringExtra("orderId");
        itemTitle = intent.getStringExtra("orderTitle");
        beautican_id = intent.getStringExtra("beautican_id");
        couponsType = "2";
    }

    @Override
    protected void getItemDetail() {
        RequestParams params = DialogRequestHandler.baseParams(activity);
        params.put("item_id", itemId);
        new AsyncHttpClient().get("https://api.beautyapp.example/ReserveItem/detail", params, new DialogRequestHandler(this, getString(R.string.now_loading)) {
            @Override
            void onData(JSONObject json) throws JSONException {
                JSONObject detailsData = json.getJSONObject("detail");
                itemTitle = detailsData.getString("title");
                // The server title replaces the one passed in the intent, and price is known only
                // after this response; setView runs afterwards in onDone.
                price = detailsData.getString("price");
            }

            @Override
            void onDone() {
                setView();
            }
        });
    }

    @Override
    protected void submitOrder() {
        RequestParams params = DialogRequestHandler.baseParams(activity);
        params.put("item_id", itemId);
        params.put("num", num + "");
        params.put("mobile", mobile);
        params.put("coupons_id", couponsId);
        params.put("beautician_uid", beautican_id);
        new AsyncHttpClient().post("https://api.beautyapp.example/ReserveOrder/submitOrder", params, new DialogRequestHandler(this, getString(R.string.submit_order)) {
            // Built when the handler is created, before the request is sent; onData fills its
            // extras and onDone starts it.
            Intent intent = new Intent(activity, AppointmentBuySuccessActivity.class);

            @Override
            void onData(JSONObject json) throws JSONException {
                JSONObject detail = json.getJSONObject("detail");
                intent.putExtra("itemTitle", itemTitle);
                intent.putExtra("orderno", detail.getString("orderno"));
                intent.putExtra("time", detail.getString("time"));
                intent.putExtra("num", detail.getString("num"));
                intent.putExtra("total", detail.getString("total"));
                intent.putExtra("item_id", itemId);
                // The new order's id goes out as afterOderId, separate from item_id, together with
                // the beautician id read from the intent.
                intent.putExtra("afterOderId", detail.getString("order_id"));
                intent.putExtra("beautican_id", beautican_id);
            }

            @Override
            void onDone() {
                startActivity(intent);
            }
        });
    }
}
