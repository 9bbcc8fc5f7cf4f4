/*
 * Shows a pull-to-refresh list of posts the signed-in user has praised, loaded page by page from a
 * remote endpoint. onCreate binds views, then initView sets up paging, calls doPullRefreshing and
 * attaches an adapter over the shared profilePraiseModels list. The refresh listener either resets
 * or keeps the lastTime cursor and calls getData. Its response handler fills the list through
 * setData. In onFinish it refreshes the adapter and ends both refresh states, then either moves
 * lastTime to the last item's score or marks that no more data exists.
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
import com.zaldemex.beautycloud.adapter.ProfilePraiseAdapter;
import com.zaldemex.beautycloud.model.ProfilePraiseModel;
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

/**
 * 功能：点过赞的发布
 */
public class ProfilePraiseActivity extends BaseActivity {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.mListView)
    PullToRefreshListView mListView;
    /**
     * Adapter and setData share the one list instance, so items added by setData appear after
     * notifyDataSetChanged in onFinish.
     */
    private ProfilePraiseAdapter profilePraiseAdapter;
    private List<ProfilePraiseModel> profilePraiseModels = new ArrayList<>();

    private boolean mIsStart = true;
    /**
     * Page size sent as the limit parameter on every request.
     */
    private String limit = "10";
    /**
     * Paging cursor sent as lastTime: "0" asks for the first page, and after each successful page
     * it holds the score of the last item in the list.
     */
    private String lastTime = "0";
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

    /**
     * Order matters: setContentView must come before inject so the views exist, initData sets
     * activity before initView hands it to the adapter, and initView uses fields that inject
     * binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_praise);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.my_praise_publish));
        /*mListView显示头部底部布局*/
        mListView.setPullLoadEnabled(false);
        // Pull-up loading is off and scroll loading is on, so onPullUpToRefresh is expected from
        // scrolling to the end rather than from a drag.
        mListView.setScrollLoadEnabled(true);
        mListView.doPullRefreshing(true, 500);
        setLastUpdateTime();
        // The adapter holds profilePraiseModels itself, not a copy made here, so clearing or
        // appending to the list changes what it shows.
        profilePraiseAdapter = new ProfilePraiseAdapter(activity, profilePraiseModels);
        mListView.getRefreshableView().setAdapter(profilePraiseAdapter);
    }

    //刷新最后一次刷新的时间
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mListView.setLastUpdatedLabel(text);
    }

    //格式化时间
    private String formatDateTime(long time) {
        // A time of 0 gives an empty label; any other value is formatted as month-day hour:minute
        // in the device's default time zone.
        String text;
        if (0 == time) {
            text = "";
        } else {
            text = mDateFormat.format(new Date(time));
        }
        return text;
    }

    private void setListener() {

        //返回
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉
                // A pull-down restarts paging: the cursor goes back to "0" and the list is cleared
                // before the request, so the first page replaces the old content instead of
                // appending to it.
                mIsStart = true;
                lastTime = "0";
                // Offline, the list is kept and no request is sent, though the cursor has already
                // been reset.
                if (NetWorkUtils.isConnected(activity)) {
                    profilePraiseModels.clear();
                    mListView.getRefreshableView().setAdapter(profilePraiseAdapter);
                    getData();
                } else {
                    //要检查网络是否连接
                    alert(getString(R.string.net_error));
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉
                // lastTime is left as the last loaded score, so the request asks for the page that
                // follows the items already shown.
                mIsStart = false;
                if (NetWorkUtils.isConnected(activity)) {
                    getData();
                } else {
                    //要检查网络是否连接
                    alert(getString(R.string.net_error));
                }
            }
        });

    }

    /*获取数据*/
    private void getData() {
        // Each call builds a new client; uid and loginKey come from shared preferences and default
        // to an empty string when absent.
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("limit", limit + "");
        params.put("lastTime", lastTime + "");
        //登录key不写入日志
        LogUtils.e("我赞过的发布的接口地址:https://api.praise-service.example/Dynamic/getUserPraiseDynamicList?visitor=" + AppUtils.getClientType() + "&" + "unique_id" + "=" + AppUtils.getDriverId(activity) + "&" + "client" + "=" + AppUtils.getDriverName() + "&" + "uid" + "=" + String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")) + "&" + "rate" + "=" + StringUtils.screenRate(activity) + "" + "&" + "key" + "=" + "***" + "&limit=" + limit + "&lastTime=" + lastTime);
        // One handler serves both refresh directions, so onFinish ends both the pull-down and the
        // pull-up state whichever one started it.
        mAsyncHttpClient.get("https://api.praise-service.example/Dynamic/getUserPraiseDynamicList", params, new AsyncHttpResponseHandler() {
            //0：请求成功   -1：返回为空或解析失败   100：没有更多数据   其他：请求失败
            int resultCode = 100;
            boolean requestFailed = false;

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // onFinish checks requestFailed before resultCode, so a failed request shows the
                // network alert whatever resultCode holds.
                requestFailed = true;
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.e("我赞过的发布的数据:" + s);
                if (!StringUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        // Any nonzero error code is kept as sent and ends in the final else branch
                        // of onFinish, which stops further paging.
                        if (resultCode == 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray.length() > 0) {
                                setData(jsonArray);
                            } else {
                                // A success with an empty data array, for example
                                // {"error":"0","data":[]}, becomes 100 so onFinish never reads the
                                // last element of the list.
                                resultCode = 100;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // setData can also throw partway, and items added before the failing one
                        // stay in the list while paging stops.
                        resultCode = -1;
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                profilePraiseAdapter.notifyDataSetChanged();
                mListView.onPullDownRefreshComplete();
                mListView.onPullUpRefreshComplete();
                setLastUpdateTime();
                LogUtils.e("我赞过的发布数据获取结果:" + resultCode);
                if (requestFailed) {
                    alert(getString(R.string.net_error));
                } else if (resultCode == -1) {
                    mListView.setHasMoreData(false);
                } else if (resultCode == 0) {
                    mListView.setHasMoreData(true);
                    // The list cannot be empty here, because code 0 survives only when the array
                    // had items and setData added all of them; after a page of 10 items, the tenth
                    // item's score becomes the next cursor.
                    lastTime = profilePraiseModels.get(profilePraiseModels.size() - 1).getScore();
                } else {
                    mListView.setHasMoreData(false);
                }
            }
        });
    }

    /**
     * Each item's fields are read with getString, so a missing common key throws JSONException and
     * stops the loop at that item.
     */
    private void setData(JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            ProfilePraiseModel model = new ProfilePraiseModel();
            JSONObject childObject = jsonArray.getJSONObject(i);
            String type = childObject.getString("type");
            model.setType(type);
            model.setFace(childObject.getString("face"));
            model.setNickname(childObject.getString("nickname"));
            model.setIsFollow(childObject.getString("isFollow"));
            model.setTime(childObject.getString("time"));
            model.setClient(childObject.getString("client"));
            model.setContent(childObject.getString("content"));
            model.setIsComment(childObject.getString("isComment"));
            model.setIsPraise(childObject.getString("isPraise"));
            model.setPraiseNum(childObject.getString("praiseNum"));
            model.setCommentNum(childObject.getString("commentNum"));
            model.setVideo(childObject.getString("video"));
            model.setThumb(childObject.getString("thumb"));
            model.setScore(childObject.getString("score"));
            String imgStr = childObject.getString("img");
            // An empty img string leaves the model's img unset; otherwise convertStrToArray splits
            // the string and its parts are copied into a list in the same order.
            if (!StringUtils.isEmpty(imgStr)) {
                String[] imgArr = StringUtils.convertStrToArray(imgStr);
                List<String> imgList = new ArrayList<>();
                for (int j = 0; j < imgArr.length; j++) {
                    imgList.add(imgArr[j]);
                }
                model.setImg(imgList);
            }
            // Types "1" and "2" both carry key but differ in their other fields; any other type
            // keeps only the common fields.
            if (type.equals("1")) {
                model.setKey(childObject.getString("key"));
                model.setUid(childObject.getString("uid"));
                model.setRoleType(childObject.getString("roleType"));
                model.setIsTransmit(childObject.getString("isTransmit"));
                model.setTransmitNum(childObject.getString("transmitNum"));
            } else if (type.equals("2")) {
                model.setKey(childObject.getString("key"));
                model.setBeautyUid(childObject.getString("beautyUid"));
            }
            // Items are appended in the order the server sends them, which makes the last one the
            // cursor for the next page.
            profilePraiseModels.add(model);
        }
    }
}
