/*
 * Drives a keyword search screen. An empty search box shows a grid of past search terms loaded
 * from the server, and any typed text replaces that grid with a paged, pull-to-refresh list of
 * results. Every text change, and the keyboard send or enter key, goes through updateResult, which
 * either reshows history or calls onRefresh to restart at page 1. Scrolling to the bottom leads to
 * loadMore, which fetches the next page. Request callbacks write into shared fields (errorCode,
 * jsonObject, msg, mNoMore, isRefreshed, p, totalPages), and each onFinish reads them to update
 * the list, the empty-results text and the footer. A sequence counter makes callbacks of
 * superseded searches return early.
 */
package com.zaldemex.beautycloud.ui.home;

import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.home.HomeSearchItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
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

/**
 * The layout comes from ui_home_search, and each view below is injected by matching its field name
 * to a view id before init runs.
 */
@EActivity(R.layout.ui_home_search)
public class HomeSearchActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {
    @ViewById View mView;
    @ViewById TextView mCancel;
    @ViewById LoginEditText mEdit;
    @ViewById ImageView mDelete;
    /**
     * mHistoryLayout is hidden on every search. It is shown again only when the box becomes empty
     * while mSearchLayout is visible.
     */
    @ViewById LinearLayout mSearchLayout, mHistoryLayout;
    @ViewById GridView mGridView;
    /**
     * Shown only after a successful request leaves the result list empty.
     */
    @ViewById TextView mNoDataSearchText;

    @ViewById ListView mListView;

    protected HistoryAdapter historyAdapter;
    protected HomeSearchAdapter homeSearchAdapter;

    /**
     * Cleared when a refresh page succeeds and appended to on later pages. The adapter is notified
     * only in the search onFinish.
     */
    protected List<HomeSearchItemObject> homeSearchItemObjectList = new ArrayList<>();

    /**
     * HistoryAdapter reads this field on every call, so it also sees the new list that the history
     * load assigns here.
     */
    protected List<String> history = new ArrayList<>();

    //页码
    protected int p = 1;
    /**
     * Page count from the last successful search. upDataFooter compares it with p: with totalPages
     * 3 and p 3, there are no more pages.
     */
    protected int totalPages = 1;
    //当前搜索请求序号
    private int searchSeq = 0;

