/*
 * Lists beauty salons in pages and lets the user narrow the list with three drop-down tabs: an
 * area grid, a sort list and groups of screening conditions. Each onResume calls onRefresh. On the
 * first pass, upLoadTopData fetches the sort and condition options, builds the drop-down views
 * once through initView, builds the default screening query and then chains into upLoadData. Later
 * passes go straight to upLoadData. Every filter control writes into the shared query fields
 * (areacode, sortType, sceeningData, p) and then calls onRefresh. Both requests report through the
 * inherited errorCode and jsonObject fields, which their onFinish callbacks read.
 */
package com.zaldemex.beautycloud.ui.find.beauty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beauty.BeautyItemObject;
import com.zaldemex.beautycloud.bean.home.HomeConditionObject;
import com.zaldemex.beautycloud.bean.home.HomeSceeningData;
import com.zaldemex.beautycloud.bean.home.HomeSortObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.home.tab_adapter.ConstellationAdapter;
import com.zaldemex.beautycloud.ui.home.tab_adapter.SortListDropDownAdapter;
import com.zaldemex.beautycloud.ui.view.AutoGridView;
import com.zaldemex.beautycloud.ui.view.DropDownMenuBeauty;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_find_beauty)
public class BeautyListActivity extends RefreshBaseActivity implements FootUpdate.LoadMore{
    /**
     * Wraps beautyItemObjectList, which is cleared and filled in place, so notifyDataSetChanged
     * alone redraws the rows.
     */
    protected BeautyListAdapter beautyListAdapter;
    private ConstellationAdapter constellationAdapter;
    @ViewById
    ImageView
            mSearch, mNoDataImg, mBackImg;
    @ViewById
    TextView
            mNoDataText;
    @ViewById
    View
            mView;
    @ViewById
    Button mClearScening;
    @ViewById
    DropDownMenuBeauty dropDownMenu;
    @ViewById
    ListView mListView;

    private String[] headers;
    private List<View> popupViews = new ArrayList<>();
    protected List<BeautyItemObject> beautyItemObjectList = new ArrayList<>();
    /**
     * Index into areas; 0 is the whole-city entry and any other value names a district.
     */
    protected int constellationPosition = 0;
    /**
     * Replaced by the top-data response before initView hands it to sortAdapter.
     */
    protected List<HomeSortObject> homeSortObjectList = new ArrayList<>();
    protected List<HomeConditionObject> homeConditionObjectList = new ArrayList<>();
    /**
     * Holds one key/value pair per condition group, at the same index as homeConditionObjectList;
     * the grid adapters write the picked value into it by that index.
     */
    protected List<HomeSceeningData> homeSceeningDataList = new ArrayList<>();
    protected ImageView mCloseImg;
    private Button mButtonSure, mButtonCancel;
    private View mFooterView;
    ListView screeningView;
    private View mFooterViewScreening;

    protected String areacode = "";//区域ID
    /**
     * p is the 1-based page being requested; totalPages comes from each list response and is
     * compared with p in upDataFooter.
     */
    protected int p = 1, totalPages = 1;//当前页，总页数
    protected String sortType = "";//排序类型
    protected String listType = "1";//列表显示方式
    /**
     * Built as "key=value&" pairs, one per condition group, and placed into the list URL as they
     * are.
     */
    protected String sceeningData = "";//筛选条件
    protected String longitude = "";//经度
    protected String latitude = "";//纬度
    /**
     * Set to false only after the top data loads with error 0, so a failed first load fetches the
     * top data again on the next refresh.
     */
    protected Boolean mIsFirstLoad = true;//首次加载

    private SortListDropDownAdapter sortAdapter;
    private ScreeningListDropDownAdapter screeningAdapter;
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setPadding();

