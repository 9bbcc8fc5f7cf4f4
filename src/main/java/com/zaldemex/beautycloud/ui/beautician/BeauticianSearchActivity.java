/*
 * Searches beauticians by keyword and pages the results into a list with pull-to-refresh and a
 * load-more footer. Each edit, IME send or Enter key calls updateResult, which either clears the
 * screen for empty input or restarts from page 1. upLoadData builds the request for the current
 * page and keyword, and the counter mRequestSeq makes the callbacks ignore every response except
 * the one from the latest request. onFinish then updates the list, the no-results text or the
 * error display, and upDataFooter decides whether the footer offers more pages.
 */
package com.zaldemex.beautycloud.ui.beautician;

import android.net.Uri;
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
import com.zaldemex.beautycloud.bean.beautician.BeauticianObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.view.LoginEditText;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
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
 * 美疗师搜索页
 */
@EActivity(R.layout.ui_beautician_search)
public class BeauticianSearchActivity extends RefreshBaseActivity implements FootUpdate.LoadMore{

    @ViewById
    View mView;
    @ViewById
    LoginEditText mEdit;
    @ViewById
    TextView mCancel,mNoDataSearchText;
    @ViewById
    ListView mListView;
    protected BeauticianAdapter beauticianAdapter;
    protected List<BeauticianObject> beauticianObjectList = new ArrayList<>();
    /**
     * Current page number, starting at 1. Refresh sets it back to 1, and a failed page steps it
     * back by one.
     */
    protected int p = 1;
    protected int totalPages = 1;
    /**
     * Number of the most recent request or clear; callbacks holding an older number return early.
     */
    private int mRequestSeq = 0;

    private void updateResult() {
        if (mEdit.getText().toString().length()==0){
            // Raising the counter without sending a request makes any in-flight response stale, so
            // results for an old keyword cannot refill the cleared list.
            mRequestSeq++;
            openRefresh(false);
            mFootUpdate.dismiss();
            beauticianObjectList.clear();
            beauticianAdapter.notifyDataSetChanged();
            mNoDataSearchText.setVisibility(View.GONE);
        }
        else{
            onRefresh();
        }
    }

    @AfterViews
    protected void init(){
        setPadding();
        setStatusView(mView);
        mCancel.setOnClickListener(onClickBack);
        beauticianAdapter = new BeauticianAdapter(activity, beauticianObjectList);
        mListView.setAdapter(beauticianAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());
        initRefreshLayout();
        mFootUpdate.init(mListView, mInflater, this);
        mEdit.addTextChangedListener(textWatcherCode);
        mNoDataSearchText.setText("没有搜索结果，换个关键词试试");
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Both the IME send action and a hardware Enter key start a search; returning true
                // consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        ||
                        (event != null
                        &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    updateResult();
                    handled = true;
                }
                return handled;
            }
        });
        updateResult();
    }

    @Override
    public void loadMore() {
        // p is 0 only after a failed first page, because upDataFooter steps it back from 1. The
        // next load is then treated as a refresh, which replaces the list instead of appending to
        // it.
        isRefreshed = p == 0 ;
        p++;
        upLoadData();
    }

    @Override
    public void onRefresh() {
        openRefresh(true);
        isRefreshed = true ;
        p = 1;
        upLoadData();
    }

    private void upLoadData(){
        String mUrlString = "https://api.salonservice.example/v3/Beautician";
        // getConstant ends with "&", so listType, the page and the encoded keyword follow it
        // directly.
        mUrlString = String.format(mUrlString + getConstant() + "listType=1&p=%d&keywords=%s",
                p,
                Uri.encode(mEdit.getText().toString())
        );
        // Example: typing "a" then "ab" sends requests 1 and 2. If request 1 answers last, its seq
        // no longer equals mRequestSeq, and every callback drops it.
        final int seq = ++mRequestSeq;
        Logger.e("获取美疗师列表请求页码:" + p);
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        mAsyncHttpClient.get(mUrlString,null,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (seq != mRequestSeq) return;
                Logger.e("获取美疗师列表返回的数据：" + new String(bytes));
                try {
                    jsonObject = new JSONObject(new String(bytes));
                    // A non-zero error code stops paging and keeps the server message. A zero code
                    // stores totalPages and, on refresh, clears the old rows before appending this
                    // page.
                    errorCode = jsonObject.getInt("error");
                    if(errorCode!=0){
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (isRefreshed) {
                            beauticianObjectList.clear();
                        }
                        if (jsonArray.length() > 0) {
                            for (int index = 0; index < jsonArray.length(); index++) {
                                beauticianObjectList.add(BeauticianObject.parseBeauticianObject(jsonArray.getJSONObject(index)));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // A parse failure is recorded as -1, which onFinish hands to showErrorMsg.
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (seq != mRequestSeq) return;
                // A transport failure is marked with code 1, which onFinish turns into the
                // connection-failure dialog.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                // Runs after either onSuccess or onFailure, so all display work for one request
                // happens here, once, after the stale check.
                super.onFinish();
                if (seq != mRequestSeq) return;
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    mNoMore = false;
                    // An empty list after a successful request shows the no-results text.
                    if(beauticianObjectList.size()==0){
                        mNoDataSearchText.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mListView.setVisibility(View.VISIBLE);
                        mNoDataSearchText.setVisibility(View.GONE);
                    }
                    beauticianAdapter.notifyDataSetChanged();
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                upDataFooter();
            }
        });
    }

    private void upDataFooter(){
        // Paging ends when p has reached totalPages: with totalPages 3 and p 3, paging stops and
        // the footer is hidden. After a failed request, p is stepped back so the next load retries
        // the same page, and the footer shows its fail state.
        if(totalPages <= p){
            mNoMore = true;
        }
        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else {
            if (errorCode != 0){
                p--;
                mFootUpdate.showFail();
            } else {
                mFootUpdate.dismiss();
            }
        }
    }

    /**
     * Lv滚动监听
     */
    class LvScrollEvent implements AbsListView.OnScrollListener{
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState){
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Loads more only when scrolling stops with the last position visible and more
                    // pages remain. In init this activity is registered with the footer helper as
                    // its LoadMore callback.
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

    // TextWatch
    TextWatcher textWatcherCode = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Every keystroke restarts the search; the sequence check keeps only the newest
            // keyword's results.
            updateResult();
        }
    };

}
