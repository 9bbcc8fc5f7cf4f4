/*
 * Shows one beautician's projects in a paged ListView inside a view pager and keeps its page state
 * across requests. onRefresh resets to page 1 and clears the list when the response arrives.
 * loadMore, reached from the footer when the list stops at its last row, asks for the next page
 * and appends to the list. upLoadData fetches a page over HTTP and parses it into the list that
 * the adapter shares. onFinish then picks a dialog, an error message, or the empty-data view, and
 * upDataFooter uses p, totalPages, errorCode and the inherited mNoMore flag to decide whether more
 * pages can load.
 */
package com.zaldemex.beautycloud.ui.beautician.beautician;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianProjectObject;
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

/***
 * 美疗师项目fragment
 */
public class BeauticianProjectFragment extends BaseViewPagerFragment implements FootUpdate.LoadMore {

    static final String TAG = "tag.BeauticianProjectFragment";

    protected String beauticianUid = "";

    /**
     * The uid travels in the arguments Bundle, so onCreate reads it back from there.
     */
    public static BeauticianProjectFragment newInstance(String beauticianUid) {
        Bundle mBundle = new Bundle();
        mBundle.putString("beauticianUid", beauticianUid);
        BeauticianProjectFragment fragment = new BeauticianProjectFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // getArguments is non-null only when the fragment is built through newInstance or given
        // arguments some other way.
        beauticianUid = getArguments().getString("beauticianUid");
    }