    /**
     * Every edit runs a full search from page 1, so typing quickly sends one request per
     * keystroke. Only the newest request is applied.
     */
    TextWatcher textWatcherCode = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
           updateResult();
        }
    };

    /**
     * With an empty box and mSearchLayout not visible, nothing changes, so the previous results
     * stay on screen.
     */
    private void updateResult(){
        if (mEdit.getText().toString().length() == 0){
            //显示搜索记录
            if (mSearchLayout.getVisibility() == View.VISIBLE){
                mHistoryLayout.setVisibility(View.VISIBLE);

                historyAdapter.notifyDataSetChanged();
            }
        }else {
            //搜索数据
            onRefresh();
        }
    }

    /**
     * Views and adapters must exist before the listeners are added, because the last updateResult
     * call in initListener reads mEdit, mSearchLayout and historyAdapter.
     */
    @AfterViews
    protected void init() {
        setPadding();
        initView();
        initListener();

        setStatusView(mView);
    }

    private void initListener() {
        mEdit.addTextChangedListener(textWatcherCode);
        mCancel.setOnClickListener(onClickBack);
        mDelete.setOnClickListener(onClickDelete);

        //点击键盘发送或回车时
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For soft-keyboard actions the event is null, hence the null check before reading
                // its key code. Returning true consumes the action, and any other action falls
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    updateResult();
                    return true;
                }
                return false;
            }
        });

        // Applies the starting state at once: an empty box reshows history, and prefilled text
        // starts a search.
        updateResult();
    }

    /**
     * The local list and grid are emptied before the server delete is sent, so they stay empty
     * even if that request fails.
     */
    protected View.OnClickListener onClickDelete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //清除搜索缓存
            history.clear();
            historyAdapter.notifyDataSetChanged();

            doClearHistory();
        }
    };

    /**
     * Posts only the common request parameters. A successful response needs no handling, and only
     * errors reach the user in onFinish.
     */
    private void doClearHistory() {
        //请求删除服务端的搜索记录
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);

        asyncHttpClient.post("https://api.beauty-service.example/v3/Search/del", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("删除返回的数据：" + new String(responseBody));

                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // An error value of 0 means success. Any other value keeps the server's msg
                    // and jsonObject for showErrorMsg.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);

                    // -1 marks a body that is not valid JSON. onFinish treats it like any other
                    // non-zero server code and passes it to showErrorMsg.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 stands for a transport failure here, and onFinish maps it to the
                // connection-failure dialog.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode != 0) {
                    showErrorMsg(errorCode, jsonObject);
                }

            }
        });
    }

    /**
     * The footer is bound to the result list, with this activity passed as its FootUpdate.LoadMore
     * callback.
     */
    private void initView() {
        historyAdapter = new HistoryAdapter();
        mGridView.setAdapter(historyAdapter);

        homeSearchAdapter = new HomeSearchAdapter(this, homeSearchItemObjectList);
        mListView.setAdapter(homeSearchAdapter);

        mListView.setOnScrollListener(new LvScrollEvent());
        initRefreshLayout();
        mFootUpdate.init(mListView, mInflater, this);

        // History is requested once, when the screen is created. Later edits and searches never
        // reload it.
        upLoadHistoryList();

        mNoDataSearchText.setText("没有搜索结果，换个关键词试试");
    }

    private void upLoadHistoryList() {

        //获取美容师及预约项目搜索记录请求地址
        String requestUrl = String.format("https://api.beauty-service.example/v3/Search/history" +
                         getConstant());
        Logger.e("获取搜索记录请求地址:" + requestUrl);

        //获取美容师及预约项目搜索记录
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取搜索记录返回的数据：" + new String(responseBody));

                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");

                    } else {
                        // The list is cleared before parsing, and both branches below then assign
                        // a new list to history.
                        history.clear();
                        // getString throws when the key is absent, and the empty catch leaves data
                        // as "" in that case.
                        String data = "";
                        try {
                            data = jsonObject.getString("data");
                        } catch (Exception e) {
                        }
                        // data may be a JSON array, which is read item by item, or a string. In
                        // the string form, brackets and quotes are stripped before the result is
                        // given to StringUtils.getUrl: the text ["a","b"] becomes a,b.
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        if (dataArray != null) {
                            history = new ArrayList<>();
                            for (int i = 0; i < dataArray.length(); i++) {
                                history.add(dataArray.optString(i));
                            }
                        } else {
                            data = data.replace("[", "").replace("]", "").replace("\"", "");

                            history = StringUtils.getUrl(data);
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);

                    errorCode = -1;
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();

                // The grid is refreshed whatever the outcome. Failures of this load are recorded
                // in errorCode but never shown.
                historyAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void loadMore() {
        // isRefreshed is true only when p was 0 before the increment. For example, a failed first
        // page drops p to 0 in upDataFooter, so the retry fetches page 1 again and replaces the
        // list instead of appending.
        isRefreshed = p == 0;
        p++;

        upLoadData();
    }

    /**
     * Hides history and shows the results pane, then restarts at page 1. isRefreshed is set so
     * that the first successful response replaces the list instead of extending it.
     */
    @Override
    public void onRefresh() {
        mHistoryLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        openRefresh(true);

        isRefreshed = true;
        p = 1;

        upLoadData();
    }

    private void upLoadData(){
        // An empty box stops the spinner and shows a message instead of sending a request.
        if (mEdit.getText().length() == 0){
            showRequestFailDialog("关键词不能为空哟");

            openRefresh(false);
        }else{
            //获取美容师及预约项目搜索请求地址
            String requestUrl = String.format("https://api.beauty-service.example/v3/Search" +
                            getConstant() +
                            "keywords=%s&p=%d",
                    Uri.encode(mEdit.getText().toString()),
                    p);
            Logger.e("美疗师及预约项目搜索请求地址:" + requestUrl);

            //获取美容师及预约项目搜索结果
            final int seq = ++searchSeq;
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (seq != searchSeq) return;
                    errorCode = 1;
                    // Stops further load-more until a later successful response sets mNoMore back
                    // to false.
                    mNoMore = true;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (seq != searchSeq) return;
                    Logger.e("美疗师及预约项目搜索返回的数据：" + new String(responseBody));

                    try {
                        jsonObject = new JSONObject(new String(responseBody));
                        errorCode = jsonObject.getInt("error");
                        if (errorCode != 0) {
                            mNoMore = true;
                            msg = jsonObject.getString("msg");

                        } else {
                            //页码
                            totalPages = jsonObject.getInt("totalPages");

                            JSONArray data = jsonObject.getJSONArray("data");
                            // The list is cleared only after totalPages and the data array have
                            // been read, so a response missing either leaves the old results on
                            // screen.
                            if (isRefreshed) {
                                homeSearchItemObjectList.clear();
                            }

                            if (data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.getJSONObject(i);
                                    HomeSearchItemObject homeSearchItemObject = new HomeSearchItemObject();

                                    String type = item.getString("type");
                                    homeSearchItemObject.setType(type);

                                    // Rows of type "1" carry project fields, and every other type
                                    // is filled as a beautician row. getString throws on any
                                    // missing key, which sends the whole page to the JSONException
                                    // branch.
                                    if (type.equals("1")) {
                                        homeSearchItemObject.setItemId(item.getString("itemId"));
                                        homeSearchItemObject.setItemTitle(item.getString("itemTitle"));
                                        homeSearchItemObject.setItemPic(StringUtils.getUrl(item.getString("itemPic")));
                                        homeSearchItemObject.setItemIntro(item.getString("itemIntro"));
                                        homeSearchItemObject.setEvalScore(item.getString("evalScore"));
                                        homeSearchItemObject.setServeNum(item.getString("serveNum"));
                                        homeSearchItemObject.setIsNew(item.getString("isNew"));
                                        homeSearchItemObject.setNewTag(item.getString("newTag"));
                                        homeSearchItemObject.setIsSpecial(item.getString("isSpecial"));
                                        homeSearchItemObject.setPrice(item.getString("price"));
                                        homeSearchItemObject.setSpecialPrice(item.getString("specialPrice"));
                                        homeSearchItemObject.setCateName(item.getString("cateName"));
                                        homeSearchItemObject.setMinus(item.getString("minus"));
                                        homeSearchItemObject.setServiceDuration(item.getString("serviceDuration"));
                                        homeSearchItemObject.setMarketPrice(item.getString("marketPrice"));
                                    } else {
                                        homeSearchItemObject.setBeauticianUid(item.getString("beauticianUid"));
                                        homeSearchItemObject.setBeauticianFace(item.getString("beauticianFace"));
                                        homeSearchItemObject.setBeauticianName(item.getString("beauticianName"));
                                        homeSearchItemObject.setServeNum(item.getString("serveNum"));
                                        homeSearchItemObject.setServeZone(item.getString("serveZone"));
                                        homeSearchItemObject.setSkillScore(item.getString("skillScore"));
                                        homeSearchItemObject.setTimeScore(item.getString("timeScore"));
                                        homeSearchItemObject.setCommunicationScore(item.getString("communicationScore"));
                                    }

                                    homeSearchItemObjectList.add(homeSearchItemObject);
                                }

                            }
                        }
                    } catch (JSONException e) {
                        Global.errorLog(e);

                        // -1 marks a parse failure. Items appended before the throw stay in the
                        // list.
                        errorCode = -1;
                        mNoMore = true;
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // super.onFinish runs for every request, but stale requests skip all UI work,
                    // including stopping the spinner, which is left to the newest request's own
                    // onFinish.
                    if (seq != searchSeq) return;

                    openRefresh(false);

                    if (errorCode == 1) {
                        showRequestFailDialog(getString(R.string.connect_service_fail));
                    } else if (errorCode == 0) {
                        // Success turns load-more back on. upDataFooter may turn it off again when
                        // the last page has been reached.
                        mNoMore = false;

                        homeSearchAdapter.notifyDataSetChanged();
                        if (homeSearchItemObjectList.size() == 0) {
                            mNoDataSearchText.setVisibility(View.VISIBLE);

                        } else {
                            mNoDataSearchText.setVisibility(View.GONE);

                            // Only a refresh scrolls back to the top, and appended pages keep the
                            // current scroll position.
                            if (isRefreshed) {
                                mListView.setSelection(0);
                            }
                        }

                    } else {
                        showErrorMsg(errorCode, jsonObject);
                    }

                    // Runs for every outcome of the current request, so the footer always matches
                    // the latest page state.
                    upDataFooter();
                }
            });
        }//end else
    }

    /**
     * With p 2 of 5 and no error, the footer shows loading, and at p 5 of 5 it is dismissed. After
     * any error, mNoMore is true, p steps back one so the next load-more asks for the same page
     * again, and the fail footer is shown.
     */
    private void upDataFooter() {
        if (totalPages <= p) {
            //没有更多数据了
            mNoMore = true;
        }

        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else {
            if(errorCode != 0){
                p --;
                mFootUpdate.showFail();
            }else{
                mFootUpdate.dismiss();
            }
        }
    }

    /**
     * Starts a load-more only when scrolling has stopped with the last row visible and mNoMore
     * false. This avoids repeated requests while a page is in flight or after the last page.
     */
    class LvScrollEvent implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE: {
                    // 在最底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // 防止重複加載
                        if (!mNoMore) {
                            mFootUpdate.startLoadMore();
                        }
                    }
                }
                break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    /**
     * Shows the history field as tappable cells in the grid and highlights the last one tapped.
     */
    class HistoryAdapter extends BaseAdapter {
        // 记录选中项位置
        private int mCheckItemPosition = -1;

        public HistoryAdapter() {
        }

        @Override
        public int getCount() {
            return history.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflated through the static BaseActivity.activity with no parent view, so layout
                // params declared on the item's root are not applied.
                convertView = BaseActivity.activity.getLayoutInflater().inflate(R.layout.ui_home_tab_list_drop_down_item_screening_item, null);

                viewHolder = new ViewHolder();
                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                viewHolder.mName = (TextView) convertView.findViewById(R.id.mName);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.mName.setText(history.get(position));

            // Recycled cells are restyled on every bind, so both branches set both the background
            // and the text colour. Otherwise a reused cell would keep the previous cell's look.
            if (position == mCheckItemPosition) {
                viewHolder.mLayout.setBackgroundResource(R.drawable.icon_area_selected);
                viewHolder.mName.setTextColor(Color.parseColor("#ffffff"));

            } else {
                viewHolder.mLayout.setBackgroundResource(R.drawable.icon_area_normal);
                viewHolder.mName.setTextColor(Color.parseColor("#c693ee"));

            }

            // A new listener is attached on each bind so that it captures this cell's current
            // position.
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 记录选中项的position
                    mCheckItemPosition = position;
                    notifyDataSetChanged();

                    // Setting the text fires textWatcherCode, which runs updateResult and starts a
                    // search for the chosen term.
                    mEdit.setText(history.get(mCheckItemPosition));
                }
            });

            return convertView;
        }

        /**
         * Holds the cell's child views as its tag, so a reused cell skips findViewById.
         */
        class ViewHolder {
            LinearLayout mLayout;
            TextView mName;
        }
    }//end HistoryAdapter
}
