/*
 * Shows a paged list of comments about one beautician, identified by the uid given to newInstance,
 * inside a view-pager page. Loading starts from onRefresh, which runs on resume or on becoming
 * visible until a first load succeeds, or from loadMore, which the footer helper triggers at the
 * list bottom. Both set page p and the refresh flag, then call upLoadData, whose HTTP callback
 * parses JSON into the shared comment list and records errorCode and mNoMore. onFinish reads those
 * inherited fields to update the adapter, the empty-state views and, through upDataFooter, the
 * footer.
 */
package com.zaldemex.beautycloud.ui.beautician.beautician;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianCommentObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.fragment.BaseViewPagerFragment;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美疗师的评价碎片
 */

public class BeauticianCommentFragment extends BaseViewPagerFragment implements FootUpdate.LoadMore {

    static final String TAG = "tag." + BeauticianCommentFragment.class.getSimpleName();

    protected ConfigurationFragmentCallbacks mCallbacks;

    protected View mFooterViewLayout;

    /**
     * Replaced in onCreate by the argument stored by newInstance, so the fragment must be created
     * with an arguments bundle holding it.
     */
    protected String beauticianUid = "";

    protected ListView mListView;
    protected BeauticianCommentAdapter beauticianCommentAdapter;

    /**
     * Page number of the current request, starting at 1; refresh resets it, loadMore increments it
     * and a failed load rolls it back in upDataFooter.
     */
    protected int p = 1;
    /**
     * Page count reported by the server; 0 until a successful response arrives.
     */
    protected int totalPages = 0;

    /**
     * Stays true until one request returns error 0, so onResume and setUserVisibleHint keep
     * starting a full refresh until then.
     */
    protected Boolean mIsFirstLoad = true;

    protected ImageView mNoDataImg;
    protected TextView mNoDataText;


    /**
     * Backing list shared by reference with the adapter; only the HTTP callback clears or adds to
     * it, and notifyDataSetChanged in onFinish publishes the change.
     */
    protected List<BeauticianCommentObject> beauticianCommentObjectList = new ArrayList<>();

    public static BeauticianCommentFragment newInstance(String beauticianUid) {
        Bundle bundle = new Bundle();
        bundle.putString("beauticianUid", beauticianUid);
        BeauticianCommentFragment fragment = new BeauticianCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        beauticianUid = getArguments().getString("beauticianUid");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects any host activity that does not implement ConfigurationFragmentCallbacks, so
        // attaching to another activity throws.
        if (!(activity instanceof ConfigurationFragmentCallbacks)) {
            throw new IllegalStateException("Holding activity must implement ConfigurationFragmentCallbacks");
        }

        mCallbacks = (ConfigurationFragmentCallbacks) activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_beautician_home_comment, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRefreshLayout();

        mListView = findView( view, R.id.mListView);
        mNoDataImg = findView( view, R.id.mNoDataImg);
        mNoDataText = findView( view, R.id.mNoDataText);
        // The footer helper gets this fragment as its LoadMore target.
        mFootUpdate.init(mListView, mInflater, this);

        beauticianCommentAdapter = new BeauticianCommentAdapter(activity, beauticianCommentObjectList);
        mListView.setAdapter(beauticianCommentAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());
        // This footer counts toward getCount, so the bottom check in LvScrollEvent is met only
        // when the last row in view is this footer.
        mFooterViewLayout = activity.getLayoutInflater().inflate(R.layout.app_listview_scrollable_footer, null);
        mListView.addFooterView(mFooterViewLayout);
        mNoDataText.setText("暂无用户评价");
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return "评价";
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Before onViewCreated mListView is null, so scrolling is reported as impossible and
        // flings are dropped.
        return mListView != null && mListView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (mListView != null) mListView.smoothScrollBy(0, y);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes on first visibility only once the refresh layout exists; if the hint arrives
        // before the view, the first load is left to onResume.
        if (isVisibleToUser && mIsFirstLoad && swipeRefreshLayout != null)
            onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and marks the request as a refresh, so the list is cleared only when
        // the new first page arrives successfully.
        openRefresh(true);
        isRefreshed = true;
        p = 1;
        upLoadData();
    }


    @Override
    public void loadMore() {
        // Appends the next page unless p is 0, in which case the load replaces the list. For
        // example, with p at 2 this sets isRefreshed false, requests page 3 and appends it.
        isRefreshed = p == 0;
        p++;
        upLoadData();
    }

