/*
 * Shows a paged list of comments for one beauty salon, with a header for the overall score, star
 * rating and number of reviewers. onCreate binds views, reads the salon id and name from the
 * launching Intent, builds the list and header, then attaches listeners. Pulling down resets the
 * paging cursor and empties the list; pulling up sends the last loaded comment's time as the
 * cursor. getNetData fetches one page, setCommentData appends the parsed comments to the list the
 * adapter shows, and onFinish refreshes the adapter and header. Clicks open the salon's project
 * page (or login), a detail page with the totals, or close the screen.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.BeautySalonCommentAdapter;
import com.zaldemex.beautycloud.model.BeautySalonComment;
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
 * 美容院评论
 */
public class BeautySalonCommentActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Assigned directly by BeautySalonCommentActivity$$ViewInjector during ButterKnife.inject in
     * onCreate, so these bound fields cannot be private.
     */
    @InjectView(R.id.commentLayout)
    RelativeLayout commentLayout;
    @InjectView(R.id.mListView)
    PullToRefreshListView mListView;
    private BeautySalonCommentAdapter beautySalonCommentAdapter;
    /**
     * Backing list shared with the adapter: cleared on pull-down, appended to by setCommentData,
     * and announced to the adapter in onFinish.
     */
    private List<BeautySalonComment> beautySalonComments = new ArrayList<BeautySalonComment>();
    private boolean mIsStart = true;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Holds whatever string the server returned as commentTime, so its format is decided by the
     * response, not by this class.
     */
    private String endTime = "0";// 已加载的最后一条评论的时间(第一次为0)
    /**
     * Sent unchanged as the page size with every request.
     */
    private int showPagNum = 5;// 每页显示条数
    private LinearLayout headView;
    private TextView totalNumber;
    private TextView totalCommentMenber;
    private RatingBar commentTotalStar;
    /**
     * Kept as the server's strings and initially 0. onFinish parses totalScore for the star bar,
     * and onClick forwards both values to the detail page.
     */
    private String totalScore = "0";
    private String commentTotal = "0";
    private String beautyId;
    private String beautyName;
    private ImageView commentIndex;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;


    /**
     * 页面统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each onResume is matched by the onPause call below, so the analytics agent brackets the
        // span while this screen is visible.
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
        setContentView(R.layout.activity_beauty_salon_comment);
        // Order matters here. inject must run before initView touches bound views. initData must
        // set activity before initView uses it for the adapter and inflater. initView must create
        // commentIndex before setListener attaches a click listener to it.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    /**
     * beautyId and beautyName are forwarded unchanged to the request and to the Intents in
     * onClick; no check is made that the launching Intent carried them.
     */
    private void initData() {
        activity = this;
        Intent intent = getIntent();
        beautyId = intent.getStringExtra("beautyId");
        beautyName = intent.getStringExtra("beautyName");
    }

    private void setLastUpdateTime() {
        // Labels the list with the current wall-clock time in month-day hour:minute form.
        String text = formatDateTime(System.currentTimeMillis());
        mListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A time of 0 yields an empty label instead of the formatted epoch.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.overall_comment));
        // Pull-up and scroll loading start disabled; scroll loading is switched on only in
        // onFinish after a page succeeds.
        mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(false);
        mListView.doPullRefreshing(true, 500);
        setLastUpdateTime();
        beautySalonCommentAdapter = new BeautySalonCommentAdapter(activity, beautySalonComments, false);
        headView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.adapter_beauty_salon_comment_header, null);
        headView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.adapter_beauty_salon_comment_header, null);
        commentIndex = (ImageView) headView.findViewById(R.id.commentIndex);
        totalNumber = (TextView) headView.findViewById(R.id.totalNumber);
        totalCommentMenber = (TextView) headView.findViewById(R.id.totalCommentMenber);
        commentTotalStar = (RatingBar) headView.findViewById(R.id.commentTotalStar);
        // The header is added before the adapter is set on the list, the order ListView expects
        // for header views.
        mListView.getRefreshableView().addHeaderView(headView);
        mListView.getRefreshableView().setAdapter(beautySalonCommentAdapter);
    }

    private void setListener() {
        commentLayout.setOnClickListener(this);
        commentIndex.setOnClickListener(this);
        backImage.setOnClickListener(this);
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // A fresh load: the cursor returns to 0 and the shared list is emptied
                        // before the request, so the new page replaces old results instead of
                        // being appended to them.
                        mIsStart = true;
                        endTime = "0";
                        beautySalonComments.clear();
                        mListView.getRefreshableView().setAdapter(beautySalonCommentAdapter);
                        getNetData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pages by time. The cursor is the commentTime of the last loaded item:
                        // with five comments loaded, the fifth one's time is sent together with
                        // showPagNum 5. An empty list falls back to 0, like a fresh load but
                        // without clearing.
                        mIsStart = false;
                        if (beautySalonComments.size() > 0) {
                            endTime = beautySalonComments.get(beautySalonComments.size() - 1).getCommentTime();
                        } else {
                            endTime = "0";
                        }

                        getNetData();
                    }
                });
    }

    private void getNetData() {
        // Each call builds a new client and issues one asynchronous GET. The request carries
        // device and login fields from AppUtils, StringUtils and SharedPreferencesUtil, plus the
        // salon id, cursor, page size and type 2.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // 客户端类型
        params.put("visitor", AppUtils.getClientType());
        // 唯一标识
        params.put("unique_id", AppUtils.getDriverId(activity));
        // 设备名称
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        // Missing login values default to an empty string, which String.valueOf passes through as
        // is.
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));

        params.put("beautyId", beautyId);
        params.put("endTime", endTime + "");
        params.put("showPagNum", showPagNum + "");
        params.put("type", "2");
        client.get("https://api.salon-app.example/Comment/getBeautyCommentList", params,
                new AsyncHttpResponseHandler() {
                    // Starts at 100, so an empty body, or a parse error before the error field is
                    // read, leads onFinish into the branch that stops loading more.
                    int resultCode = 100;

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtils.e("TAG:美容院的评论:" + content);
                        if (!StringUtils.isEmpty(content)) {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // The status arrives as the string field error; only the value 0
                                // counts as success.
                                resultCode = Integer.parseInt(jsonObject.getString("error"));
                                if (resultCode == 0) {
                                    JSONArray commentData = jsonObject.getJSONArray("commentList");
                                    totalScore = jsonObject.getString("totalScore");
                                    commentTotal = jsonObject.getString("commentTotal");
                                    // A successful page with no comments is recoded to 100, so
                                    // onFinish stops further loading instead of enabling it; the
                                    // totals read just above are still kept.
                                    if (commentData.length() > 0) {
                                        setCommentData(commentData);
                                    } else {
                                        resultCode = 100;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        beautySalonCommentAdapter.notifyDataSetChanged();
                        mListView.onPullDownRefreshComplete();
                        mListView.onPullUpRefreshComplete();
                        // On success, with commentTotal 12 and totalScore 4.5, the header reads
                        // 共12人评价 and 4.5分 with 4.5 stars, and scroll loading is enabled with more
                        // data assumed.
                        if (resultCode == 0) {
                            mListView.setScrollLoadEnabled(true);
                            mListView.setHasMoreData(true);
                            totalCommentMenber.setText("共" + (commentTotal) + "人评价");
                            totalNumber.setText(totalScore + "分");
                            try {
                                // totalScore is server text. If it does not parse as a float, the
                                // stars fall back to 0 while the text label still shows the raw
                                // value.
                                commentTotalStar.setRating(Float.parseFloat(totalScore));
                            } catch (Exception e) {
                                commentTotalStar.setRating(0);
                            }
                            headView.setVisibility(View.VISIBLE);
                        } else if (resultCode == 100) {
                            mListView.setHasMoreData(false);
                        } else {
                            mListView.setHasMoreData(false);
                        }
                    }
                });
    }

    /**
     * Appends one BeautySalonComment per array element to the shared list. getString throws
     * JSONException on any missing key, which ends the loop and leaves the items already added in
     * place.
     */
    private void setCommentData(JSONArray commentData) throws JSONException {
        for (int i = 0; i < commentData.length(); i++) {
            JSONObject jsonObject = commentData.getJSONObject(i);
            BeautySalonComment beautySalonComment = new BeautySalonComment();
            beautySalonComment.setCommentUid(jsonObject.getString("commentUid"));
            beautySalonComment.setCommentFace(jsonObject.getString("commentFace"));
            beautySalonComment.setCommentNickname(jsonObject.getString("commentNickname"));
            beautySalonComment.setCommentTime(jsonObject.getString("commentTime"));
            beautySalonComment.setCommentContent(jsonObject.getString("commentContent"));
            beautySalonComment.setConditionScore(jsonObject.getString("conditionScore"));
            beautySalonComment.setServiceScore(jsonObject.getString("serviceScore"));
            beautySalonComment.setEffetScore(jsonObject.getString("effetScore"));

            beautySalonComment.setItemId(jsonObject.getString("itemId"));
            beautySalonComment.setItemTitle(jsonObject.getString("itemTitle"));
            beautySalonComment.setItemDesc(jsonObject.getString("itemDesc"));

            // itemPic is split as given by StringUtils.convertStrToArray; an empty string yields
            // an empty list.
            String urls0 = jsonObject.getString("itemPic");
            List<String> imags0 = new ArrayList<String>();
            if (!StringUtils.isEmpty(urls0)) {
                String[] urlArr = StringUtils.convertStrToArray(urls0);
                for (int item = 0; item < urlArr.length; item++) {
                    imags0.add(urlArr[item]);
                }
            }
            beautySalonComment.setItemPic(imags0);

            // commentPic arrives as JSON array text. Removing brackets, escaped slashes and quotes
            // turns ["a\/b.jpg","c.jpg"] into a/b.jpg,c.jpg before splitting, and [] becomes
            // empty, giving an empty list.
            String urls = jsonObject.getString("commentPic");
            urls = urls.replace("[", "");
            urls = urls.replace("]", "");
            urls = urls.replace("\\/", "/");
            urls = urls.replace("\"", "");
            LogUtils.e("TAG:urls:" + urls);
            List<String> imags = new ArrayList<String>();
            if (!StringUtils.isEmpty(urls)) {
                String[] urlArr = StringUtils.convertStrToArray(urls);
                for (int item = 0; item < urlArr.length; item++) {
                    imags.add(urlArr[item]);
                }
            }
            beautySalonComment.setCommentPic(imags);
            beautySalonComments.add(beautySalonComment);
        }
    }

    @Override
    public void onClick(View v) {
        // commentLayout requires login and sends users who are not logged in to LoginActivity.
        // commentIndex passes the totals last received, still 0 before any successful load, to the
        // detail page.
        switch (v.getId()) {
            case R.id.commentLayout:
                if (SharedPreferencesUtil.isLogin(activity)) {
                    Intent intent = new Intent(activity, BeautySalonMyProjectActivity.class);
                    intent.putExtra("beautyId", beautyId);
                    intent.putExtra("beautyName", beautyName);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.commentIndex:
                Intent commentIntent = new Intent(activity, BeautySalonCommentDetailsActivity.class);
                commentIntent.putExtra("beautyId", beautyId);
                commentIntent.putExtra("beautyName", beautyName);
                commentIntent.putExtra("allScore", totalScore);
                commentIntent.putExtra("commentTotal", commentTotal);
                startActivity(commentIntent);
                break;
            case R.id.backImage:
                finishPage();
                break;
        }
    }

}
