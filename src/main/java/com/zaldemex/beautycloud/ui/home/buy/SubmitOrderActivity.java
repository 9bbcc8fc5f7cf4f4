/*
 * Shows an order-confirmation screen for one item and works out what the user pays. upLoadData
 * fetches the item's price, discounts, contact mobile and bank offer, then fills the views. Each
 * change of quantity, coupon or mobile recalculates the payable amount in
 * upDataTextNumAndSubtractStation. On submit, a payable order goes to PayOrderActivity_, while a
 * fully discounted one is posted to buildOrder by startPay and may open PaySuccessActivity_. Both
 * requests pass their outcome to their onFinish callbacks through the inherited errorCode,
 * jsonObject and msg fields.
 */
package com.zaldemex.beautycloud.ui.home.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.PayItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentProfileInfoActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileCouponActivity_;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目信息
 */
@EActivity(R.layout.ui_home_project_submit_order)
public class SubmitOrderActivity extends RefreshBaseActivity {
    /**
     * Holds the most recently created screen; it is assigned in onCreate and not cleared anywhere
     * in this class.
     */
    public static SubmitOrderActivity instance = null;

    /**
     * Reads the item and beautician ids before views are injected, because the first request,
     * started from init through onRefresh, needs itemId to build its URL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
        instance = this;

        itemId = getIntent().getStringExtra("itemId");
        beauticianUid = getIntent().getStringExtra("beauticianUid");
    }

    @ViewById
    ImageView mBackImg;

    @ViewById
    ScrollView mScrollView;

    @ViewById
    TextView mSubmitBtn;

    @ViewById
    LinearLayout mBottomLayout;

    @ViewById
    TextView mCouponMoney;

    @ViewById
    LinearLayout mProjectLayout;

    @ViewById
    ImageView mProjectImg;

    @ViewById
    View mView;

    @ViewById
    TextView mProjectName;

    @ViewById
    TextView mTotal;

    @ViewById
    TextView mPreferentialPrice;

    @ViewById
    TextView mKnockImage;

    @ViewById
    TextView mCouponNum;

    @ViewById
    TextView mProjectIntro;

    @ViewById
    TextView mTotalPrice;

    @ViewById
    ImageView mSubtractBtn;

    @ViewById
    TextView mNum;

    @ViewById
    ImageView mAddBtn;

    @ViewById
    TextView mMobile;

    @ViewById
    LinearLayout mMobileLayout;

    @ViewById
    LinearLayout mKnockImageLayout;

    @ViewById
    TextView mNewUserTag;

    @ViewById
    LinearLayout mCouponLayout;

    @ViewById
    LinearLayout mNewUserLayout;

    @ViewById
    LinearLayout mLayout1, mLayout2;

    @ViewById
    View mCouponLine;

    /**
     * Price of one item, parsed from itemPrice when data loads; it is zero until then, so the
     * first calculation in initView yields zero totals.
     */
    protected float unit = 0f;

    /**
     * unit multiplied by buy_num, before any discount.
     */
    protected float totalPrice = 0f;

    /**
     * Amount payable, totalPrice minus the capped discount; it cannot fall below zero, and a value
     * of zero sends submit down the startPay path.
     */
    protected float total = 0f;

    /**
     * Coupon amount in use, parsed from coupons_money, or zero when no coupon is selected.
     */
    protected float preferential_unit = 0f;

    /**
     * Sum of every discount, capped at totalPrice.
     */
    protected float total_preferntial = 0f;

    /**
     * Flat new-customer reduction, added once per order rather than per item.
     */
    protected float new_user_favorable = 0;

    /**
     * Per-item reduction parsed from minus; it is multiplied by buy_num.
     */
    protected float knock_minus = 0;

    /**
     * Quantity; the subtract button is disabled at 1, so the UI keeps it at one or more.
     */
    protected int buy_num = 1;

    protected String itemId = "";

    protected String beauticianUid = "";

    /**
     * Together with isNew, it must be "1" for the new-customer row to show.
     */
    protected String isNewUser = "";

    protected String isNew = "";

    protected String newDiscountType = "";

    protected String newDiscount = "";

    protected String itemTitle = "";

    protected String user_mobile = "";

    protected String isCouponsAble = "";//是否使用优惠券 0-不可用 1-可用

    protected String itemPrice = "";

    protected String itemIntro = "";

    protected String mobile = "";

    protected String remain = "";

    protected String couponsNum = "0";

