/*
 * Shows a paged list of balance records fetched from the finance record endpoint, one page per
 * request. onRefresh starts again at page 1 and replaces the list, while loadMore asks for the
 * next page and appends to it. Both go through upLoadData, whose callback fills
 * profileRecordObjectList, the list the adapter reads. The inherited errorCode and mNoMore fields
 * carry the outcome from onSuccess or onFailure into onFinish, which updates the rows, the
 * empty-state views and, through upDataFooter, the footer and the page counter.
 */
package com.zaldemex.beautycloud.ui.profile.property;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.profile.ProfileRecordObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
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
 * 余额明细
 */
@EActivity(R.layout.ui_profile_property_balance_detail)
public class ProfileBalanceDetailActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {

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

    protected View mHeadViewLayout;
    protected View mFooterViewLayout;

    protected ProfileBalanceDetailAdapter profileBalanceDetailAdapter;
    protected List<ProfileRecordObject> profileRecordObjectList = new ArrayList<>();

    /**
     * Page sent in the next request. onRefresh resets it to 1, loadMore raises it, and
     * upDataFooter steps it back after a failed request, so a retry asks for the same page.
     */
    protected int p = 1;// 加载更多当前页数
    /**
     * Taken from each successful response and compared with p to decide whether more pages remain;
     * it stays 0 until the first success.
     */
    protected int totalPages = 0;//分页数

    /**
     * The list, adapter and footer must exist before onRefresh starts the first request, because
     * onFinish calls notifyDataSetChanged and the footer methods.
     */
    @AfterViews
    protected void init() {
        setPadding();
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        initListView();
        initRefreshLayout();
        mFootUpdate.init(mListView, mInflater, this);
        onRefresh();
    }

    private void initListView() {
        mNoDataText.setText("暂无余额明细");
        mHeadViewLayout = activity.getLayoutInflater().inflate(R.layout.app_listview_default_footer, null);
        mListView.addHeaderView(mHeadViewLayout);
        mFooterViewLayout = activity.getLayoutInflater().inflate(R.layout.app_listview_default_footer, null);
        mListView.addFooterView(mFooterViewLayout);
        profileBalanceDetailAdapter = new ProfileBalanceDetailAdapter(activity, profileRecordObjectList);
        mListView.setAdapter(profileBalanceDetailAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());
    }

    @Override
    public void onRefresh() {
        openRefresh(true);
        isRefreshed = true;
        p = 1;
        upLoadData();
    }

    @Override
    public void loadMore() {
        // p is 0 only after a failed first-page request was rolled back by upDataFooter. The next
        // request then fetches page 1 again and must replace the list rather than append to it.
        isRefreshed = p == 0;
        p++;
        upLoadData();
    }

    /**
     * Appends the current p to the inherited getConstant() query prefix, so page 2 ends in p=2.
     */
    private void upLoadData() {
        String requestUrl = String.format("https://api.salonapp.example/v3/Finance/record" + getConstant() + "p=%d", p);
        Logger.e("获取财务明细列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取财务明细返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // Only error 0 counts as success; any other value skips the page data and
                    // leaves the code for onFinish to report.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {//请求结果有误
                        msg = jsonObject.getString("msg");
                    } else {//请求结果无误
                        totalPages = jsonObject.getInt("totalPages");

                        JSONArray jsonArray = jsonObject.getJSONArray("record");

                        // Old rows are cleared only after a valid success body is parsed, so a
                        // failed refresh keeps the previous list on screen.
                        if (isRefreshed) {
                            profileRecordObjectList.clear();
                        }

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject itemObj = jsonArray.getJSONObject(i);

                                //添加财务明细
                                ProfileRecordObject profileRecordObject = new ProfileRecordObject();
                                profileRecordObject.setRemain(itemObj.getString("remain"));
                                profileRecordObject.setRemark(itemObj.getString("remark"));
                                profileRecordObject.setTime(itemObj.getString("time"));
                                profileRecordObject.setWallet(itemObj.getString("wallet"));
                                profileRecordObjectList.add(profileRecordObject);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks a malformed body; onFinish passes it to showErrorMsg.
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 is the code onFinish answers with a connection-failure dialog.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                openRefresh(false);
                // Runs after onSuccess or onFailure, so these branches read the errorCode and
                // mNoMore values those callbacks left behind.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Turns paging back on; upDataFooter switches it off again once p reaches
                    // totalPages.
                    mNoMore = false;
                    profileBalanceDetailAdapter.notifyDataSetChanged();
                    if (profileRecordObjectList.size() == 0) {
                        mNoDataImg.setVisibility(View.VISIBLE);
                        mNoDataText.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataImg.setVisibility(View.GONE);
                        mNoDataText.setVisibility(View.GONE);
                    }
                } else {
                    mNoMore = true;
                    showErrorMsg(errorCode, jsonObject);
                }
                //刷新底部
                upDataFooter();
            }
        });
    }

    class LvScrollEvent implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 判断滚动到底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1) && !mNoMore) {
                        mFootUpdate.startLoadMore();
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * With totalPages 3 and p 3, paging ends and a successful load hides the footer. If the
     * request for page 2 fails, p drops back to 1 and the fail footer is shown. With totalPages 0
     * and p 1, paging also ends.
     */
    private void upDataFooter() {
        if (totalPages <= p) {//已加载到最后一页
            mNoMore = true;
        }
        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else {
            if (errorCode != 0) {
                p--;
                mFootUpdate.showFail();
            } else {
                mFootUpdate.dismiss();
            }
        }
    }

}
