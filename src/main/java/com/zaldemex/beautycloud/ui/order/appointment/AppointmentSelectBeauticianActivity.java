/*
 * Lets the user pick a beautician for an appointment and returns the choice to the calling
 * activity through setResult. onCreate reads the appointment extras and maps the incoming area
 * code to a position in the area list. onResume then calls onRefresh; on the first successful pass
 * it fetches sort and filter options, builds the three drop-down panels once, and chains into the
 * paged beautician request. Later refreshes, paging and every menu choice rebuild the query from
 * the shared fields areacode, sortType, sceeningData and p. The inherited errorCode, mNoMore and
 * isRefreshed fields carry each request's outcome to its onFinish, which sets the footer, the
 * empty state and error display.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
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
import com.zaldemex.beautycloud.bean.beautician.BeauticianObject;
import com.zaldemex.beautycloud.bean.home.HomeConditionObject;
import com.zaldemex.beautycloud.bean.home.HomeSceeningData;
import com.zaldemex.beautycloud.bean.home.HomeSortObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianHomeActivity;
import com.zaldemex.beautycloud.ui.home.tab_adapter.ConstellationAdapter;
import com.zaldemex.beautycloud.ui.home.tab_adapter.SortListDropDownAdapter;
import com.zaldemex.beautycloud.ui.view.AutoGridView;
import com.zaldemex.beautycloud.ui.view.DropDownMenuBeauty;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds paged loading on top of the pull-to-refresh base; init hands this activity to mFootUpdate
 * as its LoadMore callback.
 */
@EActivity(R.layout.ui_order_appointment_select_beautician)
public class AppointmentSelectBeauticianActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {
    @ViewById
    ImageView mBackImg, mSearch, mNoDataImg;
    @ViewById
    ListView mListView;
    @ViewById
    TextView mNoDataText;
    @ViewById
    View mView;

    /**
     * Footer views for the sort and filter panels; the filter footer carries the confirm and
     * cancel buttons, and the sort footer acts as a close row.
     */
    private View mFooterView, mFooterViewScreening;
    private Button mButtonSure, mButtonCancel;

    @ViewById
    DropDownMenuBeauty dropDownMenu;
    /**
     * Grid adapter for the area panel; its checked item mirrors constellationPosition.
     */
    private ConstellationAdapter constellationAdapter;
    /**
     * Tab titles in area, sort, filter order, the same order in which the panels are added to
     * popupViews.
     */
    private String headers[];
    private List<View> popupViews = new ArrayList<View>();
    protected ImageView mCloseImg;
    private SortListDropDownAdapter sortAdapter;

    /**
     * Builds one labelled option grid per filter condition.
     */
    private ScreeningListDropDownAdapter screeningAdapter;

    /**
     * Index into the inherited areas array: 0 is the whole-city entry, higher values are
     * districts, and -1 means the incoming area code has not been matched yet.
     */
    protected int constellationPosition = -1;
    /**
     * Sort options and filter conditions come from the filter request; homeSceeningDataList holds
     * one key/value per condition at the same index, storing the option currently picked in the
     * panel.
     */
    protected List<HomeSortObject> homeSortObjectList = new ArrayList<HomeSortObject>();
    protected List<HomeConditionObject> homeConditionObjectList = new ArrayList<HomeConditionObject>();
    protected List<HomeSceeningData> homeSceeningDataList = new ArrayList<>();

    /**
     * Current page, counted from 1; totalPages comes from the last list response and bounds paging
     * in upDataFooter.
     */
    protected int p = 1;
    protected int totalPages = 1;
    /**
     * Query parts: sortType is the chosen sort value, listType is sent unchanged, and sceeningData
     * is the applied filters joined as key=value& pairs.
     */
    protected String sortType = "";
    protected String listType = "2";
    protected String sceeningData = "";

    /**
     * Stays true until the filter request succeeds, so a failed first fetch is retried on the next
     * refresh and initView runs only once.
     */
    protected Boolean mIsFirstLoad = true;

    protected List<BeauticianObject> beauticianObjectList = new ArrayList<>();

