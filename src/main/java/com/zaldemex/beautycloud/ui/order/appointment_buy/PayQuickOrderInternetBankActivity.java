/*
 * Lets the user pick an online bank to pay a quick order, then submits the order and either opens
 * the success screen or loads the bank's payment page. Order details arrive as intent extras in
 * onCreate. After the views bind, init loads the bank list from the server into a ListView.
 * Tapping a bank stores its code and runs startCheckPay, which asks for the trade password when
 * wallet money is also spent, or offers to set one first. startPay then posts all collected
 * fields, and both requests report their outcome through the shared errorCode field, which each
 * handler's onFinish reads.
 */
package com.zaldemex.beautycloud.ui.order.appointment_buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.home.buy.PaySuccessActivity_;
import com.zaldemex.beautycloud.ui.home.buy.VerifyPayPassWordActivity_;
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
public class PayQuickOrderInternetBankActivity extends RefreshBaseActivity {
    /**
     * Set to the latest created instance in onCreate and cleared in onDestroy if still this one.
     */
    public static PayQuickOrderInternetBankActivity instance = null;
    @ViewById
    ImageView mBackImg;
    @ViewById
    LinearLayout mPasswordLayout;
    @ViewById
    ListView mListView;
    @ViewById
    TextView
            mOrderPrice,
            mYes,
            mNo;

    protected PayQuickOrderInternetBankAdapter payQuickOrderInternetBankAdapter;
    /**
     * Most of these come from intent extras in onCreate; startPay later overwrites itemId and
     * beauticianUid and fills itemTitle and num from the server reply.
     */
    protected String
            itemTitle = "",
            beauticianUid = "",
            itemId = "",
            hasTradePass = "",
            total = "",
            remain = "",
            mobile = "",
            noticeMobile = "",
            couponsId = "",
            num = "";
    /**
     * need_pay_money is the amount sent as "money" and wallet_pay_money the amount sent as
     * "wallet". A wallet amount above zero is what makes startCheckPay require a trade password.
     */
    protected float
            toatal_f = 0,
            remain_f = 0,
            need_pay_money = 0,
            wallet_pay_money = 0;
    /**
     * Sent unchanged as the payType parameter of every submit request.
     */
    protected int payType = 4;
    /**
     * password starts as the intent extra, startCheckPay blanks it when no wallet money is used,
     * and onActivityResult replaces it with the verified one. bankCode is set by tapping a bank
     * row.
     */
    protected String
            user_mobile = "",
            password = "",
            bankCode = "",
            instalment = "0";

    /**
     * True after the set-password prompt was shown for a wallet payment; onResume uses it to
     * resume checkout once a trade password exists, then resets it.
     */
    protected Boolean mIsNeedSetPayPass = false;
    /**
     * Rows shown by the adapter; upLoadData replaces the whole list on each successful load.
     */
    protected List<BlankItem> blankItemArrayList = new ArrayList<>();

    protected String
            type = "",
            timeMark = "",
            truename = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other screens reach this activity through the static instance field.
        instance = this;
        // getStringExtra returns null for a missing extra, so these fields can end up null despite
        // their "" initial values.
        type = getIntent().getStringExtra("type");
        timeMark = getIntent().getStringExtra("timeMark");
        beautyUid = getIntent().getStringExtra("beautyUid");
        mobile = getIntent().getStringExtra("mobile");
        truename = getIntent().getStringExtra("truename");

