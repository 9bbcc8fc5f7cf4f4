/*
 * Drives a paged, pull-to-refresh list of bookable entries fetched from a server, with a two-way
 * sort toggle and an area filter chosen on another screen. onCreate runs initData, initView and
 * setListener in that order. Subclasses change the list by overriding the layout, sort group,
 * adapter, clearing, URL, request parameters and JSON parsing hooks. Each refresh or scroll-load
 * calls startDownLoadData, whose response goes through setListData into the list the adapter
 * shows. The shared fields currentPageNum, type, areaCode and reserve_time are read into every
 * request by getListParams.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.AppointmentBeautyAdapter;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.AppointmentAddressModel;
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
 * 按美容院预约：可预约的美容院列表，按距离/人气排序，点标题选区域。
 * 选地址、按项目、按美容师预约的列表页继承它，换掉布局、适配器和请求。
 */
public class AppointmentBeautyActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.topTitle)
    RelativeLayout topTitle;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.titleImage)
    ImageView titleImage;
    @InjectView(R.id.addressGrop)
    RadioGroup addressGrop;
    @InjectView(R.id.distanceRadio)
    RadioButton distanceRadio;
    @InjectView(R.id.hotRadio)
    RadioButton hotRadio;
    @InjectView(R.id.flagView)
    ImageView flagView;
    @InjectView(R.id.mListView)
    PullToRefreshListView mListView;
    @InjectView(R.id.topLine)
    View topLine;
    @InjectView(R.id.mainView)
    LinearLayout mainView;

    /**
     * Built once in initView from createAdapter and used by both the refresh listener and
     * onFinish; it must wrap the same list that clearData empties and setListData fills.
     */
    protected BaseAdapter adapter;
    protected List<AppointmentAddressModel> appointmentAddressModels = new ArrayList<>();
    /**
     * One-based page index: reset to 1 on pull-down, incremented on scroll-load, and sent with
     * every request.
     */
    protected int currentPageNum = 1;
    protected int showPageNum = 10;
    protected String type = "1";// 1:距离（美容师为星级） 2:人气
    protected String areaCode = "";
    protected String reserve_time = "";
    protected int titleRes = R.string.old_screens_beauty_title;// 未选区域时的标题
    /**
     * X offset of the sort indicator, either 0 or half the screen width, used as the start point
     * of the next slide animation.
     */
    private int currentIndicatorLeft = 0;
    private int screenWidth;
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
        // getLayoutId is called before ButterKnife.inject, so a subclass layout supplies the views
        // and must contain the ids injected here.
        setContentView(getLayoutId());
        ButterKnife.inject(this);
        // initData runs before initView so a subclass can set titleRes and its own fields before
        // the title is shown and the adapter is created.
        initData();
        initView();
        setListener();
    }

    protected int getLayoutId() {
        return R.layout.activity_appointment_beauty;
    }

    /**
     * 排序的RadioGroup
     */
    protected RadioGroup getSortGroup() {
        return addressGrop;
    }

    protected BaseAdapter createAdapter() {
        return new AppointmentBeautyAdapter(activity, appointmentAddressModels);
    }

    protected void clearData() {
        appointmentAddressModels.clear();
    }

    protected void initData() {
        activity = this;
        screenWidth = getDeviceWidth();
    }

    private void initView() {
        title.setText(getString(titleRes));
        // The indicator spans half the screen because there are two sort buttons; on a
        // 1080-pixel-wide screen it is 540 wide and slides between 0 and 540.
        flagView.setMinimumWidth(screenWidth / 2);
        flagView.setMaxWidth(screenWidth / 2);
        mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(true);
        // Requests the first load; the adapter is attached after this call, and results reach it
        // through notifyDataSetChanged in onFinish.
        mListView.doPullRefreshing(true, 500);
        setLastUpdateTime();
        adapter = createAdapter();
        mListView.getRefreshableView().setAdapter(adapter);
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        topTitle.setOnClickListener(this);
        // The listener goes on whichever group the subclass returns, so a layout with a different
        // sort control still reaches onCheckedChanged.
        getSortGroup().setOnCheckedChangeListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 and empties the list first, so a new sort or area
                // never mixes with rows from earlier pages.
                currentPageNum = 1;
                clearData();
                mListView.getRefreshableView().setAdapter(adapter);
                startDownLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Scroll-load asks for the next page only; setListData appends without clearing,
                // so earlier pages stay.
                currentPageNum++;
                startDownLoadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.topTitle:
                // 选择区域
                Intent intent = new Intent(activity, AreaLocationActivity.class);
                // The current title text is passed as "area", so the picker receives either the
                // chosen area name or the default title.
                intent.putExtra("area", title.getText().toString());
                startActivityForResult(intent, Constants.RESULT_CODE_AREA_SELECT);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AnimationSet animationSet = new AnimationSet(true);
        // Only hotRadio moves the indicator to the right half and selects type "2"; any other
        // checked id maps to offset 0 and type "1".
        int toLeft = checkedId == R.id.hotRadio ? screenWidth / 2 : 0;
        TranslateAnimation translateAnimation = new TranslateAnimation(currentIndicatorLeft, toLeft, 0f, 0f);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillBefore(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(100);
        flagView.startAnimation(animationSet);
        currentIndicatorLeft = toLeft;
        type = checkedId == R.id.hotRadio ? "2" : "1";
        // Refreshes again so the list is fetched with the new sort type.
        mListView.doPullRefreshing(true, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the area picker result is handled here; a null intent, such as from a cancelled
        // picker, keeps the current area.
        if (requestCode == Constants.RESULT_CODE_AREA_SELECT && data != null) {
            String areaName = data.getStringExtra("AddAddressArea");
            areaCode = data.getStringExtra("AddAddressCode");
            // An empty area name falls back to titleRes, while areaCode takes whatever the picker
            // returned, even an empty value.
            title.setText(StringUtils.isEmpty(areaName) ? getString(titleRes) : areaName);
            mListView.doPullRefreshing(true, 500);
        }
    }

    protected String getListUrl() {
        return "https://api.salon-service.example/Reserve/getBeautyList";
    }

    /**
     * 列表请求的参数：分页、排序、区域、当前位置和预约时间
     */
    protected RequestParams getListParams() {
        // Starts from the shared base parameters and adds paging, sort, area, location and time;
        // subclasses call this and put extra keys on the result.
        RequestParams params = DialogRequestHandler.baseParams(activity);
        params.put("currentPageNum", currentPageNum + "");
        params.put("showPageNum", showPageNum + "");
        params.put("isMoods", type);
        params.put("areacode", areaCode);
        params.put("latitude", application.latitude);
        params.put("longitude", application.longitude);
        params.put("reserve_time", reserve_time);
        return params;
    }

    private void startDownLoadData() {
        new AsyncHttpClient().get(getListUrl(), getListParams(), new AsyncHttpResponseHandler() {
            // Starts at 100 so that if onSuccess never runs, onFinish sees a non-zero code and
            // turns off further scroll-loading.
            int resultCode = 100;

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("预约列表:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jb = new JSONObject(content);
                        // The "error" field is a numeric string; only 0 leads to parsing, any
                        // other value leaves the list unchanged for this page.
                        resultCode = Integer.parseInt(jb.getString("error"));
                        if (resultCode == 0) {
                            setListData(jb);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing key marks the load as failed; models added
                        // before the error stay in the list.
                        resultCode = -1;
                        e.printStackTrace();
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the refresh indicators stop and
                // the adapter redraws whatever the list now holds.
                adapter.notifyDataSetChanged();
                mListView.onPullDownRefreshComplete();
                mListView.onPullUpRefreshComplete();
                setLastUpdateTime();
                // More pages are assumed only if this load succeeded and the list is full up to
                // this page: with 10 per page, page 2 needs at least 20 rows, so 17 rows end
                // scroll-loading.
                mListView.setHasMoreData(resultCode == 0 && adapter.getCount() >= currentPageNum * showPageNum);
            }
        });
    }

    protected void setListData(JSONObject jb) throws JSONException {
        JSONArray array = jb.getJSONArray("beautyList");
        for (int i = 0; i < array.length(); i++) {
            JSONObject job = array.getJSONObject(i);
            AppointmentAddressModel model = new AppointmentAddressModel();
            model.setBeautyUId(job.getString("beautyUId"));
            model.setIsChecked(false);
            List<String> pic = new ArrayList<>();
            // beautyPic arrives as one string and is split into separate picture entries by
            // StringUtils.convertStrToArray.
            String[] list = StringUtils.convertStrToArray(job.getString("beautyPic"));
            for (int k = 0; k < list.length; k++) {
                pic.add(list[k]);
            }
            model.setBeautyPic(pic);
            model.setBeautyTitle(job.getString("beautyTitle"));
            model.setBeautyAddress(job.getString("beautyAddress"));
            model.setBeautyScore(job.getString("beautyScore"));
            model.setLongitude(job.getString("longitude"));
            model.setLatitude(job.getString("latitude"));
            model.setDistance(job.getString("distance"));
            model.setAreCode(job.getString("areCode"));
            appointmentAddressModels.add(model);
        }
    }

    private void setLastUpdateTime() {
        mListView.setLastUpdatedLabel(mDateFormat.format(new Date(System.currentTimeMillis())));
    }
}