    /**
     * Appointment context from the launching intent, forwarded to every list request and to the
     * search screen; areacode also changes with the area panel and is returned in the result.
     */
    protected String timeMark = "";
    protected String beautyUid = "";
    protected String areacode = "";
    protected String itemId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();

        timeMark = getIntent().getStringExtra("timeMark");
        beautyUid = getIntent().getStringExtra("beautyUid");
        areacode = getIntent().getStringExtra("areacode");
        itemId = getIntent().getStringExtra("itemId");

        // Fills the inherited district, city-code and zip-code maps that the area setup below
        // reads.
        initProvinceDatas();

        // 区域初始化
        areas = new String[mDistrictDatasMap.get(getString(R.string.shenzhen)).length + 1];
        // Slot 0 is the whole-city label, so districts shift up one; with three districts areas
        // has four entries and district i sits at i + 1.
        areas[0] = getString(R.string.shenzhen_all_area);
        for (int i = 0; i < mDistrictDatasMap.get(getString(R.string.shenzhen)).length; i++) {
            areas[i + 1] = mDistrictDatasMap.get(getString(R.string.shenzhen))[i];
        }
        // The caller must supply an areacode extra, since equals is called on it. The city code
        // selects slot 0; otherwise each district's zip code is compared, and a later match
        // overwrites an earlier one.
        if (areacode.equals(mCityCodeDatasMap.get(getString(R.string.shenzhen)))) {
            constellationPosition = 0;
        } else {
            for (int i = 1; i < areas.length; i++) {
                if (mZipcodeDatasMap.get(areas[i]).equals(areacode)) {
                    constellationPosition = i;
                }
            }
        }
        // 当出现区域编码不正确时进行的矫正
        if (constellationPosition < 0) {
            areacode = mCityCodeDatasMap.get(getString(R.string.shenzhen));
            constellationPosition = 0;
        }

