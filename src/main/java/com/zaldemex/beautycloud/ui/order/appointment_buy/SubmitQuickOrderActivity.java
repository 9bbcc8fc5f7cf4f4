/*
 * Shows an order-confirmation screen for buying one item quickly. onCreate reads the item,
 * beautician, shop, time and contact values from the launching Intent; after the views are bound,
 * the screen fetches the item's purchase data and fills the page. All prices are float fields that
 * are recomputed in one place, upDataTextNumAndSubtractStation, whenever the quantity, the chosen
 * coupon or the loaded data change. Submitting either hands the computed amount and the stored
 * values to the payment screen, or, when nothing is left to pay, posts the order directly and uses
 * the server's isPay flag to choose between the success screen and the payment screen. The scroll
 * content and bottom bar stay invisible until a data load succeeds.
 */
package com.zaldemex.beautycloud.ui.order.appointment_buy;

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
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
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

@EActivity(R.layout.ui_home_project_submit_order)
public class SubmitQuickOrderActivity extends RefreshBaseActivity{

    /**
     * Holds the most recently created instance; onCreate assigns it and nothing in this class
     * resets it.
     */
    public static SubmitQuickOrderActivity instance = null;

    @ViewById
    ScrollView mScrollView;
    @ViewById
    ImageView mBackImg;
    @ViewById
    LinearLayout mProjectLayout;
    /**
     * 新客标签
     */
    @ViewById
    LinearLayout mNewUserLayout;
    @ViewById
    TextView mNewUserTag;

    @ViewById
    LinearLayout mKnockImageLayout;
    /**
     * 下单立减
     */
    @ViewById
    TextView mKnockImage;
    @ViewById
    ImageView mProjectImg;
    @ViewById
    TextView mProjectName;
    @ViewById
    TextView mProjectIntro;

    /**
     * 数量
     */
    @ViewById
    TextView mNum;
    /**
     * Enabled only while buy_num is above 1, so pressing it can never take the quantity below 1;
     * setListener hides it, as it does the add button.
     */
    @ViewById
    ImageView mSubtractBtn;
    @ViewById
    ImageView mAddBtn;

    /**
     * 手机号码
     */
    @ViewById
    LinearLayout mMobileLayout;

    /**
     * 未选择/已选择优惠券的布局
     */
    @ViewById
    LinearLayout mLayout1;
    /**
     * Shown with the coupon amount only when both coupons_id and coupons_money are non-empty;
     * mLayout1 is shown in every other case.
     */
    @ViewById
    LinearLayout mLayout2;

    /**
     * Hidden together with the mobile layout in initView.
     */
    @ViewById
    View mLine;

    /**
     * 服务总价格
     */
    @ViewById
    TextView mTotalPrice;

    /**
     * 优惠券/红包
     */
    @ViewById
    LinearLayout mCouponLayout;
    /**
     * Shows the server's couponsNum text as received.
     */
    @ViewById
    TextView mCouponNum;
    /**
     * Shows preferential_unit, the parsed amount of the selected coupon.
     */
    @ViewById
    TextView mCouponMoney;
    @ViewById
    View mCouponLine;

    /**
     * 优惠共计
     */
    @ViewById
    TextView mPreferentialPrice;
    /**
     * 需支付
     */
    @ViewById
    TextView mTotal;

    /**
     * Handed to setStatusView during init.
     */
    @ViewById
    View mView;

    @ViewById
    LinearLayout mBottomLayout;
    /**
     * 提交按钮
     */
    @ViewById
    TextView mSubmitBtn;

    /**
     * 单价
     */
    protected float unit = 0;

    /**
     * 总价格
     */
    protected float totalPrice = 0;
    /**
     * 需支付
     */
    protected float total = 0;

    /**
     * 红包/优惠券
     */
    protected float preferential_unit = 0;

    /**
     * 优惠共计
     */
    protected float total_preferential = 0;
    /**
     * 新客立减
     */
    protected float new_user_favorable = 0 ;
    /**
     * 下单立减
     */
    protected float knock_minus = 0;
    /**
     * 购买的数量
     */
    protected int buy_num = 1;

    /**
     * 项目ID
     */
    protected String itemId = "";

    /**
     * Beautician id from the launching Intent; it goes to the coupon picker, the payment screen
     * and the direct-order request, and is replaced by the server's value after a direct order
     * succeeds.
     */
    protected String beauticianUid = "";

