/*
 * Shows the user's return-cash coupons in a pull-to-refresh list. init wires the back button and
 * the refresh layout, then calls onRefresh, which marks a refresh, shows the spinner and fetches
 * the list over HTTP. The response's "normal" entries are appended first and its "abnormal"
 * entries after them. The count of normal entries is kept in flagSize so the adapter knows where
 * the second group starts. The outcome travels through the inherited errorCode and jsonObject
 * fields to onFinish, which hides the spinner and then rebuilds the list, shows a connection
 * dialog, or hands the error to showErrorMsg.
 */
package com.zaldemex.beautycloud.ui.profile.property;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.profile.ProfileReturnCashObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.util.Logger;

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
 * 我的返现券
 */
@EActivity(R.layout.ui_profile_property_return_cash)
public class ProfileReturnCashActivity extends RefreshBaseActivity {
    //***********************
    // View
    //***********************
    @ViewById
    ImageView mBackImg;
    @ViewById
    ListView mListView;

    //***********************
    // Data
    //***********************
    protected List<ProfileReturnCashObject> profileReturnCashObjectList = new ArrayList<>();

    protected TextView mHead;
    protected View mHeadView;
    protected ProfileReturnCashAdapter profileReturnCashAdapter;
    @ViewById
    ImageView mNoDataImg;
    @ViewById
    TextView mNoDataText;
    /**
     * Number of entries in the response's normal array. Rows below this index are drawn as usable
     * and rows from it on as unusable; it stays 0 until the first successful parse.
     */
    protected int flagSize = 0;


    /**
     * Runs after view injection, so mBackImg and mListView are already set; the first load starts
     * here through onRefresh.
     */
    @AfterViews
    protected void init() {
        mBackImg.setOnClickListener(onClickBack);
        initRefreshLayout();
        onRefresh();
    }


    /**
     * Called after every successful load. The header row is inflated and added only on the first
     * call, guarded by mHeadView being null, so repeated refreshes don't stack headers. Tapping
     * mHead opens WebViewActivity_ with a page passed in the url extra.
     */
    private void initView() {
        mNoDataText.setText("暂无返现券");
        if (mHeadView == null) {
            mHeadView = activity.getLayoutInflater().inflate(R.layout.ui_profile_property_return_cash_head, null);
            mHead = (TextView) mHeadView.findViewById(R.id.mHead);
            mListView.addHeaderView(mHeadView);
        }
        // The adapter is recreated each time because flagSize is copied into it at construction;
        // keeping the old adapter would keep the previous split point.
        profileReturnCashAdapter = new ProfileReturnCashAdapter(activity, profileReturnCashObjectList, flagSize);
        mListView.setAdapter(profileReturnCashAdapter);
        mHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BaseActivity.activity, WebViewActivity_.class);
                intent.putExtra("url", "http://api.app.example/v3/Single/return_cash");
                Global.startNewActivity(BaseActivity.activity, intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // isRefreshed tells the response handler to clear the list before appending, so a refresh
        // replaces entries rather than duplicating them.
        isRefreshed = true;
        openRefresh(true);
        upLoadData();
    }


    private void upLoadData() {
        // Always requests page 1 only.
        String lUrl =
                String.format("https://api.app.example/v3/Finance/returnCash" + getConstant() + "p=1");
        Logger.e("获取我的返现券列表请求地址:" + lUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(lUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("获取我的返现券列表返回的数据：" + new String(bytes));
                try {
                    // Stored in the inherited field so onFinish can pass the whole response to
                    // showErrorMsg. An error value other than 0 only records msg and leaves the
                    // list untouched.
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONArray normal = jsonObject.getJSONArray("normal");
                        JSONArray abnormal = jsonObject.getJSONArray("abnormal");
                        // Recorded before appending so the adapter can find the boundary. For
                        // example, with 3 normal and 2 abnormal entries, indices 0 to 2 are normal
                        // and 3 to 4 are abnormal.
                        flagSize = normal.length();
                        if (isRefreshed) {
                            profileReturnCashObjectList.clear();
                        }
                        // Normal entries must come first, because the adapter treats the first
                        // flagSize rows as usable. The loop's local jsonObject shadows the
                        // inherited field, so the top-level response stays available to onFinish.
                        if (normal.length() > 0) {
                            for (int j = 0; j < normal.length(); j++) {
                                JSONObject jsonObject = normal.getJSONObject(j);
                                ProfileReturnCashObject profileCouponObject = new ProfileReturnCashObject();
                                profileCouponObject.setPromoteId(jsonObject.getString("promoteId"));
                                profileCouponObject.setItemId(jsonObject.getString("itemId"));
                                profileCouponObject.setItemTitle(jsonObject.getString("itemTitle"));
                                profileCouponObject.setBeauticianUid(jsonObject.getString("beauticianUid"));
                                profileCouponObject.setDesc(jsonObject.getString("desc"));
                                profileCouponObject.setFavorable(jsonObject.getString("favorable"));
                                profileCouponObject.setIs_out(jsonObject.getString("is_out"));
                                profileCouponObject.setRemaindays(jsonObject.getString("remaindays"));
                                profileCouponObject.setStartTime(jsonObject.getString("startTime"));
                                profileCouponObject.setEndTime(jsonObject.getString("endTime"));
                                profileCouponObject.setMoneyTxt(jsonObject.getString("moneyTxt"));
                                profileReturnCashObjectList.add(profileCouponObject);
                            }
                        }
                        // Abnormal entries are appended after all normal ones, with the same
                        // fields copied.
                        if (abnormal.length() > 0) {
                            for (int j = 0; j < abnormal.length(); j++) {
                                JSONObject jsonObject = abnormal.getJSONObject(j);
                                ProfileReturnCashObject profileCouponObject = new ProfileReturnCashObject();
                                profileCouponObject.setPromoteId(jsonObject.getString("promoteId"));
                                profileCouponObject.setItemId(jsonObject.getString("itemId"));
                                profileCouponObject.setItemTitle(jsonObject.getString("itemTitle"));
                                profileCouponObject.setBeauticianUid(jsonObject.getString("beauticianUid"));
                                profileCouponObject.setDesc(jsonObject.getString("desc"));
                                profileCouponObject.setFavorable(jsonObject.getString("favorable"));
                                profileCouponObject.setIs_out(jsonObject.getString("is_out"));
                                profileCouponObject.setRemaindays(jsonObject.getString("remaindays"));
                                profileCouponObject.setStartTime(jsonObject.getString("startTime"));
                                profileCouponObject.setEndTime(jsonObject.getString("endTime"));
                                profileCouponObject.setMoneyTxt(jsonObject.getString("moneyTxt"));
                                profileReturnCashObjectList.add(profileCouponObject);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or a malformed body lands here. Setting -1 routes onFinish to
                    // showErrorMsg rather than to the network-failure dialog.
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // 1 marks a transport failure, which onFinish answers with the connection-failure
                // dialog.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                // Runs after either onSuccess or onFailure, so the spinner is closed on every path
                // before the outcome is shown.
                super.onFinish();
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // On success the adapter is rebuilt, and the empty-state image and text are
                    // shown only when both arrays were empty.
                    initView();
                    if (profileReturnCashObjectList.size() == 0) {
                        mNoDataImg.setVisibility(View.VISIBLE);
                        mNoDataText.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataImg.setVisibility(View.GONE);
                        mNoDataText.setVisibility(View.GONE);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

}