        // The area tab shows the matched district name, or the whole-city label for slot 0.
        headers = new String[]{constellationPosition == 0 ? getString(R.string.shenzhen_all_area) : areas[constellationPosition],
                getString(R.string.auth_sort),
                getString(R.string.screening)
        };
    }

    /**
     * Runs after views are injected: adapter and empty text first, then click listeners, the
     * refresh layout and the paging footer; data is not loaded here but from onResume.
     */
    @AfterViews
    protected void init() {
        setStatusView(mView);
        initListView();
        setListener();
        initRefreshLayout();
        mFootUpdate.init(mListView, mInflater, this);
    }

    /**
     * Builds the three drop-down panels with their handlers and hands them to dropDownMenu. It
     * runs once, after the first successful filter request, because it needs homeSortObjectList
     * and the condition lists already filled.
     */
    private void initView() {

        // 排序与筛选列表的底部视图
        mFooterView = activity.getLayoutInflater().inflate(R.layout.ui_home_tab_list_drop_down_item_footer, null);
        mFooterViewScreening = activity.getLayoutInflater().inflate(R.layout.ui_home_tab_list_drop_down_item_btn_footer, null);
        mButtonSure = (Button) mFooterViewScreening.findViewById(R.id.mButtonSure);
        mButtonCancel = (Button) mFooterViewScreening.findViewById(R.id.mButtonCancel);

        // 区域展示
        View mAreaSelectView= activity.getLayoutInflater().inflate(R.layout.ui_beauty_tab_list_drop_down_item_gridview, null);
        GridView constellation = (GridView) mAreaSelectView.findViewById(R.id.mGridView);
        mCloseImg = (ImageView) mAreaSelectView.findViewById(R.id.mCloseImg);
        // The grid lists the same areas array that constellationPosition indexes, so grid
        // positions and areas indexes agree.
        constellationAdapter = new ConstellationAdapter(this, Arrays.asList(areas));
        constellation.setAdapter(constellationAdapter);
        constellationAdapter.setCheckItem(constellationPosition);
        // 关闭区域选择
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.closeMenu();
            }
        });

        // 排序列表
        ListView sortView = new ListView(activity);
        // Sort list, with mFooterView added after the options so tapping it can close the menu.
        sortView.setDividerHeight(0);
        sortAdapter = new SortListDropDownAdapter(activity, homeSortObjectList);
        sortView.setAdapter(sortAdapter);
        sortView.addFooterView(mFooterView);

        // 筛选列表
        ListView screeningView = new ListView(activity);
        // Filter list; each row builds its own option grid in
        // ScreeningListDropDownAdapter.getView.
        screeningView.setDividerHeight(0);
        screeningAdapter = new ScreeningListDropDownAdapter();
        screeningView.setAdapter(screeningAdapter);
        screeningView.addFooterView(mFooterViewScreening);
        // 排序点击事件
        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the options belong to the footer row; with four sort options the
                // footer is position 4, and tapping it only closes the menu.
                if ((position + 1) > homeSortObjectList.size()) { // 最后一个空view
                    dropDownMenu.closeMenu();
                } else {
                    sortAdapter.setCheckItem(position);
                    // The first option restores the default tab title; any other shows its own
                    // name.
                    dropDownMenu.setTabText(position == 0 ? headers[1] : homeSortObjectList.get(position).getName());
                    dropDownMenu.closeMenu();
                    // Setting sortType before onRefresh makes the reload start again at page 1
                    // with the new order.
                    sortType = homeSortObjectList.get(position).getValue();
                    onRefresh();
                }
            }
        });
        // 区域搜索点击事件
        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps back to the city code and other positions to that district's zip
                // code, then the list reloads from page 1.
                constellationAdapter.setCheckItem(position);
                constellationPosition = position;
                dropDownMenu.setTabText(constellationPosition == 0 ? getString(R.string.shenzhen_all_area) : areas[constellationPosition]);
                if (constellationPosition == 0) {
                    areacode = mCityCodeDatasMap.get(getString(R.string.shenzhen));
                } else {
                    areacode = mZipcodeDatasMap.get(areas[constellationPosition]);
                }
                dropDownMenu.closeMenu();
                onRefresh();
            }
        });
        // 筛选点击事件
        mButtonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the picked options in homeSceeningDataList as key=value& pairs and reloads
                // with them; keys a and b with values 1 and 2 give a=1&b=2&.
                dropDownMenu.closeMenu();
                sceeningData = "";
                for (int i = 0; i < homeSceeningDataList.size(); i++) {
                    sceeningData += homeSceeningDataList.get(i).getKey() + "=" + homeSceeningDataList.get(i).getValue() + "&";
                }
                onRefresh();
            }
        });
        // 取消筛选，恢复默认条件
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets each pending choice to the first option of its condition and redraws the
                // grids; sceeningData and the loaded list stay unchanged until the confirm button
                // is pressed.
                dropDownMenu.closeMenu();

                homeSceeningDataList.clear();
                for (int i = 0; i < homeConditionObjectList.size(); i++) {
                    HomeSceeningData homeSceeningData = new HomeSceeningData();
                    homeSceeningData.setKey(homeConditionObjectList.get(i).getKey());
                    // Each condition needs at least one option, as item 0 is read directly.
                    homeSceeningData.setValue(homeConditionObjectList.get(i).getHomeConditionItemObjectList().get(0).getValue());
                    homeSceeningDataList.add(homeSceeningData);
                }
                screeningAdapter.notifyDataSetChanged();
            }
        });

        // Panel order must match headers so each tab opens its own panel.
        popupViews.add(mAreaSelectView);
        popupViews.add(sortView);
        popupViews.add(screeningView);

        // init dropDownMenu
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);

        Logger.e("areacode---->" + areacode);
    }

    /**
     * Reloads from page 1 each time the screen returns to the foreground, including after the
     * search or detail screen closes without a choice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    /**
     * Resets paging and marks the next response as replacing the list. Before the filter options
     * have loaded, it fetches them first, and that request chains into the list request.
     */
    @Override
    public void onRefresh() {
        openRefresh(true);
        p = 1;
        isRefreshed = true;
        if (mIsFirstLoad) {
            upLoadTopData();
        } else {
            upLoadData();
        }
    }

    /**
     * isRefreshed is normally false here, so the next page is appended. After a failed first page,
     * upDataFooter drops p to 0, so this call asks for page 1 again with isRefreshed true and the
     * list is cleared.
     */
    @Override
    public void loadMore() {
        p++;
        isRefreshed = (p == 1);
        upLoadData();
    }

    //加载筛选条件
    private void upLoadTopData() {
        // Fetches the sort options and filter conditions; the response is parsed on success and
        // acted on in onFinish.
        String requestUrl = String.format("https://api.service.example/v3/Data/beautician" + getConstant());
        Logger.e("\u83b7\u53d6\u9884\u7ea6\u7f8e\u7597\u5e08\u7684\u7b5b\u9009\u8bf7\u6c42\u5730\u5740:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("\u83b7\u53d6\u9884\u7ea6\u7f8e\u7597\u5e08\u7684\u7b5b\u9009\u8fd4\u56de\u7684\u6570\u636e\uff1a" + new String(responseBody));
                try {
                    // errorCode is shared with onFinish: 0 means parsed, a server error keeps the
                    // server's code and msg, a JSON problem becomes -1 and a transport failure
                    // becomes 1.
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        homeSortObjectList = HomeSortObject.parseHomeSortObject(jsonObject.getJSONArray("sort"));
                        homeConditionObjectList = HomeConditionObject.parseHomeConditionObject(jsonObject.getJSONArray("condition"));
                        // Defaults every condition to its first option so the first list request
                        // already carries a full filter string.
                        homeSceeningDataList.clear();
                        for (int i = 0; i < homeConditionObjectList.size(); i++) {
                            HomeSceeningData homeSceeningData = new HomeSceeningData();
                            homeSceeningData.setKey(homeConditionObjectList.get(i).getKey());
                            homeSceeningData.setValue(homeConditionObjectList.get(i).getHomeConditionItemObjectList().get(0).getValue());
                            homeSceeningDataList.add(homeSceeningData);
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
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
                // Code 1 only stops the refresh spinner, without a dialog; code 0 builds the
                // menus, applies the default filters and requests page 1; any other code shows the
                // server or parse error.
                if (errorCode == 1) {
                    openRefresh(false);
                } else if (errorCode == 0) {
                    initView();
                    sceeningData = "";
                    for (int i = 0; i < homeSceeningDataList.size(); i++) {
                        sceeningData += homeSceeningDataList.get(i).getKey() + "=" + homeSceeningDataList.get(i).getValue() + "&";
                    }
                    // Cleared only after initView, so later refreshes skip straight to upLoadData
                    // and the panels are never rebuilt.
                    mIsFirstLoad = false;
                    upLoadData();
                } else {
                    openRefresh(false);
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    //加载内容
    private void upLoadData() {
        // Builds the list query from the current state; sceeningData is spliced in as ready-made
        // key=value pairs between listType and p.
        String requestUrl = String.format("https://api.service.example/v3/Beautician" + getConstant()
                        + "timeMark=%s&areacode=%s&sortType=%s&listType=%s&%s&p=%d&beautyUid=%s&itemId=%s",
                timeMark,
                areacode,
                sortType,
                listType,
                sceeningData,
                p,
                beautyUid,
                itemId
        );
        Logger.e("\u83b7\u53d6\u7f8e\u7597\u5e08\u5217\u8868\u8bf7\u6c42\u5730\u5740:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("\u83b7\u53d6\u7f8e\u7597\u5e08\u5217\u8868\u8fd4\u56de\u7684\u6570\u636e\uff1a" + new String(responseBody));
                try {
                    // Every failure path sets mNoMore so upDataFooter treats the request as failed
                    // instead of offering more pages.
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray data = jsonObject.getJSONArray("data");
                        // A refresh replaces the list; later pages append to it.
                        if (isRefreshed) {
                            beauticianObjectList.clear();
                        }
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject json = data.getJSONObject(i);
                                BeauticianObject beauticianObject = new BeauticianObject();
                                // Each field is read with getString, so a missing key throws and
                                // sends the whole page to the JSON error branch.
                                beauticianObject.setBeauticianUid(json.getString("beauticianUid"));
                                beauticianObject.setBeauticianFace(json.getString("beauticianFace"));
                                beauticianObject.setBeauticianName(json.getString("beauticianName"));
                                beauticianObject.setServeNum(json.getString("serveNum"));
                                beauticianObject.setServeZone(json.getString("serveZone"));
                                beauticianObject.setSkillScore(json.getString("skillScore"));
                                beauticianObject.setTimeScore(json.getString("timeScore"));
                                beauticianObject.setCommunicationScore(json.getString("communicationScore"));
                                beauticianObjectList.add(beauticianObject);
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
                // Stops the refresh spinner for every outcome before choosing how to report it.
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // A successful page re-allows paging; upDataFooter turns this back off once p
                    // reaches totalPages.
                    mNoMore = false;
                    appointmentSelectBeauticianAdapter.notifyDataSetChanged();
                    // The empty image and text appear only when the whole accumulated list is
                    // empty, not when a later page adds nothing.
                    if (beauticianObjectList.size() == 0) {
                        mNoDataImg.setVisibility(View.VISIBLE);
                        mNoDataText.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataImg.setVisibility(View.GONE);
                        mNoDataText.setVisibility(View.GONE);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                // Runs for every outcome so the footer reflects the last request.
                upDataFooter();
            }
        });
    }

    /**
     * Chooses the footer state from paging and the last result. With totalPages 3 and p 3, mNoMore
     * is set and, with errorCode 0, the footer is hidden; a failure on page 2 rolls p back to 1
     * and shows the fail state, so the next loadMore asks for page 2 again.
     */
    private void upDataFooter() {
        if (totalPages <= p) {
            mNoMore = true;
        }
        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else {
            if (errorCode != 0) {
                --p;
                mFootUpdate.showFail();
            } else {
                mFootUpdate.dismiss();
            }
        }
    }

    /**
     * Opens the search screen with the same appointment context; onActivityResult acts on its
     * answer only when it comes back with the RESULT_REQUEST_BEAUTICIAN_DETAIL result code.
     */
    protected View.OnClickListener onClickSearch = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent mIntent = new Intent(BaseActivity.activity, AppointmentSelectBeauticianSearchActivity_.class);
            mIntent.putExtra("areacode", areacode);
            mIntent.putExtra("timeMark", timeMark);
            mIntent.putExtra("beautyUid", beautyUid);
            mIntent.putExtra("itemId", itemId);
            startActivityForResult(mIntent, Constants.RESULT_REQUEST_BEAUTICIAN_DETAIL);
            BaseActivity.activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
        }
    };

    /**
     * Leaves without a choice: the caller still gets RESULT_REQUEST_BEAUTICIAN with the current
     * areacode and an empty beautician id and name, as with the back key.
     */
    protected View.OnClickListener onClickBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent mIntent = new Intent();
            mIntent.putExtra("areacode", areacode);
            mIntent.putExtra("beauticianId", "");
            mIntent.putExtra("beauticianName", "");
            setResult(Constants.RESULT_REQUEST_BEAUTICIAN, mIntent);
            finish();
        }
    };

    private void setListener() {
        mBackImg.setOnClickListener(onClickBack);
        mSearch.setOnClickListener(onClickSearch);
    }

    /**
     * 初始化ListView
     */
    protected AppointmentSelectBeauticianAdapter appointmentSelectBeauticianAdapter;
    /**
     * The scroll listener starts paging when the list settles at its last row.
     */
    private void initListView() {
        appointmentSelectBeauticianAdapter = new AppointmentSelectBeauticianAdapter();
        mListView.setAdapter(appointmentSelectBeauticianAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());
        // 无数据时默认文字
        mNoDataText.setText("美疗师繁忙，请更改您的预约信息");
    }

    /**
     * Matches on resultCode, not requestCode, so any child returning
     * RESULT_REQUEST_BEAUTICIAN_DETAIL is handled. A non-empty beauticianId is passed straight
     * back to this screen's caller with the current areacode; an empty one keeps this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.RESULT_REQUEST_BEAUTICIAN_DETAIL) {
            Bundle mBundle = data.getExtras();
            String tmp_beauticianId = mBundle.getString("beauticianId");
            String tmp_beauticianName = mBundle.getString("beauticianName");
            if (!StringUtils.isEmpty(tmp_beauticianId)) {
                Intent mIntent = new Intent();
                mIntent.putExtra("areacode", areacode);
                mIntent.putExtra("beauticianId", tmp_beauticianId);
                mIntent.putExtra("beauticianName", tmp_beauticianName);
                setResult(Constants.RESULT_REQUEST_BEAUTICIAN, mIntent);
                finish();
            }
        }
    }

    /**
     * Returns the same empty choice as the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        mIntent.putExtra("areacode", areacode);
        mIntent.putExtra("beauticianId", "");
        mIntent.putExtra("beauticianName", "");
        // 结果须在返回键关闭页面之前设置
        setResult(Constants.RESULT_REQUEST_BEAUTICIAN, mIntent);
        super.onBackPressed();
        finish();
    }

    // 适配器
    public class AppointmentSelectBeauticianAdapter extends BaseAdapter {

        /**
         * Rows are read straight from beauticianObjectList, so the notifyDataSetChanged call after
         * each page is what makes new data appear.
         */
        @Override
        public int getCount() {
            return beauticianObjectList.size();
        }

        @Override
        public Object getItem(int position) {
            return beauticianObjectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows keep their ViewHolder in the view tag; every field and click listener is
         * set again on each call, so a reused row shows only its current beautician.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AppointmentSelectBeauticianAdapter.ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(BaseActivity.activity).inflate(R.layout.ui_order_appointment_select_beautician_adapter, null);

                mViewHolder = new AppointmentSelectBeauticianAdapter.ViewHolder();
                mViewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                mViewHolder.mAppointmentLayout = (LinearLayout) convertView.findViewById(R.id.mAppointmentLayout);
                mViewHolder.mBeautyImg = (CircleImageView) convertView.findViewById(R.id.mBeautyImg);
                mViewHolder.mBeauticianName = (TextView) convertView.findViewById(R.id.mBeauticianName);
                mViewHolder.mServiceNum = (TextView) convertView.findViewById(R.id.mServiceNum);
                mViewHolder.mServiceArea = (TextView) convertView.findViewById(R.id.mServiceArea);
                mViewHolder.mSkillScore = (TextView) convertView.findViewById(R.id.mSkillScore);
                mViewHolder.mPunctualityScore = (TextView) convertView.findViewById(R.id.mPunctualityScore);
                mViewHolder.mCommunicationScore = (TextView) convertView.findViewById(R.id.mCommunicationScore);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (AppointmentSelectBeauticianAdapter.ViewHolder) convertView.getTag();
            }

            imageBeauticianIconfromNetwork(mViewHolder.mBeautyImg, beauticianObjectList.get(position).getBeauticianFace());
            mViewHolder.mBeauticianName.setText(beauticianObjectList.get(position).getBeauticianName());
            mViewHolder.mServiceNum.setText(beauticianObjectList.get(position).getServeNum());
            mViewHolder.mSkillScore.setText(beauticianObjectList.get(position).getSkillScore());
            mViewHolder.mPunctualityScore.setText(beauticianObjectList.get(position).getTimeScore());
            mViewHolder.mCommunicationScore.setText(beauticianObjectList.get(position).getCommunicationScore());

            String area = beauticianObjectList.get(position).getServeZone();
            // setText resets the label before the zone is appended, so a recycled row does not
            // keep a previous zone.
            mViewHolder.mServiceArea.setText(getString(R.string.service_area));
            SpannableString spStr = new SpannableString(area);
            // The span has an empty onClick and only restyles the zone text: grey, 12 dp converted
            // to pixels, no underline; setHighlightColor(0) below removes the press highlight.
            ClickableSpan click = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#ff999999"));
                    ds.setTextSize(Global.dpToPx(12));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {

                }
            };
            // Covers the whole zone string; an empty zone gives an empty span.
            spStr.setSpan(click, 0, area.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mViewHolder.mServiceArea.setHighlightColor(0);
            mViewHolder.mServiceArea.append(spStr);

            // Opens the beautician's home page in selection mode; a pick made there comes back
            // through onActivityResult.
            mViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(BaseActivity.activity, BeauticianHomeActivity.class);
                    mIntent.putExtra("beauticianUid", beauticianObjectList.get(position).getBeauticianUid());
                    mIntent.putExtra("mIsSelect", true);
                    startActivityForResult(mIntent, Constants.RESULT_REQUEST_BEAUTICIAN_DETAIL);
                    BaseActivity.activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
                }
            });
            // Picks this beautician at once and returns it to the caller with the current
            // areacode.
            mViewHolder.mAppointmentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("areacode", areacode);
                    mIntent.putExtra("beauticianId", beauticianObjectList.get(position).getBeauticianUid());
                    mIntent.putExtra("beauticianName", beauticianObjectList.get(position).getBeauticianName());
                    setResult(Constants.RESULT_REQUEST_BEAUTICIAN, mIntent);
                    finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout mLayout, mAppointmentLayout;
            CircleImageView mBeautyImg;
            TextView mBeauticianName, mServiceNum, mServiceArea, mSkillScore, mPunctualityScore, mCommunicationScore;
        }
    }

    // 筛选设置列表
    public class ScreeningListDropDownAdapter extends BaseAdapter {
        /**
         * One row per filter condition, each with a label and a grid of its options.
         */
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
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(BaseActivity.activity).inflate(R.layout.ui_home_tab_list_drop_down_item_screening, null);
                holder = new ViewHolder();
                holder.mLabel = (TextView) convertView.findViewById(R.id.mLabel);
                holder.mGridView = (AutoGridView) convertView.findViewById(R.id.mGridView);
                convertView.setTag(holder);
            }
            holder.mLabel.setText(homeConditionObjectList.get(position).getLabel());
            // A fresh grid adapter is made on every bind, so its checked item is re-read from
            // homeSceeningDataList; this is how notifyDataSetChanged after a cancel shows the
            // reset choices.
            ScreeningListDropDownGridViewAdapter screeningListDropDownGridViewAdapter = new ScreeningListDropDownGridViewAdapter(position);
            holder.mGridView.setAdapter(screeningListDropDownGridViewAdapter);
            return convertView;
        }

        class ViewHolder {
            TextView mLabel;
            AutoGridView mGridView;
        }
    }

    // 筛选Gridview adapter
    public class ScreeningListDropDownGridViewAdapter extends BaseAdapter {
        /**
         * Checked option within one condition, found from the value currently stored for that
         * condition.
         */
        private int mCheckItemPosition = 0;
        private int listPosition = 0;

        /**
         * listPosition indexes both homeConditionObjectList and homeSceeningDataList, so both
         * lists need an entry at that index.
         */
        public ScreeningListDropDownGridViewAdapter(int listPosition) {
            this.listPosition = listPosition;
            mCheckItemPosition = homeConditionObjectList.get(listPosition).positionOf(homeSceeningDataList.get(listPosition).getValue());
        }

        @Override
        public int getCount() {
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.ui_home_tab_list_drop_down_item_screening_item, null);
                holder = new ViewHolder();
                holder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                holder.mName = (TextView) convertView.findViewById(R.id.mName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mName.setText(homeConditionObjectList.get(listPosition).getHomeConditionItemObjectList().get(position).getName());
            // The checked option gets the selected background and white text; the others get the
            // normal background and a different text colour.
            if (position == mCheckItemPosition) {
                holder.mLayout.setBackgroundResource(R.drawable.icon_area_selected);
                holder.mName.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.mLayout.setBackgroundResource(R.drawable.icon_area_normal);
                holder.mName.setTextColor(Color.parseColor("#c693ee"));
            }
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the checked option does nothing. A new pick redraws the grid and
                    // stores the option value as the pending choice, which reaches the request
                    // only when the confirm button rebuilds sceeningData.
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
     * Triggers paging when scrolling stops with the last row visible.
     */
    class LvScrollEvent implements ListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // getCount minus one is the final position, so the list must be scrolled to
                    // its very end; mNoMore blocks further pages after the last page or a failure.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (!mNoMore) {
                            mFootUpdate.startLoadMore();
                        }
                    }
                    break;
            }
        }
    }
}
