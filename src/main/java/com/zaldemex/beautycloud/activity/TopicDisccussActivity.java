/*
 * Shows a paged list of the discussions for one topic; the topic key and publisher uid come from
 * the launching Intent. onCreate binds the views, reads the extras, configures the pull-to-refresh
 * list and installs the listeners. A pull-down empties the shared model list and resets the
 * lastTime cursor; a pull-up keeps both. Either one calls startDownLoadData, whose handler appends
 * parsed items through pasureData. onFinish then redraws, ends both refresh indicators and, after
 * a good page, moves lastTime to the last item's time so the next request continues from there.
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
import com.zaldemex.beautycloud.adapter.TopicDisscussAdapter;
import com.zaldemex.beautycloud.model.TopicDiscussModel;
import com.zaldemex.beautycloud.model.TransmitContent;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshBase;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicDisccussActivity extends BaseActivity {
    @InjectView(R.id.allProjectList)
    PullToRefreshListView allDisscussList;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.rightText)
    TextView rightText;

    private TopicDisscussAdapter topicDisscussAdapter;
    /**
     * Set to true by a pull-down and false by a pull-up, recording which kind of load started most
     * recently.
     */
    private boolean mIsStart = true;

    /**
     * Page size sent to the server as "limit" on every request.
     */
    private int limit = 10;
    /**
     * Paging cursor sent as "lastTime": it is empty for the first page, and after each successful
     * page it holds the time string of the last model in the list.
     */
    private String lastTime = "";
    /**
     * Formats only the "last updated" label: month-day and 24-hour time, with no year.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "MM-dd HH:mm");

    private String topicId;
    private String publishUid;

    /**
     * The adapter holds this same list instance, so pasureData appends to what is displayed and a
     * pull-down clear empties the display.
     */
    private List<TopicDiscussModel> topicDiscussModels = new ArrayList<TopicDiscussModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.inject, because inject finds the annotated
        // views in it; a missing view throws there.
        setContentView(R.layout.activity_all_project);
        ButterKnife.inject(this);

        // initData runs first so that activity and topicId are set before initView builds the
        // adapter and before any request reads them.
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        Intent intent = getIntent();
        topicId = intent.getStringExtra("topicId");
        publishUid = intent.getStringExtra("publishUid");
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText("全部讨论");

        // The pull-up gesture is off and scroll loading is on, so further pages come from reaching
        // the end of the list rather than from a pull.
        allDisscussList.setPullLoadEnabled(false);
        allDisscussList.setScrollLoadEnabled(true);
        // Requests a refresh after 500 ms. The listener that performs the load is installed
        // afterwards by setListener, later in this same onCreate.
        allDisscussList.doPullRefreshing(true, 500);
        setLastUpdateTime();

        topicDisscussAdapter = new TopicDisscussAdapter(activity, topicDiscussModels);
        allDisscussList.getRefreshableView().setAdapter(topicDisscussAdapter);
    }

    private void setListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });



        allDisscussList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                lastTime = "";
                // Emptying the list and resetting lastTime makes the next request fetch the first
                // page again, instead of appending to the stale results.
                topicDiscussModels.clear();
                // Setting the same adapter again makes the ListView re-read the now empty list and
                // return to its top.
                allDisscussList.getRefreshableView().setAdapter(topicDisscussAdapter);
                startDownLoadData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                // lastTime is left as it is, so the server returns the page that follows the last
                // item already shown.
                startDownLoadData();
            }
        });
    }

    private void startDownLoadData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Each request carries the client and device fields and the stored login key and uid,
        // along with the topic and paging values below.
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");

        params.put("topic_key", topicId);
        params.put("limit", limit + "");
        params.put("lastTime", lastTime + "");
        client.get("https://api.service.example/Topic/getDiscussList", params, new AsyncHttpResponseHandler() {
            // Result state for this one request: 0 means items were added, 100 means there is no
            // more data (its starting value, also used when the list is empty), and -1 means an
            // empty body or bad JSON. Any other server error value is kept as it is.
            int resultCode = 100;
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                LogUtils.e("TAG:话题讨论数据:" + content);

                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // A nonzero error leaves the discussList unread, and the value falls
                        // through to the "no data" branch in onFinish.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("discussList");
                            if (jsonArray.length() > 0) {
                                // If a JSONException occurs partway through, the items parsed
                                // before the bad one stay in the list, while resultCode becomes
                                // -1.
                                pasureData(jsonArray);
                            } else {
                                resultCode = 100;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = -1;
                    }

                } else {//联网失败
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The handler's onFinish runs after both success and failure, so both indicators
                // are always closed here, whichever gesture started the load.
                topicDisscussAdapter.notifyDataSetChanged();
                allDisscussList.onPullDownRefreshComplete();
                allDisscussList.onPullUpRefreshComplete();
                setLastUpdateTime();
                // Only code 0 keeps scroll loading on. Every other value, including 100 left
                // unchanged when onSuccess never ran, marks the list as having no more data.
                if (resultCode == -1) {//联网失败
                    allDisscussList.setHasMoreData(false);
                } else if (resultCode == 0) {//成功获取数据
                    allDisscussList.setHasMoreData(true);
                    if (topicDiscussModels.size() > 0) {
                        // The cursor is the last item of the whole list, not just the new page;
                        // after two pages of 10 it is the 20th item's time.
                        lastTime = topicDiscussModels.get(topicDiscussModels.size() - 1).getTime();
                    }
                } else {//没有数据
                    allDisscussList.setHasMoreData(false);
                }
            }
        });
    }

    /**
     * Appends one TopicDiscussModel per array element. Every key read with getString or
     * getJSONArray is required: a missing key throws JSONException, which stops the remaining
     * elements and makes the caller record -1. Each model also receives the publishUid taken from
     * the Intent.
     */
    private void pasureData(JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            TopicDiscussModel topicDiscussModel = new TopicDiscussModel();
            topicDiscussModel.setKey(jsonObject.getString("key"));
            topicDiscussModel.setContent(jsonObject.getString("content"));
            topicDiscussModel.setVideo(jsonObject.getString("video"));
            topicDiscussModel.setThumb(jsonObject.getString("thumb"));
            topicDiscussModel.setUid(jsonObject.getString("uid"));
            topicDiscussModel.setFace(jsonObject.getString("face"));
            topicDiscussModel.setPraiseNum(jsonObject.getString("praiseNum"));
            topicDiscussModel.setIsPraise(jsonObject.getString("isPraise"));
            topicDiscussModel.setIsComment(jsonObject.getString("isComment"));
            topicDiscussModel.setIsShare(jsonObject.getString("isShare"));
            topicDiscussModel.setIsRecommend(jsonObject.getString("isRecommend"));
            topicDiscussModel.setTime(jsonObject.getString("time"));
            topicDiscussModel.setNickname(jsonObject.getString("nickname"));
            topicDiscussModel.setIsFollow(jsonObject.getString("isFollow"));
            topicDiscussModel.setHasPraise(jsonObject.getString("hasPraise"));
            topicDiscussModel.setPublisherUid(publishUid);
            String imgs = jsonObject.getString("img");
            List<String> imgStrs = new ArrayList<>();
            // An empty "img" string gives an empty list; otherwise the string is split by
            // StringUtils.convertStrToArray into one entry per image.
            if (imgs.length() > 0) {
                String[] imgArray = StringUtils.convertStrToArray(imgs);
                for (int j = 0; j < imgArray.length; j++) {
                    imgStrs.add(imgArray[j]);
                }
            }
            topicDiscussModel.setImgs(imgStrs);

            JSONArray transmitContentArray = jsonObject.getJSONArray("transmitContent");
            List<TransmitContent> transmitContents = new ArrayList<>();
            for (int j = 0; j < transmitContentArray.length(); j++) {
                JSONObject subObject = transmitContentArray.getJSONObject(j);
                TransmitContent transmitContent = new TransmitContent();

                transmitContent.setUid(subObject.getString("uid"));
                transmitContent.setUsername(subObject.getString("username"));
                transmitContent.setContent(subObject.getString("content"));

                transmitContents.add(transmitContent);
            }
            topicDiscussModel.setTransmitContents(transmitContents);
            topicDiscussModel.setCommentNum(jsonObject.getString("commentNum"));
            topicDiscussModel.setTransmitNum(jsonObject.getString("transmitNum"));

            // forwarded post: read the original post's data
            if (topicDiscussModel.getTransmitContents().size() > 0) {
                // "original" is required only when transmitContent has entries; for other posts
                // the org_ fields are never set.
                JSONObject originalJson = jsonObject.getJSONObject("original");
                topicDiscussModel.setOrg_nickname(originalJson.getString("org_nickname"));
                topicDiscussModel.setOrg_face(originalJson.getString("org_face"));
                topicDiscussModel.setOrg_content(originalJson.getString("org_content"));
                topicDiscussModel.setOrg_key(originalJson.getString("org_key"));
                String org_img = originalJson.getString("org_img");
                List<String> orgImgs = new ArrayList<>();
                if (org_img.length() > 0) {
                    String[] imgArray = StringUtils.convertStrToArray(org_img);
                    for (int j = 0; j < imgArray.length; j++) {
                        orgImgs.add(imgArray[j]);
                    }
                }
                topicDiscussModel.setOrg_img(orgImgs);
            }

            topicDiscussModels.add(topicDiscussModel);
        }
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        allDisscussList.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A time of 0 yields an empty label. setLastUpdateTime always passes the current clock, so
        // it always gets a formatted time.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }
}
