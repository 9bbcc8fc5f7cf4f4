/*
 * Lets the user pick a bank for an online-bank payment and then submits the order. onCreate copies
 * the order values from the launching intent. init quits when the amount is zero; otherwise it
 * loads the bank list through onRefresh. Tapping a bank row stores its code and calls
 * startCheckPay, which may first ask for the wallet pay password. startPay then posts the order
 * and either opens the success page or opens the bank's pay URL in a web view. Each request's
 * onSuccess and onFailure set the shared errorCode, jsonObject and msg fields, and its onFinish
 * reads them.
 */
package com.zaldemex.beautycloud.ui.home.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.PayItemObject;
import com.zaldemex.beautycloud.bean.order.BlankItem;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.profile.property.ProfileSetPayPassVerifyMobileActivity_;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_pay_order_intenrnet_bank)
public class PayOrderInternetBankActivity extends RefreshBaseActivity {

    /**
     * Static handle to the latest created instance; onDestroy clears it only while it still points
     * at this one, so a newer instance is not cleared when an older one is destroyed.
     */
    public static PayOrderInternetBankActivity instance = null;

    protected String itemTitle = "";// 标题
    protected String beauticianUid = "";// 商户ID
    protected String itemId = "";// 商品id
    /**
     * "1" means a wallet trade password exists; onResume and startCheckPay compare against "1".
     */
    protected String hasTradePass = "";
    protected String total = "";// 计算支付多少剩余
    protected String remain = "";// 计算支付多少剩余
    protected String mobile = "";
    protected String couponsId = "";// 优惠卷ID
    protected String num = "";// 购买数量
    protected float toatal_f = 0.0f;// 计算支付多少剩余
    protected float remain_f = 0.0f;// 计算支付多少剩余
    /**
     * Shown on screen and sent as "money"; zero makes init close the screen.
     */
    protected float need_pay_money = 0.0f;// 需要支付金额
    /**
     * Any value above zero makes startCheckPay require the wallet pay password.
     */
    protected float wallet_pay_money = 0.0f;// 钱包支付金额
    protected int payType = 4;// 支付方式 4:网银支付
    protected String user_mobile = "";// 用户真实手机号
    /**
     * Taken from the intent, then replaced by the verified password, or cleared when no wallet
     * amount is used.
     */
    protected String password = "";// 用户钱包支付密码
    /**
     * Set from the tapped row just before startCheckPay, so startPay always sends the bank the
     * user picked.
     */
    protected String bankCode = "";// 银行代码
    protected String instalment = "0";// 分期特数

    @ViewById
    LinearLayout mPasswordLayout;
    @ViewById
    TextView mNo;
    @ViewById
    TextView mYes;
    @ViewById
    TextView mOrderPrice;
    @ViewById
    ListView mListView;
    @ViewById
    ImageView mBackImg;

    protected PayOrderInternetBankAdapter payOrderInternetBankAdapter;

    /**
     * Set while the "set a pay password" prompt is shown, so onResume can restart the check once a
     * password exists.
     */
    protected Boolean mIsNeedSetPayPass = false;

    protected List<BlankItem> blankItemArrayList = new ArrayList<BlankItem>();

    /**
     * Hides the prompt. With no bound phone number it only shows an error; otherwise it opens the
     * phone-verification screen with that number.
     */
    protected OnClickListener onClickYes = new OnClickListener() {

        @Override
        public void onClick(View view) {
            mPasswordLayout.setVisibility(View.INVISIBLE);
            if (StringUtils.isEmpty(user_mobile)) {
                showRequestFailDialog(getString(R.string.bind_mobile));
            } else {
                Intent mIntent = new Intent(activity, ProfileSetPayPassVerifyMobileActivity_.class);
                mIntent.putExtra("mobile", user_mobile);
                startNewActivity(mIntent);
            }
        }
    };

    /**
     * Only hides the prompt; mIsNeedSetPayPass stays true, so onResume can still restart the check
     * later.
     */
    protected OnClickListener onClickNo = new OnClickListener() {

        @Override
        public void onClick(View view) {
            mPasswordLayout.setVisibility(View.INVISIBLE);
        }
    };

    // 定义是否需要支付
    protected String batchno = "";
    /**
     * This field and those below are filled from the "detail" object of the buildOrder response.
     */
    protected String time = "";
    protected String isPay = "";
    protected String prepayId = "";
    protected String beautyEdit = "";
    protected String beautyName = "";
    protected String alipayCallbackUrl = "";
    protected String beautyUid = "";
    protected String beauticianName = "";
    protected String isBuyFromBeautician = "";
    protected String bankPayUrl = "";
    protected String bankSuccessUrl = "";

