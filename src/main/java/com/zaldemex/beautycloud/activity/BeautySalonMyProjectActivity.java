/*
 * Shows a paged, pull-to-refresh list of projects fetched for the logged-in user (uid and loginKey
 * from shared preferences) and the salon id passed in the intent. onCreate binds views, reads the
 * intent, builds the adapter over beautySalonModels and starts a refresh; the refresh listener is
 * the only caller of startDownLoadData. A pull-down empties both lists and asks for page 1, and
 * reaching the end of the list asks for the next page. setItemData appends each response's items,
 * and onFinish redraws the list, ends the refresh indicators and uses resultCode to decide whether
 * more pages may load.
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
import com.zaldemex.beautycloud.model.BeautySalonMyProject;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshBase;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Tips 我购买的项目
 */
public class BeautySalonMyProjectActivity extends BaseActivity{
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.projectList)
    PullToRefreshListView projectList;

	private boolean mIsStart = true;
	/**
	 * 1-based page number sent as currentPageNum. A pull-down resets it to 1 and each end-of-list
	 * load adds one, so two loads after a refresh request page 3.
	 */
	private int mCurIndex = 1;
    /**
     * Page size sent as showPageNum with every request.
     */
    private int showPageNum = 5;

	/**
	 * Formats the last-updated label as month-day and 24-hour time in the default locale and time
	 * zone.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Read from the "beautyId" extra and sent to the server as beautyUid; it is null when the
     * extra is absent.
     */
    private String beautyId = null;
    private String beautyName = null;

    /**
     * Full parsed records, filled in step with beautySalonModels by setItemData and cleared with
     * it on pull-down.
     */
    private List<BeautySalonMyProject> beautySalonMyProjects = new ArrayList<>();
    // 列表显示的项目（点击进入项目详情去评价）
    private List<BeautySalonModel> beautySalonModels = new ArrayList<>();
    private BeautySalonAdapter beautySalonAdapter;

	/**
	 * Paired with onPause so the MobclickAgent analytics library sees when this screen starts and
	 * stops being shown.
	 */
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
	 * setContentView must come before ButterKnife.inject so the ids can be found. initData must
	 * run before initView because initView builds the adapter with the activity field that
	 * initData sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beauty_project);
        ButterKnife.inject(this);
		initData();
        initView();
        setListener();
	}

    private void initData() {
       // activity is a field inherited from BaseActivity; the adapter, the request parameters and
       // the back button all use it.
       activity = this;
        Intent intent = getIntent();
        beautyId = intent.getStringExtra("beautyId");
        beautyName = intent.getStringExtra("beautyName");
    }

    /**
     * Hides the right-hand text and sets the title. Loading by pull-up is turned off and loading
     * at the end of the scroll is turned on. It then starts a refresh and attaches the adapter
     * over beautySalonModels.
     */
    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.project_service_list));
        projectList.setPullLoadEnabled(false);
        projectList.setScrollLoadEnabled(true);
        projectList.doPullRefreshing(true, 500);
        setLastUpdateTime();
        beautySalonAdapter = new BeautySalonAdapter(activity, beautySalonModels);
        projectList.getRefreshableView().setAdapter(beautySalonAdapter);
    }

    private void setListener() {
        projectList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                mCurIndex = 1;
                // Both lists are emptied and the adapter notified before the request, so old rows
                // vanish at once and page 1 fills an empty list.
                beautySalonMyProjects.clear();
                beautySalonModels.clear();
                beautySalonAdapter.notifyDataSetChanged();
                startDownLoadData(mCurIndex, showPageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                // The next page is appended after the rows already shown; nothing is cleared.
                mCurIndex += 1;
                startDownLoadData(mCurIndex, showPageNum);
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
     * Sends one GET with device, screen, login and salon parameters plus the page number and size.
     * onSuccess only sets resultCode and appends rows; onFinish then acts on resultCode.
     */
    private void startDownLoadData(int _currentPageNum, int _showPageHum) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("visitor", AppUtils.getClientType());
        requestParams.put("unique_id", AppUtils.getDriverId(activity));
        requestParams.put("client", AppUtils.getDriverName());
        requestParams.put("rate", StringUtils.screenRate(activity) + "");
        requestParams.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        requestParams.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        requestParams.put("beautyUid", beautyId);
        requestParams.put("currentPageNum", _currentPageNum + "");
        requestParams.put("showPageNum", _showPageHum + "");
        asyncHttpClient.get("https://api.beauty-salon.example/BeautyItem/getBeautyMyItemList", requestParams, new AsyncHttpResponseHandler() {
            // Starts at 100, so a request that finishes without onSuccess, such as a network
            // failure, is handled like an empty page and stops further loading.
            private int resultCode = 100;
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("我购买的项目:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The "error" field is read as text and parsed. Zero means success; any
                        // other server code stays in resultCode and ends paging in onFinish.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONArray jArray = jsonObject.getJSONArray("routineList");
                            // An empty routineList on success becomes 100. For example, page 3
                            // returning an empty array turns off further loads.
                            if (jArray.length() > 0) {
                                setItemData(jArray);
                            } else {
                                resultCode = 100;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Bad JSON or a missing key gives -1. Items that setItemData added before
                        // the failing element stay in both lists.
                        resultCode = -1;
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The async library calls this after success or failure. Both refresh indicators
                // are ended because either gesture may have started this request. Only resultCode
                // 0 keeps more data enabled; -1, 100 and any other server code disable it.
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


    /**
     * For each JSON element, builds a full BeautySalonMyProject and a list row of type 2 that
     * copies the id, title, price and buyer count from the same element. Every key is read with
     * getString, so a missing key throws JSONException and stops the loop partway.
     */
    private void setItemData(JSONArray jArray) throws JSONException {
        JSONObject jsonObject;
        BeautySalonMyProject beautySalonMyProject;
        for (int i=0; i<jArray.length();i++) {
            jsonObject = jArray.getJSONObject(i);
            beautySalonMyProject = new BeautySalonMyProject();
            beautySalonMyProject.setBeautyId(jsonObject.getString("beautyId"));
            beautySalonMyProject.setItemId(jsonObject.getString("itemId"));
            beautySalonMyProject.setItemPic(jsonObject.getString("itemPic"));
            beautySalonMyProject.setItemTitle(jsonObject.getString("itemTitle"));
            beautySalonMyProject.setPrice(jsonObject.getString("price"));
            beautySalonMyProject.setShopPeopleNum(jsonObject.getString("shopPeopleNum"));
            beautySalonMyProject.setItemType(jsonObject.getString("itemType"));
            beautySalonMyProjects.add(beautySalonMyProject);
            BeautySalonModel beautySalonModel = new BeautySalonModel();
            beautySalonModel.setListType(2);
            beautySalonModel.setItemId(jsonObject.getString("itemId"));
            beautySalonModel.setItemTitle(jsonObject.getString("itemTitle"));
            // The single itemPic string is wrapped in an immutable one-element list, because the
            // row model takes a list of pictures.
            beautySalonModel.setItemPic(Collections.singletonList(jsonObject.getString("itemPic")));
            beautySalonModel.setItemPrice(jsonObject.getString("price"));
            beautySalonModel.setItemShopNum(jsonObject.getString("shopPeopleNum"));
            beautySalonModels.add(beautySalonModel);
        }
    }

    /**
     * Stamps the refresh label with the current wall-clock time.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        projectList.setLastUpdatedLabel(text);
    }

    /**
     * A time of 0 yields an empty label instead of a formatted one.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
}
