/*
 * Runs a keyword search for beauty salons near the device's location and lets the user pick one,
 * returning its id and name to the calling screen through setResult with
 * Constants.RESULT_REQUEST_BEAUTY_DETAIL. Each change to the search box resets to page 1 and sends
 * a GET request, and scrolling to the bottom fetches later pages into the same list. The async
 * response handler fills beautyItemObjectList, which the inner adapter reads directly, and
 * requestSeq makes sure only the newest request may touch that list or the footer. A salon can be
 * picked straight from the list, or from its detail screen, whose result is forwarded on.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

import android.content.Intent;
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
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beauty.BeautyItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.view.LoginEditText;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
import com.zaldemex.beautycloud.util.ImageLoadTool;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_appointment_select_beauty_search)
public class AppointmentSelectAddressSearchActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {
    @ViewById
    View mView;
    @ViewById
    LoginEditText mEdit;
    @ViewById
    TextView mCancel;
    @ViewById
    ListView mListView;
    @ViewById
    TextView mNoDataSearchText;
    protected AppointmentSelectAddressAdapter appointmentSelectAddressAdapter;
    /**
     * Page number, starting at 1, sent as the p query parameter; it is reset by onRefresh,
     * advanced by loadMore and stepped back by upDataFooter when a page fails.
     */
    protected int p = 1;
    protected int totalPages = 1;
    /**
     * These four values come from the launching intent in onCreate and are passed unchanged into
     * every search request.
     */
    protected String timeMark = "";
    protected String beauticianUid = "";
    protected String areacode = "";
    protected String itemId = "";
    /**
     * Shared between the response handler, which clears or appends to it, and the adapter, which
     * reads it on every getView; it is only changed on the main thread through the handler
     * callbacks.
     */
    protected List<BeautyItemObject> beautyItemObjectList = new ArrayList<BeautyItemObject>();
    protected String longitude = "";
    protected String latitude = "";
    /**
     * Counter that identifies the newest request; any response carrying an older number is
     * ignored.
     */
    private int requestSeq = 0;


    //文字改变监听器
    TextWatcher textWatcherCode = new SimpleTextWatcher() {

        // Fires after every edit, so each keystroke starts a new search and requestSeq drops the
        // replies to earlier keystrokes.
        @Override
        public void afterTextChanged(Editable s) {
            updateResult();
        }
    };


    /**
     * With an empty box it cancels interest in pending replies and empties the list without a
     * request; otherwise it starts a fresh page-1 search.
     */
    private void updateResult() {
        if (mEdit.getText().toString().length() == 0) {
            // Bumping the counter here makes any request still in flight count as stale, so its
            // late reply cannot refill the list the user just cleared.
            requestSeq++;
            openRefresh(false);
            beautyItemObjectList.clear();
            appointmentSelectAddressAdapter.notifyDataSetChanged();
            mNoDataSearchText.setVisibility(View.GONE);
        } else {
            onRefresh();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
        timeMark = getIntent().getStringExtra("timeMark");
        beauticianUid = getIntent().getStringExtra("beauticianUid");
        areacode = getIntent().getStringExtra("areacode");
        itemId = getIntent().getStringExtra("itemId");

        // Location lookup is started only when AppContext has no coordinates yet; upLoadData reads
        // them from AppContext later.
        if (StringUtils.isEmpty(AppContext.latitude) || StringUtils.isEmpty(AppContext.longitude)) {
            initBaiDuMap();
        }

    }


    @AfterViews
    protected void init() {
        initListView();
        setStatusView(mView);
    }


    private void initListView() {
        mCancel.setOnClickListener(onClickBack);
        initRefreshLayout();
        // mFootUpdate receives this activity as its FootUpdate.LoadMore callback, which is how the
        // footer reaches loadMore.
        mFootUpdate.init(mListView, mInflater, this);
        mNoDataSearchText.setText("没有搜索结果，换个关键词试试");
        appointmentSelectAddressAdapter = new AppointmentSelectAddressAdapter();
        mListView.setAdapter(appointmentSelectAddressAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());
        // The watcher is added after the adapter is set, because updateResult calls
        // notifyDataSetChanged on it.
        mEdit.addTextChangedListener(textWatcherCode);
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Both the IME send action and a hardware Enter key run the search; returning true
                // consumes the event so the keyboard does not act on it further.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    updateResult();
                    return true;
                }
                return false;
            }
        });
        // The box is empty at this point, so this call only clears the list and hides the
        // no-result text; no request is made until the user types.
        updateResult();
    }

    /**
     * Leaving without a choice still returns RESULT_REQUEST_BEAUTY_DETAIL, but with an empty id
     * and name.
     */
    protected View.OnClickListener onClickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            mIntent.putExtra("beautyId", "");
            mIntent.putExtra("beautyName", "");
            setResult(Constants.RESULT_REQUEST_BEAUTY_DETAIL, mIntent);
            finish();
        }
    };

    /**
     * A refresh always restarts at page 1, and isRefreshed tells the response handler to replace
     * the list instead of appending to it.
     */
    @Override
    public void onRefresh() {
        openRefresh(true);
        p = 1;
        isRefreshed = true;
        upLoadData();
    }

    @Override
    public void loadMore() {
        p = ++p;
        // isRefreshed is normally false here, so the page is appended; it is true only when p was
        // 0 after a failed first page, for example p 0 becomes 1 and the list is replaced.
        isRefreshed = (p == 1);
        upLoadData();
    }

    /**
     * Missing coordinates show a failure dialog and start a new lookup, but the current request
     * still goes ahead with whatever values AppContext holds.
     */
    protected void checkLocation() {
        if (StringUtils.isEmpty(AppContext.latitude) || StringUtils.isEmpty(AppContext.longitude)) {
            showRequestFailDialog(getString(R.string.get_location_fail));
            openRefresh(false);
            initBaiDuMap();
        }
    }

    private void upLoadData() {
        // Capturing the incremented counter ties this request's callbacks to it; a newer search or
        // a cleared box changes requestSeq and silences them.
        final int seq = ++requestSeq;
        checkLocation();
        longitude = AppContext.longitude;
        latitude = AppContext.latitude;
        // Coordinates, area, page and the intent values are formatted into the path query, while
        // the keyword is added separately below through RequestParams.
        String requestUrl = String.format("https://api.service.example/v3/Beauty" + getConstant()
                        + "longitude=%s&latitude=%s&areacode=%s&listType=2&p=%d&timeMark=%s" + "&beauticianUid=%s"
                        + "&itemId=%s",
                longitude,
                latitude,
                areacode,
                p,
                timeMark,
                beauticianUid,
                itemId
        );
        RequestParams requestParams = new RequestParams();
        requestParams.put("keywords", mEdit.getText().toString());
        Logger.e("获取美容院列表请求地址:" + requestUrl + "&" + requestParams.toString());

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A reply to an older request is dropped before parsing, so it cannot replace
                // jsonObject, errorCode or the list used by the current search.
                if (seq != requestSeq) return;
                Logger.e("获取美容院列表返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // A non-zero error stops paging and keeps the server message in msg; error 0
                    // records totalPages and adds the rows of this page.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {
                        mNoMore = false;
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray data = jsonObject.getJSONArray("data");
                        // On a refresh the old rows are removed only after a successful reply
                        // arrives, so a failed search leaves the previous results showing.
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
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (seq != requestSeq) return;
                // errorCode 1 marks a network or HTTP failure, which onFinish reports with the
                // connection-failure dialog.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The stale check must come after super.onFinish so the library's own cleanup
                // still runs for dropped requests.
                if (seq != requestSeq) return;
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else {
                    if (errorCode == 0) {
                        // Paging is reopened here, and upDataFooter then closes it again if the
                        // last page has been reached.
                        mNoMore = false;
                        appointmentSelectAddressAdapter.notifyDataSetChanged();
                        if (beautyItemObjectList.size() == 0) {
                            mNoDataSearchText.setVisibility(View.VISIBLE);
                        } else {
                            mNoDataSearchText.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        showErrorMsg(errorCode, jsonObject);
                    }
                }
                // Runs for every outcome of the current request, including failures, so the footer
                // and the page number always reflect the final state.
                upDataFooter();
            }
        });
    }

    //刷新解析完数据，进行更新
    private void upDataFooter() {
        // The last page closes paging; for example totalPages 3 with p 3 sets mNoMore, and with
        // errorCode 0 the footer is dismissed.
        if (totalPages <= p) {
            mNoMore = true;
        }
        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else {
            if (errorCode != 0) {
                // Stepping back one page means the next loadMore asks for the same page again; a
                // failed page 2 sets p to 1, and loadMore raises it back to 2.
                p = p - 1;
                mFootUpdate.showFail();
            }
            else {
                mFootUpdate.dismiss();
            }
        }

    }


    // ListView滚动到底部时加载更多
    class LvScrollEvent implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // Loading starts only when scrolling has stopped with the last row visible and
                    // more pages remain, so a fling past the end triggers at most one request.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (!mNoMore) {
                            mFootUpdate.startLoadMore();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.RESULT_REQUEST_BEAUTY_DETAIL) {
            Bundle mBundle = data.getExtras();
            String tmp_beautyId = mBundle.getString("beautyId");
            String tmp_beautyName = mBundle.getString("beautyName");
            // An empty id from the detail screen leaves this search open so the user can keep
            // browsing.
            if (!StringUtils.isEmpty(tmp_beautyId)) {
                Intent mIntent = new Intent();
                mIntent.putExtra("beautyId", tmp_beautyId);
                mIntent.putExtra("beautyName", tmp_beautyName);
                setResult(Constants.RESULT_REQUEST_BEAUTY_DETAIL, mIntent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        mIntent.putExtra("beautyId", "");
        mIntent.putExtra("beautyName", "");
        setResult(Constants.RESULT_REQUEST_BEAUTY_DETAIL, mIntent);
        finish();
    }

    /**
     * 美容院展示列表
     */
    public class AppointmentSelectAddressAdapter extends BaseAdapter {
        /**
         * One loader is created per adapter and reused for every row image.
         */
        private ImageLoadTool imageLoadTool = new ImageLoadTool();

        private void loadUserImage(ImageView circleImageView, String _url) {
            imageLoadTool.loadBeauticianImage(circleImageView, _url);
        }

        @Override
        public int getCount() {
            return beautyItemObjectList.size();
        }

        @Override
        public Object getItem(int position) {
            return beautyItemObjectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows reuse convertView and its ViewHolder, so every field and both click listeners are
         * set again on each call to drop values left from the row's earlier position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(BaseActivity.activity).inflate(R.layout.ui_order_appointment_select_address_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                viewHolder.mAppointmentLayout = (LinearLayout) convertView.findViewById(R.id.mAppointmentLayout);
                viewHolder.mBeautyImg = (CircleImageView) convertView.findViewById(R.id.mBeautyImg);
                viewHolder.mBeautyName = (TextView) convertView.findViewById(R.id.mBeautyName);
                viewHolder.mBeautyAddress = (TextView) convertView.findViewById(R.id.mBeautyAddress);
                viewHolder.mNum = (TextView) convertView.findViewById(R.id.mNum);
                viewHolder.mScore = (TextView) convertView.findViewById(R.id.mScore);
                viewHolder.mRatingBar = (RatingBar) convertView.findViewById(R.id.mRatingBar);
                viewHolder.mDistance = (TextView) convertView.findViewById(R.id.mDistance);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the first picture is shown; a salon with no pictures is given an empty URL for
            // the image loader.
            if (beautyItemObjectList.get(position).getBeautyPic().size() > 0) {
                loadUserImage(viewHolder.mBeautyImg, beautyItemObjectList.get(position).getBeautyPic().get(0));
            } else {
                loadUserImage(viewHolder.mBeautyImg, "");
            }
            viewHolder.mBeautyName.setText(beautyItemObjectList.get(position).getBeautyName());
            viewHolder.mBeautyAddress.setText(beautyItemObjectList.get(position).getBeautyAddress());
            viewHolder.mNum.setText(beautyItemObjectList.get(position).getBedNum());
            viewHolder.mScore.setText(beautyItemObjectList.get(position).getBeautyEvalScore());

            // An empty score is shown as 0.00 with no stars; otherwise the same text is parsed as
            // a float for the rating bar.
            if (StringUtils.isEmpty(beautyItemObjectList.get(position).getBeautyEvalScore())) {
                viewHolder.mScore.setText("0.00");
                viewHolder.mRatingBar.setRating(0);
            } else {
                viewHolder.mScore.setText(beautyItemObjectList.get(position).getBeautyEvalScore());
                viewHolder.mRatingBar.setRating(Float.parseFloat(beautyItemObjectList.get(position).getBeautyEvalScore()));
            }
            viewHolder.mDistance.setText(beautyItemObjectList.get(position).getDistance() + "km");

            // Tapping the appointment area picks this salon at once, returning areacode, beautyId
            // and beautyName to the caller.
            viewHolder.mAppointmentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("areacode", areacode);
                    mIntent.putExtra("beautyId", beautyItemObjectList.get(position).getBeautyUid());
                    mIntent.putExtra("beautyName", beautyItemObjectList.get(position).getBeautyName());
                    setResult(Constants.RESULT_REQUEST_BEAUTY_DETAIL, mIntent);
                    finish();
                }
            });
            // Tapping the rest of the row opens the salon's detail screen for a result, which
            // onActivityResult receives under the same request code.
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(BaseActivity.activity, AppointmentBeautyDetailActivity_.class);
                    mIntent.putExtra("beautyUid", beautyItemObjectList.get(position).getBeautyUid());
                    startActivityForResult(mIntent, Constants.RESULT_REQUEST_BEAUTY_DETAIL);
                    BaseActivity.activity.overridePendingTransition(R.anim.app_activity_in_from_right,
                            R.anim.app_activity_out_to_left);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views in the view tag so recycled rows skip the findViewById
         * lookups.
         */
        class ViewHolder {
            LinearLayout mLayout;
            LinearLayout mAppointmentLayout;
            CircleImageView mBeautyImg;
            TextView mBeautyName;
            TextView mBeautyAddress;
            TextView mNum;
            TextView mScore;
            RatingBar mRatingBar;
            TextView mDistance;
        }
    }

}
