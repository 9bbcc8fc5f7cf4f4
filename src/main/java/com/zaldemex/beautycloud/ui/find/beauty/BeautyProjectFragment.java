/*
 * Loads a beauty salon's project list page by page from a web API and shows it in a ListView with
 * a load-more footer, as one page of a view pager. onViewCreated wires up the list, adapter,
 * scroll listener and footer helper, then calls onRefresh to fetch page 1. loadMore requests the
 * next page, and scrolling to the end while more pages remain asks the footer helper to load more.
 * Every request ends in onFinish, which updates the adapter and the empty-data image and, through
 * upDataFooter, the footer and page number. The page number p, the shared item list and the
 * superclass fields isRefreshed, mNoMore and errorCode carry state between these steps.
 */
package com.zaldemex.beautycloud.ui.find.beauty;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianProjectItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.fragment.BaseViewPagerFragment;
import com.zaldemex.beautycloud.ui.beautician.beautician.ConfigurationFragmentCallbacks;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeautyProjectFragment extends BaseViewPagerFragment implements FootUpdate.LoadMore {

    static final String TAG = "tag.BeautyProjectFragment";
    protected BeautyProjectAdapter beautyProjectAdapter;
    protected View mFooterViewLayout;
    protected ListView mListView;
    protected ImageView mNoDataImg;

    protected String beautyUid = "";
    protected ConfigurationFragmentCallbacks mCallbacks;
    /**
     * Pages start at 1. After a failed request, upDataFooter steps p back one so the same page is
     * requested again.
     */
    protected int p = 1;            //商品列表当前页号
    /**
     * Set from each successful response and compared with p to decide whether more pages remain.
     */
    protected int totalPages = 1;       //商品列表总页数

    /**
     * The adapter is handed this same list object, so items added here show up after
     * notifyDataSetChanged.
     */
    protected List<BeauticianProjectItemObject> beauticianProjectItemObjectList = new ArrayList<BeauticianProjectItemObject>();

    public static BeautyProjectFragment newInstance(String beautyUid) {
        Bundle bundle = new Bundle();
        bundle.putString("beautyUid", beautyUid);
        BeautyProjectFragment mFrag = new BeautyProjectFragment();
        mFrag.setArguments(bundle);
        return mFrag;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Hides the home activity's static bottom button layout whenever this page becomes
            // visible. Nothing in this class shows it again.
            BeautyHomeActivity.mBottomBtnLayout.setVisibility(View.GONE);
        }
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BeautyProjectFragment");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BeautyProjectFragment");
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        beautyUid = getArguments().getString("beautyUid");
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof ConfigurationFragmentCallbacks)) {
            throw new IllegalStateException("Holding activity must implement ConfigurationFragmentCallbacks");
        }
        mCallbacks = (ConfigurationFragmentCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_find_beauty_home_project, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRefreshLayout();
        mListView = findView(view, R.id.mListView);
        mNoDataImg = findView(view, R.id.mNoDataImg);

        // The footer's padding view adds space at the end of the list: 83 dp on KitKat and later,
        // 63 dp before.
        mFooterViewLayout = activity.getLayoutInflater().inflate(R.layout.app_listview_scrollable_footer, null);
        View mFooterPaddingView = mFooterViewLayout.findViewById(R.id.mFooterPaddingView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            mFooterPaddingView.setMinimumHeight(dpTpPx(83f));
        else
            mFooterPaddingView.setMinimumHeight(dpTpPx(63f));

        // Added before setAdapter, as older ListView versions require.
        mListView.addFooterView(mFooterViewLayout);
        beautyProjectAdapter = new BeautyProjectAdapter(activity, beauticianProjectItemObjectList);
        mListView.setAdapter(beautyProjectAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());
        initRefreshLayout();
        // Registers this fragment as the LoadMore callback of the footer helper.
        mFootUpdate.init(mListView, mInflater, this);
        // Fetches page 1 as soon as the view exists.
        onRefresh();
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return "本店项目";
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mListView != null && mListView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (mListView != null)
            mListView.smoothScrollBy(0, y);
    }

    class LvScrollEvent implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Acts only when scrolling has stopped with the last row in view (the count
                    // includes the added footers) and mNoMore is false.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && !mNoMore) {
                        mFootUpdate.startLoadMore();
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    }

    @Override
    public void onRefresh() {
        openRefresh(true);
        // Tells the next successful response to replace the list instead of appending to it, and
        // restarts paging at page 1.
        isRefreshed = true;
        p = 1;
        upLoadData();
    }

    @Override
    public void loadMore() {
        // p is 0 only after a failed page-1 request stepped it back. In that case this call
        // fetches page 1 again as a refresh and clears the list; otherwise it appends the next
        // page.
        isRefreshed = p == 0;
        ++p;
        upLoadData();
    }

    /**
     * 获取美容院项目列表接口
     */
    private void upLoadData() {
        // beautyUid fills %s and p fills %d. The text from getConstant sits between the path and
        // these query parameters.
        String requestUrl = String.format("https://api.example/v3/Beauty/item" + getConstant() + "beautyUid=%s&p=%d", beautyUid, p);
        Logger.e("获取美容院项目列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("获取美容院项目列表返回的数据：" + new String(bytes));
                try {
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    // A non-zero error field ends paging and keeps the server message. onFinish
                    // passes it to showErrorMsg, except a value of 1, which takes the
                    // connection-failure dialog path.
                    if (errorCode != 0) {
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {
                        mNoMore = false;
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray mArray = jsonObject.getJSONArray("data");
                        // Old items are cleared only here, after a good response, so a failed
                        // refresh leaves the earlier list on screen.
                        if (isRefreshed) {
                            beauticianProjectItemObjectList.clear();
                        }
                        if (mArray.length() > 0) {
                            for (int j = 0; j < mArray.length(); j++) {
                                JSONObject item = mArray.getJSONObject(j);
                                BeauticianProjectItemObject beauticianProjectItemObject = new BeauticianProjectItemObject();
                                beauticianProjectItemObject.setItemId(item.getString("itemId"));
                                beauticianProjectItemObject.setItemTitle(item.getString("itemTitle"));
                                // StringUtils.getUrl turns the itemPic string into the item's
                                // picture list; the adapter shows its first entry.
                                beauticianProjectItemObject.setItemPic(StringUtils.getUrl(item.getString("itemPic")));
                                beauticianProjectItemObject.setItemIntro(item.getString("itemIntro"));
                                beauticianProjectItemObject.setCurrentPrice(item.getString("currentPrice"));
                                beauticianProjectItemObject.setOriginalPrice(item.getString("originalPrice"));
                                beauticianProjectItemObject.setColumnType(item.getString("columnType"));
                                beauticianProjectItemObjectList.add(beauticianProjectItemObject);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // A parse failure gets code -1, which onFinish sends to showErrorMsg and
                    // upDataFooter treats as a failed page.
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network failures use code 1, which onFinish shows as the connection-failure
                // dialog.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The response can arrive after the fragment has left its activity. Without this
                // check, getString and the view updates would run with no host.
                if (!isAdded()) return;
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Clears mNoMore so that upDataFooter decides from the page count alone.
                    mNoMore = false;
                    beautyProjectAdapter.notifyDataSetChanged();
                    if (beauticianProjectItemObjectList.size() == 0) {
                        mNoDataImg.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataImg.setVisibility(View.INVISIBLE);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                // Runs on every outcome, so the footer state and p always reflect the last
                // response.
                upDataFooter();
            }
        });
    }

    /**
     * 更新Footer判断
     */
    private void upDataFooter() {
        // Example with totalPages 3: on success, p 2 keeps the loading footer and p 3 ends paging
        // and dismisses it. When a request fails, mNoMore is set and errorCode is non-zero, so p
        // drops back one; a failed page 3 leaves p at 2 and the next loadMore asks for page 3
        // again.
        if (totalPages <= p) {
            mNoMore = true;
        }
        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else {
            if (errorCode != 0) {
                --p;
                mFootUpdate.showFail();
            } else
                mFootUpdate.dismiss();
        }
    }
}
