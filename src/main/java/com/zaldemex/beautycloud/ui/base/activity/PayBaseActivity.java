/*
 * Runs the payment-method page. onCreate reads amounts and options from the launching Intent,
 * initPay fills the bound views, and upDataPrice splits the total between balance and the rest
 * each time the balance box changes. The WeChat and balance buttons set payType and call
 * startCheckPay. When balance is used, that method first gets the trade password through
 * VerifyPayPassWordActivity_ and onActivityResult. startPay posts the common fields, payType, both
 * amounts, the password and orderParams to the subclass's getPayUrl. If the reply says the order
 * is paid, toSuccessPage runs; otherwise sendWXPay opens WeChat with the returned prepayId.
 */
package com.zaldemex.beautycloud.ui.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.PayItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.home.buy.VerifyPayPassWordActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileSetPayPassVerifyMobileActivity_;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择支付方式（项目购买、预约购买、美容院项目、充值共用，布局 ui_pay_order）：
 * 余额抵扣（需支付密码）、微信支付；余额付清时直接余额支付。
 * 子类给出下单地址、参数与支付成功后的页面。
 */
@EActivity
public abstract class PayBaseActivity extends BaseActivity {
    /**
     * Used both to create the WeChat API object and as the appId of the pay request.
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * payType goes to the server as the string "1" or "2".
     */
    protected static final int PAY_TYPE_WX = 1;// 微信支付
    protected static final int PAY_TYPE_WALLET = 2;// 余额支付

    @ViewById
    protected View mView;
    @ViewById
    protected ImageView mBackImg;
    @ViewById
    protected TextView mOrderPrice, mNeedPay, mBankMinus;
    @ViewById
    protected LinearLayout mRemainLayout, mPayWayLayout, mWeChatLayout, mInternetBankLayout, mInstallmentLayout;
    @ViewById
    protected CheckBox mUseRemain;
    @ViewById
    protected Button mRemainPayBtn;