    private void upLoadData() {
        // The format arguments fill, in order, the beautician uid, the fixed type "2" and the page
        // number.
        String requestUrl = String.format("https://api.salon-service.example/v3/Evaluate/getList" + getConstant()
                + "sourceId=%s&type=%s&p=%d", beauticianUid, "2", p);
        Logger.e("获取美疗师的评价列表请求地址:" + requestUrl);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = null;
                try {
                    string = new String(responseBody);
                    Logger.e("获取美疗师的评价列表返回的数据：" + string);
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    // A nonzero server code stops paging and leaves the list untouched; onFinish
                    // then hands the code to showErrorMsg.
                    if (errorCode != 0) {
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                        return;
                    }
                    mIsFirstLoad = false;
                    // Clearing here rather than in onRefresh keeps the old comments on screen
                    // until a successful response arrives.
                    if (isRefreshed)
                        beauticianCommentObjectList.clear();
                    // A missing key or wrong type below throws JSONException; comments already
                    // added from this page stay in the list.
                    totalPages = jsonObject.getInt("totalPages");
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject commentObject = data.getJSONObject(i);

                        BeauticianCommentObject beauticianCommentObject = new BeauticianCommentObject();
                        beauticianCommentObject.setEvalKey(commentObject.getString("evalKey"));
                        beauticianCommentObject.setEvalUid(commentObject.getString("evalUid"));
                        beauticianCommentObject.setEvalUserName(commentObject.getString("evalUserName"));
                        beauticianCommentObject.setEvalUserFace(commentObject.getString("evalUserFace"));
                        beauticianCommentObject.setEvalTime(commentObject.getString("evalTime"));
                        beauticianCommentObject.setSkillScore(commentObject.getString("skillScore"));
                        beauticianCommentObject.setTimeScore(commentObject.getString("timeScore"));
                        beauticianCommentObject.setCommunicationScore(commentObject.getString("communicationScore"));
                        beauticianCommentObject.setEvaluateContent(commentObject.getString("evaluateContent"));
                        beauticianCommentObject.setEvaluateImg(StringUtils.getUrl(commentObject.getString("evaluateImg")));
                        beauticianCommentObjectList.add(beauticianCommentObject);
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks a parse failure, which onFinish sends to showErrorMsg and
                    // upDataFooter treats as a failed page.
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Code 1 is the network-failure marker that onFinish turns into the
                // connect-failure dialog.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Skips all UI work when the fragment is no longer added, since getString and the
                // views need a live host.
                if (!isAdded()) return;
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Success reopens paging; upDataFooter closes it again if the last page has
                    // been reached.
                    mNoMore = false;
                    beauticianCommentAdapter.notifyDataSetChanged();
                    // A successful load that leaves the list empty shows the no-data image and
                    // text.
                    if(beauticianCommentObjectList.size() == 0){
                        mNoDataImg.setVisibility(View.VISIBLE);
                        mNoDataText.setVisibility(View.VISIBLE);
                    }else{
                        mNoDataImg.setVisibility(View.GONE);
                        mNoDataText.setVisibility(View.GONE);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                upDataFooter();
            }
        });
    }

    private void upDataFooter() {
        // Paging ends once the current page reaches the reported total. For example, with
        // totalPages 3 and p 3 the footer is dismissed instead of left loading.
        if(totalPages <= p){
            mNoMore = true;
        }
        // mNoMore is false here only after a successful page that is not the last, so the footer
        // keeps its loading state.
        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else {
            // Failures (1 from the network, -1 from parsing, any other code from the server) undo the
            // increment made in loadMore. For example, loading page 3 fails, p goes back to 2, and the
            // footer shows the fail state.
            if (errorCode != 0) {
                p -= 1;
                mFootUpdate.showFail();
            } else mFootUpdate.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BeauticianCommentFragment");
        // Retries the first load on every resume until one succeeds.
        if(mIsFirstLoad){
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BeauticianCommentFragment");
    }

    /**
     * Requests the next page when scrolling settles with the last position in view; onScroll is
     * left empty.
     */
    class LvScrollEvent implements ListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // 当不滚动时

                case OnScrollListener.SCROLL_STATE_IDLE:
                    // 判断滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // mNoMore blocks further requests after the last page or a failure.
                        if (!mNoMore)
                            mFootUpdate.startLoadMore();
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    }

}
