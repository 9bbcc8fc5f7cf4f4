/*
 * Shows a paged, pull-to-refresh list of a beauty salon's posts. The salon's id, name and logo
 * come from the launching intent. Each refresh or load-more calls startDownLoadData, which sends
 * an HTTP GET to the dynamicList endpoint. The reply is parsed into TaDynamic items, which are
 * appended to taDynamics, the list the adapter also holds. The time field is the paging cursor: it
 * is empty for the first page, and after each good reply it is set to the last item's add time.
 * The next load-more sends that value.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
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
import com.zaldemex.beautycloud.adapter.BeautySalonDynamicAdapter;
import com.zaldemex.beautycloud.model.TaDynamic;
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

/**
 * 美容院动态
 */
public class BeautySalonDynamicActivity extends BaseActivity {

    @InjectView(R.id.dynamicList)
    PullToRefreshListView dynamicList;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;

    private String beautyLogo;
    private String beautyName;
    private String buid;
    private BeautySalonDynamicAdapter beautySalonDynamicAdapter;
    /**
     * Owned by this activity and shared with the adapter; refreshes clear it and pages are
     * appended to it.
     */
    private List<TaDynamic> taDynamics = new ArrayList<TaDynamic>();
    private boolean mIsStart = true;
    /**
     * Page size sent to the server as the limit parameter.
     */
    private int limit = 10;
    /**
     * Paging cursor sent as the time parameter; an empty string asks for the first page.
     */
    private String time = "";
    /**
     * Format for the list's last-updated label, month-day and hour:minute.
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
        setContentView(R.layout.activity_beauty_salon_dynamic);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    /**
     * Missing extras leave buid, beautyName or beautyLogo null; the latter two are copied onto
     * every item.
     */
    private void initData() {
        activity = this;
        Intent intent = getIntent();
        buid = intent.getStringExtra("beautyId");
        beautyName = intent.getStringExtra("beautyName");
        beautyLogo = intent.getStringExtra("beautyLogo");
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.dynamic_message));

        // Pulling up is off, so more pages load only by scrolling to the end of the list.
        dynamicList.setPullLoadEnabled(false);
        dynamicList.setScrollLoadEnabled(true);
        dynamicList.doPullRefreshing(true, 500);
        setLastUpdateTime();

        // The adapter shares the taDynamics list, so changes to that list show only after
        // notifyDataSetChanged is called.
        dynamicList.getRefreshableView().setDividerHeight(0);
        beautySalonDynamicAdapter = new BeautySalonDynamicAdapter(activity, taDynamics);
        dynamicList.getRefreshableView().setAdapter(beautySalonDynamicAdapter);
    }

    private void setListener() {
        // A pull-down starts over: it clears the cursor and the list, then reloads. A load-more
        // keeps the cursor, so the server continues after the last item already shown.
        dynamicList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                time = "";
                taDynamics.clear();
                beautySalonDynamicAdapter.notifyDataSetChanged();
                startDownLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                startDownLoadData();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Builds the request from device details, the saved loginKey (empty if none is saved), the
     * salon id, the page size and the current cursor. The parsing and paging state live in the
     * anonymous handler.
     */
    private void startDownLoadData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate",StringUtils.screenRate(activity) + "" );
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("buid",buid);
        params.put("limit", limit + "");
        params.put("time", time);
        LogUtils.e("时间:"+time);
        client.get("https://api.salon-app.example/Beauty/dynamicList", params, new AsyncHttpResponseHandler() {
            // Result of this request: 0 means items were added; 100 is the start value and also
            // means an empty page; -1 means an empty body or a JSON error. Any other value is the
            // server's own error number. If onSuccess never runs, the value stays 100.
            int resultCode = 100;

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("美容院动态数据:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject object = new JSONObject(content);
                        // The server reports its status as the string field error; only 0 is read
                        // as success.
                        resultCode = Integer.parseInt(object.getString("error"));
                        if (resultCode == 0) {
                            JSONArray dynamicArray = object.getJSONArray("dynamicList");
                            if (dynamicArray.length() > 0) {
                                setDynamicData(dynamicArray);
                            } else {
                                // An empty array is treated like the start value, which ends
                                // paging in onFinish.
                                resultCode = 100;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = -1;
                    }
                } else {
                    resultCode = -1;
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after every request, whatever the outcome, so the list is redrawn and both
                // pull states are closed each time.
                beautySalonDynamicAdapter.notifyDataSetChanged();
                dynamicList.onPullDownRefreshComplete();
                dynamicList.onPullUpRefreshComplete();
                setLastUpdateTime();
                if (resultCode == -1) {
                    dynamicList.setHasMoreData(false);
                } else {
                    // More data is offered only after a page that added items. Example: a first
                    // page of 10 items sets time to the 10th item's time, and the next load-more
                    // sends that value.
                    if (resultCode == 0) {
                        dynamicList.setHasMoreData(true);
                        time = taDynamics.get(taDynamics.size() - 1).getAddTime();
                    } else {
                        dynamicList.setHasMoreData(false);
                    }

                }
            }
        });
    }

    /**
     * Turns each array element into a TaDynamic and appends it to taDynamics. If an element is
     * malformed, the JSONException stops the loop, and the items already added stay in the list.
     */
    private void setDynamicData(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            TaDynamic taDynamic = new TaDynamic();

            taDynamic.setType("2");//美容院发布的动态类型为2
            taDynamic.setAddTime(object.getString("time"));

            JSONObject detailObj = object.getJSONObject("detail");
            taDynamic.setKey(detailObj.getString("key"));
            taDynamic.setContent(detailObj.getString("content"));
            // Name and avatar come from the intent extras, not from the reply, since all items
            // belong to the same salon.
            taDynamic.setNickname(beautyName);
            // 获取图片地址
            String imgString = detailObj.getString("img");

            // Reduces a JSON array text to plain values. For example, ["a\/b.jpg","c.jpg"] becomes
            // a/b.jpg,c.jpg, which is then passed to StringUtils.convertStrToArray.
            imgString = imgString.replace("[", "");
            imgString = imgString.replace("]", "");
            imgString = imgString.replace("\\/", "/");
            imgString = imgString.replace("\"", "");

            List<String> imagesList = new ArrayList<String>();

            // An empty text or the word null, which is how a JSON null reads through getString,
            // gives an item with an empty image list.
            if (!StringUtils.isEmpty(imgString) && !"null".equals(imgString)) {
                String[] img = StringUtils.convertStrToArray(imgString);
                int i1 = 0;
                while (i1 < img.length) {
                    imagesList.add(img[i1]);
                    i1 = i1 + 1;
                }
            }
            taDynamic.setDynamicImages(imagesList);
            taDynamic.setFace(beautyLogo);
            taDynamics.add(taDynamic);

        }
    }

    /**
     * Stamps the label with the current time, not with the time of the newest item.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        dynamicList.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // Zero gives an empty label; setLastUpdateTime always passes the current time, so this
        // branch is not reached from it.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }


}
