/*
 * Shows the signed-in user's followed entries in a pull-to-refresh list that is fetched from a
 * server page by page. onCreate binds the views, then initView starts the first pull-down refresh;
 * the pull-down listener clears the shared attentionModels list and requests page 1, while a
 * pull-up requests the next page. Each successful response is parsed into AttentionModel objects
 * appended to that list, which the adapter displays, and onFinish ends the refresh and decides
 * whether more pages may load. Without a network, setNetErrorView ends the refresh and stops
 * further loading.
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
import com.zaldemex.beautycloud.adapter.MyAttentionListAdapter;
import com.zaldemex.beautycloud.model.AttentionModel;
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
 * 全部关注列表展示页面
 *
 */
public class ProfileAttentionActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;//返回键控件
    @InjectView(R.id.title)
    TextView title;//标题控件
    @InjectView(R.id.rightText)
    TextView rightText;//右边标题控件（顶部布局）
    @InjectView(R.id.attentionList)
    PullToRefreshListView attentionList;//所有关注列表控件

    private MyAttentionListAdapter myAttentionListAdapter;//我的关注列表适配器
    /**
     * The adapter is built on this same list object, so clearing or appending here and then
     * calling notifyDataSetChanged is how the screen updates; assigning a new list would leave the
     * adapter showing the old one.
     */
    private List<AttentionModel> attentionModels = new ArrayList<AttentionModel>();//关注模型list集合

    private boolean mIsStart = true; //表明当前操作是刷新还是上拉加载,true:刷新,false:上拉加载
    /**
     * Sent as currentPageNum; pull-down resets it to 1 and each pull-up adds 1 before requesting,
     * so the second pull-up after a refresh asks for page 3 of showPageNum entries.
     */
    private int mCurIndex = 1; // 当前页面，从1开始
    private int showPageNum = 5;//每页显示的加载条数

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public void onResume() {
        super.onResume();
        // The onResume and onPause calls to MobclickAgent are paired so Umeng analytics can time
        // the page session.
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
        setContentView(R.layout.activity_profile_attention);
        // Injection needs the layout from setContentView, because the injector looks each id up in
        // it and throws if one is missing.
        ButterKnife.inject(this);//ButterKnife 对activity进行注解绑定

        // initData must run first, since initView passes activity to the adapter and the network
        // checks.
        initData();
        initView();
        initListener();
    }


    private void initData() {
        activity = this;
    }


    private void initView() {
        title.setText(getString(R.string.all_attention));
        rightText.setVisibility(View.GONE);

        // Loading more is off until the first response finishes; onFinish and setNetErrorView turn
        // scroll loading on only afterwards, so no next page is requested before page 1 is
        // handled.
        attentionList.setPullLoadEnabled(false);
        attentionList.setScrollLoadEnabled(false);
        attentionList.doPullRefreshing(true, 500);
        setLastUpdateTime();//设置上次更新时间

        myAttentionListAdapter = new MyAttentionListAdapter(activity, attentionModels);
        attentionList.getRefreshableView().setAdapter(myAttentionListAdapter);
        attentionList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                // Resetting to page 1 and clearing the list before the request makes the new data
                // replace the old rows instead of being appended after them.
                mCurIndex = 1;
                //判断是否有网络
                if (NetWorkUtils.isConnected(activity)) {
                    //清空model,顶部刷新
                    attentionModels.clear();
                    // The adapter is told about the clear at once, so it does not keep drawing
                    // rows from a list that is now empty.
                    myAttentionListAdapter.notifyDataSetChanged();
                    startDownLoadData(mCurIndex, showPageNum);//向服务器请求关注列表数据
                } else {//无网络状态
                    setNetErrorView();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                mCurIndex++;
                if (NetWorkUtils.isConnected(activity)) {
                    startDownLoadData(mCurIndex, showPageNum);
                } else {//无网络状态
                    setNetErrorView();
                }
            }
        });
    }

    private void startDownLoadData(int curIndex, int pageNum) {
        //初始化异步加载类
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("currentPageNum", curIndex + "");
        params.put("showPageNum", pageNum + "");
        asyncHttpClient.get("https://api.sample.example/Attention/getUserAttentionList", params, new AsyncHttpResponseHandler() {
            // State shared by onSuccess and onFinish for this one request: 0 means entries were
            // added, -1 means an empty response body, and 100 (the start value, also set for an
            // empty array) means no more data.
            int resultCode = 100;

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // 全部关注：
                LogUtils.e("关注的列表:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The error field is read as a string and parsed; only 0 leads to reading
                        // attentionList, and any other code is left in resultCode for onFinish.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONArray attentionArray = jsonObject.getJSONArray("attentionList");
                            if (attentionArray.length() > 0) {
                                setAttentionData(attentionArray);
                            } else {
                                // A successful reply with no entries is turned into 100 so
                                // onFinish disables further paging.
                                resultCode = 100;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty body is treated like a network failure, which onFinish shows
                    // through setNetErrorView.
                    resultCode = -1;
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
                //刷新adapter
                myAttentionListAdapter.notifyDataSetChanged();
                //拉动刷新完成
                attentionList.onPullDownRefreshComplete();
                //拉动刷新完成
                attentionList.onPullUpRefreshComplete();
                // Enabling scroll loading only after a response arrives is what allows pull-up
                // requests from here on.
                attentionList.setScrollLoadEnabled(true);
                setLastUpdateTime();
                if (resultCode == -1) {
                    setNetErrorView();
                    attentionList.setHasMoreData(false);
                } else if (resultCode == 0) {
                    attentionList.setHasMoreData(true);
                } else {
                    attentionList.setHasMoreData(false);
                }
            }
        });

    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        attentionList.setLastUpdatedLabel(text);
    }

    /**
     * A time of 0 yields an empty label rather than a formatted time.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    /**
     * Entries are appended, never cleared here; if a key is missing, getString throws
     * JSONException, caught in onSuccess, and entries added before it stay in the list. Each entry
     * is marked followed with 1; type 2 reads user fields, and any other type reads the beauty
     * fields.
     */
    private void setAttentionData(JSONArray attentionArray) throws JSONException {
        for (int i = 0; i < attentionArray.length(); i++) {
            JSONObject jsonObject = attentionArray.getJSONObject(i);
            AttentionModel attentionModel = new AttentionModel();
            String type = jsonObject.getString("type");
            attentionModel.setType(type);
            attentionModel.setIsFollow("1");
            if (type.equals("2")) {
                attentionModel.setUserType(jsonObject.getString("userType"));
                attentionModel.setUserFace(jsonObject.getString("userFace"));
                attentionModel.setUserName(jsonObject.getString("userName"));
                attentionModel.setUserSign(jsonObject.getString("userSign"));
                attentionModel.setUserUid(jsonObject.getString("userUid"));
                attentionModel.setFansNum(jsonObject.getString("fansNum"));
            } else {
                attentionModel.setBeautyLogo(jsonObject.getString("beautyLogo"));
                attentionModel.setBeautyName(jsonObject.getString("beautyName"));
                attentionModel.setBeautyDesc(jsonObject.getString("beautyDesc"));
                attentionModel.setBeautyUid(jsonObject.getString("beautyUid"));
                attentionModel.setBeautyScore(jsonObject.getString("beautyScore"));
                attentionModel.setBeautyCommentNum(jsonObject.getString("beautyCommentNum"));
            }
            attentionModels.add(attentionModel);
        }
    }

    private void setNetErrorView() {
        // Repeats the closing steps of onFinish so a failed or skipped request still ends both
        // pull animations, and turns off further loading by reporting no more data.
        attentionList.setScrollLoadEnabled(true);
        attentionList.onPullDownRefreshComplete();
        attentionList.onPullUpRefreshComplete();
        attentionList.setHasMoreData(false);
    }

    private void initListener() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only backImage registers this listener, and tapping it closes the page.
            case R.id.backImage:
                finish();
                break;
        }
    }
}