    /**
     * Passed through unchanged from the Intent to the payment screen and the direct-order request.
     */
    protected String type = "";

    protected String timeMark = "";

    protected String beautyUid = "";

    /**
     * Contact mobile from the Intent; it is sent both as mobile and as noticeMobile, while
     * user_mobile separately holds the number returned by the data load.
     */
    protected String quick_mobile = "";

    protected String quick_truename = "";

    /**
     * 是否是新用户  1为新用户
     */
    protected String isNewUser = "";

    /**
     * 是否能享受新客优惠 1为能
     */
    protected String isNew = "";

    /**
     * 新客类型  1为立减
     */
    protected String newDiscountType = "";

    /**
     * 新客优惠金额
     */
    protected String newDiscount = "";
    /**
     * 项目名称
     */
    protected String itemTitle = "";

    /**
     * 当前登录的手机号
     */
    protected String user_mobile = "";

    /**
     * 项目价格
     */
    protected String itemPrice = "";

    /**
     * Shown in mProjectIntro once the data load succeeds.
     */
    protected String itemIntro = "";


    /**
     * 账户余额
     * */
    protected String remain = "";

    /**
     * 拥有的优惠券的数量
     */
    protected String couponsNum = "0";

    /**
     * Starts as "2" and is replaced by the server's hasTradePass after a successful load; this
     * class only forwards it to the payment screen.
     */
    protected String hasTradePass = "2";
    /**
     * 立减金额
     */
    protected String minus = "0";
    /**
     * 是否能够使用优惠券
     */
    protected String isCouponsAble = "";

    /**
     * 项目图片
     */
    protected List<String> itemPic = new ArrayList<String>();
    /**
     * 优惠券的金额
     */
    protected String coupons_money = "";
    /**
     * 优惠券或者代金券的ID
     */
    protected String coupons_id = "";


    /**
     * 是否开启银行支付
     * **/
    protected String isBankPayOpen = "";

    /**
     * 分期的期数
     * **/
    protected int instalment = 0;

    /**
     * 银行支付  可选择的银行
     * **/
    protected String bank = "";
    /**
     * 银行支付  立减的价格
     ***/
    protected String bank_minus = "";



