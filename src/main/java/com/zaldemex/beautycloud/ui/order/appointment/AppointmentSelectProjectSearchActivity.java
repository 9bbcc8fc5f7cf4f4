/*
 * Keyword search over items whose results are paged in from an HTTP endpoint into a list, and
 * whose chosen item id and title are handed back to the calling screen through setResult. A text
 * change or the keyboard's send key calls updateResult. That either clears the list for an empty
 * keyword or calls onRefresh and then getHomeListData for page one. Scrolling to the bottom lets
 * the footer call loadMore for the next page. Every request and every clear increments requestSeq,
 * and each response callback compares it with the value it captured, so only the newest request
 * may change the list or the footer. An item can be returned directly, or through a detail screen
 * whose result is forwarded; cancel and back return empty strings.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.home.HomeItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;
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

@EActivity(R.layout.ui_appointment_select_project_search)
public class AppointmentSelectProjectSearchActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {

    @ViewById
    LoginEditText mEdit;
    @ViewById
    TextView mCancel;

    /*ListView*/
    @ViewById
    ListView mListView;
    /**
     * Reads homeItemObjectList directly, so every change to that list is followed by
     * notifyDataSetChanged.
     */
    protected AppointmentSelectProjectAdapter appointmentSelectProjectAdapter;
    protected List<HomeItemObject> homeItemObjectList = new ArrayList<HomeItemObject>();
    /**
     * Page number of the last request; starts at 1, is reset to 1 on refresh and is stepped back
     * by upDataFooter when a request fails.
     */
    protected int p = 1;
    protected int totalPages = 1;
    /**
     * Sequence number of the newest request or clear; responses carrying an older number are
     * dropped.
     */
    private int requestSeq = 0;
    @ViewById
    TextView mNoDataSearchText;

    /**
     * Filled from the starting intent and placed into every request URL; beauticianUid is also
     * passed on to the detail screen.
     */
    protected String beauticianUid = "";
    protected String areacode = "";

    @ViewById
    View mView;

    /**
     * With an empty keyword no request is sent. requestSeq is still bumped so a response already
     * in flight is ignored, and the list and the no-results text are cleared. Any other keyword
     * reloads from page one.
     */
    private void updateResult() {
        if (mEdit.getText().toString().length() == 0) {
            requestSeq++;
            openRefresh(false);
            homeItemObjectList.clear();
            appointmentSelectProjectAdapter.notifyDataSetChanged();
            mNoDataSearchText.setVisibility(View.GONE);
        } else {
            onRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
        // Both extras are read once here and reused for every page and every keyword.
        areacode = getIntent().getStringExtra("areacode");
        beauticianUid = getIntent().getStringExtra("beauticianUid");
    }

    @AfterViews
    protected void init() {
        setStatusView(mView);
        initListView();
    }

    private void initListView() {
        mCancel.setOnClickListener(onClickBack);
        initRefreshLayout();
        mFootUpdate.init(mListView, mInflater, this);
        mNoDataSearchText.setText("没有搜索结果，换个关键词试试");
        appointmentSelectProjectAdapter = new AppointmentSelectProjectAdapter();
        mListView.setAdapter(appointmentSelectProjectAdapter);
        mListView.setOnScrollListener(onScrollListener);
        mEdit.addTextChangedListener(textWatcherCode);
        // The keyboard's send action or an Enter key runs the search; returning true consumes the
        // event so the default action does not also run.
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    updateResult();
                    return true;
                }
                return false;
            }
        });
        // Runs the same path once at start, so an empty field shows an empty list with no request
        // sent.
        updateResult();
    }

    /**
     * Fires on every edit, so each keystroke starts a new request that makes the previous one
     * stale through requestSeq.
     */
    TextWatcher textWatcherCode = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            updateResult();
        }
    };

    protected AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // Checked only when scrolling stops: the last visible position equal to count
                    // minus one means the bottom row is on screen.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // mNoMore blocks paging after the last page or after an error until a
                        // successful response clears it.
                        if (!mNoMore) {
                            mFootUpdate.startLoadMore();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    @Override
    public void loadMore() {
        // p is 0 only after a failed first page, because upDataFooter decremented it. For example,
        // page 1 fails, p becomes 0, and the next loadMore sets isRefreshed and requests page 1
        // again, so its rows replace the list instead of being appended.
        isRefreshed = p == 0;
        p++;
        getHomeListData();
    }

    @Override
    public void onRefresh() {
        openRefresh(true);
        isRefreshed = true;
        // A refresh always starts from page one, and isRefreshed makes the response replace the
        // list.
        p = 1;
        getHomeListData(); //获取数据
    }

    /**
     * 获取项目列表数据
     */
    private void getHomeListData() {
        // Captures this request's number; any later request or clear makes the callbacks below
        // return early.
        final int seq = ++requestSeq;
        // The keyword is Uri.encoded so spaces and non-ASCII text survive in the query, and the
        // current page is sent as p.
        String requestUrl = String.format("https://api.salon.example/v3/Item" + getConstant() + "areacode=%s&beauticianUid=%s&listType=2&p=%s&keywords=%s&isQuick=1",
                areacode, beauticianUid, p, Uri.encode(mEdit.getText().toString()));
        Logger.e("获取项目列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Stale responses are discarded before they can touch shared state such as
                // errorCode or the list.
                if (seq != requestSeq) return;
                Logger.e("获取项目列表返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    // A non-zero server error stops paging and keeps msg for the error display
                    // chosen in onFinish.
                    if (errorCode != 0) {
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {
                        // totalPages is stored for upDataFooter to decide whether another page
                        // exists.
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray data = jsonObject.getJSONArray("data");
                        // The list is cleared only after error, totalPages and data have parsed,
                        // so a malformed reply leaves the old rows in place; a load-more response
                        // appends instead.
                        if (isRefreshed) {
                            homeItemObjectList.clear();
                        }
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                HomeItemObject homeItemObject = new HomeItemObject();
                                homeItemObject.setItemId(item.getString("itemId"));
                                homeItemObject.setItemTitle(item.getString("itemTitle"));
                                homeItemObject.setItemPic(StringUtils.getUrl(item.getString("itemPic")));
                                homeItemObject.setItemIntro(item.getString("itemIntro"));
                                homeItemObject.setEvalScore(item.getString("evalScore"));
                                homeItemObject.setServeNum(item.getString("serveNum"));
                                homeItemObject.setIsNew(item.getString("isNew"));
                                homeItemObject.setNewTag(item.getString("newTag"));
                                homeItemObject.setIsSpecial(item.getString("isSpecial"));
                                homeItemObject.setPrice(item.getString("price"));
                                homeItemObject.setSpecialPrice(item.getString("specialPrice"));
                                homeItemObject.setCateName(item.getString("cateName"));
                                homeItemObject.setServiceDuration(item.getString("serviceDuration"));
                                homeItemObject.setMarketPrice(item.getString("marketPrice"));
                                homeItemObjectList.add(homeItemObject);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is recorded as -1, which onFinish routes to showErrorMsg.
                    // Rows added before the failing element stay in the list.
                    Global.errorLog(e);
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (seq != requestSeq) return;
                // Error code 1 marks a network failure, which onFinish shows as the
                // connection-failure dialog.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the newest request may stop the refresh indicator or change the footer.
                if (seq != requestSeq) return;
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Cleared here so that upDataFooter decides paging from the page count alone
                    // after a success.
                    mNoMore = false;
                    appointmentSelectProjectAdapter.notifyDataSetChanged();
                    mListView.setVisibility(View.VISIBLE);
                    // An empty result for a non-empty keyword shows the no-results hint instead of
                    // a blank list.
                    if(homeItemObjectList.size() == 0) {
                        mNoDataSearchText.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataSearchText.setVisibility(View.GONE);
                    }
                } else {
                    // Covers server error codes other than 0 and 1, including -1 from parse
                    // failures.
                    showErrorMsg(errorCode, jsonObject);
                }
                upDataFooter();
            }
        });
    }

    /**
     * With totalPages 3, page 1 or 2 leaves mNoMore false and shows the loading footer, while page
     * 3 sets it and dismisses the footer. On an error p is stepped back, so a retry asks for the
     * same page: page 2 fails, p becomes 1, and the next loadMore requests 2 again.
     */
    private void upDataFooter() {
        if (totalPages <= p) {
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

    /**
     * Binds each HomeItemObject to a row that opens the item's detail screen or returns the item
     * at once.
     */
    public class AppointmentSelectProjectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return homeItemObjectList.size();
        }

        @Override
        public Object getItem(int position) {
            return homeItemObjectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows are inflated once and their child views cached in a ViewHolder tag;
            // recycled rows reuse the cached views.
            if (convertView == null) {
                convertView = LayoutInflater.from(BaseActivity.activity).inflate(R.layout.ui_order_appointment_select_project_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                viewHolder.mAppointmentLayout = (LinearLayout) convertView.findViewById(R.id.mAppointmentLayout);
                viewHolder.mProjectImg = (ImageView) convertView.findViewById(R.id.mProjectImg);
                viewHolder.mProjectName = (TextView) convertView.findViewById(R.id.mProjectName);
                viewHolder.mProjectIntro = (TextView) convertView.findViewById(R.id.mProjectIntro);
                viewHolder.mProjectPrice = (TextView) convertView.findViewById(R.id.mProjectPrice);
                viewHolder.mProjectOldPrice = (TextView) convertView.findViewById(R.id.mProjectOldPrice);
                viewHolder.mScore = (TextView) convertView.findViewById(R.id.mScore);
                viewHolder.mUseNum = (TextView) convertView.findViewById(R.id.mUseNum);
                viewHolder.mRatingBar = (RatingBar) convertView.findViewById(R.id.mRatingBar);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the first picture of the item is shown.
            loadHomeProjectImage(viewHolder.mProjectImg, homeItemObjectList.get(position).getItemPic().get(0)); //项目图片
            viewHolder.mProjectName.setText(homeItemObjectList.get(position).getItemTitle() + "【" + homeItemObjectList.get(position).getServiceDuration() + "分钟】"); //项目名称
            viewHolder.mProjectIntro.setText(homeItemObjectList.get(position).getItemIntro()); //项目简介
            viewHolder.mScore.setText(homeItemObjectList.get(position).getEvalScore());
            // evalScore is shown as text and also parsed to a float to drive the star rating.
            viewHolder.mRatingBar.setRating(Float.parseFloat(homeItemObjectList.get(position).getEvalScore()));
            viewHolder.mUseNum.setText(homeItemObjectList.get(position).getServeNum());
            // Set visible on every bind because rows are recycled.
            viewHolder.mProjectOldPrice.setVisibility(View.VISIBLE);
            viewHolder.mProjectPrice.setText(homeItemObjectList.get(position).getPrice()); //实际价格
            Global.setTextSize(viewHolder.mProjectPrice, BaseActivity.activity, 22.67f, 12);
            viewHolder.mProjectOldPrice.setText("￥" + homeItemObjectList.get(position).getMarketPrice()); //原始价格
            // setFlags replaces all paint flags with strike-through plus anti-aliasing, drawing
            // the market price crossed out.
            viewHolder.mProjectOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //加删除线
            // position is captured as final, so each listener acts on the item bound to that row.
            // The detail screen is opened for a result with mIsSelect true, and its choice comes
            // back through onActivityResult.
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(BaseActivity.activity, ProjectDetailActivity.class);
                    mIntent.putExtra("itemId", homeItemObjectList.get(position).getItemId());
                    mIntent.putExtra("beauticianUid", beauticianUid);
                    mIntent.putExtra("itemTitle", homeItemObjectList.get(position).getItemTitle());
                    mIntent.putExtra("mIsSelect", true);
                    startActivityForResult(mIntent, Constants.RESULT_REQUEST_PROJECT_DETAIL);
                    BaseActivity.activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
                }
            });
            // The appointment area skips the detail screen and returns this item to the caller
            // immediately.
            viewHolder.mAppointmentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("itemId", homeItemObjectList.get(position).getItemId());
                    mIntent.putExtra("itemTitle", homeItemObjectList.get(position).getItemTitle());
                    setResult(Constants.RESULT_REQUEST_PROJECT_DETAIL, mIntent);
                    finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            /*主体*/
            LinearLayout mLayout;
            /*---------------------项目-----------------------------*/
            LinearLayout mAppointmentLayout;
            /*项目图片*/
            ImageView mProjectImg;
            /*项目名称*/
            TextView mProjectName;
            /*项目简介*/
            TextView mProjectIntro;
            /*项目价格*/
            TextView mProjectPrice;
            /*项目市场价格*/
            TextView mProjectOldPrice;
            /*项目分数*/
            TextView mScore;
            /*使用人数*/
            TextView mUseNum;
            /*RatingBar*/
            RatingBar mRatingBar;
        }
    }

    /**
     * Cancel reports empty id and title with the usual result code, telling the caller that
     * nothing was chosen.
     */
    protected View.OnClickListener onClickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            mIntent.putExtra("itemId", "");
            mIntent.putExtra("itemTitle", "");
            setResult(Constants.RESULT_REQUEST_PROJECT_DETAIL, mIntent);
            finish();
        }
    };

    /**
     * Forwards the detail screen's selection only when it carries a non-empty itemId; otherwise
     * the search stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.RESULT_REQUEST_PROJECT_DETAIL) {
            Bundle mBundle = data.getExtras();
            String tmp_itemId = mBundle.getString("itemId");
            String tmp_itemTitle = mBundle.getString("itemTitle");
            if (!StringUtils.isEmpty(tmp_itemId)) {
                Intent mIntent = new Intent();
                mIntent.putExtra("itemId", tmp_itemId);
                mIntent.putExtra("itemTitle", tmp_itemTitle);
                setResult(Constants.RESULT_REQUEST_PROJECT_DETAIL, mIntent);
                finish();
            }
        }
    }

    /**
     * The empty result is set before super.onBackPressed finishes the activity, because a result
     * set later would not reach the caller.
     */
    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        mIntent.putExtra("itemId", "");
        mIntent.putExtra("itemTitle", "");
        setResult(Constants.RESULT_REQUEST_PROJECT_DETAIL, mIntent);
        super.onBackPressed();
        finish();
    }
}
