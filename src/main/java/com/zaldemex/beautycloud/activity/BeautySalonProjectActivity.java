/*
 * Lists a salon's service projects page by page from a web API in a pull-to-refresh list. onCreate
 * binds views, reads the salon id and name from the intent, builds the adapter over
 * beautySalonModels and starts a refresh; the refresh listener is the only caller of
 * startDownLoadData. Each request captures mRefreshSeq. Both response callbacks return early if a
 * pull-down has happened since, so a late answer for an old page neither appends rows nor ends the
 * new refresh. The static instence refers to the live activity from initData until onDestroy.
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
import com.zaldemex.beautycloud.adapter.BeautySalonAdapter;
import com.zaldemex.beautycloud.model.BeautySalonModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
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
 * @Tips 美容院项目服务列表
 */
public class BeautySalonProjectActivity extends BaseActivity{
    /**
     * Set in initData. onDestroy clears it only if it still points at this instance, so a newer
     * instance created before the old one is destroyed keeps its reference.
     */
    public static BeautySalonProjectActivity instence = null;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.projectList)
    PullToRefreshListView projectList;

	private boolean mIsStart = true;
	private int mCurIndex = 1;
    private int showPageNum = 5;
    /**
     * Generation counter, raised on each pull-down. For example, a page 2 request sent at 0 that
     * returns after a pull-down raised it to 1 sees 0 != 1 in both callbacks and does nothing.
     */
    private int mRefreshSeq = 0;

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private String beautyId = null;
    private String beautyTitle = null;

    private List<BeautySalonModel> beautySalonModels = new ArrayList<>();
    private BeautySalonAdapter beautySalonAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beauty_project);
        ButterKnife.inject(this);
		initData();
        initView();
        setListener();
	}

    private void setListener() {
        projectList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                mCurIndex = 1;
                // Raised before clearing and requesting, so the page-1 request below carries the
                // new value and every earlier request still in flight is ignored.
                mRefreshSeq++;
                beautySalonModels.clear();
                // Setting the adapter again makes the list rebuild from the now-empty
                // beautySalonModels.
                projectList.getRefreshableView().setAdapter(beautySalonAdapter);
                startDownLoadData(mCurIndex, showPageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                // Appends the next page; older rows stay, and mRefreshSeq is unchanged so this
                // request stays current.
                mCurIndex += 1;
                startDownLoadData(mCurIndex, showPageNum);
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Sends one GET with device, screen and salon parameters plus the page number and size; no
     * login uid or key is sent. onSuccess fills resultCode and onFinish applies it.
     */
    private void startDownLoadData(int _currentPageNum, int _showPageHum) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("visitor", AppUtils.getClientType());
        requestParams.put("unique_id", AppUtils.getDriverId(activity));
        requestParams.put("client", AppUtils.getDriverName());
        requestParams.put("rate", StringUtils.screenRate(activity) + "");
        requestParams.put("beautyId", beautyId);
        requestParams.put("currentPageNum", _currentPageNum + "");
        requestParams.put("showPageNum", _showPageHum + "");
        // Captured as a final local so both callbacks compare against the generation in force when
        // this request was sent.
        final int seq = mRefreshSeq;
        asyncHttpClient.get("https://api.beauty-salon.example/BeautyItem/getBeautyItemList", requestParams, new AsyncHttpResponseHandler() {
            // Starts at 100, so a request that ends without onSuccess is treated as an empty page
            // and stops further loading.
            private int resultCode = 100;
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // A stale response is dropped before parsing, so none of its rows reach the list.
                if (seq != mRefreshSeq) {
                    return;
                }
                LogUtils.e("TAG:美容院项目列表:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONArray jArray = jsonObject.getJSONArray("itemList");
                            // Success with an empty itemList becomes 100, which turns off more
                            // loading in onFinish.
                            if (jArray.length() > 0) {
                                setItemData(jArray);
                            } else {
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
                // Stale requests leave the indicator and the more-data flag alone; the newer
                // request's own onFinish settles them.
                if (seq != mRefreshSeq) {
                    return;
                }
                beautySalonAdapter.notifyDataSetChanged();
                projectList.onPullDownRefreshComplete();
                projectList.onPullUpRefreshComplete();
                setLastUpdateTime();
                if (resultCode == -1) {
                    projectList.setHasMoreData(false);
                } else if (resultCode == 0) {
                    projectList.setHasMoreData(true);
                } else {
                    projectList.setHasMoreData(false);
                }
            }
        });
    }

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
	 * Clears instence only when it still refers to this activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instence == this) {
			instence = null;
		}
	}


    /**
     * Builds one list row of type 2 per element. The picture string is passed to
     * StringUtils.convertStrToArray, and each element of the result becomes a picture entry. Price
     * and buyer count come from itemPrice and itemApplyNum, and itemDesc is stored as well. A
     * missing key throws JSONException and leaves the rows added so far.
     */
    private void setItemData(JSONArray jArray) throws JSONException {
        BeautySalonModel beautySalonModel = null;
        JSONObject jsonObject = null;
        for (int i=0;i<jArray.length();i++) {
            beautySalonModel = new BeautySalonModel();
            jsonObject = jArray.getJSONObject(i);
            beautySalonModel.setListType(2);
            beautySalonModel.setItemId(jsonObject.getString("itemId"));
            beautySalonModel.setItemTitle(jsonObject.getString("itemTitle"));
            String urls = jsonObject.getString("itemPic");
            List<String> url = new ArrayList<>();
            // An empty itemPic skips the conversion and leaves the picture list empty.
            if (urls.length() > 0) {
               String[] strArray= StringUtils.convertStrToArray(urls);
                for (int urlItem=0;urlItem<strArray.length;urlItem++) {
                    url.add(strArray[urlItem]);
                }
            }
            beautySalonModel.setItemPic(url);
            beautySalonModel.setItemDesc(jsonObject.getString("itemDesc"));
            beautySalonModel.setItemPrice(jsonObject.getString("itemPrice"));
            beautySalonModel.setItemShopNum(jsonObject.getString("itemApplyNum"));
            beautySalonModels.add(beautySalonModel);
        }
    }

    /**
     * Takes the screen title from the intent's "beautyName" value, starts the first refresh, and
     * attaches the adapter over the shared beautySalonModels list.
     */
    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(beautyTitle);
        projectList.setPullLoadEnabled(false);
        projectList.setScrollLoadEnabled(true);
        projectList.doPullRefreshing(true, 500);
        setLastUpdateTime();
        beautySalonAdapter = new BeautySalonAdapter(activity, beautySalonModels);
        projectList.getRefreshableView().setAdapter(beautySalonAdapter);
    }

    /**
     * activity must be set before initView builds the adapter and before startDownLoadData reads
     * device and screen values through it.
     */
    private void initData() {
        activity = this;
        instence = this;
        Intent intent = getIntent();
        beautyId = intent.getStringExtra("beautyId");
        beautyTitle = intent.getStringExtra("beautyName");
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        projectList.setLastUpdatedLabel(text);
    }

    /**
     * A time of 0 gives an empty label; any other value is formatted with mDateFormat.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
}