    /**
     * Reads only Intent extras; getStringExtra returns null for any extra the launcher did not
     * supply, which replaces the empty-string default of that field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
        instance = this ;
        itemId = getIntent().getStringExtra("itemId");
        beauticianUid = getIntent().getStringExtra("beauticianUid");

        type = getIntent().getStringExtra("type");

        timeMark = getIntent().getStringExtra("timeMark");

        beautyUid = getIntent().getStringExtra("beautyUid");

        quick_mobile = getIntent().getStringExtra("mobile");

        quick_truename = getIntent().getStringExtra("truename");

    }

    /**
     * Re-enables submit; called once listeners are attached and again after each successful data
     * load.
     */
    protected void upLoadBtn(){
        mSubmitBtn.setEnabled(true);
    }
    /**
     * Views are first set up with the page hidden, and only then is the data load started, so the
     * page appears only after the load fills it.
     */
    @AfterViews
    protected void init(){
        setStatusView(mView);
        initView();
        setListener();
        // 加载该界面需要的数据  
        onRefresh();
    }
    private void initView(){
        initRefreshLayout();

        // Runs the price calculation once with the defaults: unit is 0, so every price shows 0,
        // and the minus button is disabled because buy_num is 1.
        upDataTextNumAndSubtractStation();

        // 防止没有加载完数据出现提交订单的情况，导致的异常
        mScrollView.setVisibility(ScrollView.INVISIBLE);
        mBottomLayout.setVisibility(LinearLayout.INVISIBLE);

        // 隐藏绑定手机号码布局
        mMobileLayout.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
    }
    /**
     * Recomputes all prices from the float fields and writes them to the views. The total discount
     * is new_user_favorable + preferential_unit + knock_minus × buy_num, capped at totalPrice, and
     * total is what remains. For example, unit 100, buy_num 2, new-user 10, coupon 20 and knock 5
     * give totalPrice 200, discount 10 + 20 + 10 = 40, and total 160. A 300 coupon would give a
     * discount of 320, which is capped to 200 and leaves total 0, and that sends submit down the
     * direct-order path.
     */
    private void upDataTextNumAndSubtractStation(){

        // A coupon counts only when both its id and its money are set; coupons_money must then be
        // numeric text, because Float.parseFloat throws NumberFormatException otherwise.
        if (!StringUtils.isEmpty(coupons_id) && !StringUtils.isEmpty(coupons_money))
        {
            // 显示选择优惠券的布局

            // 优惠券的金额
            preferential_unit = Float.parseFloat(coupons_money);

            mLayout2.setVisibility(LinearLayout.VISIBLE);
            mLayout1.setVisibility(LinearLayout.GONE);
            mCouponMoney.setText(""+preferential_unit);
        }else{
            // Clearing both fields here means a half-set coupon never carries into later
            // calculations or into the couponsId sent on submit.
            coupons_money = "";
            coupons_id = "";
            preferential_unit = 0;
            mLayout2.setVisibility(LinearLayout.GONE);
            mLayout1.setVisibility(LinearLayout.VISIBLE);
        }

        // The quantity text is refreshed on every recalculation, so plus, minus and a fresh load
        // all stay in step with buy_num.
        mNum.setText(buy_num+"");
        // 获取页面项目总价格 单套项目的价格 乘以 数量
        totalPrice = unit*buy_num;
        // 获取优惠总价格
        total_preferential = new_user_favorable+preferential_unit+ knock_minus*buy_num;
        if (total_preferential >= totalPrice)
        {
            // 优惠总额是否大于单价总额

            total_preferential = totalPrice;
        }
        // 需支付
        total = totalPrice - total_preferential;
        mTotalPrice.setText(StringUtils.getPrice(totalPrice));
        Global.setTextSize(mTotalPrice,activity,22.67f,12.0f);

        mTotal.setText("¥"+StringUtils.getPrice(total));
        mPreferentialPrice.setText("¥"+StringUtils.getPrice(total_preferential));
        // The subtract button is the only path that lowers buy_num, so disabling it at 1 keeps the
        // quantity at 1 or more.
        if (buy_num>1)
        {
            mSubtractBtn.setEnabled(true);
        }else{
            mSubtractBtn.setEnabled(false);
        }
    }
    /**
     * Back image and project header share the inherited onClickBack. The plus and minus listeners
     * are attached, but both buttons are then hidden, so the quantity on screen stays at the value
     * set by the data load.
     */
    private void setListener(){
        mBackImg.setOnClickListener(onClickBack);
        mProjectLayout.setOnClickListener(onClickBack);
        // 减号
        mSubtractBtn.setOnClickListener(onClickSubtract);
        // 加号
        mAddBtn.setOnClickListener(onClickAdd);

        mSubtractBtn.setVisibility(View.GONE);

        mAddBtn.setVisibility(View.GONE);

        // Listener for the mobile row, which initView has hidden.
        mMobileLayout.setOnClickListener(onClickInfo);
        mCouponLayout.setOnClickListener(onClickCoupon);
        // 提交订单
        mSubmitBtn.setOnClickListener(onClickSubmitOrder);

        // Submit is enabled here even though the bottom bar stays invisible until the data load
        // succeeds.
        upLoadBtn();
    }