    protected List<String> itemPic = new ArrayList<String>();
    protected List<PayItemObject> payItemObjectArrayList = new ArrayList<PayItemObject>();
    protected String activityTxt = "";
    protected String activityUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        Intent mIntent = getIntent();
        beauticianUid = mIntent.getStringExtra("beauticianUid");
        itemId = mIntent.getStringExtra("itemId");
        need_pay_money = mIntent.getFloatExtra("money", 0f);
        wallet_pay_money = mIntent.getFloatExtra("wallet", 0f);
        mobile = mIntent.getStringExtra("noticeMobile");
        couponsId = mIntent.getStringExtra("couponsId");
        password = mIntent.getStringExtra("password");
        num = mIntent.getStringExtra("num");
        hasTradePass = mIntent.getStringExtra("hasTradePass");
        user_mobile = mIntent.getStringExtra("user_mobile");
        // Mirrored into AppContext, because onResume reads the flag back from there rather than
        // from the intent.
        AppContext.hasTradePass = hasTradePass;

        setPadding();
    }

    @AfterViews
    protected void init() {
        // A missing "money" extra defaults to 0f, so this also closes the screen before any view
        // is wired.
        if (need_pay_money == 0) {
            finish();
            return;
        }
        mOrderPrice.setText("￥" + StringUtils.getPrice(need_pay_money));

        initRefreshLayout();

        mBackImg.setOnClickListener(onClickBack);
        mYes.setOnClickListener(onClickYes);
        mNo.setOnClickListener(onClickNo);

        payOrderInternetBankAdapter = new PayOrderInternetBankAdapter();
        mListView.setAdapter(payOrderInternetBankAdapter);
        // Starts the first bank-list load; the list stays empty until that request finishes.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The refresh indicator opened here is closed in onFinish, whatever the outcome.
        openRefresh(true);
        upLoadData();
    }

    /**
     * 获取数据
     */
    private void upLoadData() {

        String requestUrl = String.format("https://api.shop.example/v3/Bank" + getConstant());
        Logger.e("获取网银支付列表请求地址:" + requestUrl);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Logger.e("获取网银支付列表返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // 0 means success; any other value comes with a "msg" text.
                    errorCode = jsonObject.getInt("error");

                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        // Replaces the list object; getCount reads the field, so
                        // notifyDataSetChanged in onFinish picks up the new list.
                        blankItemArrayList = BlankItem.parseBlankItem(jsonObject.getJSONArray("data"));
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks a parse failure, which onFinish sends to showErrorMsg together with
                    // the last jsonObject.
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 marks a connection failure and gets the "connect service fail" dialog in
                // onFinish.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                openRefresh(false);
                if (errorCode == 1) {// 连接服务器失败
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    if (blankItemArrayList.size() > 0) {
                        payOrderInternetBankAdapter.notifyDataSetChanged();
                    } else {
                        finish();
                    }
                } else { // 后台返回错误
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * One row per BlankItem, showing its logo; a tap picks that bank and starts the payment check.
     */
    public class PayOrderInternetBankAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return blankItemArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Inflates a row and its ViewHolder only when no recycled view is offered; reused rows
            // get their views back from the tag.
            if (convertView == null) {

                convertView = activity.getLayoutInflater().inflate(R.layout.ui_pay_order_intenrnet_bank_adapter, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                viewHolder.mBankImg = (ImageView) convertView.findViewById(R.id.mBankImg);

                convertView.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rebinds the logo on every call, because a recycled row may still show another bank's
            // image.
            imageMidBankfromNetwork(viewHolder.mBankImg, blankItemArrayList.get(position).getBankLogo());

            // The listener is recreated on each bind so its captured position matches the row now
            // shown, not the row this view was first built for.
            viewHolder.mLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    bankCode = blankItemArrayList.get(position).getBankCode();
                    startCheckPay();
                }
            });

            return convertView;
        }

        class ViewHolder {

            LinearLayout mLayout;
            ImageView mBankImg;
        }

    }

    /**
     * Re-reads the flag from AppContext when the screen returns. If the user was sent off to set a
     * password and one now exists, the check restarts once and the flag is cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hasTradePass = AppContext.hasTradePass;
        if (mIsNeedSetPayPass) {
            if (hasTradePass.equals("1")) {
                startCheckPay();
                mIsNeedSetPayPass = false;
            }

        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Switches on resultCode, not requestCode. An empty returned password does nothing, and the
     * screen waits for another bank tap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Constants.RESULT_REQUEST_VERIFY_PAY_PASSWORD:
                String tmpPass = data.getStringExtra("RESULT_REQUEST_PAY_PASSWORD");
                password = tmpPass;
                if (!StringUtils.isEmpty(tmpPass)) {
                    if (NetWorkUtils.isNetworkConnected(activity)) {
                        startPay();
                    } else {
                        showRequestFailDialog(getString(R.string.connect_service_fail));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 检查是否需要支付密码在支付 (开始支付)
     */
    protected void startCheckPay() {

        // Example: wallet 10.00 with hasTradePass "1" opens the password screen. With "0" it shows
        // the set-password prompt. With wallet 0 it pays at once without a password.
        if (wallet_pay_money > 0) {
            if (hasTradePass.equals("1")) {
                Intent mIntent = new Intent(activity, VerifyPayPassWordActivity_.class);
                startActivityForResult(mIntent, Constants.RESULT_REQUEST_VERIFY_PAY_PASSWORD);
                activity.overridePendingTransition(R.anim.app_activity_in_from_right,
                        R.anim.app_activity_out_to_left);
            } else {
                mPasswordLayout.setVisibility(View.VISIBLE);
                // Reset to "0" so that onResume restarts the check only after
                // AppContext.hasTradePass changes to "1".
                AppContext.hasTradePass = "0";
                mIsNeedSetPayPass = true;
            }
        } else {
            // No wallet amount is used, so no password is sent with the order.
            password = "";
            if (NetWorkUtils.isNetworkConnected(activity)) {
                startPay();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    }

    /**
     * 开始支付请求
     */
    private void startPay() {
        // Posts the order with the base request params plus the fields below. Prices go through
        // StringUtils.getPrice, as on screen.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        params.put("beauticianUid", beauticianUid);
        params.put("itemId", itemId);
        params.put("payType", "" + payType);// 支付方式 4:网银支付
        params.put("money", StringUtils.getPrice(need_pay_money));
        params.put("wallet", StringUtils.getPrice(wallet_pay_money));
        params.put("noticeMobile", mobile);
        params.put("couponsId", couponsId);
        params.put("password", password);
        params.put("num", num);
        params.put("bankCode", bankCode);
        params.put("instalment", instalment);

        asyncHttpClient.post("https://api.shop.example/v3/Buy/buildOrder", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // This dialog is closed in onFinish on both success and failure.
                showRequestDialog(getString(R.string.submit_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Logger.e("支付返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");

                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        // Every key is read with getString, so a single missing key throws
                        // JSONException and the whole response is treated as errorCode -1.
                        JSONObject detail = jsonObject.getJSONObject("detail");
                        // The server values overwrite the itemId, num and beauticianUid that came
                        // from the intent.
                        itemId = detail.getString("itemId");
                        batchno = detail.getString("batchno");
                        itemTitle = detail.getString("itemTitle");
                        itemPic = StringUtils.getUrl(detail.getString("itemPic"));
                        time = detail.getString("time");
                        num = detail.getString("num");
                        isPay = detail.getString("isPay");
                        prepayId = detail.getString("prepayId");
                        beautyName = detail.getString("beautyName");
                        beautyUid = detail.getString("beautyUid");
                        beautyEdit = detail.getString("beautyEdit");
                        bankPayUrl = detail.getString("bankPayUrl");
                        bankSuccessUrl = detail.getString("bankSuccessUrl");
                        beauticianUid = detail.getString("beauticianUid");
                        beauticianName = detail.getString("beauticianName");
                        isBuyFromBeautician = detail.getString("isBuyFromBeautician");
                        alipayCallbackUrl = detail.getString("alipayCallbackUrl");
                        activityUrl = detail.getString("activityUrl");
                        activityTxt = detail.getString("activityTxt");

                        // Builds the paid-item list from "orderInfo", adding the order context and
                        // the chosen bankCode; the list is also stored in AppContext.
                        payItemObjectArrayList = PayItemObject.parsePayItemObject(detail.getJSONArray("orderInfo"), itemId, itemTitle,
                                itemPic, time, beauticianUid, beautyEdit, beauticianName, isBuyFromBeautician, beautyName, "", "", "", "", "",
                                beautyUid, batchno, "1", bankCode, activityUrl, activityTxt);

                        AppContext.payItemObjectArrayList = payItemObjectArrayList;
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
                if (errorCode == 1) {// 连接服务器失败
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) { // 支付成功
                    // isPay "1" means the order is already settled. Otherwise the bank pay page
                    // opens with bankSuccessUrl, which marks the page that ends the payment.
                    if (isPay.equals("1")) {

                        toSuccessPage();
                    } else { // 跳转到支付页面

                        Intent intent = new Intent(activity, WebViewActivity_.class);
                        intent.putExtra("url", bankPayUrl);
                        intent.putExtra("bankSuccessUrl", bankSuccessUrl);
                        startNewActivity(intent);
                    }

                } else { // 后台返回错误
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });

    }

    /**
     *  跳转到支付成功页面
     */
    protected void toSuccessPage() {
        // The whole item list becomes the single element of a raw ArrayList; PaySuccessActivity
        // reads element 0 back.
        ArrayList list = new ArrayList<>();
        list.add(payItemObjectArrayList);
        Intent mIntent = new Intent(activity, PaySuccessActivity_.class);
        mIntent.putParcelableArrayListExtra("payItemObjectArrayList", list);
        startNewActivity(mIntent);

        // Requires both static instances to be set; all three order screens close, leaving the
        // success page on top.
        SubmitOrderActivity.instance.finish();
        PayOrderActivity.instance.finish();
        finish();
    }
}