    /**
     * Passed unchanged to the pay page.
     */
    protected String hasTradePass = "2";

    protected String minus = "0";

    /**
     * Not reassigned in this class, so the pay page always receives "1" from here.
     */
    protected String isBankPayOpen = "1";

    protected List<String> itemPic = new ArrayList<>();

    /**
     * Runs after view injection; listeners, button states and the first load all touch injected
     * views, so they cannot run earlier.
     */
    @AfterViews
    protected void init() {
        setStatusView(mView);
        initView();
        setListener();
        onRefresh();
    }

    private void initView() {
        initRefreshLayout();
        upDataTextNumAndSubtractStation();

        // Content stays hidden until upLoadData succeeds, so the zero prices from the initial
        // calculation are never shown.
        mScrollView.setVisibility(View.INVISIBLE);
        mBottomLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Recomputes the coupon display, quantity, subtotal, discount and payable total from the
     * fields, then sets the subtract button state; every change of quantity, coupon or loaded data
     * calls it.
     */
    private void upDataTextNumAndSubtractStation() {
        // A coupon counts only when both id and amount are present; otherwise both are blanked so
        // they never disagree.
        if (!StringUtils.isEmpty(coupons_id) && !StringUtils.isEmpty(coupons_money)) {
            preferential_unit = Float.parseFloat(coupons_money);
            mLayout2.setVisibility(View.VISIBLE);
            mLayout1.setVisibility(View.GONE);
            mCouponMoney.setText(preferential_unit + "");
        } else {
            coupons_money = "";
            coupons_id = "";
            preferential_unit = 0;
            mLayout2.setVisibility(View.GONE);
            mLayout1.setVisibility(View.VISIBLE);
        }

        mNum.setText(buy_num + "");
        totalPrice = unit * buy_num;
        // Example: unit 100, buy_num 2, new-customer 20, coupon 30, per-item minus 10 gives
        // totalPrice 200, discount 20+30+20=70, total 130.
        total_preferntial = new_user_favorable + preferential_unit + knock_minus * buy_num;
        // With a 250 coupon in that example the discount would be 290, so it is capped to 200 and
        // total becomes 0.
        if (total_preferntial >= totalPrice) {
            total_preferntial = totalPrice;
        }
        total = totalPrice - total_preferntial;
        mTotalPrice.setText(StringUtils.getPrice(totalPrice));
        Global.setTextSize(mTotalPrice, activity, 22.67f, 12);

        mTotal.setText("¥" + StringUtils.getPrice(total));
        mPreferentialPrice.setText("¥" + StringUtils.getPrice(total_preferntial));

        // Disabling at 1 stops the quantity from reaching zero through the UI.
        if (buy_num > 1) {
            mSubtractBtn.setEnabled(true);
        } else {
            mSubtractBtn.setEnabled(false);
        }
    }

    private void setListener() {
        mBackImg.setOnClickListener(onClickBack);
        mProjectLayout.setOnClickListener(onClickBack);
        mSubtractBtn.setOnClickListener(onClickSubtract);
        mAddBtn.setOnClickListener(onClickAdd);
        mMobileLayout.setOnClickListener(onClickInfo);
        mCouponLayout.setOnClickListener(onClickCoupon);
        mSubmitBtn.setOnClickListener(onClickSubmitOrder);
        upLoadBtn();
    }

    /**
     * Submit needs a contact mobile, which is sent as noticeMobile or forwarded to the pay page;
     * call this again whenever mobile changes.
     */
    protected void upLoadBtn() {
        if (StringUtils.isEmpty(mobile)) {
            mSubmitBtn.setEnabled(false);
        } else {
            mSubmitBtn.setEnabled(true);
        }
    }

    protected View.OnClickListener onClickSubmitOrder = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A positive total opens the pay page with the order details; a zero total skips it
            // and builds the order directly.
            if (total > 0) {
                Intent mIntent = new Intent(BaseActivity.activity, PayOrderActivity_.class);
                mIntent.putExtra("itemTitle", itemTitle);
                mIntent.putExtra("beauticianUid", beauticianUid);
                mIntent.putExtra("itemId", itemId);
                mIntent.putExtra("num", buy_num + "");
                mIntent.putExtra("hasTradePass", hasTradePass);
                mIntent.putExtra("total", StringUtils.getPrice(total));
                mIntent.putExtra("remain", remain);
                mIntent.putExtra("mobile", mobile);
                mIntent.putExtra("couponsId", coupons_id);
                mIntent.putExtra("user_mobile", user_mobile);
                mIntent.putExtra("instalment", instalment);
                mIntent.putExtra("isBankPayOpen", isBankPayOpen);
                mIntent.putExtra("bank", bank);
                mIntent.putExtra("bank_minus", bank_minus);
                Logger.e("bank_minus--------------->"+bank_minus);
                Logger.e("bank--------------->"+bank);
                startNewActivity(mIntent);
            } else {
                // The network check guards only the direct order request, since the pay page path
                // sends nothing from here.
                if (NetWorkUtils.isNetworkConnected(activity)) {
                    startPay();
                } else {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                }

            }

        }
    };


    /**
     * Filled from the buildOrder response in startPay and used to build the purchased entries.
     */
    protected String batchno = "";//订单编号
    protected String time = "";
    protected String isPay = "";//是否已付款
    protected String prepayId = "";
    protected String beautyEdit = "";
    protected String beautyName = "";
    protected String alipayCallbackUrl = "";
    protected String beautyUid = "";
    protected String beauticianName = "";
    protected String isBuyFromBeautician = "";
    protected String num = "";
    protected String coupons_money = "";
    protected String coupons_id = "";
    protected List<String> itemPics = new ArrayList<>();
    /**
     * Set by upLoadData from the item response and forwarded to the pay page.
     */
    protected int instalment = 0;
    protected String bank = "";
    protected String bank_minus = "";

    /**
     * Posts the order with zero cash, reached only when discounts cover the whole price; the
     * response decides between the success page and the pay page.
     */
    private void startPay() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        params.put("beauticianUid", beauticianUid);
        params.put("itemId", itemId);
        // These literal payType, money, wallet and password values go with the zero-total case
        // that is the only caller.
        params.put("payType", "2");
        params.put("money", "0");
        params.put("wallet", "0");
        params.put("noticeMobile", mobile);
        params.put("couponsId", coupons_id);
        params.put("password", "");
        params.put("num", "" + buy_num);
        asyncHttpClient.post("https://api.shop.example/v3/Buy/buildOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.submit_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("支付返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // A non-zero error keeps detail unread and leaves msg for showErrorMsg.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONObject detail = jsonObject.getJSONObject("detail");
                        itemId = detail.getString("itemId");
                        batchno = detail.getString("batchno");
                        itemTitle = detail.getString("itemTitle");
                        itemPics = StringUtils.getUrl(detail.getString("itemPic"));
                        time = detail.getString("time");
                        num = detail.getString("num");
                        isPay = detail.getString("isPay");
                        prepayId = detail.getString("prepayId");
                        beautyName = detail.getString("beautyName");
                        beautyUid = detail.getString("beautyUid");
                        beautyEdit = detail.getString("beautyEdit");
                        beauticianUid = detail.getString("beauticianUid");
                        beauticianName = detail.getString("beauticianName");
                        isBuyFromBeautician = detail.getString("isBuyFromBeautician");
                        alipayCallbackUrl = detail.getString("alipayCallbackUrl");

                        activityUrl = detail.getString("activityUrl");
                        activityTxt = detail.getString("activityTxt");
                        // Builds the purchased entries from orderInfo using the order details just
                        // read; the same list is also stored on appContext.
                        payItemObjectArrayList = PayItemObject.parsePayItemObject(detail.getJSONArray("orderInfo"), itemId, itemTitle, itemPics, time, beauticianUid, beautyEdit, beauticianName, isBuyFromBeautician, beautyName, "", "", "", "", "", beautyUid, "", "", "", activityUrl, activityTxt);
                        appContext.payItemObjectArrayList = payItemObjectArrayList;
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks an unparsable response, which onFinish passes to showErrorMsg.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 marks a transport failure; a server error value of 1 takes the same branch in
                // onFinish.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // The library calls onFinish after onSuccess or onFailure, so errorCode is already
                // set when it is read here.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // When isPay is "1" (marked paid by its field comment) the success page opens;
                    // any other value goes to the pay page with the same extras as
                    // onClickSubmitOrder.
                    if(isPay.equals("1")){
                        toSuccessPage();
                    }else{
                        Intent mIntent = new Intent(BaseActivity.activity, PayOrderActivity_.class);
                        mIntent.putExtra("itemTitle", itemTitle);
                        mIntent.putExtra("beauticianUid", beauticianUid);
                        mIntent.putExtra("itemId", itemId);
                        mIntent.putExtra("num", buy_num + "");
                        mIntent.putExtra("hasTradePass", hasTradePass);
                        // The locally computed total is sent, not an amount from the response.
                        mIntent.putExtra("total", StringUtils.getPrice(total));
                        mIntent.putExtra("remain", remain);
                        mIntent.putExtra("mobile", mobile);
                        mIntent.putExtra("couponsId", coupons_id);
                        mIntent.putExtra("user_mobile", user_mobile);
                        mIntent.putExtra("instalment", instalment);
                        mIntent.putExtra("isBankPayOpen", isBankPayOpen);
                        mIntent.putExtra("bank", bank);
                        mIntent.putExtra("bank_minus", bank_minus);
                        Logger.e("bank_minus--------------->"+bank_minus);
                        Logger.e("bank--------------->"+bank);
                        startNewActivity(mIntent);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * The whole payItemObjectArrayList is added as one element, so the receiver gets a list that
     * holds one list; this screen then finishes so Back does not return to a completed order.
     */
    private void toSuccessPage() {
        ArrayList listPayObjectList = new ArrayList<>();
        listPayObjectList.add(payItemObjectArrayList);
        Intent mIntent = new Intent(activity, PaySuccessActivity_.class);
        mIntent.putParcelableArrayListExtra("payItemObjectArrayList", listPayObjectList);
        startNewActivity(mIntent);
        finish();
    }

    protected List<PayItemObject> payItemObjectArrayList = new ArrayList<>();
    protected String activityUrl = "";
    protected String activityTxt = "";

    /**
     * Opens the coupon list in selection mode; the money sent is the current total, which already
     * subtracts any coupon chosen earlier.
     */
    protected View.OnClickListener onClickCoupon = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(BaseActivity.activity, ProfileCouponActivity_.class);
            mIntent.putExtra("isSelect", true);
            mIntent.putExtra("money", total+"");
            mIntent.putExtra("itemId", itemId);
            mIntent.putExtra("beauticianUid", beauticianUid);
            startActivityForResult(mIntent, Constants.SELECT_COUPONS);
        }
    };

    /**
     * Opens the contact picker; its reply is handled in onActivityResult under
     * RESULT_REQUEST_PROFILE_INFO.
     */
    protected View.OnClickListener onClickInfo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(BaseActivity.activity, AppointmentProfileInfoActivity_.class);
            startActivityForResult(intent, Constants.RESULT_REQUEST_PROFILE_INFO);
            BaseActivity.activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
        }
    };

    /**
     * Lowering the quantity drops the selected coupon, so the new total carries no coupon discount
     * until one is picked again.
     */
    protected View.OnClickListener onClickSubtract = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            coupons_id = "";
            coupons_money = "";
            buy_num = buy_num - 1;
            upDataTextNumAndSubtractStation();
        }
    };

    /**
     * Raising the quantity keeps any selected coupon.
     */
    protected View.OnClickListener onClickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            buy_num = buy_num + 1;
            upDataTextNumAndSubtractStation();
        }
    };


    /**
     * The switch is on resultCode, not requestCode, so the picker screens must return these
     * constants as their result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {

            case Constants.RESULT_REQUEST_PROFILE_INFO:
                String tmpMobile = data.getStringExtra("mUserTel");
                // An empty mobile leaves the previous value in place; the submit button is still
                // re-evaluated.
                if (!StringUtils.isEmpty(tmpMobile)) {
                    this.mobile = tmpMobile;
                    mMobile.setText(mobile);
                }
                upLoadBtn();
                break;
            case Constants.SELECT_COUPONS:
                String tmpMoney = data.getStringExtra("SELECT_COUPONS_MONEY");
                String tmpId = data.getStringExtra("SELECT_COUPONS_ID");
                // A selection with an empty id is ignored and the previous coupon stays applied.
                if (!StringUtils.isEmpty(tmpId)) {
                    coupons_id = tmpId;
                    coupons_money = tmpMoney;
                    upDataTextNumAndSubtractStation();
                }
                break;
        }
    }

    /**
     * When login is required, a successful login clears the flag and reloads, and a missing login
     * closes the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsNeedLogin) {

            if (mIsLogin) {
                mIsNeedLogin = false;
                onRefresh();
            } else {
                finish();
            }
        }
    }

    /**
     * Shows the refresh indicator, which upLoadData's onFinish switches off.
     */
    @Override
    public void onRefresh() {
        openRefresh(true);
        upLoadData();
    }

    /**
     * Fetches the purchase details for itemId; on success it fills the fields and views, then
     * recomputes prices.
     */
    private void upLoadData() {
        // The base path is joined with getConstant() before itemId is formatted in, so whatever
        // getConstant returns must end ready for the itemId parameter.
        String requestUrl = String.format("https://api.shop.example/v3/Buy" + getConstant() + "itemId=%s", itemId);
        Logger.e("获取预约项目的购买信息请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.get_project_data_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取预约项目的购买信息返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONObject detail = jsonObject.getJSONObject("detail");

                        isNewUser = detail.getString("isNewUser");
                        isNew = detail.getString("isNew");
                        itemPic = StringUtils.getUrl(detail.getString("itemPic"));
                        newDiscountType = detail.getString("newDiscountType");
                        newDiscount = detail.getString("newDiscount");
                        itemTitle = detail.getString("itemTitle");
                        itemPrice = detail.getString("itemPrice");
                        itemIntro = detail.getString("itemIntro");
                        mobile = detail.getString("mobile");
                        // user_mobile keeps the server's number, while mobile may be replaced by
                        // the contact picker; both go to the pay page.
                        user_mobile = detail.getString("mobile");
                        remain = detail.getString("remain");
                        couponsNum = detail.getString("couponsNum");
                        hasTradePass = detail.getString("hasTradePass");
                        minus = detail.getString("minus");
                        // minus stays as text for the label and is parsed here for arithmetic.
                        knock_minus = Float.parseFloat(minus);
                        instalment = detail.getInt("instalment");
                        isCouponsAble = detail.getString("isCouponsAble");

                        // Bank names are joined with no separator, so ["A","B"] becomes "AB";
                        // bank_minus is kept as text.
                        JSONObject bankPayMinus = detail.getJSONObject("bankPayMinus");
                        JSONArray bankData = bankPayMinus.getJSONArray("bank");
                        List<String> bankList = new ArrayList<>();
                        for (int i = 0;i<bankData.length();i++){
                            bankList.add(bankData.getString(i));
                        }
                        bank = "";
                        for (int i = 0;i<bankList.size();i++){
                            bank = bank+bankList.get(i);
                        }
                        bank_minus = bankPayMinus.getString("minus");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Pull-to-refresh is switched off after the first successful load, so later
                    // reloads come only from onResume.
                    enableSwipeRefresh(false);
                    if (itemPic.size() > 0) {
                        loadHomeProjectImage(mProjectImg, itemPic.get(0));
                    } else {
                        loadHomeProjectImage(mProjectImg, "");
                    }
                    mProjectName.setText(itemTitle);
                    mProjectIntro.setText(itemIntro);
                    // The quantity resets to 1, but coupon fields are not cleared here, so a
                    // coupon chosen before a reload stays applied.
                    buy_num = 1;
                    unit = Float.parseFloat(itemPrice);
                    // With no mobile on file, a placeholder prompt is shown and upLoadBtn below
                    // keeps submit disabled.
                    if (StringUtils.isEmpty(mobile)) {
                        mMobile.setText("请选择");
                    } else {
                        mMobile.setText(mobile);
                    }

                    mCouponNum.setText(couponsNum);

                    if (knock_minus > 0) {
                        mKnockImageLayout.setVisibility(View.VISIBLE);
                        mKnockImage.setText("下单立减" + minus + "元");
                    } else {
                        mKnockImageLayout.setVisibility(View.GONE);
                    }

                    if (isNewUser.equals("1") && isNew.equals("1")) {
                        mNewUserLayout.setVisibility(View.VISIBLE);
                        mNewUserTag.setText("新客立减" + newDiscount + "元");
                        // The tag shows for any discount type, but only type "1" deducts
                        // newDiscount from the total.
                        if (newDiscountType.equals("1")) {
                            new_user_favorable = Float.parseFloat(newDiscount);
                        } else {
                            new_user_favorable = 0;
                        }
                    } else {
                        mNewUserLayout.setVisibility(View.GONE);
                        new_user_favorable = 0;
                    }

                    if (isCouponsAble.equals("1")) {//可用优惠券
                        mCouponLayout.setVisibility(View.VISIBLE);
                        mCouponLine.setVisibility(View.VISIBLE);
                    } else {
                        mCouponLayout.setVisibility(View.GONE);
                        mCouponLine.setVisibility(View.GONE);
                    }

                    // Runs after unit, knock_minus and new_user_favorable are set, so totals use
                    // fresh values before the content is revealed.
                    upDataTextNumAndSubtractStation();
                    mScrollView.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    upLoadBtn();
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }
}
