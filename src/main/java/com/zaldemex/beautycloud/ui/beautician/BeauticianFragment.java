/*
 * Shows a paged list of beauticians with pull-to-refresh and load-more. onRefresh and loadMore set
 * the page number p and the isRefreshed flag, then upLoadData fetches that page and the handler
 * parses it into beauticianObjectList. onFinish updates the UI and calls upDataFooter, which uses
 * p, totalPages and errorCode to choose whether the footer shows loading, failure or nothing. The
 * shared errorCode is 0 on success, 1 after a network failure, -1 for unparseable JSON, and
 * otherwise the server's error value.
 */
package com.zaldemex.beautycloud.ui.beautician;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.fragment.RefreshBaseFragment;
import com.zaldemex.beautycloud.util.Logger;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美疗师fragment：美疗师列表（分页），搜索进入BeauticianSearchActivity，行进入美疗师主页
 */
@EFragment(R.layout.ui_main_beautician_fragment)
public class BeauticianFragment extends RefreshBaseFragment implements FootUpdate.LoadMore {
    @ViewById
    View mView;
    @ViewById
    LinearLayout mSearchLayout;
    @ViewById
    ListView mListView;
    @ViewById
    TextView mNoDataText;
    protected BeauticianAdapter beauticianAdapter;
    protected List<BeauticianObject> beauticianObjectList = new ArrayList<>();
    /**
     * Current page number, starting at 1; onRefresh resets it to 1 and loadMore advances it.
     */
    protected int p = 1;
    /**
     * Page count from the last successful response; upDataFooter stops paging once p reaches it.
     */
    protected int totalPages = 1;

    @AfterViews
    protected void init() {
        // On API 19 and above the top spacer mView takes the status-bar height and the full screen
        // width; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
            linearParams.height = Global.getStatusHeight(activity);
            linearParams.width = AppContext.sWidthPix;
            mView.setLayoutParams(linearParams);
        } else {
            mView.setVisibility(View.GONE);
        }
        mSearchLayout.setOnClickListener(onClickSearch);
        // This has to come before the onRefresh call below, because onRefresh shows the spinner
        // through swipeRefreshLayout.
        initRefreshLayout();
        mFootUpdate.init(mListView, mInflater, this);
        beauticianAdapter = new BeauticianAdapter(activity, beauticianObjectList);
        mListView.setAdapter(beauticianAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());
        // Page 1 loads as soon as the views are bound.
        onRefresh();
    }

    protected View.OnClickListener onClickSearch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startNewActivity(new Intent(activity, BeauticianSearchActivity_.class));
        }
    };

    @Override
    public void onRefresh() {
        openRefresh(true);
        isRefreshed = true;
        p = 1;
        upLoadData();
    }

    @Override
    public void loadMore() {
        // isRefreshed is true here only when p was 0, so a normal next page is appended to the
        // list instead of replacing it.
        isRefreshed = p == 0;
        p++;
        upLoadData();
    }

    private void upLoadData() {
        String requestUrl = String.format("https://api.salonservice.example/v3/Beautician" + getConstant() + "listType=1&p=%d", p);
        Logger.e("获取美疗师列表请求地址:" + requestUrl);
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        mAsyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("获取美疗师列表返回的数据：" + new String(bytes));
                try {
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {
                        // Read only on success, so a failed request leaves the previous page count
                        // in place.
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // A refresh replaces the list with page 1; any other page is appended.
                        if (isRefreshed) {
                            beauticianObjectList.clear();
                        }
                        for (int index = 0; index < jsonArray.length(); index++) {
                            beauticianObjectList.add(BeauticianObject.parseBeauticianObject(jsonArray.getJSONObject(index)));
                        }
                    }
                } catch (JSONException e) {
                    // A missing field or bad JSON marks the request as failed with -1 and stops
                    // further paging.
                    Global.errorLog(e);
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                errorCode = 1;
                // 1 marks a network failure, which onFinish reports with the connection-failure
                // dialog.
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The response can arrive after the fragment is detached, and the UI updates and
                // getString below need an attached fragment.
                if (!isAdded()) return;
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Paging reopens after a success; upDataFooter closes it again if the last
                    // page has been reached.
                    mNoMore = false;
                    // The empty-state text shows only when the list holds no rows after this
                    // response.
                    mNoDataText.setVisibility(beauticianObjectList.size() == 0 ? View.VISIBLE : View.GONE);
                    beauticianAdapter.notifyDataSetChanged();
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                upDataFooter();
            }
        });
    }

    private void upDataFooter() {
        // Example: with totalPages 3 and p 3 the last page is loaded, so paging stops.
        if (totalPages <= p) {
            mNoMore = true;
        }
        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else if (errorCode != 0) {
            // After a failed load, p goes back to the last page that loaded; for example, if page
            // 2 fails, p returns to 1 and the next loadMore asks for page 2 again.
            p--;
            mFootUpdate.showFail();
        } else {
            mFootUpdate.dismiss();
        }
    }

    /**
     * 滑到底部时加载下一页
     */
    class LvScrollEvent implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The next page is requested only when scrolling has stopped with the last row visible
            // and paging is still open.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() == view.getCount() - 1 && !mNoMore) {
                mFootUpdate.startLoadMore();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics library can
        // measure time spent on this page.
        MobclickAgent.onPageStart("BeauticianFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BeauticianFragment");
    }
}
