/*
 * Shows the user's asset summary (balance, coupon count, points and whether a payment password is
 * set) and routes to the recharge, withdrawal, balance detail, coupon, cash-return, points and
 * payment-password pages. Each onResume calls onRefresh, which shows the refresh indicator and
 * fetches the finance data with AsyncHttpClient. onSuccess and onFailure only store fields and
 * errorCode. onFinish runs after either of them, hides the indicator, and then updates the views,
 * shows a connection error or hands off to showErrorMsg. The click handlers pass the stored fields
 * on as extras, so those values come from the last successful fetch.
 */
package com.zaldemex.beautycloud.ui.profile.property;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资产管理
 */
@EActivity(R.layout.ui_profile_property)
public class ProfilePropertyActivity extends RefreshBaseActivity {
    @ViewById
    ImageView mBackImg;
    @ViewById
    TextView mBalanceDetail;
    @ViewById
    RelativeLayout mRechargeBtn;
    @ViewById
    LinearLayout mIntegralLayout, mCouponLayout, mReturnCashLayout;
    @ViewById
    View mView;

    @ViewById
    TextView mTotalBalance, mCouponNum, mIntegralNum, mReturnCashNum;
    @ViewById
    LinearLayout mPayManagerLayout;
    @ViewById
    TextView mPayManagerToast;
    @ViewById
    RelativeLayout mWithdrawalBtn;


    /**
     * These fields start empty and are filled from the "data" object of a successful response;
     * while mobile is empty, withdrawal and payment-password setup are blocked.
     */
    protected String remain = "";

    protected String couponsNum = "";
    protected String integral = "";
    protected String mobile = "";
    protected String hasSetTradePwd = "";
    protected String minWithdraw = "";
    /**
     * Withdrawal needs a bound mobile number; the remaining balance, the mobile number and the
     * minimum withdrawal amount go to the next page as string extras.
     */
    protected View.OnClickListener onClickWithdrawal = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (StringUtils.isEmpty(mobile)) {
                showRequestFailDialog("请先绑定手机号码!");
            } else {
                Intent mIntent = new Intent(BaseActivity.activity, ProfileWithdrawalActivity_.class);
                mIntent.putExtra("remain", remain);
                mIntent.putExtra("mobile", mobile);
                mIntent.putExtra("minWithdraw", minWithdraw);
                startNewActivity(mIntent);
            }
        }
    };

    /**
     * Uses the same mobile check as withdrawal, but takes the message from the bind_mobile string
     * resource.
     */
    protected View.OnClickListener onClickPayManager = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (StringUtils.isEmpty(mobile)) {
                showRequestFailDialog(getString(R.string.bind_mobile));
            } else {
                Intent mIntent = new Intent(BaseActivity.activity, ProfileSetPayPassVerifyMobileActivity_.class);
                mIntent.putExtra("mobile", mobile);
                startNewActivity(mIntent);
            }
        }
    };

    protected View.OnClickListener onClickReturnCash = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startNewActivity(new Intent(BaseActivity.activity, ProfileReturnCashActivity_.class));
        }
    };
    protected View.OnClickListener onClickCoupon = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startNewActivity(new Intent(BaseActivity.activity, ProfileCouponActivity_.class));
        }
    };
    protected View.OnClickListener onClickBalanceDetail = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startNewActivity(new Intent(BaseActivity.activity, ProfileBalanceDetailActivity_.class));
        }
    };
    protected View.OnClickListener onClickRecharge = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startNewActivity(new Intent(BaseActivity.activity, ProfileRechargeActivity_.class));
        }
    };

    /**
     * Passes the points count as the "integral" extra, which ProfileIntegralActivity reads in
     * onCreate.
     */
    protected View.OnClickListener onClickIntegral = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(BaseActivity.activity, ProfileIntegralActivity_.class);
            mIntent.putExtra("integral", integral);
            startNewActivity(mIntent);
        }
    };

    /**
     * Runs after view injection; the first data load comes from onResume, not from here.
     */
    @AfterViews
    protected void init() {
        setPadding();
        setStatusView(mView);
        setListener();
        initRefreshLayout();
    }

    /**
     * Because the data reloads on every resume, balances changed on pages opened from here appear
     * on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    private void setListener() {
        mBackImg.setOnClickListener(onClickBack);
        mBalanceDetail.setOnClickListener(onClickBalanceDetail);
        mRechargeBtn.setOnClickListener(onClickRecharge);
        mIntegralLayout.setOnClickListener(onClickIntegral);
        mCouponLayout.setOnClickListener(onClickCoupon);
        mReturnCashLayout.setOnClickListener(onClickReturnCash);
        mPayManagerLayout.setOnClickListener(onClickPayManager);
        mWithdrawalBtn.setOnClickListener(onClickWithdrawal);
    }


    /**
     * Turns the refresh indicator on before the request; onFinish turns it off.
     */
    @Override
    public void onRefresh() {
        openRefresh(true);
        upLoadData();
    }

    /**
     * Appends getConstant() to the base path and issues a GET with no parameters. jsonObject,
     * errorCode and msg are not declared in this class, so they are inherited state shared with
     * the base activity.
     */
    private void upLoadData() {
        String requestUrl = String.format("https://api.shop.example/v3/Finance" + getConstant());
        Logger.e("获取资产详情数据请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                Logger.e("获取资产详情返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    // A nonzero "error" leaves the stored values untouched; onFinish then passes
                    // the response to showErrorMsg, except that an error of 1 is shown as a
                    // connection failure.
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Each key is read with getString, so a missing key throws JSONException
                        // and jumps to the catch, while the fields read before it keep their new
                        // values.
                        remain = data.getString("remain");
                        couponsNum = data.getString("couponsNum");
                        integral = data.getString("integral");
                        mobile = data.getString("mobile");
                        hasSetTradePwd = data.getString("hasSetTradePwd");
                        minWithdraw = data.getString("minWithdraw");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 sends onFinish to the showErrorMsg branch.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // 1 is the value that onFinish treats as a connection failure.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                // onFinish follows both onSuccess and onFailure, so the indicator is hidden and
                // the views are updated in one place.
                super.onFinish();
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    mTotalBalance.setText("¥" + remain);
                    mCouponNum.setText(couponsNum);
                    mIntegralNum.setText(integral + getString(R.string.integral));
                    // "1" means a payment password already exists, so the entry offers to change
                    // it; any other value offers to set one.
                    if (hasSetTradePwd.equals("1")) {
                        mPayManagerToast.setText("修改支付密码");
                    } else {
                        mPayManagerToast.setText("设置支付密码");
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });

    }
}
