/*
 * Shows the signed-in user's appointments in a pull-to-refresh list, fetching them page by page
 * from a remote order-list endpoint. A pull-down resets to page 1 and clears the shared
 * appointmentModels list, and a load-more bumps mCurIndex and fetches the next page. The HTTP
 * callback parses each returned JSON item into an AppointmentModel and appends it to that same
 * list, which the adapter displays. onFinish then refreshes the adapter, ends both refresh
 * indicators and uses resultCode to decide whether more pages exist.
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.HaveAppointmentProjectAdapter;
import com.zaldemex.beautycloud.model.AppointmentModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshBase;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentActivity extends BaseActivity {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.mListView)
    PullToRefreshListView mListView;

    private HaveAppointmentProjectAdapter haveAppointmentProjectAdapter;
    private boolean mIsStart = true; // 是否是刷新，true-刷新，false-加载更多
    /**
     * Sent as the p parameter. It is reset on pull-down and pre-incremented on load-more, so the
     * first load-more asks for page 2.
     */
    private int mCurIndex = 1; // 当前页面，从1开始
    private int limit = 10;// 每页的总数
    /**
     * Label format is two-digit month and day followed by 24-hour time.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Sent unchanged as the type parameter on every page request.
     */
    private String type = "2";
    /**
     * The adapter wraps this very list instance: setData appends to it and pull-down clears it, so
     * changes only appear after notifyDataSetChanged in onFinish.
     */
    private List<AppointmentModel> appointmentModels = new ArrayList<AppointmentModel>();//预约数据

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Each return to the foreground starts a fresh pull-down, which reloads page 1 and
        // replaces the list contents.
        mListView.doPullRefreshing(true, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Injection must happen before initView and setListener, because both dereference the
        // bound views.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        activity = this;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.appointment_project));
        // Load-more comes from scrolling to the end of the list rather than from a pull-up
        // gesture.
        mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(true);
        mListView.doPullRefreshing(true, 500);
        setLastUpdateTime();
        // Built over appointmentModels itself, so in-place changes to that list are what the rows
        // show.
        haveAppointmentProjectAdapter = new HaveAppointmentProjectAdapter(activity, appointmentModels);
        mListView.getRefreshableView().setAdapter(haveAppointmentProjectAdapter);

    }

    /**
     * 设置监听
     */
    private void setListener() {
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                mCurIndex = 1;
                // Clearing before the request leaves the list empty until the response arrives.
                // Setting the adapter again points the list view at the emptied data.
                appointmentModels.clear();
                mListView.getRefreshableView().setAdapter(haveAppointmentProjectAdapter);
                startDownLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                // The page is not rolled back if this request returns nothing or fails.
                ++mCurIndex;
                startDownLoadData();
            }

        });
    }

    /**
     * 加载预约列表数据
     */
    private void startDownLoadData() {
        // Creates a new client for each call and sends device values, the stored uid and loginKey,
        // type, page and limit as query parameters of an asynchronous GET.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        // A missing preference falls back to the empty-string default, which String.valueOf then
        // sends as text.
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("type", type);
        params.put("p", mCurIndex + "");
        params.put("limit", limit + "");
        asyncHttpClient.get("https://api.salon-service.example/ReserveOrder/getUserOrderList", params, new AsyncHttpResponseHandler() {
            // Starts at 100, which means no more data. If onSuccess never runs, or the body is not
            // valid JSON, the value stays 100 and onFinish stops paging.
            int resultCode = 100;
            String msg = "";

            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("预约列表:" + content);
                if (!StringUtils.isEmpty(content)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        switch (resultCode) {
                            case 0:
                                JSONArray data = jsonObject.getJSONArray("data");
                                // An empty page on success is turned into 100, so only a non-empty
                                // page leaves resultCode at 0.
                                if (data.length() > 0) {
                                    setData(data);
                                } else {
                                    resultCode = 100;
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // An empty body is recorded as -1, which onFinish handles the same way as 100.
                    resultCode = -1;
                }
            }

            ;

            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the adapter is refreshed and both pull
                // indicators are stopped whatever the outcome.
                haveAppointmentProjectAdapter.notifyDataSetChanged();
                mListView.onPullDownRefreshComplete();
                mListView.onPullUpRefreshComplete();
                setLastUpdateTime();
                // Only 0 keeps load-more enabled; every other value, including nonzero server
                // error codes, disables it. For example, a full page of 10 returns 0 and enables
                // more even when it was the last page, and the next, empty page then switches it
                // off.
                switch (resultCode) {
                    case -1:
                        mListView.setHasMoreData(false);
                        break;
                    case 0:
                        mListView.setHasMoreData(true);
                        break;
                    case 100:
                        mListView.setHasMoreData(false);
                        break;

                    default:
                        mListView.setHasMoreData(false);
                        break;
                }
            }

            ;
        });
    }

    /**
     * 添加数据
     *
     * @param data
     */
    private void setData(JSONArray data) throws JSONException {
        // getString throws JSONException when a key is missing. That ends the loop, so items
        // already appended stay and the rest of the page is dropped.
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            AppointmentModel appointmentModel = new AppointmentModel();
            String dataType = jsonObject.getString("type");
            appointmentModel.setOrder_id(jsonObject.getString("order_id"));
            appointmentModel.setItem_id(jsonObject.getString("item_id"));
            appointmentModel.setAppointmentStatus(jsonObject.getString("status"));
            appointmentModel.setBeautician(jsonObject.getString("beautician"));
            // Every item gets the fixed value 2 here, separate from the appointmentStatus read
            // from the response.
            appointmentModel.setStatus("2");
            appointmentModel.setType(dataType);
            // Type 1 items carry image and purchase fields and type 2 items carry booking fields.
            // Any other type gets only the common fields set above.
            if (dataType.equals("1")) {
                String img = jsonObject.getString("img");
                // The image string is split by StringUtils.convertStrToArray, and the pieces are
                // copied into a list for the model.
                String[] imgs = StringUtils.convertStrToArray(img);
                List<String> lm = new ArrayList<String>();
                for (int j = 0; j < imgs.length; j++) {
                    lm.add(imgs[j]);
                }
                appointmentModel.setImg(lm);
                appointmentModel.setTitle(jsonObject.getString("title"));
                appointmentModel.setPrice(jsonObject.getString("price"));
                appointmentModel.setTotal(jsonObject.getString("total"));
                appointmentModel.setExpense_time(jsonObject.getString("expense_time"));
            } else if (dataType.equals("2")) {
                appointmentModel.setItem_title(jsonObject.getString("item_title"));
                appointmentModel.setReserve_time(jsonObject.getString("reserve_time"));
                appointmentModel.setBeauty(jsonObject.getString("beauty"));
            }
            appointmentModels.add(appointmentModel);
        }
    }

    /**
     * 刷新时间
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // Zero maps to an empty label; the only caller passes the current time.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
}
