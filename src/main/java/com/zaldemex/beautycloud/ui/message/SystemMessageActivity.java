/*
 * Shows a paged list of system messages loaded over HTTP, with pull-to-refresh and a load-more
 * footer. onRefresh resets to page 1 and marks the load as a refresh, so the response replaces the
 * list; loadMore moves to the next page and appends to it. upLoadData parses each response into
 * the item list that the adapter shares, and onFinish picks the UI from the base-class fields
 * errorCode, mNoMore and jsonObject, which the callbacks fill in. upDataFooter then sets the
 * footer from totalPages, and the scroll listener starts the next page when the list rests at its
 * bottom.
 */
package com.zaldemex.beautycloud.ui.message;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.message.SystemMessageItemObject;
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
 * 系统消息列表
 */
@EActivity(R.layout.ui_system_message)
public class SystemMessageActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {
    @ViewById
    ImageView mBackImg;
    @ViewById
    TextView mNoDataText;
    @ViewById
    ListView mListView;
    @ViewById
    ImageView mNoDataImg;
    @ViewById
    View mView;
    protected View mHeadViewLayout;
    /**
     * The adapter holds this same list object, so it is only cleared or appended to, never
     * replaced; the adapter sees each change after notifyDataSetChanged.
     */
    protected List<SystemMessageItemObject> systemMessageItemObjectList = new ArrayList<>();
    protected SystemMessageAdapter systemMessageAdapter;
    /**
     * Current page, starting at 1. loadMore raises it before the request, and upDataFooter lowers
     * it again after a failure so that a retry asks for the same page.
     */
    protected int p = 1;
    /**
     * Set only from a successful response; it stays 0 until the first one arrives.
     */
    protected int totalPages = 0;

    @AfterViews
    protected void init() {
        setPadding();
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        mNoDataText.setText("暂无系统消息");
        initListView();
    }

    private void initListView() {
        // The header view is inflated from the footer layout and sits at position 0 of the
        // ListView, so it counts in the view count that the scroll listener checks.
        mHeadViewLayout = activity.getLayoutInflater().inflate(R.layout.app_listview_default_footer, null);
        mListView.addHeaderView(mHeadViewLayout);
        systemMessageAdapter = new SystemMessageAdapter(activity, systemMessageItemObjectList);
        mListView.setAdapter(systemMessageAdapter);
        //设置滚动监听
        mListView.setOnScrollListener(new LvScrollEvent());
        //初始化刷新控件
        initRefreshLayout();
        //初始化自定义脚步
        mFootUpdate.init(mListView, mInflater, this);
        // Starts the first load as soon as the list is set up.
        onRefresh();
    }

    @Override
    public void loadMore() {
        p++;
        // This is normally false, so the page is appended, for example p 1 → 2. After a failed
        // refresh has rolled p back to 0, loadMore gives p = 1, and the page is then treated as a
        // refresh that clears the list.
        isRefreshed = (p == 1);
        upLoadData();
    }

    @Override
    public void onRefresh() {
        // The refresh indicator opened here is closed by openRefresh(false) in onFinish, whether
        // the request succeeds or fails.
        openRefresh(true);
        p = 1;
        isRefreshed = true;
        upLoadData();
    }

    private void upLoadData() {
        String requestUrl;
        // The output of getConstant() goes before the page parameter, and p fills the %d, so page
        // 2 ends the URL with "p=2".
        requestUrl = String.format("https://api.beautyshop.example/v3/Notice/notice" + getConstant() + "p=%d", p);
        Logger.e("获取系统消息列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取系统消息列表返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // An error of 0 means success. Any other value stops further paging (mNoMore)
                    // and keeps the server's msg.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {
                        // A missing totalPages or data key throws JSONException and takes the
                        // catch path.
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray data = jsonObject.getJSONArray("data");
                        // The list is cleared only here, after a successful refresh response, so a
                        // failed refresh keeps the items already shown.
                        if (isRefreshed) {
                            systemMessageItemObjectList.clear();
                        }
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                SystemMessageItemObject systemMessageItemObject = new SystemMessageItemObject();
                                // Each field uses getString, so one item missing a key aborts the
                                // loop. Items added before it stay in the list.
                                systemMessageItemObject.setNoticeId(item.getString("noticeId"));
                                systemMessageItemObject.setTitle(item.getString("title"));
                                systemMessageItemObject.setContent(item.getString("content"));
                                systemMessageItemObject.setSendTime(item.getString("sendTime"));
                                systemMessageItemObject.setIsRead(item.getString("isRead"));
                                systemMessageItemObjectList.add(systemMessageItemObject);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks a response that could not be parsed, and onFinish sends it to
                    // showErrorMsg.
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 marks a network failure, and onFinish shows the connection-failure dialog for
                // it.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                // onFinish runs after either onSuccess or onFailure, so the refresh indicator and
                // footer are always updated here.
                super.onFinish();
                openRefresh(false);
                // 加载完后调用该方法
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // mNoMore is cleared after a success so that upDataFooter decides only from
                    // totalPages and p.
                    mNoMore = false;
                    systemMessageAdapter.notifyDataSetChanged();

                    // The empty-state image and text appear only when a successful load leaves the
                    // whole list empty. Error paths leave their visibility as it was.
                    if (systemMessageItemObjectList.size() == 0) {
                        mNoDataImg.setVisibility(View.VISIBLE);
                        mNoDataText.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataImg.setVisibility(View.GONE);
                        mNoDataText.setVisibility(View.GONE);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                // Runs for all three outcomes.
                upDataFooter();
            }
        });
    }

    private void upDataFooter() {
        // Example: with totalPages = 3, p = 1 keeps loading enabled, while p = 3 sets mNoMore. An
        // empty result with totalPages = 0 and p = 1 also sets mNoMore.
        if (totalPages <= p) {
            mNoMore = true;
        }
        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else {
            // A non-zero error here means the load failed. p is rolled back, so a load-more from 2
            // → 3 that fails returns to 2, and the footer shows the failure state instead of
            // hiding.
            if (errorCode != 0) {
                p--;
                mFootUpdate.showFail();
            } else {
                mFootUpdate.dismiss();
            }
        }
    }

    /**
     * ListView滑动事件监听器
     */
    class LvScrollEvent implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only the idle state is handled, so a load can start only once scrolling stops.
            switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // 判断是否有更多未加载完数据
                        if (!mNoMore) {
                            // The view count includes the header and footer views, so this fires
                            // when the last row of the ListView is visible. mNoMore blocks it
                            // after the last page or after an error.
                            mFootUpdate.startLoadMore();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

}
