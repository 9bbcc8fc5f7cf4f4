/*
 * Order screen for a salon item that shows name, unit price, quantity, contact mobile and coupon,
 * and computes the total locally. onCreate binds the views, reads the intent in initData, draws
 * defaults, then fetches the item detail; the reply fills itemTitle and price before setView
 * redraws. The mobile and coupon rows open other screens for a result, which onActivityResult
 * stores before redrawing. Submitting posts the order and, on success, opens the purchase success
 * page with the returned codes and closes this one. Subclasses replace initData, getItemDetail and
 * submitOrder but share the layout and total logic.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买美容院项目：数量、联系手机、抵用券，提交订单后进入购买成功页。
 * 预约项目的购买（AppointmentSubmitOrderActivity）继承它，换掉两个请求。
 */
public class SubmitOrdersActivity extends BaseActivity implements View.OnClickListener {

    private TextView title, projectName, projectPrice, number, orderMobile, couponsMoneyTv, totalPrice;

    protected String itemId;
    protected String itemTitle = "";
    /**
     * Kept as text as the server sends it; it must parse as a float for setView, and "0" lets the
     * first draw work before the detail arrives.
     */
    protected String price = "0";
    protected int num = 1;
    protected String mobile = "";
    protected String couponsId = "";
    protected String couponsMoney = "";
    /**
     * Passed to the coupon picker so it lists coupons for this kind of order.
     */
    protected String couponsType = "1";// 抵用券类型 1:美容院项目 2:预约项目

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
        setContentView(R.layout.activity_submit_orders);
        activity = this;
        title = (TextView) findViewById(R.id.title);
        projectName = (TextView) findViewById(R.id.projectName);
        projectPrice = (TextView) findViewById(R.id.projectPrice);
        number = (TextView) findViewById(R.id.number);
        orderMobile = (TextView) findViewById(R.id.orderMobile);
        couponsMoneyTv = (TextView) findViewById(R.id.couponsMoney);
        totalPrice = (TextView) findViewById(R.id.totalPrice);
        findViewById(R.id.backImage).setOnClickListener(this);
        findViewById(R.id.minusBtn).setOnClickListener(this);
        findViewById(R.id.plusBtn).setOnClickListener(this);
        findViewById(R.id.mobileLayout).setOnClickListener(this);
        findViewById(R.id.couponsLayout).setOnClickListener(this);
        findViewById(R.id.submitBtn).setOnClickListener(this);
        title.setText(getString(R.string.Submit_orders));
        initData();
        // Draws the defaults right away; getItemDetail redraws when its reply arrives.
        setView();
        getItemDetail();
    }

    protected void initData() {
        itemId = getIntent().getStringExtra("itemId");
    }

    /**
     * 项目名称和单价
     */
    protected void getItemDetail() {
        // Device info, uid and login key come from the shared base parameters; only the item id is
        // added.
        RequestParams params = DialogRequestHandler.baseParams(activity);
        params.put("itemId", itemId);
        new AsyncHttpClient().get("https://api.salonapp.example/BeautyItem/getItemDetail", params, new DialogRequestHandler(this, getString(R.string.now_loading)) {
            @Override
            void onData(JSONObject json) throws JSONException {
                JSONObject detailsData = json.getJSONObject("itemDetail");
                itemTitle = detailsData.getString("itemTitle");
                price = detailsData.getString("currentPrice");
            }

            @Override
            void onDone() {
                setView();
            }
        });
    }

    /**
     * 提交订单，成功后进入购买成功页
     */
    protected void submitOrder() {
        RequestParams params = DialogRequestHandler.baseParams(activity);
        params.put("itemId", itemId);
        params.put("num", num + "");
        params.put("mobile", mobile);
        params.put("coupons_id", couponsId);
        new AsyncHttpClient().post("https://api.salonapp.example/Order/submitOrder", params, new DialogRequestHandler(this, getString(R.string.submit_order)) {
            // Created together with the handler so onData can fill its extras and onDone can start
            // it afterwards.
            Intent intent = new Intent(activity, BuySuccessActivity.class);

            @Override
            void onData(JSONObject json) throws JSONException {
                JSONObject data = json.getJSONObject("data");
                intent.putExtra("itemTitle", itemTitle);
                intent.putExtra("itemPassword", data.getString("itemPassword"));
                intent.putExtra("itemQrcode", data.getString("itemQrcode"));
                intent.putExtra("beautyId", data.getString("beautyId"));
                intent.putExtra("beautyTel", data.getString("beautyTel"));
            }

            @Override
            void onDone() {
                startActivity(intent);
                // Closing this page keeps back from returning to an order that was already
                // submitted.
                finish();
            }
        });
    }

    protected void setView() {
        projectName.setText(itemTitle);
        projectPrice.setText(price);
        number.setText(num + "");
        orderMobile.setText(mobile);
        couponsMoneyTv.setText(couponsMoney);
        // Unit price times quantity, less the coupon when one is chosen. For example, price
        // "19.9", num 2 and coupon "5" give 39.8 minus 5, about 34.8, which getPrice formats for
        // display.
        float total = Float.parseFloat(price) * num;
        if (!StringUtils.isEmpty(couponsMoney)) {
            total -= Float.parseFloat(couponsMoney);
        }
        totalPrice.setText(StringUtils.getPrice(total));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.minusBtn:
                // Keeps the quantity at one or more.
                if (num > 1) {
                    num--;
                    setView();
                }
                break;
            case R.id.plusBtn:
                num++;
                setView();
                break;
            case R.id.mobileLayout:
                Intent mobileIntent = new Intent(activity, SubmitOrderMobileActivity.class);
                mobileIntent.putExtra("mobile", mobile);
                startActivityForResult(mobileIntent, Constants.MOBILE_MODIFY);
                break;
            case R.id.couponsLayout:
                Intent couponsIntent = new Intent(activity, ProfileCouponsActivity.class);
                couponsIntent.putExtra("isSelect", true);
                couponsIntent.putExtra("type", couponsType);
                couponsIntent.putExtra("item_id", itemId);
                couponsIntent.putExtra("couponsId", couponsId);
                couponsIntent.putExtra("couponsMoney", couponsMoney);
                startActivityForResult(couponsIntent, Constants.SELECT_COUPONS);
                break;
            case R.id.submitBtn:
                submitOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker can return no intent; then the stored values and the display stay as
        // they were.
        if (data == null) {
            return;
        }
        // Only the request code is checked, so any returned intent for these codes overwrites the
        // stored values.
        if (requestCode == Constants.MOBILE_MODIFY) {
            mobile = data.getStringExtra(Constants.MOBILE_NUMBER);
        } else if (requestCode == Constants.SELECT_COUPONS) {
            couponsId = data.getStringExtra(Constants.SELECT_COUPONS_ID);
            couponsMoney = data.getStringExtra(Constants.SELECT_COUPONS_MONEY);
        }
        setView();
    }
}
