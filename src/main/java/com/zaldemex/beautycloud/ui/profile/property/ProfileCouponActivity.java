/*
 * Lists the user's coupons from the finance coupons endpoint, usable ones first and unusable ones
 * after, under a tappable header. With the isSelect extra set, the screen becomes a picker: money
 * and itemId go into the request, and tapping a selectable usable coupon returns its voucherId and
 * denomination as a SELECT_COUPONS result. Leaving the picker by a back action returns the same
 * result with empty values. Each successful load rebuilds the adapter in initView with the current
 * flagSize, which marks where the usable coupons end in the list.
 */
package com.zaldemex.beautycloud.ui.profile.property;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.profile.ProfileCouponItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.util.Logger;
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
 * 优惠券
 */
@EActivity(R.layout.ui_profile_property_coupon)
public class ProfileCouponActivity extends RefreshBaseActivity {

    @ViewById
    ImageView mBackImg;
    @ViewById
    View mView;
    @ViewById
    ListView mListView;
    @ViewById
    ImageView mNoDataImg;
    @ViewById
    TextView mNoDataText;

    protected TextView mHead;
    protected View mHeadView;

    protected ProfileCouponAdapter profileCouponAdapter;
    protected List<ProfileCouponItemObject> profileCouponItemObjectList = new ArrayList<>();

    /**
     * Number of usable coupons in the last parsed response. The click handler relies on list
     * indexes 0 to flagSize-1 holding those coupons.
     */
    protected int flagSize = 0;

    /**
     * Picker mode, read from the isSelect extra; it is off by default, and then the screen only
     * browses coupons.
     */
    public Boolean isSelect = false;
    /**
     * Query values for the request, filled from extras only in picker mode and sent empty
     * otherwise.
     */
    protected String money = "";
    protected String itemId = "";
    protected String beauticianUid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();