    /**
     * 手机号码或者联系人码被点击的时候
     */
    protected View.OnClickListener onClickInfo = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Opens the contact-info screen for a result under RESULT_REQUEST_PROFILE_INFO, with a
            // right-to-left slide transition.
            Intent intent = new Intent(activity, AppointmentProfileInfoActivity_.class);
            startActivityForResult(intent, Constants.RESULT_REQUEST_PROFILE_INFO);
            activity.overridePendingTransition(R.anim.app_activity_in_from_right,R.anim.app_activity_out_to_left);
        }
    };

    /**
     * 优惠券布局控件被点击
     *
     */
    protected View.OnClickListener onClickCoupon = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The picker receives the current amount to pay as "money", which already includes any
            // coupon that is currently applied, plus the item and beautician so it can filter
            // coupons.
            Intent mIntent = new Intent(activity,
                    ProfileCouponActivity_.class);
            mIntent.putExtra("isSelect", true);
            mIntent.putExtra("money", "" + total);
            mIntent.putExtra("itemId", itemId);
            mIntent.putExtra("beauticianUid", beauticianUid);
            // The chosen coupon comes back through onActivityResult.
            startActivityForResult(mIntent, Constants.SELECT_COUPONS);
        }
    };

    /**
     * 减号被点击
     *
     */
    protected View.OnClickListener onClickSubtract = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Lowering the quantity drops the selected coupon before recalculating, so a coupon
            // must be chosen again for the smaller amount; adding keeps it.
            coupons_id = "";
            coupons_money = "";
            buy_num--;
            upDataTextNumAndSubtractStation();
        }
    };

    /**
     * 加号被点击
     *
     */
    protected View.OnClickListener onClickAdd = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            buy_num++;
            upDataTextNumAndSubtractStation();
        }
    };

    /**
     * 提交按钮被点击的时候
     */
    protected View.OnClickListener onClickSubmitOrder = new View.OnClickListener()
    {

        // A positive total goes to the payment screen with everything it needs; a total of 0, for
        // example when the discounts cover the whole price, places the order directly, but only
        // when a network connection is reported.
        @Override
        public void onClick(View v)
        {
            // 需要支付的存在  ，立即支付
            if (total > 0)
            {
                // 跳转至支付页面
                Intent mIntent = new Intent(activity,
                        PayQuickOrderActivity_.class);
                // Amounts go across as strings: total is formatted by StringUtils.getPrice, and
                // num is buy_num converted to text.
                mIntent.putExtra("type",type);
                mIntent.putExtra("timeMark",timeMark);
                mIntent.putExtra("beautyUid",beautyUid);
                mIntent.putExtra("mobile",quick_mobile);
                mIntent.putExtra("truename",quick_truename);
                mIntent.putExtra("itemTitle", itemTitle);
                mIntent.putExtra("beauticianUid", beauticianUid);
                mIntent.putExtra("itemId", itemId);
                mIntent.putExtra("num", "" + buy_num);
                mIntent.putExtra("hasTradePass", hasTradePass);
                mIntent.putExtra("total", StringUtils.getPrice(total));
                mIntent.putExtra("remain", remain);
                mIntent.putExtra("noticeMobile", quick_mobile);
                mIntent.putExtra("couponsId", coupons_id);
                mIntent.putExtra("user_mobile",user_mobile);
                mIntent.putExtra("instalment",instalment);
                mIntent.putExtra("isBankPayOpen",isBankPayOpen);
                mIntent.putExtra("bank",bank);
                mIntent.putExtra("bank_minus",bank_minus);
                startNewActivity(mIntent);
            }else{
                // 需要支付的价格为零，直接下单
                if (NetWorkUtils.isNetworkConnected(activity))
                {
                    // Direct order with zero money and zero wallet; its reply decides which screen
                    // comes next.
                    startPay();
                }else{
                    // 网络连接失败
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                }
            }

        }
    };
    /** 订单号 ***/
    protected String batchno = "";

    /**
     * Filled from the direct-order reply and passed to PayItemObject.parsePayItemObject along with
     * the other reply fields below.
     */
    protected String time = "";

    /**
     * Read in onFinish after a direct order; "1" routes to the success screen. onFinish reads it
     * only when errorCode is 0, which is set only after the reply has been parsed.
     */
    protected String isPay = "";

    protected String prepayId = "";

    protected String beautyEdit = "";

    protected String alipayCallbackUrl = "";

    protected String num = "";

    protected String beauticianName = "";

    protected String isBuyFromBeautician = "";

    protected String beautyName = "";

    protected String isReserveEdit = "";

    protected String beauticianMobile = "";

    protected String beautyLng = "";

    protected String beautyLat = "";

    protected String beautyAddress = "";

    /**
     * 通过支付订单返回的数据，跳转至购买成功页面。需要跳转至支付结果页面需要的数据传递过去
     */
    protected List<PayItemObject> payItemObjectArrayList = new ArrayList<>();

    /**
     * 活动的文字与链接
     * *
     */
    protected String activityTxt = "";
    protected String activityUrl = "";

    /**
     * Posts the order with the shared base parameters from getBasalRequestParams, the values taken
     * from the Intent, and the selected coupon id (empty if none). The results flow into inherited
     * fields and then into onFinish.
     */
    private void startPay(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        params.put("type", type);
        params.put("timeMark", timeMark);
        params.put("beautyUid", beautyUid);
        params.put("mobile", quick_mobile);
        params.put("truename", quick_truename);
        params.put("beauticianUid",beauticianUid);
        params.put("itemId",itemId);
        params.put("payType","2");
        // 支付成功的钱数为0
        params.put("money","0");
        // 钱包支出的钱数  为0
        params.put("wallet","0");

        params.put("noticeMobile",quick_mobile);

        // 获取选中的优惠券的ID
        params.put("couponsId",coupons_id);

        params.put("password", "");
        // The loopj client invokes onStart, then onSuccess or onFailure, then onFinish; onFinish
        // decides the outcome from the errorCode left by the earlier callbacks.
        client.post("https://api.app.example/v3/Reserve/quick",params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.submit_ing));
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("支付返回的数据：" + new String(bytes));
                try {
                    // jsonObject, errorCode and msg are inherited fields shared with the data
                    // load, and onFinish reads them after this callback returns.
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    // On a non-zero server error only msg is stored, and errorCode keeps the
                    // server value for showErrorMsg.
                    if(errorCode != 0)
                        msg = jsonObject.getString("msg");
                    else{
                        JSONObject detail = jsonObject.getJSONObject("detail");
                        // The reply overwrites itemId, itemTitle, itemPic, beautyUid and
                        // beauticianUid, so the payment-screen extras built in onFinish use the
                        // server's values.
                        itemId = detail.getString("itemId");
                        // 订单号
                        batchno = detail.getString("batchno");
                        itemTitle = detail.getString("itemTitle");
                        itemPic = StringUtils.getUrl(detail.getString("itemPic"));
                        time = detail.getString("time");
                        num = detail.getString("num");
                        isPay = detail.getString("isPay");
                        prepayId = detail.getString("prepayId");

                        beautyUid = detail.getString("beautyUid");
                        beautyEdit = detail.getString("beautyEdit");
                        beauticianUid = detail.getString("beauticianUid");
                        beauticianName = detail.getString("beauticianName");
                        isBuyFromBeautician = detail.getString("isBuyFromBeautician");
                        beautyName = detail.getString("beautyName");
                        isReserveEdit = detail.getString("isReserveEdit");
                        beauticianMobile = detail.getString("beauticianMobile");

                        beautyAddress = detail.getString("beautyAddress");
                        beautyLng = detail.getString("beautyLng");
                        beautyLat = detail.getString("beautyLat");
                        alipayCallbackUrl = detail.getString("alipayCallbackUrl");
                        activityUrl = detail.getString("activityUrl");
                        activityTxt = detail.getString("activityTxt");
                        // Builds the order list from the reply's orderInfo array plus the fields
                        // read above, then stores it in AppContext as well as on this instance.
                        payItemObjectArrayList = PayItemObject.parsePayItemObject(detail.getJSONArray("orderInfo"),
                                itemId,itemTitle,itemPic,time,beauticianUid,beautyEdit,beauticianName,isBuyFromBeautician,beautyName,
                                isReserveEdit,beauticianMobile,beautyLng,beautyLat,beautyAddress,beautyUid,"","","",activityUrl,activityTxt);

                        // 支付成功，将支付成功返回的数据放置到全局变量中
                        AppContext.payItemObjectArrayList = payItemObjectArrayList;
                    }
                }catch (JSONException e) {
                    Global.errorLog(e);
                    // A missing key or malformed body yields -1, which is neither 0 nor 1, so
                    // onFinish passes it to showErrorMsg.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // onFailure sets 1, and a server reply whose error is 1 lands on the same
                // connection-failure dialog.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();

                closeRequestDialog();
                // Outcome order: 1 shows the connection dialog; 0 goes to the success or payment
                // screen; any other value goes to showErrorMsg with the last parsed JSON.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // "1" from the server means no further payment step is needed.
                    if (isPay.equals("1")) {
                        // 跳转至下单成功页面，不需要再次进行支付。
                        toSuccessPage();
                    }else {
                        // 跳转至支付页面
                        Intent mIntent = new Intent(activity,
                                PayQuickOrderActivity_.class);
                        mIntent.putExtra("type", type);
                        mIntent.putExtra("timeMark", timeMark);
                        mIntent.putExtra("beautyUid", beautyUid);
                        mIntent.putExtra("mobile", quick_mobile);
                        mIntent.putExtra("truename", quick_truename);

                        mIntent.putExtra("itemTitle", itemTitle);
                        mIntent.putExtra("beauticianUid", beauticianUid);
                        mIntent.putExtra("itemId", itemId);
                        // The quantity sent is the local buy_num, not the num field from the
                        // reply.
                        mIntent.putExtra("num", "" + buy_num);
                        mIntent.putExtra("hasTradePass", hasTradePass);
                        mIntent.putExtra("total", StringUtils.getPrice(total));
                        mIntent.putExtra("remain", remain);
                        mIntent.putExtra("noticeMobile", quick_mobile);
                        mIntent.putExtra("couponsId", coupons_id);
                        mIntent.putExtra("user_mobile", user_mobile);
                        mIntent.putExtra("instalment",instalment);
                        mIntent.putExtra("isBankPayOpen",isBankPayOpen);
                        mIntent.putExtra("bank",bank);
                        mIntent.putExtra("bank_minus",bank_minus);
                        startNewActivity(mIntent);
                    }
                }else{
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }
    /**
     * 跳转页面  项目预约购买成功页面
     */
    private void toSuccessPage(){
        // The whole order list becomes the single element of a raw list, which is passed as the
        // parcelable array extra payItemObjectArrayList.
        ArrayList lists = new ArrayList<>();
        lists.add(payItemObjectArrayList);
        Intent mIntent = new Intent(activity, PayQuickSuccessActivity_.class);
        mIntent.putParcelableArrayListExtra("payItemObjectArrayList",lists);
        startNewActivity(mIntent);
        // Finishing removes this screen, so going back from the success screen does not return to
        // an order that has already been placed.
        finish();
    }
    /**
     * Dispatches on resultCode rather than requestCode, so the coupon picker must finish with a
     * result code equal to SELECT_COUPONS. The returned Intent must then be non-null, because its
     * extras are read without a check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode)
        {
            case Constants.SELECT_COUPONS:
            {
                // 返回选中的优惠券钱数
                String tmpMoney = data
                        .getStringExtra("SELECT_COUPONS_MONEY");
                // 返回选中的优惠券ID
                String tmpId = data
                        .getStringExtra("SELECT_COUPONS_ID");
                // An empty returned id keeps the previously selected coupon; otherwise id and
                // money are stored together and the prices are recomputed.
                if (!StringUtils.isEmpty(tmpId))
                {
                    coupons_id = tmpId;
                    coupons_money = tmpMoney;

                    // 选中优惠券
                    upDataTextNumAndSubtractStation();
                }

            }
                break;
        }
    }
    /**
     * mIsNeedLogin and mIsLogin come from the base class. If a login was required, the screen
     * reloads once the user is logged in, and otherwise it closes.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (mIsNeedLogin)
        {
            if (mIsLogin)
            {
                mIsNeedLogin = false;
                onRefresh();
            } else
            {
                finish();
            }
        }
    }

    /**
     * Marks the refresh as active, then starts the item data request, which clears the refresh
     * state in its onFinish.
     */
    @Override
    public void onRefresh() {
        openRefresh(true);
        upLoadData();
    }
    /**
     * 获取项目数据
     */
    private void upLoadData(){

        // itemId is inserted through %s, so a missing Intent extra (null) becomes the text "null"
        // in the query.
        String url = String.format(
                "https://api.app.example/v3/Buy" + getConstant() + "itemId=%s",itemId);
        Logger.e("获取预约项目的购买信息请求地址:" + url);
        AsyncHttpClient client = new AsyncHttpClient();
        // A plain GET with no extra parameters; everything it needs is in the URL.
        client.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.get_project_data_ing));
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("获取预约项目的购买信息返回的数据：" + new String(bytes));
                try {
                    // These are the same shared fields used by startPay, reset on each reply.
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0)
                        msg = jsonObject.getString("msg");
                    else {
                        JSONObject detail = jsonObject.getJSONObject("detail");
                        // 用户是否是新用户
                        isNewUser = detail.getString("isNewUser");
                        isNew = detail.getString("isNew");
                        itemPic = StringUtils.getUrl(detail.getString("itemPic"));
                        // 新客优惠类型
                        newDiscountType = detail.getString("newDiscountType");
                        // 新客优惠数量
                        newDiscount = detail.getString("newDiscount");
                        // 项目名称
                        itemTitle = detail.getString("itemTitle");
                        // 项目价格
                        itemPrice = detail.getString("itemPrice");
                        // 项目描述
                        itemIntro = detail.getString("itemIntro");
                        // 手机号码
                        user_mobile = detail.getString("mobile");
                        // 账户余额
                        remain = detail.getString("remain");
                        // 可用优惠券数量
                        couponsNum = detail.getString("couponsNum");
                        // 是否存在交易密码
                        hasTradePass = detail.getString("hasTradePass");
                        // 下单立减的金额
                        minus = detail.getString("minus");
                        // The order discount is parsed right away and applied once per unit in the
                        // price calculation.
                        knock_minus = Float.parseFloat(minus);

                        // 分期期数
                        instalment = detail.getInt("instalment");
                        // 是否开启银行支付
                        isBankPayOpen = detail.getString("isBankPayOpen");
                        // 是否能够使用优惠券
                        isCouponsAble = detail.getString("isCouponsAble");
                        // 银行支付的银行列表以及立减信息
                        JSONObject bankPayMinusJson =  detail.getJSONObject("bankPayMinus");
                        // 支持的银行列表
                        JSONArray bankJsonArray = bankPayMinusJson.getJSONArray("bank");
                        // The bank names are copied into a list first, then joined.
                        List<String> bankList = new ArrayList<>();
                        for (int b = 0; b < bankJsonArray.length(); b++) {
                            bankList.add(bankJsonArray.getString(b));
                        }
                        // bank is reset before joining so that a reload does not append to the
                        // earlier result. The names are joined with no separator, so ["A","B"]
                        // becomes "AB".
                        bank = "";
                        for (int c = 0; c < bankList.size(); c++)
                        {
                            bank = bank + bankList.get(c);
                        }
                        bank_minus = bankPayMinusJson.getString("minus");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // The refresh state is cleared in onFinish, so it ends on success, failure and
                // parse error alike.
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Pull-to-refresh is turned off after the first successful load; a reload
                    // would reset buy_num and the discounts.
                    enableSwipeRefresh(false);
                    // Shows the first image URL, or loads with an empty URL when the reply had no
                    // pictures.
                    if (itemPic.size() > 0)
                        loadHomeProjectImage(mProjectImg, itemPic.get(0));
                    else
                        loadHomeProjectImage(mProjectImg, "");
                    mProjectName.setText(itemTitle);
                    mProjectIntro.setText(itemIntro);

                    // The quantity resets to 1 and the unit price is parsed before the discounts
                    // below are set, so the final recalculation starts from fresh values.
                    buy_num = 1;
                    unit = Float.parseFloat(itemPrice);


                    mCouponNum.setText(couponsNum);

                    // 下单立减金额
                    if (knock_minus > 0){
                        mKnockImageLayout.setVisibility(LinearLayout.VISIBLE);
                        mKnockImage.setText("下单立减"+minus+"元");
                    }else{
                        mKnockImageLayout.setVisibility(LinearLayout.GONE);
                    }
                    // 新客立减
                    if (isNewUser.equals("1") && isNew.equals("1")){
                        mNewUserLayout.setVisibility(LinearLayout.VISIBLE);
                        mNewUserTag.setText("新客立减"+newDiscount+"元");
                        if ( newDiscountType.equals("1")){
                            // 			1为立减
                            new_user_favorable = Float.parseFloat(newDiscount);
                        }else{
                            new_user_favorable = 0;
                        }

                    }else{
                        mNewUserLayout.setVisibility(LinearLayout.GONE);
                        new_user_favorable = 0;
                    }

                    // 判断是否能够选择优惠券
                    if (isCouponsAble.equals("1")){
                        mCouponLayout.setVisibility(View.VISIBLE);
                        mCouponLine.setVisibility(View.VISIBLE);
                    }else{
                        mCouponLayout.setVisibility(View.GONE);
                        mCouponLine.setVisibility(View.GONE);
                    }
                    // Recalculates with every loaded input in place; a coupon chosen earlier is
                    // kept if its id and money are both still set.
                    upDataTextNumAndSubtractStation();

                    // The page is revealed only at this point, after a successful load.
                    mScrollView.setVisibility(ScrollView.VISIBLE);
                    mBottomLayout.setVisibility(LinearLayout.VISIBLE);

                    // Submit is re-enabled once the page is complete.
                    upLoadBtn();
                } else {
                    // A server error or parse failure (-1) leaves the page hidden and shows the
                    // error message instead.
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }
}
