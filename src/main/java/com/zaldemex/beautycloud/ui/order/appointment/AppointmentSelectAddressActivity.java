/*
 * Lists beauty salons from a paged server query so the user can pick one for an appointment,
 * filtered by district, sort order and screening conditions chosen in a three-tab drop-down menu.
 * onCreate reads the caller's extras and resolves the starting district. Each onResume calls
 * onRefresh. The first refresh fetches the sort and condition options, builds the menu panels in
 * initView, then chains the salon list request. Later refreshes and scroll-triggered loadMore
 * calls go straight to upLoadData. A choice is returned to the caller through setResult with
 * areacode, beautyId and beautyName, made either from a row here or relayed back from the detail
 * or search screen.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beauty.BeautyItemObject;
import com.zaldemex.beautycloud.bean.home.HomeConditionItemObject;
import com.zaldemex.beautycloud.bean.home.HomeConditionObject;
import com.zaldemex.beautycloud.bean.home.HomeSceeningData;
import com.zaldemex.beautycloud.bean.home.HomeSortObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.home.tab_adapter.ConstellationAdapter;
import com.zaldemex.beautycloud.ui.home.tab_adapter.SortListDropDownAdapter;
import com.zaldemex.beautycloud.ui.view.AutoGridView;
import com.zaldemex.beautycloud.ui.view.DropDownMenuBeauty;
import com.zaldemex.beautycloud.util.ImageLoadTool;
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
 * 美容院选择
 */
@EActivity(R.layout.ui_order_appointment_select_address)
public class AppointmentSelectAddressActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {

    /**
     * Tab titles in fixed order: area, sort, screening. Index 1 is reused as the sort tab text
     * when the first sort option is picked.
     */
    private String headers[];
    /**
     * Drop-down panels, paired by index with headers. They are appended in initView.
     */
    private List<View> popupViews = new ArrayList<View>();

    @ViewById
    ImageView mSearch;

    @ViewById
    ImageView mBackImg;
    @ViewById
    View mView;
    @ViewById
    ListView mListView;
    @ViewById
    ImageView mNoDataImg;
    @ViewById
    TextView mNoDataText;

    @ViewById
    DropDownMenuBeauty dropDownMenu;
    //地区选择
    private ConstellationAdapter constellationAdapter;
    /**
     * Close icon inside the area panel; it only collapses the menu.
     */
    protected ImageView mCloseImg;
    //排序
    private SortListDropDownAdapter sortAdapter;
    //筛选
    private ScreeningListDropDownAdapter screeningAdapter;
    /**
     * Backing list of the salon adapter. A refresh response replaces its contents; later pages are
     * appended to it.
     */
    protected List<BeautyItemObject> beautyItemObjectList = new ArrayList<>();

    protected AppointmentSelectAddressAdapter appointmentSelectAddressAdapter;

    /**
     * Index into areas, where 0 means the whole city. It stays -1 only until onCreate resolves it.
     */
    protected int constellationPosition = -1;
    /**
     * Sort options from the filter request. Each option's value becomes sortType.
     */
    protected List<HomeSortObject> homeSortObjectList = new ArrayList<>();
    /**
     * Condition groups from the filter request. Each group has a key, a label and a list of items.
     */
    protected List<HomeConditionObject> homeConditionObjectList = new ArrayList<>();
    /**
     * Current choice per condition group, at the same index as homeConditionObjectList. The grid
     * adapters and the Sure button read it.
     */
    protected List<HomeSceeningData> homeSceeningDataList = new ArrayList<>();
    /**
     * Current page, starting at 1. upDataFooter compares it with totalPages from the latest list
     * response.
     */
    protected int p = 1;
    protected int totalPages = 1;
    //排序类型
    protected String sortType = "";
    //排序类型
    protected String listType = "2";
    //筛选选项
    protected String sceeningData = "";
    //经纬度
    protected String longitude = "";
    protected String latitude = "";
    /**
     * Stays true until the filter request succeeds, so onRefresh keeps retrying that request
     * before any list load.
     */
    protected Boolean mIsFirstLoad = true;

