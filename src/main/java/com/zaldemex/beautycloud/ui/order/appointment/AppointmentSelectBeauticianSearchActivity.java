/*
 * Lets a user search beauticians by keyword and pick one for an appointment, returning the choice
 * to the calling screen as an activity result. Every edit or send action runs updateResult, which
 * either clears the list or restarts paged loading at page 1; loadMore, started from the footer
 * when scrolling stops at the bottom, fetches the next page and appends it. Each request is tagged
 * with a sequence number so that only the newest reply touches the list, footer and refresh state.
 * Choosing a row, confirming on the detail screen, or leaving all end with setResult under the
 * same result code, with an empty id and name meaning nothing was picked.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianHomeActivity;
import com.zaldemex.beautycloud.ui.view.LoginEditText;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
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

/**
 * Part of the screen state lives in fields not declared here (errorCode, mNoMore, isRefreshed,
 * jsonObject, msg, mFootUpdate), which the request callbacks and the footer logic read and write
 * in turn.
 */
@EActivity(R.layout.ui_appointment_select_beautician_search)
public class AppointmentSelectBeauticianSearchActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {

    @ViewById
    TextView mCancel;

    @ViewById
    LoginEditText mEdit;

    @ViewById
    View mView;

    //无数据提示
    @ViewById
    TextView mNoDataSearchText;

    //下拉刷新
    @ViewById
    ListView mListView;
    protected AppointmentSelectBeauticianAdapter appointmentSelectBeauticianAdapter;

    //数据集合
    protected List<BeauticianObject> beauticianObjectList = new ArrayList<BeauticianObject>();
    /**
     * Current 1-based page number sent as p; loadMore raises it before each request and
     * upDataFooter lowers it again after a failed one, so a retry asks for the same page.
     */
    protected int p = 1;
    /**
     * Page count from the last successful reply; once p reaches it, no further pages are
     * requested.
     */
    protected int totalPages = 1;
    /**
     * Bumped by every new request and by clearing the search; callbacks holding an older value
     * return early, so a slow reply for an earlier keyword cannot overwrite newer results.
     */
    private int requestSeq = 0;

    /**
     * Filters taken from the launching intent in onCreate and sent unchanged with every search
     * request.
     */
    protected String timeMark = "";
    protected String beautyUid = "";
    protected String areacode = "";
    protected String itemId = "";