    protected String total = "", remain = "", hasTradePass = "", user_mobile = "", password = "";
    /**
     * Parsed from total and remain in initPay; need_pay_money and wallet_pay_money are recomputed
     * by upDataPrice and always add up to total_f.
     */
    protected float total_f = 0, remain_f = 0, need_pay_money = 0, wallet_pay_money = 0;
    protected int payType = PAY_TYPE_WX;
    // 网银支付是否开放、网银立减的银行与金额、信用卡分期期数（0 为不可分期）
    protected String isBankPayOpen = "", bank = "", bank_minus = "";
    protected int instalment = 0;
    protected String isPay = "", prepayId = "";
    // 下单参数（公共参数、payType、money、wallet、password 之外），同名带给网银、分期页面
    protected final Map<String, String> orderParams = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // total must be a number string, because initPay parses it with Float.parseFloat, which
        // throws on null or non-numeric text.
        total = getIntent().getStringExtra("total");
        remain = getIntent().getStringExtra("remain");
        hasTradePass = getIntent().getStringExtra("hasTradePass");
        user_mobile = getIntent().getStringExtra("user_mobile");
        isBankPayOpen = getIntent().getStringExtra("isBankPayOpen");
        bank = getIntent().getStringExtra("bank");
        bank_minus = getIntent().getStringExtra("bank_minus");
        // 0 when the extra is absent, which keeps the installment entry hidden.
        instalment = getIntent().getIntExtra("instalment", 0);
        // 设置支付密码的页面完成后把 AppContext.hasTradePass 置为 "1"，onResume 读回
        AppContext.hasTradePass = hasTradePass;
    }

    @AfterViews
    protected void initPay() {
        setPadding();
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        // Runs only after the views are bound, so this parsing and all view setup happen here and
        // not in onCreate.
        total_f = Float.parseFloat(total);
        // An empty or missing remain counts as 0, which hides the balance row below.
        remain_f = StringUtils.isEmpty(remain) ? 0 : Float.parseFloat(remain);
        mOrderPrice.setText("￥" + StringUtils.getPrice(total_f));
        if (remain_f > 0) {
            mUseRemain.setText(getString(R.string.ui_pay_use_remain, StringUtils.getPrice(remain_f)));
        } else {
            mRemainLayout.setVisibility(View.GONE);
        }
        // Only the exact string "1" opens bank payment; any other value, or null, leaves it
        // hidden.
        if ("1".equals(isBankPayOpen)) {
            mInternetBankLayout.setVisibility(View.VISIBLE);
            // The discount line appears only when bank_minus parses to more than 0, and then it
            // shows the bank name and the amount.
            if (!StringUtils.isEmpty(bank_minus) && Float.parseFloat(bank_minus) > 0) {
                mBankMinus.setText(getString(R.string.ui_pay_bank_minus, bank, bank_minus));
                mBankMinus.setVisibility(View.VISIBLE);
            }
        }
        if (instalment > 0) {
            mInstallmentLayout.setVisibility(View.VISIBLE);
        }
        mUseRemain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                upDataPrice();
            }
        });
        mWeChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PAY_TYPE_WX;
                startCheckPay();
            }
        });
        mRemainPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PAY_TYPE_WALLET;
                startCheckPay();
            }
        });
        mInternetBankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank page gets the current password, hasTradePass and mobile along with the
                // amounts and order parameters from getOrderIntent.
                Intent mIntent = getOrderIntent(false);
                mIntent.putExtra("password", password);
                mIntent.putExtra("hasTradePass", hasTradePass);
                mIntent.putExtra("user_mobile", user_mobile);
                startNewActivity(mIntent);
            }
        });
        mInstallmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = getOrderIntent(true);
                mIntent.putExtra("instalment", instalment);
                startNewActivity(mIntent);
            }
        });
        // Computes the split once at start, so the labels match the checkbox before the user taps
        // anything.
        upDataPrice();
    }

    /**
     * 勾选余额时先用余额抵扣，余额足够时不再选择其它支付方式
     */
    protected void upDataPrice() {
        // Example: total 100 and remain 30, checked, gives wallet 30 and need 70, and the pay
        // methods stay shown. With remain 150 the wallet pays 100 and need is 0, so the methods
        // hide and the balance button appears. Unchecked gives wallet 0 and need 100.
        wallet_pay_money = mUseRemain.isChecked() ? Math.min(remain_f, total_f) : 0;
        need_pay_money = total_f - wallet_pay_money;
        mNeedPay.setText("￥" + StringUtils.getPrice(need_pay_money));
        mPayWayLayout.setVisibility(need_pay_money > 0 ? View.VISIBLE : View.GONE);
        mRemainPayBtn.setVisibility(need_pay_money > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads back the shared value, so a password set on another page counts once the user
        // returns here.
        hasTradePass = AppContext.hasTradePass;
    }

    /**
     * 用到余额时先验证支付密码（未设置则提示去设置），再下单
     */
    protected void startCheckPay() {
        // The password check depends only on whether balance is used: a mixed payment through
        // WeChat also needs it.
        if (wallet_pay_money > 0) {
            if ("1".equals(hasTradePass)) {
                startActivityForResult(new Intent(activity, VerifyPayPassWordActivity_.class), Constants.RESULT_REQUEST_VERIFY_PAY_PASSWORD);
                activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
            } else {
                // Tapping the dialog's confirm button runs onClickSetPayPass.
                showDialog("提示", getString(R.string.ui_main_pay_set_password_ask), onClickSetPayPass);
            }
        } else {
            // Clears any earlier password, so none is sent when no balance is used.
            password = "";
            startPay();
        }
    }

    protected DialogInterface.OnClickListener onClickSetPayPass = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Setting a password needs a mobile number; without one the user is asked to bind a
            // mobile first.
            if (StringUtils.isEmpty(user_mobile)) {
                showRequestFailDialog(getString(R.string.bind_mobile));
            } else {
                Intent mIntent = new Intent(activity, ProfileSetPayPassVerifyMobileActivity_.class);
                mIntent.putExtra("mobile", user_mobile);
                startNewActivity(mIntent);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code, which the verify page sets to this constant. An empty
        // password returned with it starts no order.
        if (resultCode == Constants.RESULT_REQUEST_VERIFY_PAY_PASSWORD) {
            password = data.getStringExtra("RESULT_REQUEST_PAY_PASSWORD");
            if (!StringUtils.isEmpty(password)) {
                startPay();
            }
        }
    }

    /**
     * 打开网银（isInstallment 为 false）或分期页面的 Intent，带上金额与订单参数。
     * 只有项目订单、预约订单有这两种方式（isBankPayOpen、instalment），由它们的子类给出
     */
    protected Intent getOrderIntent(boolean isInstallment) {
        // The base class gives null; the subclasses that offer bank or installment payment
        // override it.
        return null;
    }

    protected Intent getPayIntent(Class<?> cls) {
        Intent mIntent = new Intent(activity, cls);
        // money and wallet travel as float extras here, while startPay sends them as strings
        // formatted by getPrice.
        mIntent.putExtra("money", need_pay_money);
        mIntent.putExtra("wallet", wallet_pay_money);
        for (Map.Entry<String, String> param : orderParams.entrySet()) {
            mIntent.putExtra(param.getKey(), param.getValue());
        }
        return mIntent;
    }

    /**
     * 同名的 Intent 参数作为下单参数
     */
    protected void putOrderParams(String... names) {
        for (String name : names) {
            // A name missing from the launching Intent is stored with a null value.
            orderParams.put(name, getIntent().getStringExtra(name));
        }
    }

    protected abstract String getPayUrl();

    /**
     * 读取下单返回的 detail（isPay、prepayId 之外）
     */
    protected void readPayDetail(JSONObject detail) throws JSONException {
    }

    /**
     * 已付清（isPay 为 "1"）时的去向
     */
    protected abstract void toSuccessPage();

    private void startPay() {
        // Without a network the request is never built and the user sees the connection-failure
        // dialog.
        if (!NetWorkUtils.isNetworkConnected(activity)) {
            showRequestFailDialog(getString(R.string.connect_service_fail));
            return;
        }
        RequestParams params = new RequestParams();
        // Common parameters come first, then the payment fields, then the subclass's orderParams.
        getBasalRequestParams(params);
        params.put("payType", "" + payType);
        params.put("money", StringUtils.getPrice(need_pay_money));
        params.put("wallet", StringUtils.getPrice(wallet_pay_money));
        params.put("password", password);
        for (Map.Entry<String, String> param : orderParams.entrySet()) {
            params.put(param.getKey(), param.getValue());
        }
        new AsyncHttpClient().post(getPayUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opens when the request starts and closes in onFinish.
                showRequestDialog(getString(R.string.submit_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("支付返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    // A non-zero error keeps its code and reads msg; only error 0 reads detail,
                    // where isPay and prepayId are required and readPayDetail gets the rest.
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONObject detail = jsonObject.getJSONObject("detail");
                        isPay = detail.getString("isPay");
                        prepayId = detail.getString("prepayId");
                        readPayDetail(detail);
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // A reply that cannot be parsed gets -1, which onFinish passes to
                    // showErrorMsg.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP failure uses 1, the code onFinish treats as a connection
                // problem.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either onSuccess or onFailure, so the dialog always closes
                // and the branch is chosen from the errorCode set there. A server error value of 1
                // takes the same branch as a network failure.
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // "1" means the order is already paid, for example fully from balance, so
                    // WeChat is skipped.
                    if (isPay.equals("1")) {
                        toSuccessPage();
                    } else {
                        sendWXPay();
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * 调起微信支付，结果由 wxapi/WXPayEntryActivity 按 AppContext.payActivity 处理
     */
    private void sendWXPay() {
        // A fresh API object on each payment. The request carries only appId, prepayId and the
        // package value, and the WeChat result comes back outside this Activity.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        api.sendReq(req);
    }

    /**
     * 项目、预约下单返回的订单，供支付成功页面使用（预约才有的字段在项目订单里为空）
     */
    protected void readOrderInfo(JSONObject detail, String type) throws JSONException {
        // Required keys use getString and throw JSONException when absent. Booking-only keys use
        // optString and give "" for item orders. The parsed list replaces the shared
        // AppContext.payItemObjectArrayList.
        AppContext.payItemObjectArrayList = PayItemObject.parsePayItemObject(detail.getJSONArray("orderInfo"),
                detail.getString("itemId"), detail.getString("itemTitle"), StringUtils.getUrl(detail.getString("itemPic")),
                detail.getString("time"), detail.getString("beauticianUid"), detail.getString("beautyEdit"),
                detail.getString("beauticianName"), detail.getString("isBuyFromBeautician"), detail.getString("beautyName"),
                detail.optString("isReserveEdit"), detail.optString("beauticianMobile"), detail.optString("beautyLng"),
                detail.optString("beautyLat"), detail.optString("beautyAddress"), detail.getString("beautyUid"),
                detail.getString("batchno"), type, "", detail.getString("activityUrl"), detail.getString("activityTxt"));
    }

    /**
     * 支付成功页面读取的订单列表：整个列表作为唯一一项
     */
    protected void toPaySuccessPage(Class<?> cls) {
        // The list is wrapped in another list, so the extra holds one element, which is the whole
        // order list.
        ArrayList list = new ArrayList<>();
        list.add(AppContext.payItemObjectArrayList);
        Intent mIntent = new Intent(activity, cls);
        mIntent.putParcelableArrayListExtra("payItemObjectArrayList", list);
        startNewActivity(mIntent);
    }
}