    protected BeauticianProjectAdapter beauticianProjectAdapter;
    protected ConfigurationFragmentCallbacks mCallbacks;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ConfigurationFragmentCallbacks, or attaching fails with
        // IllegalStateException.
        if (!(activity instanceof ConfigurationFragmentCallbacks))
            throw new IllegalStateException("Holding activity must implement ConfigurationFragmentCallbacks");
        mCallbacks = (ConfigurationFragmentCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_beautician_home_project, container, false);
    }

    protected View mFooterViewLayout;
    protected ListView mListView;
    protected ImageView mNoDataImg;
    protected TextView mNoDataText;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRefreshLayout();

        mListView = findView(view, R.id.mListView);
        // Registers this fragment as the LoadMore callback that mFootUpdate uses for this list.
        mFootUpdate.init(mListView, mInflater, this);
        mNoDataImg = findView(view, R.id.mNoDataImg);
        mNoDataText = findView(view, R.id.mNoDataText);
        // The adapter gets this fragment's list object itself, so the parsing in upLoadData fills
        // the adapter directly.
        beauticianProjectAdapter = new BeauticianProjectAdapter(activity, beauticianProjectObjectList);
        mListView.setAdapter(beauticianProjectAdapter);

        mListView.setOnScrollListener(new LvScrollEvent());
        mFooterViewLayout = activity.getLayoutInflater().inflate(R.layout.app_listview_scrollable_footer, null);
        // The footer is one of the ListView's items, so getCount in the scroll check includes it.
        mListView.addFooterView(mFooterViewLayout);

        mNoDataText.setText("暂无提供项目");
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return "项目";
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports false until onViewCreated has set mListView.
        return mListView != null && mListView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (mListView != null) {
            mListView.smoothScrollBy(0, y);
        }
    }

    protected Boolean isFirstLoad = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The swipeRefreshLayout check stops a load before the view is set up. After that, the
        // first time the page becomes visible it triggers a load.
        if (isVisibleToUser && isFirstLoad && swipeRefreshLayout != null) {
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BeauticianProjectFragment");
        // isFirstLoad stays true until a response with error 0 arrives, so every resume before
        // that starts another refresh.
        if (isFirstLoad) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BeauticianProjectFragment");
    }

    protected List<BeauticianProjectObject> beauticianProjectObjectList = new ArrayList<BeauticianProjectObject>();
    /**
     * Page to request next. upDataFooter lowers it by one after a failed request.
     */
    protected int p = 1;    //要请求的加载更多页码
    /**
     * Taken from the last successful response and compared with p to detect the last page.
     */
    protected int totalPages = 1;   //数据总页数

    //刷新
    @Override
    public void onRefresh() {
        openRefresh(true);
        // Marks the next successful response to clear the list before adding items, so a refresh
        // replaces old rows instead of appending.
        isRefreshed = true;
        p = 1;
        upLoadData();
    }

    //加载更多
    @Override
    public void loadMore() {
        // p is 0 only after a failed first-page request was rolled back. Then loadMore becomes a
        // refresh: for example, p 0 sets isRefreshed true, p becomes 1 and the list is cleared on
        // success.
        isRefreshed = p == 0;
        p++;
        upLoadData();
    }

    class LvScrollEvent implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE://当停止滚动时
                    // Loads more only when scrolling stops with the last item (the footer) visible
                    // and mNoMore is false.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && !mNoMore) {
                        mFootUpdate.startLoadMore();
                    }
                    break;
            }
        }
    }

    //请求美疗师项目列表
    private void upLoadData() {
        // Requests page p for this beautician. getConstant supplies the part of the query string
        // before beauticianUid.
        String requestUrl = String.format("https://api.salon-app.example/v3/Beautician/item" + getConstant() + "beauticianUid=%s&p=%s", beauticianUid, p);
        Logger.e("获取美疗师项目列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取美疗师项目列表返回的数据：" + new String(responseBody));

                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    // A nonzero server error stops further paging and keeps msg. onFinish then
                    // passes the code to showErrorMsg.
                    if (errorCode != 0) {
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {
                        isFirstLoad = false;

                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Cleared only for a refresh, so loadMore pages are added after the rows
                        // already shown.
                        if (isRefreshed)  //清空集合
                            beauticianProjectObjectList.clear();
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject groupObject = array.getJSONObject(i);
                                BeauticianProjectObject beauticianProjectObject = new BeauticianProjectObject();
                                // getString throws JSONException when a key is missing. Items
                                // added before the bad entry stay in the list, and the catch below
                                // handles the rest.
                                beauticianProjectObject.setItemId(groupObject.getString("itemId"));
                                beauticianProjectObject.setItemTitle(groupObject.getString("itemTitle"));
                                beauticianProjectObject.setItemPic(StringUtils.getUrl(groupObject.getString("itemPic")));
                                beauticianProjectObject.setItemIntro(groupObject.getString("itemIntro"));
                                beauticianProjectObject.setEvalScore(groupObject.getString("evalScore"));
                                beauticianProjectObject.setServeNum(groupObject.getString("serveNum"));
                                beauticianProjectObject.setIsNew(groupObject.getString("isNew"));
                                beauticianProjectObject.setNewTag(groupObject.getString("newTag"));
                                beauticianProjectObject.setIsSpecial(groupObject.getString("isSpecial"));
                                beauticianProjectObject.setPrice(groupObject.getString("price"));
                                beauticianProjectObject.setSpecialPrice(groupObject.getString("specialPrice"));
                                beauticianProjectObject.setHasCash(groupObject.getString("hasCash"));
                                beauticianProjectObject.setServiceDuration(groupObject.getString("serviceDuration"));
                                beauticianProjectObject.setBeauticianUid(beauticianUid);
                                beauticianProjectObject.setMinus(groupObject.getString("minus"));
                                beauticianProjectObject.setMarketPrice(groupObject.getString("marketPrice"));
                                beauticianProjectObjectList.add(beauticianProjectObject);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 matches neither 0 nor 1, so onFinish reports it through showErrorMsg.
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network failure sets code 1, which onFinish shows as the connection-failure
                // dialog.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops here once the fragment is detached, because getString and the views need
                // an attached fragment.
                if (!isAdded()) return;
                openRefresh(false);
                // Any errorCode of 1 takes this branch, including a server error value of 1.
                if (errorCode == 1)
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                else if (errorCode == 0) {
                    // Cleared here so that upDataFooter alone decides, from totalPages and p,
                    // whether more pages remain.
                    mNoMore = false;
                    beauticianProjectAdapter.notifyDataSetChanged();
                    if (beauticianProjectObjectList.size() == 0) {
                        mNoDataImg.setVisibility(View.VISIBLE);
                        mNoDataText.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataText.setVisibility(View.GONE);
                        mNoDataImg.setVisibility(View.GONE);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }

                upDataFooter();

            }
        });
    }

    private void upDataFooter() {
        //数据加载完毕
        if (totalPages <= p) {
            mNoMore = true;
        }
        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else {
            if (errorCode != 0) {
                // Rolling p back makes the next loadMore ask for the same page again, so a failed
                // page is not skipped.
                p--;
                mFootUpdate.showFail();
            } else
                mFootUpdate.dismiss();
        }
    }

}