    /**
     * These four caller extras are passed through to the list request and to the search screen.
     */
    protected String timeMark = "";
    protected String beauticianUid = "";
    protected String areacode = "";
    protected String itemId = "";


    /**
     * Footer row of the sort list. Because it sits after the options, its click position equals
     * the option count.
     */
    private View mFooterView;
    private Button mButtonSure;
    private Button mButtonCancel;
    /**
     * Footer of the screening list that holds the Sure and Cancel buttons.
     */
    private View mFooterViewScreening;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
        // getStringExtra yields null when the extra is absent, and areacode is then used with
        // equals below, so callers must supply areacode.
        timeMark = getIntent().getStringExtra("timeMark");
        beauticianUid = getIntent().getStringExtra("beauticianUid");
        areacode = getIntent().getStringExtra("areacode");
        itemId = getIntent().getStringExtra("itemId");
        //先获取经纬度
        if (StringUtils.isEmpty(AppContext.latitude) || StringUtils.isEmpty(AppContext.longitude)) {
            initBaiDuMap();
        }

        initProvinceDatas();
        // areas is one slot longer than the city's district list, with slot 0 as the whole-city
        // label. For example, 3 districts give length 4 with districts in slots 1 to 3.
        areas = new String[mDistrictDatasMap.get(getString(R.string.shenzhen)).length + 1];
        areas[0] = getString(R.string.shenzhen_all_area);
        for (int i = 0; i < mDistrictDatasMap.get(getString(R.string.shenzhen)).length; i++) {
            areas[i + 1] = mDistrictDatasMap.get(getString(R.string.shenzhen))[i];
        }
        // The city code maps to position 0. Otherwise each district's zip code is compared, and
        // with no break the last match wins.
        if (areacode.equals(mCityCodeDatasMap.get(getString(R.string.shenzhen)))) {
            constellationPosition = 0;
        } else {
            for (int i = 1; i < areas.length; i++) {
                if (mZipcodeDatasMap.get(areas[i]).equals(areacode)) {
                    constellationPosition = i;
                }
            }
        }
        // An areacode that matched nothing is replaced by the city code, so requests always carry
        // a code from the maps.
        if (constellationPosition < 0) {
            areacode = mCityCodeDatasMap.get(getString(R.string.shenzhen));
            constellationPosition = 0;
        }
        String tmp_areas;
        // Position 0 shows the whole-city label instead of a district name.
        if (constellationPosition == 0) {
            tmp_areas = getString(R.string.shenzhen_all_area);
        } else {
            tmp_areas = areas[constellationPosition];
        }
        headers = new String[]{tmp_areas, getString(R.string.auth_sort), getString(R.string.screening)};
    }

    /**
     * Runs after view injection. The list adapter must exist before mFootUpdate.init attaches its
     * footer, and this activity is passed as the LoadMore callback.
     */
    @AfterViews
    protected void init() {
        initListView();
        setStatusView(mView);
        setListener();
        initRefreshLayout();
        mFootUpdate.init(mListView, mInflater, this);
    }

    private void setListener() {
        mBackImg.setOnClickListener(onClickBack);
        mSearch.setOnClickListener(onClickSearch);
    }

    private void initListView() {
        appointmentSelectAddressAdapter = new AppointmentSelectAddressAdapter();
        mListView.setAdapter(appointmentSelectAddressAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());
        // Empty-state text, shown only when a successful list response leaves no salons.
        mNoDataText.setText("美容院繁忙，请更改您的预约信息");
    }


    /**
     * Builds the three menu panels. It is called only from the filter request's success path,
     * because the sort adapter and screening adapters read the lists that request fills.
     */
    private void initView() {
        mFooterView = activity.getLayoutInflater().inflate(R.layout.ui_home_tab_list_drop_down_item_footer, null);
        mFooterViewScreening = activity.getLayoutInflater().inflate(R.layout.ui_home_tab_list_drop_down_item_btn_footer, null);
        mButtonSure = (Button) mFooterViewScreening.findViewById(R.id.mButtonSure);
        mButtonCancel = (Button) mFooterViewScreening.findViewById(R.id.mButtonCancel);

        // 初始化地区选择数据
        View mAreaSelectView = activity.getLayoutInflater().inflate(R.layout.ui_beauty_tab_list_drop_down_item_gridview, null);
        GridView constellation = (GridView) mAreaSelectView.findViewById(R.id.mGridView);
        mCloseImg = (ImageView) mAreaSelectView.findViewById(R.id.mCloseImg);
        constellationAdapter = new ConstellationAdapter(this, Arrays.asList(areas));
        constellation.setAdapter(constellationAdapter);
        constellationAdapter.setCheckItem(constellationPosition);
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropDownMenu.closeMenu();
            }
        });
        //排序
        final ListView sortView = new ListView(activity);
        sortView.setDividerHeight(0);
        sortAdapter = new SortListDropDownAdapter(activity, homeSortObjectList);
        sortView.setAdapter(sortAdapter);
        sortView.addFooterView(mFooterView);
        //筛选
        final ListView screeningView = new ListView(activity);
        screeningView.setDividerHeight(0);
        screeningAdapter = new ScreeningListDropDownAdapter();
        screeningView.setAdapter(screeningAdapter);
        screeningView.addFooterView(mFooterViewScreening);

        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A click at index size or beyond is the footer row. For example, with 3 options
                // the footer is i=3, and 3+1>3 only closes the menu.
                if ((i + 1) > homeSortObjectList.size()) {
                    dropDownMenu.closeMenu();
                } else {
                    sortAdapter.setCheckItem(i);
                    // The first option restores the plain sort header; other options show their
                    // own name.
                    dropDownMenu.setTabText(i == 0 ? headers[1] : homeSortObjectList.get(i).getName());
                    dropDownMenu.closeMenu();
                    // Setting sortType before onRefresh makes the new request start again from
                    // page 1 with the new order.
                    sortType = homeSortObjectList.get(i).getValue();
                    onRefresh();
                }
            }
        });

        // Choosing a district rewrites areacode: the city code for position 0, otherwise the zip
        // code looked up by the district name in areas.
        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                constellationAdapter.setCheckItem(i);
                constellationPosition = i;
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

        // Confirms the screening choices and refreshes. For example, keys a and b with values 1
        // and 2 yield "a=1&b=2&", keeping the trailing ampersand.
        mButtonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.closeMenu();
                sceeningData = "";
                for (int i = 0; i < homeSceeningDataList.size(); i++) {
                    sceeningData += homeSceeningDataList.get(i).getKey() + "=" + homeSceeningDataList.get(i).getValue() + "&";
                }
                onRefresh();
            }
        });
        // Resets every group to its first item without refreshing. sceeningData keeps the old
        // filter until Sure is pressed, and each group needs at least one item for get(0).
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.closeMenu();
                homeSceeningDataList.clear();
                for (int i = 0; i < homeConditionObjectList.size(); i++) {
                    HomeSceeningData homeSceeningData = new HomeSceeningData();
                    homeSceeningData.setKey(homeConditionObjectList.get(i).getKey());
                    homeSceeningData.setValue(homeConditionObjectList.get(i).getHomeConditionItemObjectList().get(0).getValue());
                    homeSceeningDataList.add(homeSceeningData);
                }
                // Redraws the rows, and each row builds a new grid adapter that reads the reset
                // values.
                screeningAdapter.notifyDataSetChanged();
            }
        });
        popupViews.add(mAreaSelectView);
        popupViews.add(sortView);
        popupViews.add(screeningView);
        // The menu pairs headers[i] with popupViews[i], so both lists must stay in the same order.
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);
        Logger.e("areacode---->" + areacode);
    }


    @Override
    protected void onResume() {
        // Refreshes on every return to the screen, including after the search or detail screen
        // closes without a pick.
        super.onResume();
        onRefresh();
    }

    /**
     * Resets to page 1 and marks the load as a refresh, so the next list response replaces
     * beautyItemObjectList instead of appending.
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
     * Called by the footer helper. isRefreshed is true only when p reaches 1, which happens after
     * upDataFooter has decremented a failed page-1 load to 0; the retry then replaces the list.
     */
    @Override
    public void loadMore() {
        p += 1;
        isRefreshed = (p == 1);
        upLoadData();
    }

    //获取筛选条件
    private void upLoadTopData() {
        String requestUrl = String.format("https://api.beautyapp.example/v3/Data/beauty" + getConstant());
        Logger.e("获取美容院顶部数据请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("获取美容院顶部数据返回的数据：" + new String(bytes));
                try {
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        // The list references are replaced here. That is safe only because
                        // initView, which hands them to the adapters, runs after this.
                        homeSortObjectList = HomeSortObject.parseHomeSortObject(jsonObject.getJSONArray("sort"));
                        homeConditionObjectList = HomeConditionObject.parseHomeConditionObject(jsonObject.getJSONArray("condition"));
                        // Starts every condition group at its first item, the same default the
                        // Cancel button restores.
                        homeSceeningDataList.clear();
                        for (int j = 0; j < homeConditionObjectList.size(); j++) {
                            HomeSceeningData homeSceeningData = new HomeSceeningData();
                            homeSceeningData.setKey(homeConditionObjectList.get(j).getKey());
                            homeSceeningData.setValue(homeConditionObjectList.get(j).getHomeConditionItemObjectList().get(0).getValue());
                            homeSceeningDataList.add(homeSceeningData);
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either callback. A network failure only stops the spinner,
                // and mIsFirstLoad stays true so the next refresh retries.
                if (errorCode == 1) {
                    openRefresh(false);
                } else if (errorCode == 0) {
                    // On success the menu is built, the default screening fragment is composed,
                    // the first-load flag is cleared, and the list request is chained.
                    initView();
                    sceeningData = "";
                    for (int i = 0; i < homeSceeningDataList.size(); i++) {
                        sceeningData += homeSceeningDataList.get(i).getKey() + "=" + homeSceeningDataList.get(i).getValue() + "&";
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
     * Shows a location-failure dialog and restarts the location lookup when coordinates are
     * missing. It does not stop the caller, which sends whatever AppContext holds.
     */
    protected void checkLocation() {
        if (StringUtils.isEmpty(AppContext.latitude) || StringUtils.isEmpty(AppContext.longitude)) {
            showRequestFailDialog(getString(R.string.get_location_fail));
            openRefresh(false);
            initBaiDuMap();
        }
    }

    private void upLoadData() {
        checkLocation();
        longitude = AppContext.longitude;
        latitude = AppContext.latitude;
        // All filter state is formatted into one query string, with the page number inserted
        // through %d.
        String requestUrl = String.format("https://api.beautyapp.example/v3/Beauty" + getConstant() + "longitude=%s&latitude=%s&areacode=%s&sortType=%s&listType=%s&%s&p=%d&timeMark=%s&beauticianUid=%s&itemId=%s", longitude, latitude, areacode, sortType, listType, sceeningData, p, timeMark, beauticianUid, itemId);
        Logger.e("获取美容院列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("获取美容院列表返回的数据：" + new String(bytes));
                try {
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    // A server error marks no more pages, so upDataFooter takes the failure
                    // branch.
                    if (errorCode != 0) {
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {
                        mNoMore = false;
                        // totalPages drives upDataFooter's end-of-list check.
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Only refresh loads clear the list. Page 2 and later append after the
                        // existing rows.
                        if (isRefreshed) {
                            beautyItemObjectList.clear();
                        }
                        if (jsonArray.length() > 0) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject data = jsonArray.getJSONObject(j);
                                BeautyItemObject beautyItemObject = new BeautyItemObject();
                                beautyItemObject.setBeautyUid(data.getString("beautyUid"));
                                beautyItemObject.setBeautyName(data.getString("beautyName"));
                                beautyItemObject.setBeautyPic(StringUtils.getUrl(data.getString("beautyPic")));
                                beautyItemObject.setBeautyAddress(data.getString("beautyAddress"));
                                beautyItemObject.setBeautyLng(data.getString("beautyLng"));
                                beautyItemObject.setBeautyLat(data.getString("beautyLat"));
                                beautyItemObject.setBeautyEvalScore(data.getString("beautyEvalScore"));
                                beautyItemObject.setBedNum(data.getString("bedNum"));
                                beautyItemObject.setDistance(data.getString("distance"));
                                beautyItemObject.setIsFollow(data.getString("isFollow"));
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
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                // The spinner stops in every outcome. The footer is then updated even after an
                // error so a failed page can be retried.
                super.onFinish();
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // A success resets mNoMore; upDataFooter then decides from totalPages whether
                    // more pages exist.
                    mNoMore = false;
                    appointmentSelectAddressAdapter.notifyDataSetChanged();
                    // The empty-state image and text are used only when a successful response
                    // leaves no salons at all.
                    if (beautyItemObjectList.size() == 0) {
                        mNoDataImg.setVisibility(View.VISIBLE);
                        mNoDataText.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataImg.setVisibility(View.INVISIBLE);
                        mNoDataText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                upDataFooter();
            }
        });

    }

    /**
     * For example, totalPages 3 with p 2 keeps loading, and p 3 dismisses the footer. On a
     * failure, mNoMore is true and errorCode is nonzero, so p is stepped back and the same page is
     * requested again on retry.
     */
    private void upDataFooter() {
        if (totalPages <= p) {
            mNoMore = true;
        }
        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else if (errorCode != 0) {
            p--;
            mFootUpdate.showFail();
        } else {
            mFootUpdate.dismiss();
        }
    }

    /**
     * Opens the search screen with the same filters. Its result comes back through
     * onActivityResult using the detail request code.
     */
    protected View.OnClickListener onClickSearch = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent mIntent = new Intent(BaseActivity.activity, AppointmentSelectAddressSearchActivity_.class);
            mIntent.putExtra("areacode", areacode);
            mIntent.putExtra("timeMark", timeMark);
            mIntent.putExtra("beauticianUid", beauticianUid);
            mIntent.putExtra("itemId", itemId);
            startActivityForResult(mIntent, Constants.RESULT_REQUEST_BEAUTY_DETAIL);
            activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
        }
    };

    /**
     * Returns empty strings to tell the caller that no salon was chosen.
     */
    protected View.OnClickListener onClickBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent mIntent = new Intent();
            mIntent.putExtra("areacode", "");
            mIntent.putExtra("beautyId", "");
            mIntent.putExtra("beautyName", "");
            setResult(Constants.RESULT_REQUEST_BEAUTY, mIntent);
            finish();
        }
    };

    /**
     * Only the result code is checked, so a pick relayed from either the detail or search screen
     * is handled. That result must carry extras, and an empty beautyId keeps this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.RESULT_REQUEST_BEAUTY_DETAIL) {
            Bundle mBundle = data.getExtras();
            String tmp_beautyId = mBundle.getString("beautyId");
            String tmp_beautyName = mBundle.getString("beautyName");
            if (!StringUtils.isEmpty(tmp_beautyId)) {
                Intent mIntent = new Intent();
                // The current areacode is returned together with the picked salon so the caller
                // can keep the district.
                mIntent.putExtra("areacode", areacode);
                mIntent.putExtra("beautyId", tmp_beautyId);
                mIntent.putExtra("beautyName", tmp_beautyName);
                setResult(Constants.RESULT_REQUEST_BEAUTY, mIntent);
                finish();
            }
        }
    }

    /**
     * Sets the same empty result as the back icon. setResult must come before super.onBackPressed,
     * which closes the activity.
     */
    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        mIntent.putExtra("areacode", "");
        mIntent.putExtra("beautyId", "");
        mIntent.putExtra("beautyName", "");
        setResult(Constants.RESULT_REQUEST_BEAUTY, mIntent);
        super.onBackPressed();
        finish();
    }

    /**
     * Renders salons straight from beautyItemObjectList, so notifyDataSetChanged after each load
     * is enough to update it.
     */
    public class AppointmentSelectAddressAdapter extends BaseAdapter {
        private ImageLoadTool imageLoadTool = new ImageLoadTool();

        private void loadUserImage(ImageView image, String mImageUrl) {
            imageLoadTool.loadBeauticianImage(image, mImageUrl);
        }

        @Override
        public int getCount() {
            return beautyItemObjectList.size();
        }

        @Override
        public Object getItem(int position) {
            return beautyItemObjectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.ui_order_appointment_select_address_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                viewHolder.mAppointmentLayout = (LinearLayout) convertView.findViewById(R.id.mAppointmentLayout);
                viewHolder.mBeautyImg = (CircleImageView) convertView.findViewById(R.id.mBeautyImg);
                viewHolder.mBeautyName = (TextView) convertView.findViewById(R.id.mBeautyName);
                viewHolder.mBeautyAddress = (TextView) convertView.findViewById(R.id.mBeautyAddress);
                viewHolder.mNum = (TextView) convertView.findViewById(R.id.mNum);
                viewHolder.mScore = (TextView) convertView.findViewById(R.id.mScore);
                viewHolder.mRatingBar = (RatingBar) convertView.findViewById(R.id.mRatingBar);
                viewHolder.mDistance = (TextView) convertView.findViewById(R.id.mDistance);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Shows the first picture when one exists, otherwise loads an empty URL.
            if (beautyItemObjectList.get(position).getBeautyPic().size() > 0) {
                loadUserImage(viewHolder.mBeautyImg, beautyItemObjectList.get(position).getBeautyPic().get(0));
            } else {
                loadUserImage(viewHolder.mBeautyImg, "");
            }
            viewHolder.mBeautyName.setText(beautyItemObjectList.get(position).getBeautyName());
            viewHolder.mBeautyAddress.setText(beautyItemObjectList.get(position).getBeautyAddress());
            viewHolder.mNum.setText(beautyItemObjectList.get(position).getBedNum());
            viewHolder.mScore.setText(beautyItemObjectList.get(position).getBeautyEvalScore());
            // An empty score shows "0.00" and zero stars. Any other score is parsed with
            // parseFloat, which throws on non-numeric text.
            if (StringUtils.isEmpty(beautyItemObjectList.get(position).getBeautyEvalScore())) {
                viewHolder.mScore.setText("0.00");
                viewHolder.mRatingBar.setRating(0);
            } else {
                viewHolder.mScore.setText(beautyItemObjectList.get(position).getBeautyEvalScore());
                viewHolder.mRatingBar.setRating(Float.parseFloat(beautyItemObjectList.get(position).getBeautyEvalScore()));
            }
            viewHolder.mDistance.setText(beautyItemObjectList.get(position).getDistance() + "km");
            // The appointment button picks this salon directly and returns it to the caller.
            viewHolder.mAppointmentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("areacode", areacode);
                    mIntent.putExtra("beautyId", beautyItemObjectList.get(position).getBeautyUid());
                    mIntent.putExtra("beautyName", beautyItemObjectList.get(position).getBeautyName());
                    setResult(Constants.RESULT_REQUEST_BEAUTY, mIntent);
                    finish();
                }
            });
            // Tapping the row body opens the salon's detail screen, whose pick is relayed back
            // through onActivityResult.
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(BaseActivity.activity, AppointmentBeautyDetailActivity_.class);
                    mIntent.putExtra("beautyUid", beautyItemObjectList.get(position).getBeautyUid());
                    startActivityForResult(mIntent, Constants.RESULT_REQUEST_BEAUTY_DETAIL);
                    activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
                }
            });
            return convertView;
        }

        /**
         * 列表数据优化类
         */
        class ViewHolder {
            LinearLayout mLayout;
            LinearLayout mAppointmentLayout;
            CircleImageView mBeautyImg;
            TextView mBeautyName;
            TextView mBeautyAddress;
            TextView mNum;
            TextView mScore;
            RatingBar mRatingBar;
            TextView mDistance;
        }

    }

    /**
     * Shows one row per condition group, each with a label and a grid of its options. getItem is
     * unused and returns null.
     */
    public class ScreeningListDropDownAdapter extends BaseAdapter {

        public ScreeningListDropDownAdapter() {
        }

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.ui_home_tab_list_drop_down_item_screening, null);
                viewHolder = new ViewHolder();
                viewHolder.mLabel = (TextView) convertView.findViewById(R.id.mLabel);
                viewHolder.mGridView = (AutoGridView) convertView.findViewById(R.id.mGridView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mLabel.setText(homeConditionObjectList.get(position).getLabel());
            // A new grid adapter is made on every bind, so its check position is re-read from
            // homeSceeningDataList each time the row is drawn.
            ScreeningListDropDownGridViewAdapter screeningListDropDownGridViewAdapter = new ScreeningListDropDownGridViewAdapter(position);
            viewHolder.mGridView.setAdapter(screeningListDropDownGridViewAdapter);
            return convertView;
        }

        /**
         * 列表数据优化类
         */
        class ViewHolder {
            TextView mLabel;
            AutoGridView mGridView;
        }
    }

    /**
     * Triggers the next page when scrolling stops with the last row visible. getCount includes
     * footer rows, and no more pages must not be known.
     */
    class LvScrollEvent implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && !mNoMore) {
                        mFootUpdate.startLoadMore();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        }
    }

    /**
     * Option grid for the condition group at listPosition. The highlighted cell mirrors that
     * group's entry in homeSceeningDataList.
     */
    public class ScreeningListDropDownGridViewAdapter extends BaseAdapter {
        private int listPosition;
        //筛选
        private int mCheckItemPosition = 0;

        public ScreeningListDropDownGridViewAdapter(int position) {
            listPosition = position;
            // The starting check comes from the group's current value, so homeSceeningDataList
            // needs an entry at the same index.
            mCheckItemPosition = homeConditionObjectList.get(position).positionOf(homeSceeningDataList.get(position).getValue());
        }

        @Override
        public int getCount() {
            return homeConditionObjectList.get(listPosition).getHomeConditionItemObjectList().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.ui_home_tab_list_drop_down_item_screening_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                viewHolder.mName = (TextView) convertView.findViewById(R.id.mName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mName.setText(homeConditionObjectList.get(listPosition).getHomeConditionItemObjectList().get(position).getName());
            // Highlights the checked cell with the selected background and white text; other cells
            // use the normal style.
            if (position == mCheckItemPosition) {
                viewHolder.mLayout.setBackgroundResource(R.drawable.icon_area_selected);
                viewHolder.mName.setTextColor(Color.parseColor("#ffffff"));
            } else {
                viewHolder.mLayout.setBackgroundResource(R.drawable.icon_area_normal);
                viewHolder.mName.setTextColor(Color.parseColor("#c693ee"));
            }
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking a different option moves the check, redraws the grid and stores the
                    // new value. The request changes only when Sure rebuilds sceeningData.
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

}