        isSelect = getIntent().getBooleanExtra("isSelect", false);
        if (isSelect) {
            money = getIntent().getStringExtra("money");
            itemId = getIntent().getStringExtra("itemId");
        }
        // beauticianUid is read in both modes; a missing extra gives null here.
        try {
            beauticianUid = getIntent().getStringExtra("beauticianUid");
        } catch (Exception e) {
            beauticianUid = "";
        }
    }

    @AfterViews
    protected void init() {
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        initRefreshLayout();
        onRefresh();
        mNoDataText.setText("暂无优惠券");
    }

    /**
     * 选择模式下返回时，回传空的优惠券选择结果
     */
    @Override
    public void onBackPressed() {
        if (isSelect) {
            Intent mIntent = new Intent();
            mIntent.putExtra("SELECT_COUPONS_ID", "");
            mIntent.putExtra("SELECT_COUPONS_MONEY", "");
            // Constants.SELECT_COUPONS is the result code, so the caller must match that code and
            // read empty strings as no coupon chosen.
            activity.setResult(Constants.SELECT_COUPONS, mIntent);
        }
        super.onBackPressed();
    }

    /**
     * Sends the same empty result as onBackPressed for the on-screen back button, which calls
     * finish directly instead of going through onBackPressed.
     */
    protected View.OnClickListener onClickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isSelect) {
                Intent mIntent = new Intent();
                mIntent.putExtra("SELECT_COUPONS_ID", "");
                mIntent.putExtra("SELECT_COUPONS_MONEY", "");
                activity.setResult(Constants.SELECT_COUPONS, mIntent);
            }
            finish();
        }
    };

    /**
     * Called after every successful load. The mHeadView check means repeated refreshes add the
     * header once. The adapter is recreated each time because flagSize is passed to it only at
     * construction.
     */
    private void initView() {
        if (mHeadView == null) {
            mHeadView = activity.getLayoutInflater().inflate(R.layout.ui_profile_property_coupon_head, null);
            mHead = (TextView) mHeadView.findViewById(R.id.mHead);
            mListView.addHeaderView(mHeadView);
        }
        profileCouponAdapter = new ProfileCouponAdapter(this, profileCouponItemObjectList, flagSize);
        mListView.setAdapter(profileCouponAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (isSelect) {
                    // ListView counts the header as position 0, so usable coupons sit at positions
                    // 1 to flagSize. With flagSize 3, positions 1, 2 and 3 map to list indexes 0,
                    // 1 and 2, while position 4 is the first unusable coupon and is ignored. Every
                    // tap is ignored when flagSize is 0.
                    if (position < flagSize + 1 && flagSize > 0) {//只处理可用优惠券
                        if (position > 0) {//跳过headview
                            if (!profileCouponItemObjectList.get(position - 1).getIs_out().equals("3")) {//is_out为3的优惠券不能被选择
                                Logger.e("position---->" + position);
                                // Marks the chosen row in the adapter, then returns the choice and
                                // closes the screen.
                                profileCouponAdapter.setCheckItem(position - 1);
                                Intent mIntent = new Intent();
                                mIntent.putExtra("SELECT_COUPONS_ID", profileCouponItemObjectList.get(position - 1).getVoucherId());
                                mIntent.putExtra("SELECT_COUPONS_MONEY", profileCouponItemObjectList.get(position - 1).getDenomination());
                                activity.setResult(Constants.SELECT_COUPONS, mIntent);
                                finish();
                            }
                        }
                    }
                }
            }
        });
        // Tapping the header opens a web page in WebViewActivity_. mHead is set here because the
        // header block above has already run at least once.
        mHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewActivity_.class);
                intent.putExtra("url", "http://api.salonapp.example/v3/Single/use_coupons");
                Global.startNewActivity(activity, intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Always requests page 1 and replaces the list; this screen does no paging.
        isRefreshed = true;
        openRefresh(true);
        upLoadData();
    }

    private void upLoadData() {
        // In browse mode money and itemId are empty, so those query values go out blank.
        // beauticianUid becomes an empty string whenever StringUtils.isEmpty says so.
        String requestUrl = String.format("https://api.salonapp.example/v3/Finance/coupons" + getConstant() + "p=1&money=%s&itemId=%s&beauticianUid=%s", money, itemId, StringUtils.isEmpty(beauticianUid) ? "" : beauticianUid);
        Logger.e("获取我的抵用（优惠）券列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取我的抵用（优惠）券列表返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {//请求结果有误
                        msg = jsonObject.getString("msg");
                    } else {//请求结果无误
                        JSONArray normalArray = jsonObject.getJSONArray("normal");
                        JSONArray abnormalArray = jsonObject.getJSONArray("abnormal");

                        // Set before the list is refilled, so the click handler's bound comes from
                        // this response.
                        flagSize = normalArray.length();

                        // The list is cleared only after a valid success body, so a failed refresh
                        // leaves the previous coupons in place.
                        if (isRefreshed) {
                            profileCouponItemObjectList.clear();
                        }

                        //添加可用优惠券
                        if (normalArray.length() > 0) {
                            for (int i = 0; i < normalArray.length(); i++) {
                                JSONObject itemObj = normalArray.getJSONObject(i);
                                ProfileCouponItemObject profileCouponItemObject = new ProfileCouponItemObject();
                                profileCouponItemObject.setVoucherId(itemObj.getString("voucherId"));
                                profileCouponItemObject.setDenomination(itemObj.getString("denomination"));
                                profileCouponItemObject.setIs_out(itemObj.getString("is_out"));
                                profileCouponItemObject.setRemaindays(itemObj.getString("remaindays"));
                                profileCouponItemObject.setStartTime(itemObj.getString("startTime"));
                                profileCouponItemObject.setEndTime(itemObj.getString("endTime"));
                                profileCouponItemObject.setDescTitle(itemObj.getString("descTitle"));
                                profileCouponItemObject.setDescIntro(itemObj.getString("descIntro"));
                                profileCouponItemObject.setMoneyTxt(itemObj.getString("moneyTxt"));
                                profileCouponItemObjectList.add(profileCouponItemObject);
                            }
                        }

                        //添加不可用优惠券
                        if ((abnormalArray.length() > 0)) {
                            for (int i = 0; i < abnormalArray.length(); i++) {
                                JSONObject itemObj = abnormalArray.getJSONObject(i);
                                ProfileCouponItemObject profileCouponItemObject = new ProfileCouponItemObject();
                                profileCouponItemObject.setVoucherId(itemObj.getString("voucherId"));
                                profileCouponItemObject.setDenomination(itemObj.getString("denomination"));
                                profileCouponItemObject.setIs_out(itemObj.getString("is_out"));
                                profileCouponItemObject.setRemaindays(itemObj.getString("remaindays"));
                                profileCouponItemObject.setStartTime(itemObj.getString("startTime"));
                                profileCouponItemObject.setEndTime(itemObj.getString("endTime"));
                                profileCouponItemObject.setDescTitle(itemObj.getString("descTitle"));
                                profileCouponItemObject.setDescIntro(itemObj.getString("descIntro"));
                                profileCouponItemObject.setMoneyTxt(itemObj.getString("moneyTxt"));
                                profileCouponItemObjectList.add(profileCouponItemObject);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks an unparseable body, which onFinish passes to showErrorMsg.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 is the code onFinish answers with a connection-failure dialog.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // The adapter and header are built only on success, so the list has neither
                    // until the first good response.
                    initView();

                    if (profileCouponItemObjectList.size() == 0) {
                        mNoDataImg.setVisibility(View.VISIBLE);
                        mNoDataText.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataText.setVisibility(View.GONE);
                        mNoDataImg.setVisibility(View.GONE);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }
}