        // Tab titles in popup order: area, sort, screening. They are also the titles restored when
        // a tab is reset to its first option.
        headers = new String[]{getString(R.string.shenzhen_all_area), getString(R.string.auth_sort), getString(R.string.screening)};
        //若没有获得到定位，则重新定位
        if (StringUtils.isEmpty(appContext.latitude) || StringUtils.isEmpty(appContext.longitude)) {
            initBaiDuMap();
        }
        initProvinceDatas();
        // One slot more than the district count, because slot 0 holds the all-area label. For
        // example, 10 districts give 11 entries, with districts at indexes 1 to 10.
        areas = new String[mDistrictDatasMap.get(getString(R.string.shenzhen)).length + 1];
        areas[0] = getString(R.string.shenzhen_all_area);
        for (int i = 0; i < mDistrictDatasMap.get(getString(R.string.shenzhen)).length; i++) {
            areas[i + 1] = mDistrictDatasMap.get(getString(R.string.shenzhen))[i];
        }
        // Starts the query on the city-wide code, which matches area index 0.
        areacode = mCityCodeDatasMap.get(getString(R.string.shenzhen));
    }

    @AfterViews
    protected void init() {
        //启动透明状态栏,设置状态栏颜色
        setStatusView(mView);
        initListView();
        initListener();
        initRefreshLayout();
        // Passes this activity as the LoadMore callback, so the footer calls loadMore below.
        mFootUpdate.init(mListView, getLayoutInflater(), this);
        mNoDataText.setText("未找到符合筛选条件的美容院");
    }
    private void initListView() {
        beautyListAdapter = new BeautyListAdapter(this, beautyItemObjectList);
        mListView.setAdapter(beautyListAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());
    }
    /**
     * Starts the next page only when scrolling stops with the last adapter position (getCount() -
     * 1) visible and mNoMore is false. mNoMore stops repeated triggers after an error or the last
     * page.
     */
    class LvScrollEvent implements AbsListView.OnScrollListener {
        public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        public void onScrollStateChanged(AbsListView v, int status) {
            switch (status) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (v.getLastVisiblePosition() == v.getCount() - 1 && !mNoMore) {
                        mFootUpdate.startLoadMore();
                    }
                    break;
            }
        }
    }
    private void initListener() {
        mBackImg.setOnClickListener(onClickBack);
        mSearch.setOnClickListener(onClickSearch);
        mClearScening.setOnClickListener(onClickClearScening);
    }
    /**
     * Resets every tab to its first option, sets the query fields back to empty filters and a
     * fixed area code literal, then reloads page 1. It uses adapters that initView creates.
     */
    protected View.OnClickListener onClickClearScening = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dropDownMenu.inValutTab(headers);
            constellationAdapter.setCheckItem(0);
            sortAdapter.setCheckItem(0);
            inValutSceningView();
            sceeningData = "";
            areacode = "440300";
            sortType = "";
            onRefresh();
        }
    };
    protected View.OnClickListener onClickSearch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startNewActivity(new Intent(activity, BeautySearchActivity_.class));
        }
    };
    /**
     * A new ScreeningListDropDownAdapter starts with an empty grid-adapter cache, so every group's
     * grid shows its first item checked again.
     */
    private void inValutSceningView(){
        screeningAdapter = new ScreeningListDropDownAdapter();
        screeningView.setAdapter(screeningAdapter);
        screeningAdapter.notifyDataSetChanged();
    }
    /**
     * Builds the three popup views once, after the top data has arrived, because the sort and
     * screening adapters are bound to lists from that response. The popups are added in the same
     * order as headers, so tab i opens popupViews.get(i).
     */
    private void initView() {
        //筛选确定按钮
        mFooterView = activity.getLayoutInflater().inflate(R.layout.ui_home_tab_list_drop_down_item_footer, null);
        mFooterViewScreening = activity.getLayoutInflater().inflate(R.layout.ui_home_tab_list_drop_down_item_btn_footer, null);
        mButtonSure = (Button) mFooterViewScreening.findViewById(R.id.mButtonSure);
        mButtonCancel = (Button) mFooterViewScreening.findViewById(R.id.mButtonCancel);

        View mAreaSelectView = activity.getLayoutInflater().inflate(R.layout.ui_beauty_tab_list_drop_down_item_gridview, null);
        GridView constellation = (GridView) mAreaSelectView.findViewById(R.id.mGridView);
        mCloseImg = (ImageView) mAreaSelectView.findViewById(R.id.mCloseImg);
        constellationAdapter = new ConstellationAdapter(this, Arrays.asList(areas));
        constellation.setAdapter(constellationAdapter);
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.closeMenu();
            }
        });
        // Sort options sit in a plain ListView with a footer, so the footer takes position
        // homeSortObjectList.size().
        final ListView sortView = new ListView(activity);
        sortView.setDividerHeight(0);
        sortAdapter = new SortListDropDownAdapter(activity, homeSortObjectList);
        sortView.setAdapter(sortAdapter);
        sortView.addFooterView(mFooterView);
        screeningView = new ListView(activity);
        screeningView.setDividerHeight(0);
        screeningAdapter = new ScreeningListDropDownAdapter();
        screeningView.setAdapter(screeningAdapter);
        screeningView.addFooterView(mFooterViewScreening);


        //排表点击事件
        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View convertView, int position, long id) {
                // A position past the data can only be the footer. With 3 sort items the footer is
                // position 3, and 3 + 1 > 3 only closes the menu.
                if (position + 1 > homeSortObjectList.size()) {
                    //确认按钮
                    dropDownMenu.closeMenu();
                } else {
                    sortAdapter.setCheckItem(position);
                    // Position 0 puts the generic sort header back instead of the option's own
                    // name.
                    dropDownMenu.setTabText(position == 0 ? headers[1] : homeSortObjectList.get(position).getName());
                    dropDownMenu.closeMenu();
                    // The value of the chosen option becomes the sortType query parameter of the
                    // next list request.
                    sortType = homeSortObjectList.get(position).getValue();
                    onRefresh();
                }
            }
        });


        //区域选择
        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View convertView, int position, long id) {
                // Index 0 maps to the city code from mCityCodeDatasMap; any other index looks up
                // the district name from areas in mZipcodeDatasMap.
                constellationAdapter.setCheckItem(position);
                constellationPosition = position;
                dropDownMenu.setTabText(constellationPosition == 0 ? headers[0] : areas[constellationPosition]);
                if(constellationPosition == 0){
                    areacode = mCityCodeDatasMap.get(getString(R.string.shenzhen));
                }else {
                    areacode = mZipcodeDatasMap.get(areas[constellationPosition]);
                }
                dropDownMenu.closeMenu();
                onRefresh();
            }
        });


        //筛选确定按钮
        mButtonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.closeMenu();
                sceeningData = "";
                // Joins the current selections. Two groups, a=1 and b with an empty value, give
                // "a=1&b=&". The refresh then requests page 1 with that string.
                for(int i = 0;i<homeSceeningDataList.size();i++){
                    sceeningData += homeSceeningDataList.get(i).getKey()+"="+homeSceeningDataList.get(i).getValue()+"&";
                }
                onRefresh();
            }
        });

        //筛选取消按钮
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            // Puts every group back to its first item, or "" for a group with no items, and
            // rebuilds the screening view. It neither rebuilds sceeningData nor refreshes, so the
            // filter already applied stays in the query until the next confirm.
            @Override
            public void onClick(View v) {
                dropDownMenu.closeMenu();
                homeSceeningDataList.clear();
                inValutSceningView();

                for(int i = 0;i<homeConditionObjectList.size();i++){
                    HomeSceeningData homeSceeningData = new HomeSceeningData();
                    homeSceeningData.setKey(homeConditionObjectList.get(i).getKey());
                    if(homeConditionObjectList.get(i).getHomeConditionItemObjectList().size() > 0){
                        homeSceeningData.setValue(homeConditionObjectList.get(i).getHomeConditionItemObjectList().get(0).getValue());
                    }else {
                        homeSceeningData.setValue("");
                    }
                    homeSceeningDataList.add(homeSceeningData);
                }
            }
        });



        // The order must match headers, since setDropDownMenu pairs titles and views by index.
        popupViews.add(mAreaSelectView);
        popupViews.add(sortView);
        popupViews.add(screeningView);
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes back to the foreground, including the first
        // start, which triggers the top-data load.
        onRefresh();
    }
    //下拉刷新
    @Override
    public void onRefresh() {
        openRefresh(true);
        p = 1;
        isRefreshed = true;
        if(mIsFirstLoad){
            upLoadTopData();
        }else{
            upLoadData();
        }

    }

    //底部刷新
    @Override
    public void loadMore() {
        p += 1;
        isRefreshed = p == 1;
        upLoadData();
    }
    /**
     * 加载美容院顶部排序与筛选数据
     */
    private void upLoadTopData() {
        // Loads the sort options and screening condition groups shown in the drop-down tabs.
        String requestUrl = String.format("https://api.salonlist.example/v3/Data/beauty"+getConstant());
        Logger.e("获取美容院顶部数据请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取美容院顶部数据返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // A non-zero error keeps the server message in msg; onFinish shows it through
                    // showErrorMsg.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");

                    } else {
                        homeSortObjectList = HomeSortObject.parseHomeSortObject(jsonObject.getJSONArray("sort"));
                        homeConditionObjectList = HomeConditionObject.parseHomeConditionObject(jsonObject.getJSONArray("condition"));

                        // Seeds one default selection per condition group: the value of the
                        // group's first item, or "" when the group has no items. The indexes stay
                        // aligned with homeConditionObjectList.
                        homeSceeningDataList.clear();
                        for(int j = 0;j<homeConditionObjectList.size();j++){
                            HomeSceeningData homeSceeningData = new HomeSceeningData();
                            homeSceeningData.setKey(homeConditionObjectList.get(j).getKey());
                            if(homeConditionObjectList.get(j).getHomeConditionItemObjectList().size() > 0){
                                homeSceeningData.setValue(homeConditionObjectList.get(j).getHomeConditionItemObjectList().get(0).getValue());
                            }else {
                                homeSceeningData.setValue("");
                            }
                            homeSceeningDataList.add(homeSceeningData);
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks a parse failure, kept apart from 1, which marks a network failure.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both failure paths close the refresh indicator. On error 0, onFinish builds the
                // popups (first load only), derives the default query and hands over to
                // upLoadData, which closes the indicator itself when it finishes.
                if (errorCode == 1) {
                    openRefresh(false);
                } else if (errorCode == 0) {
                    // Still true here because it is cleared only a few lines below, so initView
                    // runs exactly once per successful first load.
                    if (mIsFirstLoad) {
                        initView();
                    }
                    sceeningData = "";
                    for(int i = 0;i<homeSceeningDataList.size();i++){
                        sceeningData += homeSceeningDataList.get(i).getKey()+"="+homeSceeningDataList.get(i).getValue()+"&";
                    }
                    mIsFirstLoad = false;
                    upLoadData();
                } else {
                    openRefresh(false);
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }
    /**
     * 当没有获取到定位时防止崩溃提示重新定位
     */
    protected void checkLocation() {
        // Shows the failure dialog and restarts location when coordinates are missing, but does
        // not stop the caller. upLoadData still sends whatever appContext holds.
        if (StringUtils.isEmpty(appContext.latitude) || StringUtils.isEmpty(appContext.longitude)) {
            showRequestFailDialog(getString(R.string.get_location_fail));
            openRefresh(false);
            initBaiDuMap();
        }
    }
    /**
     * 发送数据加载美容院信息
     */
    private void upLoadData() {
        checkLocation();
        longitude = appContext.longitude;
        latitude = appContext.latitude;

        // The sceeningData slot sits between two "&" separators, so its pairs become ordinary
        // query parameters next to areacode, sortType, listType and the page number p.
        String requestUrl = String.format("https://api.salonlist.example/v3/Beauty"+getConstant()+"longitude=%s&latitude=%s&areacode=%s&sortType=%s&listType=%s&%s&p=%d",
                longitude,latitude,areacode,sortType,listType,sceeningData,p);
        Logger.e("获取美容院列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取美容院列表返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        // Any server, parse or network error sets mNoMore, which blocks further
                        // load-more triggers until the next successful response.
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {
                        mNoMore = false;
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Only a refresh clears the list; load-more pages are appended after the
                        // rows already shown.
                        if (isRefreshed) {
                            beautyItemObjectList.clear();
                        }
                        if (data.length() > 0) {
                            BeautyItemObject beautyItemObject;
                            for (int j = 0; j < data.length(); j++) {
                                JSONObject item = data.getJSONObject(j);
                                beautyItemObject = new BeautyItemObject();
                                beautyItemObject.setBeautyUid(item.getString("beautyUid"));
                                beautyItemObject.setBeautyName(item.getString("beautyName"));
                                // The picture field goes through StringUtils.getUrl before it is
                                // stored, unlike the other fields, which are copied as strings.
                                beautyItemObject.setBeautyPic(StringUtils.getUrl(item.getString("beautyPic")));
                                beautyItemObject.setBeautyAddress(item.getString("beautyAddress"));
                                beautyItemObject.setBeautyLng(item.getString("beautyLng"));
                                beautyItemObject.setBeautyLat(item.getString("beautyLat"));
                                beautyItemObject.setBeautyEvalScore(item.getString("beautyEvalScore"));
                                beautyItemObject.setBedNum(item.getString("bedNum"));
                                beautyItemObject.setDistance(item.getString("distance"));
                                beautyItemObject.setIsFollow(item.getString("isFollow"));
                                beautyItemObjectList.add(beautyItemObject);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Always closes the refresh indicator. Then it shows a connection dialog on error
                // 1, shows the server or parse error for any other non-zero code, and updates the
                // list and empty-state views on success.
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Cleared here so that upDataFooter alone decides from the page counts whether
                    // more pages remain.
                    mNoMore = false;
                    beautyListAdapter.notifyDataSetChanged();
                    // An empty result shows the no-data image, the text and the clear-filters
                    // button together.
                    if(beautyItemObjectList.size() == 0){
                        mNoDataImg.setVisibility(View.VISIBLE);
                        mNoDataText.setVisibility(View.VISIBLE);
                        mClearScening.setVisibility(View.VISIBLE);
                    }else {
                        mNoDataImg.setVisibility(View.GONE);
                        mNoDataText.setVisibility(View.GONE);
                        mClearScening.setVisibility(View.GONE);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                // Runs after every outcome, so the footer always reflects the latest request.
                upDataFooter();
            }
        });
    }
    /**
     * 更新底部条数据
     */
    private void upDataFooter() {
        // Marks the end when the current page reaches totalPages. With totalPages 3, page 2 shows
        // the loading footer and page 3 dismisses it. On an error, p is stepped back so the failed
        // page is requested again by the next loadMore.
        if (totalPages <= p) {
            mNoMore = true;
        }
        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else {
            if (errorCode != 0) {
                p -= 1;
                mFootUpdate.showFail();
            } else {
                mFootUpdate.dismiss();
            }
        }

    }
    /**
     * Grid of the items of one condition group, chosen by listPosition. It remembers the checked
     * item, which starts at 0 to match the default seeded into homeSceeningDataList. A tap stores
     * the picked value at the same index of homeSceeningDataList, which the confirm button later
     * serializes.
     */
    public class ScreeningListDropDownGridViewAdapter extends BaseAdapter {
        private int mCheckItemPosition = 0;
        private int listPosition;
        public ScreeningListDropDownGridViewAdapter(int listPosition){
            this.listPosition = listPosition;
        }
        @Override
        public int getCount() {
            // Reads the live condition list, so the group at listPosition must exist in
            // homeConditionObjectList.
            return homeConditionObjectList.get(listPosition).getHomeConditionItemObjectList().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = BaseActivity.activity.getLayoutInflater().inflate(R.layout.ui_home_tab_list_drop_down_item_screening_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                viewHolder.mName = (TextView) convertView.findViewById(R.id.mName);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so the text and the checked styling are set again on every call.
            viewHolder.mName.setText(homeConditionObjectList.get(listPosition).getHomeConditionItemObjectList().get(position).getName());

            // The checked item gets the selected background and white text; all other items get
            // the normal background and purple text.
            if (position == mCheckItemPosition) {
                viewHolder.mLayout.setBackgroundResource(R.drawable.icon_area_selected);
                viewHolder.mName.setTextColor(Color.parseColor("#ffffff"));
            } else {
                viewHolder.mLayout.setBackgroundResource(R.drawable.icon_area_normal);
                viewHolder.mName.setTextColor(Color.parseColor("#c693ee"));
            }
            // The listener is attached again on each call because a recycled row may now show a
            // different position.
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the item that is already checked does nothing. Otherwise the grid is
                    // redrawn to move the highlight, and the new value is recorded.
                    if (position != mCheckItemPosition) {
                        mCheckItemPosition = position;
                        notifyDataSetChanged();
                        homeSceeningDataList.get(listPosition).setValue(homeConditionObjectList.get(listPosition).getHomeConditionItemObjectList().get(mCheckItemPosition).getValue());
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout mLayout;
            TextView mName;
        }
    }
    /**
     * One row per condition group, each showing the group label above a grid of its items.
     */
    public class ScreeningListDropDownAdapter extends BaseAdapter {
        /**
         * Grid adapters are cached by group position, so a group's checked item survives row
         * recycling while this adapter lives.
         */
        private SparseArray<ScreeningListDropDownGridViewAdapter> gridAdapters = new SparseArray<>();
        @Override
        public int getCount() {
            return homeConditionObjectList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(BaseActivity.activity).inflate(R.layout.ui_home_tab_list_drop_down_item_screening, null);
                viewHolder = new ViewHolder();
                viewHolder.mLabel = (TextView) convertView.findViewById(R.id.mLabel);
                viewHolder.mGridView = (AutoGridView) convertView.findViewById(R.id.mGridView);
                convertView.setTag(viewHolder);
            }
            viewHolder.mLabel.setText(homeConditionObjectList.get(position).getLabel());
            // Groups without items hide their grid; only the label is shown.
            if(homeConditionObjectList.get(position).getHomeConditionItemObjectList().size() > 0){
                viewHolder.mGridView.setVisibility(View.VISIBLE);
                ScreeningListDropDownGridViewAdapter screeningListDropDownGridViewAdapter = gridAdapters.get(position);
                // The grid adapter for a position is created once and then reused, so the checked
                // state is not reset to the first item whenever the row is redrawn.
                if (screeningListDropDownGridViewAdapter == null) {
                    screeningListDropDownGridViewAdapter = new ScreeningListDropDownGridViewAdapter(position);
                    gridAdapters.put(position, screeningListDropDownGridViewAdapter);
                }
                viewHolder.mGridView.setAdapter(screeningListDropDownGridViewAdapter);
            }else {
                viewHolder.mGridView.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView mLabel;
            AutoGridView mGridView;
        }
    }
}
