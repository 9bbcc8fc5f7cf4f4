/*
 * Shows a paged, pull-to-refresh list of users fetched over HTTP. onCreate binds the views,
 * attaches an adapter that reads homeLists directly, registers the refresh listener and requests
 * the first page. Pull-down empties the list and restarts from lastUid "0". Pull-up sends the uid
 * of the last loaded row so that the next page is returned. Each request takes a number from
 * requestSeq, and responses carrying an outdated number are ignored, so only the newest request
 * fills the list and ends the refresh indicators.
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
import com.zaldemex.beautycloud.adapter.HomeListAdapter;
import com.zaldemex.beautycloud.model.HomeList;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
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

public class AllListActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.allList)
    PullToRefreshListView allList;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    private HomeListAdapter homeListAdapter;
    private List<HomeList> homeLists = new ArrayList<HomeList>();
    private boolean mIsStart = true;
    /**
     * Page size, sent as the limit parameter.
     */
    private String listLimit = "10";
    /**
     * "0" requests the first page; otherwise it holds the uid of the last row already shown.
     */
    private String listLastUid = "0";
    private String dynamicLastTime = "0";
    /**
     * Sent unchanged as the type parameter on every request.
     */
    private String TYPE = "3";
    /**
     * Incremented once per started request; callbacks compare their captured value against it to
     * detect that a newer request has superseded them.
     */
    private int requestSeq = 0;
    /**
     * Produces the month-day hour:minute text shown as the list's last-updated label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_list);
        ButterKnife.inject(this);
        initData();
        initView();
        initListener();
        getUserNetData(TYPE, listLimit, listLastUid);
        // Starts a pull refresh after a 500 ms delay; any request it causes gets a higher sequence
        // number and supersedes the one started just above.
        allList.doPullRefreshing(true, 500);
        setLastUpdateTime();
    }

    private void initData() {
        activity = this;

    }

    private void initView() {
        allList.setPullLoadEnabled(false);
        allList.setScrollLoadEnabled(true);
        title.setText(getString(R.string.beauty_tarento));
        rightText.setVisibility(View.GONE);
        setLastUpdateTime();
        // The adapter is given the same list instance that the callbacks fill, so adding rows and
        // calling notifyDataSetChanged is enough to update the display.
        homeListAdapter = new HomeListAdapter(activity, homeLists);
        allList.getRefreshableView().setAdapter(homeListAdapter);
        allList.getRefreshableView().setDividerHeight(1);
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        allList.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    private void initListener() {
        backImage.setOnClickListener(this);
        allList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                // Resetting to "0" together with clearing the rows makes the next response replace
                // the list instead of extending it.
                listLastUid = "0";
                homeLists.clear();
                allList.getRefreshableView().setAdapter(homeListAdapter);
                getUserNetData(TYPE, listLimit, listLastUid);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                // Guards against index -1 on an empty list; with no rows, lastUid keeps its
                // current value.
                if (homeLists.size() > 0) {
                    listLastUid = homeLists.get(homeLists.size() - 1).getUserUid();
                }
                getUserNetData(TYPE, listLimit, listLastUid);
            }
        });
    }

    /*
    * 获取用户数据信息
    * */
    private void getUserNetData(final String type, final String limit, final String lastUid) {
        // When offline, no request is issued and requestSeq is not advanced, so both indicators
        // are ended here to keep a spinner from staying visible.
        if (NetWorkUtils.isConnected(activity)) {
            startDownLoadNetUserData(type, limit, lastUid);
        } else {
            alert(getString(R.string.net_error));
            allList.onPullDownRefreshComplete();
            allList.onPullUpRefreshComplete();
        }
    }

    private void startDownLoadNetUserData(final String type, final String limit, final String lastUid) {
        // Example: a pull-down takes seq 1 and a pull-up then takes seq 2; when the response for 1
        // arrives, 1 != 2 and it is dropped.
        final int seq = ++requestSeq;
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity)+"");
        // Missing preferences fall back to an empty string, and the concatenation turns the stored
        // value into a String.
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
        params.put("type", type);
        params.put("limit", limit);
        params.put("lastUid", lastUid);
        asyncHttpClient.get("https://api.sample-host.example/User/getUserList", params, new AsyncHttpResponseHandler() {
            // Decides in onFinish whether scroll loading stays enabled; only 0 enables it, and the
            // initial 100 counts as "no more data".
            int resultCode = 100;

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Dropping a stale response keeps its rows out of homeLists, which has possibly
                // been cleared by a newer pull-down.
                if (seq != requestSeq) {
                    return;
                }
                LogUtils.e("TAG:ONsuccess:" + content);
                if (!StringUtils.isEmpty(content)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            if (data.length() > 0) {
                                setUserData(data);
                            } else {
                                // A successful but empty page is recorded as 100 so that onFinish
                                // turns off further loading.
                                resultCode = 100;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body, or a row missing a field in setUserData, marks the
                        // load as failed; rows appended before the failure stay in the list.
                        resultCode = -1;
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A stale request must not end indicators or change hasMoreData for the request
                // that replaced it.
                if (seq != requestSeq) {
                    return;
                }
                homeListAdapter.notifyDataSetChanged();
                // Both indicators are ended because this handler does not track whether a
                // pull-down or a pull-up started it.
                allList.onPullDownRefreshComplete();
                allList.onPullUpRefreshComplete();
                // Any nonzero code (100 for an empty page, -1 for a parse or empty-body failure,
                // or a server error code) stops scroll loading.
                if (resultCode == 0) {
                    allList.setHasMoreData(true);
                } else {
                    allList.setHasMoreData(false);
                }
                setLastUpdateTime();
            }
        });
    }

    /**
     * Maps each array element to a HomeList and appends it in server order. getString throws
     * JSONException on a missing key, which stops the loop partway through.
     */
    private void setUserData(final JSONArray data) throws JSONException {
        if (data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                HomeList homeList = new HomeList();
                homeList.setUserUid(jsonObject.getString("uid"));
                homeList.setTalentImageUrl(jsonObject.getString("face"));
                homeList.setTalentType(jsonObject.getString("roleType"));
                homeList.setTalentName(jsonObject.getString("username"));
                homeList.setTalentInstruction(jsonObject.getString("sign"));
                homeList.setTalentFanceNumber(jsonObject.getString("fans"));
                homeList.setIsFollow(jsonObject.getString("isFollow"));

                homeLists.add(homeList);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
        }
    }

}
