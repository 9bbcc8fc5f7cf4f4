/*
 * Searches beauty salons by keyword near the user's location and shows the results in a paged
 * list. Each text change or search key press calls updateResult, which either clears the list for
 * an empty keyword or restarts at page 1 through onRefresh and upLoadData. Scrolling to the last
 * row asks mFootUpdate to load more, and loadMore fetches the next page. Each request keeps a
 * sequence number so only the newest may touch the list. Its success and failure handlers leave
 * errorCode, mNoMore and jsonObject for onFinish, which updates the list, the empty text, dialogs
 * and, through upDataFooter, the footer and page counter.
 */
package com.zaldemex.beautycloud.ui.find.beauty;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beauty.BeautyItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.view.LoginEditText;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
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

@EActivity(R.layout.ui_find_beauty_search)
public class BeautySearchActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {
    @ViewById
    TextView mCancel;
    @ViewById
    ListView mListView;
    @ViewById
    LoginEditText mEdit;
    @ViewById
    View mView;
    @ViewById
    TextView mNoDataSearchText;


    protected String longitude = "";
    protected String latitude = "";
    protected BeautyListSearchAdapter beautyListAdapter;
    protected List<BeautyItemObject> beautyItemObjectList = new ArrayList<BeautyItemObject>();

    /**
     * p is the page sent in the next request. It is reset to 1 on refresh, raised by loadMore, and
     * lowered again by upDataFooter after a failed request.
     */
    protected int p = 1;
    protected int totalPages = 1;  //总页数
    protected String areacode = "440300";
    /**
     * This number grows for every request and whenever the keyword is cleared. Callbacks compare
     * it with their captured copy and drop responses that are no longer the latest.
     */
    private int searchRequestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
        // Location lookup starts here only when no coordinates are cached yet; upLoadData reads
        // them from appContext when each request is made.
        if (StringUtils.isEmpty(appContext.latitude) || StringUtils.isEmpty(appContext.longitude)) {
            initBaiDuMap();
        }
    }

    @AfterViews
    protected void init() {
        setStatusView(mView);
        mCancel.setOnClickListener(onClickBack);
        beautyListAdapter = new BeautyListSearchAdapter(BeautySearchActivity.this, beautyItemObjectList);
        mListView.setAdapter(beautyListAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());
        initRefreshLayout();
        mFootUpdate.init(mListView, mInflater, this);
        mEdit.addTextChangedListener(textWatcherCode);
        //设置搜索无结果提示
        mNoDataSearchText.setText("没有搜索结果，换个关键词试试");

        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs on the keyboard's search action or on a hardware Enter key, and
                // returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    updateResult();
                    return true;
                }
                return false;
            }
        });
        // This runs once after the views are bound; with an empty edit box it only clears the list
        // and hides the no-result text.
        updateResult();
    }

    @Override
    public void onRefresh() {
        openRefresh(true);
        // isRefreshed makes onSuccess clear the old rows before adding page 1, so a new keyword
        // replaces the results instead of adding to them.
        isRefreshed = true;
        p = 1;
        upLoadData();
    }

    @Override
    public void loadMore() {
        // This is false in the normal case, so the next page is appended. It is true only when a
        // failed page-1 load left p at 0. For example, refresh sets p to 1, the request fails,
        // upDataFooter lowers p to 0, and loadMore then reloads page 1 and replaces the list.
        isRefreshed = p == 0;
        p += 1;
        upLoadData();
    }

    TextWatcher textWatcherCode = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateResult();
        }
    };

    private void updateResult(){
        if(mEdit.getText().toString().length() == 0){
            // 关键词为空时清空列表
            searchRequestSeq++;
            openRefresh(false);
            mFootUpdate.dismiss();
            beautyItemObjectList.clear();
            beautyListAdapter.notifyDataSetChanged();
            //隐藏没有搜索结果
            mNoDataSearchText.setVisibility(View.GONE);
        }else {
            onRefresh();
        }
    }

    class LvScrollEvent implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Loading more starts only when scrolling stops with the last row visible and
                    // paging is not marked finished. With a count of 20, the last visible position
                    // must be 19.
                    if (view.getLastVisiblePosition() == view.getCount() - 1
                            && !mNoMore) {
                        // 如果滚动到最后一行
                        mFootUpdate.startLoadMore();
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    }

    protected void checkLocation() {
        if (StringUtils.isEmpty(appContext.latitude) || StringUtils.isEmpty(appContext.longitude)) {
            showRequestFailDialog(getString(R.string.get_location_fail));
            openRefresh(false);
            initBaiDuMap();
            return;
        }
    }


    private void upLoadData() {
        checkLocation();
        // The pre-increment cancels earlier requests and gives this one its own number, which the
        // handler below captures.
        final int seq = ++searchRequestSeq;
        longitude = appContext.longitude;
        latitude = appContext.latitude;
        String url_set = "https://api.shop.example/v3/Beauty" + getConstant() + "longitude=%s&latitude=%s&areacode=%s&listType=1&p=%d&keywords=%s";
        // The keyword is percent-encoded so spaces and non-ASCII text stay inside the keywords
        // parameter; for example, a b becomes a%20b.
        String url = String.format(url_set, longitude, latitude, areacode, p, Uri.encode(mEdit.getText().toString()));
        Logger.e("获取美容院列表请求地址:" + url);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // A stale response returns before it touches the list or the shared errorCode,
                // mNoMore and jsonObject.
                if (seq != searchRequestSeq) return;
                Logger.e("获取美容院列表返回的数据：" + new String(responseBody));
                //解析
                try{
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {
                        mNoMore = false;
                        //解析json得到总页数
                        totalPages = jsonObject.getInt("totalPages");
                        //解析json
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Only a refresh, or a reload of page 1 after p fell to 0, clears the
                        // list; any other page is appended after the existing rows.
                        if (isRefreshed) beautyItemObjectList.clear();
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                BeautyItemObject beautyItemObject = new BeautyItemObject();
                                beautyItemObject.setBeautyUid(item.getString("beautyUid"));
                                beautyItemObject.setBeautyName(item.getString("beautyName"));
                                beautyItemObject.setBeautyPic(StringUtils.getUrl(item.getString("beautyPic")));
                                beautyItemObject.setBeautyAddress(item.getString("beautyAddress"));
                                beautyItemObject.setBeautyLng(item.getString("beautyLng"));
                                beautyItemObject.setBeautyLat(item.getString("beautyLat"));
                                beautyItemObject.setBeautyEvalScore(item.getString("beautyEvalScore"));
                                beautyItemObject.setBedNum(item.getString("bedNum"));
                                beautyItemObject.setDistance(item.getString("distance"));
                                beautyItemObject.setIsFollow(item.getString("isFollow"));
                                beautyItemObjectList.add(beautyItemObject);
                            }
                        }
                    }
                }catch (JSONException e){
                    Global.errorLog(e);
                    // A malformed body is handled like a network failure: errorCode 1 leads
                    // onFinish to the connect-fail dialog and upDataFooter to the fail footer.
                    errorCode = 1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (seq != searchRequestSeq) return;
                errorCode = 1;
                mNoMore = true;
            }


            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after onSuccess or onFailure, so it sees the errorCode they set.
                // The same stale check stops an older request from ending a newer one's refresh
                // spinner.
                if (seq != searchRequestSeq) return;
                openRefresh(false);
                // errorCode 1 means there is no usable response and 0 means rows were parsed. Any
                // other value is the server's own code, shown with the parsed body.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    mNoMore = false;
                    beautyListAdapter.notifyDataSetChanged();
                    if (beautyItemObjectList.size() == 0) {
                        mNoDataSearchText.setVisibility(View.VISIBLE);
                    }else {
                        mNoDataSearchText.setVisibility(View.GONE);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                upDataFooter();
            }
        });

    }

    private void upDataFooter() {
        // Paging stops when the current page reaches totalPages. With totalPages 3, once page 3
        // loads p is 3 and the footer is dismissed.
        if (totalPages <= p) mNoMore = true;
        if (mNoMore) {
            if (errorCode != 0) {
                // After a failure p goes back one page so the next loadMore asks for the same page
                // again. A failed page 1 leaves p at 0, which loadMore treats as a refresh.
                p -= 1;
                mFootUpdate.showFail();
            } else {
                mFootUpdate.dismiss();
            }
        } else {
            mFootUpdate.showLoading();
        }
    }

}