    /**
     * Searches again on every keystroke, so typing fires one request per change; all but the
     * newest are discarded by the sequence check.
     */
    TextWatcher textWatcherCode = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateResult();
        }
    };

    /**
     * An empty box cancels pending work instead of querying: bumping requestSeq makes any
     * in-flight reply ignored, and since that reply's onFinish will then return early, the refresh
     * indicator is closed here directly. The list and the no-results text are cleared so the
     * screen starts blank.
     */
    private void updateResult() {

        if (mEdit.getText().toString().length() == 0) {
            requestSeq++;
            openRefresh(false);
            beauticianObjectList.clear();
            appointmentSelectBeauticianAdapter.notifyDataSetChanged();
            mNoDataSearchText.setVisibility(View.GONE);
        } else {
            onRefresh();
        }

    }

    /**
     * Cancel button: reports an empty id and name so the caller can tell no beautician was chosen.
     */
    protected View.OnClickListener onClickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            mIntent.putExtra("beauticianId", "");
            mIntent.putExtra("beauticianName", "");
            setResult(Constants.RESULT_REQUEST_BEAUTICIAN_DETAIL, mIntent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();

        // Read before the views are bound; init and the first updateResult run later, so these
        // values are in place for every request.
        timeMark = getIntent().getStringExtra("timeMark");
        beautyUid = getIntent().getStringExtra("beautyUid");
        areacode = getIntent().getStringExtra("areacode");
        itemId = getIntent().getStringExtra("itemId");

    }

    @AfterViews
    protected void init() {

        initListView();
        setStatusView(mView);

    }

    /**
     * Order matters: the adapter is set before the text watcher is added and before the closing
     * updateResult call, because updateResult may call notifyDataSetChanged on it.
     */
    private void initListView() {

        mCancel.setOnClickListener(onClickBack);

        initRefreshLayout();
        // The footer gets this activity as its LoadMore callback.
        mFootUpdate.init(mListView, mInflater, this);
        mNoDataSearchText.setText("没有搜索结果，换个关键词试试");
        appointmentSelectBeauticianAdapter = new AppointmentSelectBeauticianAdapter();
        mListView.setAdapter(appointmentSelectBeauticianAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());

        mEdit.addTextChangedListener(textWatcherCode);
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the send action or an Enter key counts; other actions return false and keep
                // their default handling. A send re-runs the search even when the text has not
                // changed.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handled = true;
                    updateResult();
                }
                return handled;
            }
        });
        // Runs once for the starting text: an empty box gives a blank list, otherwise the first
        // page loads.
        updateResult();

    }

    /**
     * Resets to page 1 and marks the load as a refresh, so the reply replaces the list instead of
     * being appended.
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
        p++;
        // After a failed first page upDataFooter leaves p at 0, so this increment gives p = 1 and
        // the retry is treated as a refresh that replaces the list; from page 2 on, replies are
        // appended.
        isRefreshed = (p == 1);
        upLoadData();
    }

    private void upLoadData() {

        // Capture the number for this request; every callback below compares it with the current
        // requestSeq.
        final int seq = ++requestSeq;
        // the keyword is user input, so it is encoded before going into the query string
        String requestUrl = String.format("https://api.service.example/v3/Beautician"
                + getConstant()
                + "timeMark=%s&areacode=%s&listType=2&p=%d&beautyUid=%s&itemId=%s&keywords=%s", timeMark, areacode, p, beautyUid, itemId, Uri.encode(mEdit.getText().toString()));
        Logger.e("获取美疗师列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Reply to an older keyword or page request; drop it without touching shared
                // state.
                if (seq != requestSeq) {
                    return;
                }

                Logger.e("获取美疗师列表返回的数据：" + new String(responseBody));
                try {

                    // Kept in the shared field so onFinish can hand it to showErrorMsg for error
                    // codes other than 0 and 1.
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode == 0) {

                        totalPages = jsonObject.getInt("totalPages");

                        JSONArray data = jsonObject.getJSONArray("data");
                        JSONObject item = null;

                        // The old list is cleared only once the new first page has arrived, so
                        // previous results stay on screen while the request is pending.
                        if (isRefreshed) {
                            beauticianObjectList.clear();
                        }
                        // An empty data array on a refresh leaves the list empty, which onFinish
                        // shows as the no-results text.
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                item = data.getJSONObject(i);
                                BeauticianObject beauticianObject = new BeauticianObject();
                                beauticianObject.setBeauticianUid(item.getString("beauticianUid"));
                                beauticianObject.setBeauticianFace(item.getString("beauticianFace"));
                                beauticianObject.setBeauticianName(item.getString("beauticianName"));
                                beauticianObject.setServeNum(item.getString("serveNum"));
                                beauticianObject.setServeZone(item.getString("serveZone"));
                                beauticianObject.setSkillScore(item.getString("skillScore"));
                                beauticianObject.setTimeScore(item.getString("timeScore"));
                                beauticianObject.setCommunicationScore(item.getString("communicationScore"));
                                beauticianObjectList.add(beauticianObject);
                            }
                        }

                    } else {
                        // Server-side error: stop paging and keep the message; onFinish reports it
                        // through showErrorMsg.
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    }

                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks an unparsable reply; it is neither 0 nor 1, so onFinish sends it to
                    // showErrorMsg and upDataFooter shows the retry footer.
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (seq != requestSeq) {
                    return;
                }
                // Code 1 is what onFinish treats as a connection failure and answers with the
                // request-failed dialog.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                // Runs after either onSuccess or onFailure, so all UI updates for a request happen
                // here in one place.
                super.onFinish();
                // A stale request must not close the refresh indicator that belongs to the newer
                // one.
                if (seq != requestSeq) {
                    return;
                }
                openRefresh(false);

                if (errorCode == 1) {// 连接服务器失败
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {// 请求获取数据成功

                    // Reset so that upDataFooter decides from totalPages alone whether more pages
                    // exist.
                    mNoMore = false;
                    appointmentSelectBeauticianAdapter.notifyDataSetChanged();

                    if (beauticianObjectList.size() == 0) {
                        mNoDataSearchText.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataSearchText.setVisibility(View.GONE);
                    }

                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                upDataFooter();
            }

        });
    }

    /**
     * Decides the footer state after each finished request. With totalPages 3: after page 2
     * succeeds the loading footer stays; after page 3, p equals totalPages, mNoMore is set and the
     * footer is dismissed. If page 2 fails, p drops back to 1 and the fail footer shows, so the
     * next loadMore asks for page 2 again.
     */
    private void upDataFooter() {
        if (totalPages <= p) {
            mNoMore = true;
        }
        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else {
            // Any failure (connection, unparsable reply or server error) shows the retry footer;
            // only success dismisses it.
            if (errorCode == 0) {
                mFootUpdate.dismiss();
            } else {
                p--;
                mFootUpdate.showFail();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result from BeauticianHomeActivity, opened in select mode by a row click. A non-empty id
        // is passed straight on to this screen's caller and the screen closes; an empty id keeps
        // the search open.
        if (resultCode == Constants.RESULT_REQUEST_BEAUTICIAN_DETAIL) {

            Bundle mBundle = data.getExtras();
            String tmp_beauticianId = mBundle.getString("beauticianId");
            String tmp_beauticianName = mBundle.getString("beauticianName");
            if (!StringUtils.isEmpty(tmp_beauticianId)) {

                Intent mIntent = new Intent();
                mIntent.putExtra("beauticianId", tmp_beauticianId);
                mIntent.putExtra("beauticianName", tmp_beauticianName);
                setResult(Constants.RESULT_REQUEST_BEAUTICIAN_DETAIL, mIntent);
                finish();

            }

        }

    }


    /**
     * Back reports an empty selection like the cancel button; setResult has to run before the
     * activity finishes for the caller to receive it.
     */
    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        mIntent.putExtra("beauticianId", "");
        mIntent.putExtra("beauticianName", "");
        setResult(Constants.RESULT_REQUEST_BEAUTICIAN_DETAIL, mIntent);
        super.onBackPressed();
        finish();
    }

    /**
     * Shows beauticianObjectList directly; the request callbacks change that list and redraw
     * through notifyDataSetChanged, so any other change to the list must notify as well.
     */
    public class AppointmentSelectBeauticianAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return beauticianObjectList.size();
        }

        @Override
        public Object getItem(int position) {
            return beauticianObjectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Inflate and look up the child views only for a fresh row; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {

                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.ui_order_appointment_select_beautician_adapter, null);

                viewHolder = new ViewHolder();
                viewHolder.mLayout = (LinearLayout) convertView
                        .findViewById(R.id.mLayout);

                viewHolder.mAppointmentLayout = (LinearLayout) convertView
                        .findViewById(R.id.mAppointmentLayout);

                viewHolder.mBeautyImg = (CircleImageView) convertView
                        .findViewById(R.id.mBeautyImg);
                viewHolder.mBeauticianName = (TextView) convertView
                        .findViewById(R.id.mBeauticianName);
                viewHolder.mServiceNum = (TextView) convertView
                        .findViewById(R.id.mServiceNum);
                viewHolder.mServiceArea = (TextView) convertView
                        .findViewById(R.id.mServiceArea);
                viewHolder.mSkillScore = (TextView) convertView
                        .findViewById(R.id.mSkillScore);
                viewHolder.mPunctualityScore = (TextView) convertView
                        .findViewById(R.id.mPunctualityScore);
                viewHolder.mCommunicationScore = (TextView) convertView.findViewById(R.id.mCommunicationScore);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            imageBeauticianIconfromNetwork(viewHolder.mBeautyImg, beauticianObjectList.get(position)
                    .getBeauticianFace());

            viewHolder.mBeauticianName.setText(beauticianObjectList.get(position)
                    .getBeauticianName());
            viewHolder.mServiceNum.setText(beauticianObjectList.get(position)
                    .getServeNum());
            viewHolder.mSkillScore.setText(beauticianObjectList.get(position)
                    .getSkillScore());
            viewHolder.mPunctualityScore.setText(beauticianObjectList.get(position)
                    .getTimeScore());
            viewHolder.mCommunicationScore.setText(beauticianObjectList.get(position)
                    .getCommunicationScore());

            final String area = beauticianObjectList.get(position)
                    .getServeZone();

            // setText resets the label before the area is appended, so a recycled row does not
            // keep the previous beautician's area after its label.
            viewHolder.mServiceArea.setText(getString(R.string.service_area));
            SpannableString spStr = new SpannableString(area);
            // The span only restyles the area text: grey, 12 dp, no underline; its onClick does
            // nothing.
            spStr.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#ff999999"));
                    ds.setTextSize(Global.dpToPx(12));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            }, 0, area.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A zero highlight color means touching the span shows no tint.
            viewHolder.mServiceArea.setHighlightColor(0);
            viewHolder.mServiceArea.append(spStr);

            // Tapping the row opens the beautician's page in select mode; a choice made there
            // comes back through onActivityResult.
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(activity, BeauticianHomeActivity.class);
                    mIntent.putExtra("beauticianUid", beauticianObjectList.get(position).getBeauticianUid());
                    mIntent.putExtra("mIsSelect", true);
                    startActivityForResult(mIntent, Constants.RESULT_REQUEST_BEAUTICIAN_DETAIL);
                    activity.overridePendingTransition(R.anim.app_activity_in_from_right,
                            R.anim.app_activity_out_to_left);
                }
            });

            // The appointment part of the row picks this beautician at once and closes the search.
            viewHolder.mAppointmentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent mIntent = new Intent();
                    mIntent.putExtra("beauticianId", beauticianObjectList.get(position).getBeauticianUid());
                    mIntent.putExtra("beauticianName", beauticianObjectList.get(position).getBeauticianName());
                    setResult(Constants.RESULT_REQUEST_BEAUTICIAN_DETAIL, mIntent);
                    finish();

                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views so getView looks them up once per inflated row.
         */
        class ViewHolder {

            LinearLayout mLayout;
            LinearLayout mAppointmentLayout;
            CircleImageView mBeautyImg;
            TextView mBeauticianName;
            TextView mServiceNum;
            TextView mSkillScore;
            TextView mPunctualityScore;
            TextView mCommunicationScore;
            TextView mServiceArea;
        }

    }

    /**
     * Asks the footer to start loading the next page when scrolling comes to rest with the last
     * item visible and mNoMore is false; fling and touch-scroll states are ignored.
     */
    class LvScrollEvent implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (view.getLastVisiblePosition() == view.getCount() - 1
                            && !mNoMore) {
                        mFootUpdate.startLoadMore();
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
            }
        }

        /**
         * Left empty; only the idle state above triggers paging.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    }

}