        beauticianUid = getIntent().getStringExtra("beauticianUid");
        itemId = getIntent().getStringExtra("itemId");
        // A missing "money" extra becomes 0, which makes init close the screen.
        need_pay_money = getIntent().getFloatExtra("money", 0);
        wallet_pay_money = getIntent().getFloatExtra("wallet", 0);
        noticeMobile = getIntent().getStringExtra("noticeMobile");
        couponsId = getIntent().getStringExtra("couponsId");
        password = getIntent().getStringExtra("password");
        hasTradePass = getIntent().getStringExtra("hasTradePass");
        user_mobile = getIntent().getStringExtra("user_mobile");
        // onResume reads the flag back from appContext rather than from this field, so it is
        // seeded there first.
        appContext.hasTradePass = hasTradePass;
        setPadding();
    }

    @AfterViews
    protected void init() {
        // A missing "money" extra defaults to 0, so there is nothing to pay by bank. finish() only
        // schedules closing, so init returns at once.
        if (need_pay_money == 0) {
            finish();
            return;
        }
        // Shows the bank amount with a yuan sign, formatted the same way as the "money" parameter
        // sent in startPay.
        mOrderPrice.setText("￥" + StringUtils.getPrice(need_pay_money));

        initRefreshLayout();

        mBackImg.setOnClickListener(onClickBack);
        mYes.setOnClickListener(onClickYes);
        mNo.setOnClickListener(onClickNo);

        payQuickOrderInternetBankAdapter = new PayQuickOrderInternetBankAdapter();
        mListView.setAdapter(payQuickOrderInternetBankAdapter);

        // Starts the first bank-list load; onRefresh is also the refresh layout's callback.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The refresh indicator stays on until the request's onFinish calls openRefresh(false).
        openRefresh(true);
        upLoadData();
    }

    private void upLoadData() {
        // The request is a plain GET whose query comes entirely from the getConstant suffix.
        String requestUrl = String.format("https://api.shop.example/v3/Bank" + getConstant());
        Logger.e("获取网银支付列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取网银支付列表返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // A nonzero "error" keeps the current list and stores the server's message.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        // getCount reads this field on each call, so swapping in a new list and
                        // then calling notifyDataSetChanged in onFinish is enough to redraw.
                        blankItemArrayList = BlankItem.parseBlankItem(jsonObject.getJSONArray("data"));
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks a reply that is not the expected JSON; onFinish sends it to
                    // showErrorMsg.
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 marks a transport failure, which onFinish turns into the connection-failure
                // dialog.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // An empty list leaves no bank to choose, so the screen closes instead of
                    // showing an empty list.
                    if (blankItemArrayList.size() > 0) {
                        payQuickOrderInternetBankAdapter.notifyDataSetChanged();
                    } else {
                        finish();
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read because the set-password flow may have updated appContext while this screen was
        // paused. For example, with wallet money 10, the prompt sets the flag; if on return the
        // value reads "1", checkout resumes with password verification.
        hasTradePass = appContext.hasTradePass;
        if (mIsNeedSetPayPass && hasTradePass.equals("1")) {
            startCheckPay();
            mIsNeedSetPayPass = false;
        }

    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static field; only clear it if it still
        // points here.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The password screen is matched by its result code, not by the request code, and returns
        // the password in the RESULT_REQUEST_PAY_PASSWORD extra.
        switch (resultCode) {
            case Constants.RESULT_REQUEST_VERIFY_PAY_PASSWORD:    // 获取验证支付密码接口返回的数据
                password = data.getStringExtra("RESULT_REQUEST_PAY_PASSWORD");
                // An empty password does nothing, so the user stays on the bank list and can pick
                // again.
                if (!StringUtils.isEmpty(password)) {
                    if (NetWorkUtils.isNetworkConnected(activity))
                        startPay();
                    else
                        showRequestFailDialog(getString(R.string.connect_service_fail));
                }
                break;
        }
    }


    /**
     * 点击去设置支付密码按钮
     */
    protected View.OnClickListener onClickYes = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both buttons hide the prompt; the "not now" button only hides it, so
            // mIsNeedSetPayPass stays true.
            mPasswordLayout.setVisibility(View.INVISIBLE);
            // Setting a trade password needs a bound mobile number, which is passed on to the
            // verification screen.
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
     * 点击下次验证按钮
     */
    protected View.OnClickListener onClickNo = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mPasswordLayout.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * 点击立即支付按钮
     */
    protected void startCheckPay() {
        // Only wallet spending needs the trade password. With wallet 0, the request goes out at
        // once with an empty password.
        if (wallet_pay_money > 0) {
            if (hasTradePass.equals("1")) { // 检测是否已经设置过支付密码， 1 已经设置过， 0 未设置
                // The verified password comes back in onActivityResult, which then calls startPay.
                Intent mIntent = new Intent(activity, VerifyPayPassWordActivity_.class);
                startActivityForResult(mIntent, Constants.RESULT_REQUEST_VERIFY_PAY_PASSWORD);
                activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
            } else {
                // No trade password yet: shows the set-password prompt and records that checkout
                // must resume in onResume.
                mPasswordLayout.setVisibility(View.VISIBLE);
                appContext.hasTradePass = "0";
                mIsNeedSetPayPass = true;
            }
        } else {
            // Clears any password taken from the intent, because none is needed without wallet
            // money.
            password = "";
            if (NetWorkUtils.isNetworkConnected(activity))
                startPay();
            else
                showRequestFailDialog(getString(R.string.connect_service_fail));
        }
    }

    protected String
            batchno = "",
            time = "",
            isPay = "",
            prepayId = "",
            beautyEdit = "",
            alipayCallbackUrl = "",
            beautyUid = "",
            bankPayUrl = "",
            bankSuccessUrl = "",
            beauticianName = "",
            isBuyFromBeautician = "",
            beautyName = "",
            isReserveEdit = "",
            beauticianMobile = "",
            beautyLng = "",
            beautyLat = "",
            beautyAddress = "",
            activityTxt = "",
            activityUrl = "";
    protected List<String> itemPic = new ArrayList<>();
    protected List<PayItemObject> payItemObjectArrayList = new ArrayList<>();

    /**
     * Submits the quick order with the chosen bankCode. On success it stores the order on
     * appContext and moves on to success or bank payment.
     */
    private void startPay() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Adds the common request fields first; the order-specific ones follow.
        getBasalRequestParams(params);
        params.put("type", type);
        params.put("timeMark", timeMark);
        params.put("beautyUid", beautyUid);
        params.put("mobile", mobile);
        params.put("truename", truename);
        params.put("beauticianUid", beauticianUid);
        params.put("itemId", itemId);
        params.put("payType", "" + payType);
        // Both amounts go through StringUtils.getPrice, matching the price shown on screen.
        params.put("money", StringUtils.getPrice(need_pay_money));
        params.put("wallet", StringUtils.getPrice(wallet_pay_money));
        params.put("noticeMobile", noticeMobile);
        params.put("couponsId", couponsId);
        params.put("password", password);
        params.put("bankCode", bankCode);
        params.put("instalment", instalment);

        asyncHttpClient.post("https://api.shop.example/v3/Reserve/quick", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // This progress dialog is closed in onFinish whatever the outcome.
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
                        JSONObject detail = jsonObject.getJSONObject("detail");
                        itemId = detail.getString("itemId");
                        batchno = detail.getString("batchno");
                        itemTitle = detail.getString("itemTitle");
                        // itemPic arrives as one string and StringUtils.getUrl turns it into the
                        // list passed to PayItemObject.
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
                        bankPayUrl = detail.getString("bankPayUrl");
                        bankSuccessUrl = detail.getString("bankSuccessUrl");
                        activityUrl = detail.getString("activityUrl");
                        activityTxt = detail.getString("activityTxt");

                        // Builds the order rows from "orderInfo" plus the detail fields, the
                        // literal "1" and the chosen bankCode. The rows are stored on appContext
                        // for other screens to read.
                        payItemObjectArrayList = PayItemObject.parsePayItemObject(detail.getJSONArray("orderInfo"), itemId,
                                itemTitle, itemPic, time,
                                beauticianUid, beautyEdit, beauticianName, isBuyFromBeautician,
                                beautyName, isReserveEdit, beauticianMobile, beautyLng, beautyLat, beautyAddress, beautyUid, batchno, "1", bankCode, activityUrl, activityTxt);
                        appContext.payItemObjectArrayList = payItemObjectArrayList;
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
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // isPay "1" goes straight to the success screen. Any other value opens
                    // bankPayUrl in a WebView so the payment can be finished on the bank's page.
                    if (isPay.equals("1"))        toSuccessPage();
                    else {
                        Intent intent = new Intent(activity, WebViewActivity_.class);
                        intent.putExtra("url", bankPayUrl);
                        startNewActivity(intent);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * 自由支付成功后跳转
     */
    protected void toSuccessPage() {
        // The extra holds a single element: the whole payItemObjectArrayList.
        ArrayList list = new ArrayList<>();
        list.add(payItemObjectArrayList);
        Intent mIntent = new Intent(activity, PaySuccessActivity_.class);
        mIntent.putParcelableArrayListExtra("payItemObjectArrayList", list);
        startNewActivity(mIntent);
        // Closes the earlier order screens through their static instance fields, then closes this
        // one.
        SubmitQuickOrderActivity.instance.finish();
        PayQuickOrderActivity.instance.finish();
        finish();
    }

    /**
     * 网银列表
     */
    public class PayQuickOrderInternetBankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the field on each call, so the adapter always shows the list most recently set
            // by upLoadData.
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
            // Inflates a row only when no recycled view is given and keeps its children in a
            // ViewHolder tag to avoid repeated findViewById.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.ui_pay_order_intenrnet_bank_adapter, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                viewHolder.mBankImg = (ImageView) convertView.findViewById(R.id.mBankImg);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            imageMidBankfromNetwork(viewHolder.mBankImg, blankItemArrayList.get(position).getBankLogo());
            // The listener is reset on every bind because a recycled row may now show a different
            // position; tapping selects that bank and starts checkout.
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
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
}
