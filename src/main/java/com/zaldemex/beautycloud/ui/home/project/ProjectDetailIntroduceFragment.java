/*
 * Loads and shows the introduction of one beauty project, identified by the itemId passed to
 * newInstance. Each resume calls onRefresh, which sends a GET request through AsyncHttpClient. A
 * successful response is parsed into a ProjectDetailIntroduceObject, copied in part to shared
 * appContext temp fields, saved to the app cache, and then read back from that cache into this
 * fragment's fields by getCatchData. serProjectView then fills the banner pager, certificate
 * strip, operation-steps list, price and tag texts and store list, and also writes to static
 * fields of ProjectDetailActivity. The inherited errorCode, jsonObject and msg carry each
 * request's outcome from onSuccess or onFailure to onFinish, which picks the branch to show.
 */
package com.zaldemex.beautycloud.ui.home.project;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.home.ProjectOfBeautyItem;
import com.zaldemex.beautycloud.bean.project.ProjectDetailIntroduceObject;
import com.zaldemex.beautycloud.bean.project.ProjectDetailIntroduceOpearObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.fragment.RefreshBaseFragment;
import com.zaldemex.beautycloud.ui.find.BaiDuMapActivity_;
import com.zaldemex.beautycloud.ui.photopick.ImagePagerActivity_;
import com.zaldemex.beautycloud.ui.view.AutoListView;
import com.zaldemex.beautycloud.ui.view.FullyLinearLayoutManager;
import com.zaldemex.beautycloud.ui.view.loop.AutoScrollLoopViewPager;
import com.zaldemex.beautycloud.ui.view.loop.IndicatorView;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目介绍界面
 */

public class ProjectDetailIntroduceFragment extends RefreshBaseFragment{

    /**
     * These views stay null until onViewCreated binds them, so every render method must run after
     * that point.
     */
    ScrollView mScrollView;
    RelativeLayout mBannerLayout;
    AutoScrollLoopViewPager mBannerViewPager;
    IndicatorView mIndicatorView;
    RecyclerView mRecyclerView;
    AutoListView mProjectOperationStepsListView;

    TextView mProjectName;
    TextView mProjectPrice;
    TextView mProjectOldPrice;
    TextView mNewTag;
    TextView mKnockImage;
    TextView mTag;
    TextView mProjectIntro;
    TextView mBasicInfo;
    LinearLayout mServiceLayout;
    AutoListView mServiceListView;
    Button mClickToLookMore;

    /**
     * The first non-empty banner render attaches the adapter and starts auto-scrolling. Later
     * renders only call notifyDataSetChanged.
     */
    protected boolean bannerIsInit = false;
    /**
     * Filled from the argument bundle in onCreate and used in the request URL and the cache key.
     */
    protected String itemId = "";
    protected String itemTitle = "";//item标题
    protected List<String> itemPic = new ArrayList<>();//item图片
    protected String itemIntro = "";//item简介
    protected String isNew = "";//是否为新上线项目
    protected String newTag = "";//新项目标签
    protected String isSpecial = "";//是否为特价项目
    protected String price = "";//项目价格
    protected String specialPrice = "";//项目特价
    protected String cateName = "";//项目类别名称
    protected String newDiscount = "";//新项目折扣
    protected String serviceDuration = "";//服务时长
    /**
     * Like the fields above, these are overwritten from the cached object in getCatchData.
     * serProjectView calls equals on isCollect, isNew and isQuick and Float.parseFloat on minus,
     * so those values must be non-null and minus must be a numeric string.
     */
    protected String basic = "";
    protected String minus = "";
    protected String isQuick = "";
    protected String isCollect = "";
    protected String marketPrice = "";
    /**
     * Both are copied from appContext at the start of each request, so each refresh uses the
     * latest known location.
     */
    protected String longitude = "";
    protected String latitude = "";

    /**
     * Holds the stores offering this project. Its size decides whether the service section and the
     * "more" button are shown.
     */
    private List<ProjectOfBeautyItem> projectOfBeautyItemList = new ArrayList<>();
    protected List<ProjectDetailIntroduceOpearObject> projectDetailIntroduceOpearObjectList = new ArrayList<>();
    /**
     * Certificate image URLs. The same list is handed to SafetyCertificationAdapter and, on tap,
     * to the image viewer.
     */
    protected List<String> cert = new ArrayList<>();
    protected ProjectOperationStepsAdapter projectOperationStepsAdapter;
    protected SafetyCertificationAdapter safetyCertificationAdapter;
    protected ProjectDetailIntroduceObject projectDetailIntroduceObject = new ProjectDetailIntroduceObject();

    /**
     * 通过itemId构造
     */
    public static ProjectDetailIntroduceFragment newInstance(String itemId) {
        // The id travels in the argument bundle, so a fragment recreated by the system still gets
        // it in onCreate.
        ProjectDetailIntroduceFragment f = new ProjectDetailIntroduceFragment();
        Bundle b = new Bundle();
        b.putString("itemId", itemId);
        f.setArguments(b);
        return f;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page span that onResume opens with onPageStart under the same name.
        MobclickAgent.onPageEnd(ProjectDetailIntroduceFragment.class.getSimpleName());
    }
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // This requires the fragment to have been built through newInstance; without arguments
        // getArguments returns null.
        itemId = getArguments().getString("itemId");
        // Clears the shared temp item data so other screens don't see a previous project's title,
        // id, intro or pictures until this project's request succeeds.
        appContext.tmp_item_tile = "";
        appContext.tmp_item_id = "";
        appContext.tmp_item_intro = "";
        appContext.tmp_item_pic.clear();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_home_project_detail_introduce, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRefreshLayout();
        mScrollView = (ScrollView) view.findViewById(R.id.mScrollView);
        mBannerLayout = (RelativeLayout) view.findViewById(R.id.mBannerLayout);
        mBannerViewPager = (AutoScrollLoopViewPager) view.findViewById(R.id.mBannerViewPager);
        mIndicatorView = (IndicatorView) view.findViewById(R.id.mIndicatorView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mProjectOperationStepsListView = (AutoListView) view.findViewById(R.id.mProjectOperationStepsListView);
        mProjectName = (TextView) view.findViewById(R.id.mProjectName);
        mProjectPrice = (TextView) view.findViewById(R.id.mProjectPrice);
        mProjectOldPrice = (TextView) view.findViewById(R.id.mProjectOldPrice);
        mNewTag = (TextView) view.findViewById(R.id.mNewTag);
        mKnockImage = (TextView) view.findViewById(R.id.mKnockImage);
        mTag = (TextView) view.findViewById(R.id.mTag);
        mProjectIntro = (TextView) view.findViewById(R.id.mProjectIntro);
        mBasicInfo = (TextView) view.findViewById(R.id.mBasicInfo);
        mServiceLayout = (LinearLayout) view.findViewById(R.id.mServiceLayout);
        mServiceListView = (AutoListView) view.findViewById(R.id.mServiceListView);
        mClickToLookMore = (Button) view.findViewById(R.id.mClickToLookMore);
        // The content stays hidden until serProjectView has filled it and makes it visible.
        mScrollView.setVisibility(View.INVISIBLE);
        // The nested lists give up focus in touch mode, while the banner and its pager take it.
        mServiceListView.setFocusableInTouchMode(false);
        mProjectOperationStepsListView.setFocusableInTouchMode(false);
        mBannerLayout.setFocusableInTouchMode(true);
        mBannerViewPager.setFocusableInTouchMode(true);
        mClickToLookMore.setOnClickListener(onClickMoreBeauty);
    }

    /**
     * A new adapter is built on every render because getCatchData replaces the list reference. An
     * old adapter would still point at the previous list.
     */
    private void initListView() {
        projectOperationStepsAdapter = new ProjectOperationStepsAdapter(activity, projectDetailIntroduceOpearObjectList);
        mProjectOperationStepsListView.setAdapter(projectOperationStepsAdapter);
    }

    /**
     * The certificate strip scrolls horizontally. Like the steps list, it gets a fresh adapter
     * bound to the current cert list on each render.
     */
    private void initRecyclerView() {
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(FullyLinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        safetyCertificationAdapter = new SafetyCertificationAdapter(activity, cert);
        mRecyclerView.setAdapter(safetyCertificationAdapter);
        safetyCertificationAdapter.setOnItemClickListener(onGalleryItemClick);
    }

    protected SafetyCertificationAdapter.OnItemClickListener onGalleryItemClick = new SafetyCertificationAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(activity,ImagePagerActivity_.class);// 启动图片浏览器
            // The cast requires cert to be an ArrayList instance. The viewer opens at the tapped
            // position with deleting turned off.
            intent.putStringArrayListExtra("imageUrls", (ArrayList<String>)cert);
            intent.putExtra("position", position);
            intent.putExtra("isDelete",false);
            startNewActivity(intent);
        }
    };

    private void initBanner() {
        // No pictures hides the whole banner area.
        if (itemPic.size() == 0) {
            mBannerLayout.setVisibility(View.GONE);
        } else {
            if (bannerIsInit) {
                mAdPagerAdapter.notifyDataSetChanged();
            } else {
                bannerIsInit = true;
                mBannerViewPager.setAdapter(mAdPagerAdapter);
                mBannerViewPager.startAutoScroll();
                // The indicator shows one dot per picture, starting at the first. For example,
                // three pictures give three dots with dot 0 selected.
                int bannerStartPos = 0;
                mIndicatorView.setCount(itemPic.size(), bannerStartPos);
                mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        // Keeps the selected dot in step with the page the pager reports.
                        mIndicatorView.setSelect(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }

    /**
     * Reads the itemPic field on every call rather than holding its own copy, so the list that
     * getCatchData assigns is seen after notifyDataSetChanged.
     */
    private PagerAdapter mAdPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return itemPic.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(activity);
            ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(vl);
            // The final position is captured by the click listener below. A tap opens the image
            // viewer on all banner pictures at that index.
            imageView.setTag(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,ImagePagerActivity_.class);// 启动图片浏览器
                    intent.putStringArrayListExtra("imageUrls", (ArrayList<String>)itemPic);
                    intent.putExtra("position", position);
                    intent.putExtra("isDelete",false);
                    startNewActivity(intent);
                }
            });
            // loadDetailMidImage fills the view from the picture URL at this position.
            loadDetailMidImage(imageView,itemPic.get(position));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view this adapter added for the page, matching the object that
            // instantiateItem returned.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(ProjectDetailIntroduceFragment.class.getSimpleName());
        // A new request is made on every resume, not just the first, so returning to the screen
        // reloads the data.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Shows the refresh indicator. onFinish hides it when the request ends, whether it
        // succeeded or failed.
        openRefresh(true);
        upLoadData();
    }

    private void upLoadData() {
        longitude = appContext.longitude;
        latitude = appContext.latitude;
        // The getConstant() result is placed between the endpoint path and the itemId query part,
        // followed by the latitude and longitude captured just above.
        String requestUrl = String.format("https://api.shop.example/v3/Item/detail" + getConstant() + "itemId=%s&latitude=%s&longitude=%s", itemId,latitude,longitude);
        Logger.e("获取项目介绍数据请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取项目介绍返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // An "error" value of 0 means success. Any other value keeps the server's
                    // "msg" text for the error branch in onFinish.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        // Besides the parsed object, the title, intro, pictures and id are copied
                        // to appContext, where code outside this fragment can read them.
                        projectDetailIntroduceObject = ProjectDetailIntroduceObject.parseProjectDetailIntroduceObject(jsonObject.getJSONObject("detail"));
                        appContext.tmp_item_tile = jsonObject.getJSONObject("detail").getString("itemTitle");
                        appContext.tmp_item_id = itemId;
                        appContext.tmp_item_intro = jsonObject.getJSONObject("detail").getString("itemIntro");
                        appContext.tmp_item_pic = StringUtils.getUrl(jsonObject.getJSONObject("detail").getString("itemPic"));
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks a body that could not be parsed. onFinish sends it to showErrorMsg.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 marks a transport failure. onFinish turns it into the connection-failed
                // dialog.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The callback can arrive after the fragment is detached. Stopping here avoids
                // getString and view updates on a fragment with no activity.
                if (!isAdded()) return;
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // The fresh object is written to the cache first, and setView then reads it
                    // back from there. Screen fields change only through this cache round trip.
                    appContext.saveObject(projectDetailIntroduceObject, Constants.getProjectIntroduce(itemId));
                    setView();
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    private void setView() {
        getCatchData();
        serProjectView();
    }

    private void getCatchData() {
        // If the cache check fails, every field keeps its previous value, which is the empty
        // defaults on the first load.
        if (appContext.isReadDataCache(Constants.getProjectIntroduce(itemId))) {
            projectDetailIntroduceObject = (ProjectDetailIntroduceObject) appContext.readObject(Constants.getProjectIntroduce(itemId));
            itemTitle = projectDetailIntroduceObject.getItemTitle();
            itemPic = projectDetailIntroduceObject.getItemPic();
            itemIntro = projectDetailIntroduceObject.getItemIntro();
            isNew = projectDetailIntroduceObject.getIsNew();
            newTag = projectDetailIntroduceObject.getNewTag();
            isSpecial = projectDetailIntroduceObject.getIsSpecial();
            price = projectDetailIntroduceObject.getPrice();
            specialPrice = projectDetailIntroduceObject.getSpecialPrice();
            cateName = projectDetailIntroduceObject.getCateName();
            newDiscount = projectDetailIntroduceObject.getNewDiscount();
            serviceDuration = projectDetailIntroduceObject.getServiceDuration();
            basic = projectDetailIntroduceObject.getBasic();
            // Replacing this reference and cert is why initListView and initRecyclerView make new
            // adapters.
            projectDetailIntroduceOpearObjectList = projectDetailIntroduceObject.getProjectDetailIntroduceOpearObjectList();
            cert = projectDetailIntroduceObject.getCert();
            minus = projectDetailIntroduceObject.getMinus();
            isQuick = projectDetailIntroduceObject.getIsQuick();
            isCollect = projectDetailIntroduceObject.getIsCollect();
            marketPrice = projectDetailIntroduceObject.getMarketPrice();
            projectOfBeautyItemList = projectDetailIntroduceObject.getProjectOfBeautyItemList();
        }
    }

    private void serProjectView(){
        initBanner();
        initRecyclerView();
        initListView();
        // Sets a static flag on ProjectDetailActivity: "1" means collected, and any other value
        // means not collected.
        if(isCollect.equals("1")){
            ProjectDetailActivity.mIsCollection = true;
        }else{
            ProjectDetailActivity.mIsCollection = false;
        }
        // For example, title "Facial" and duration "60" give "Facial【60分钟】".
        mProjectName.setText(itemTitle + "【" + serviceDuration + "分钟】");
        mProjectOldPrice.setVisibility(View.VISIBLE);
        mProjectPrice.setText(price);
        Global.setTextSize(mProjectPrice, activity, 22.67f, 12f);
        mProjectOldPrice.setText("￥" + marketPrice);
        // setFlags replaces the paint flags with strike-through plus anti-aliasing, so the market
        // price shows crossed out.
        mProjectOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTag.setText(cateName);
        if(isNew.equals("1")) {
            mNewTag.setVisibility(View.VISIBLE);
            mNewTag.setText(newTag);
        }else{
            mNewTag.setVisibility(View.GONE);
        }
        // For example, minus "5" shows "下单立减5", while "0" or a negative value hides the badge but
        // keeps its space (INVISIBLE).
        if(Float.parseFloat(minus) > 0) {
            mKnockImage.setVisibility(View.VISIBLE);
            mKnockImage.setText("下单立减" + minus);
        }else{
            mKnockImage.setVisibility(View.INVISIBLE);
        }
        mProjectIntro.setText(itemIntro);
        mBasicInfo.setText(basic);
        if(projectOfBeautyItemList.size() > 0) {
            mServiceLayout.setVisibility(View.VISIBLE);
            ProjectOfBeautyAdapter adapter = new ProjectOfBeautyAdapter();
            mServiceListView.setAdapter(adapter);
            // One or two stores hide the "more" button. Three or more show it.
            if(projectOfBeautyItemList.size() < 3){
                mClickToLookMore.setVisibility(View.GONE);
            }else{
                mClickToLookMore.setVisibility(View.VISIBLE);
            }
        }else{
            mServiceLayout.setVisibility(View.GONE);
        }
        mScrollView.setVisibility(View.VISIBLE);

        // The buy button is restyled only when the activity's normal layout is visible and isQuick
        // is "2". It then gets layout weight 2, the click background and white text with a leading
        // icon.
        if((ProjectDetailActivity.mNormalLayout.getVisibility() == View.VISIBLE)&&(isQuick.equals("2"))){
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,2);
            ProjectDetailActivity.mBuyBtn.setLayoutParams(param);
            ProjectDetailActivity.mBuyBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_app_click_bg));
            ProjectDetailActivity.mBuyText.setTextColor(getResources().getColor(R.color.white));
            ProjectDetailActivity.mBuyText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_home_project_detail_buy_only_bg),null,null,null);
        }
    }

    /**
     * Reads projectOfBeautyItemList live, so a new instance is set on the list each render after
     * the field is replaced.
     */
    public class ProjectOfBeautyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return projectOfBeautyItemList.size();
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
            // Rows are inflated once and reused. The holder stored as the tag saves repeating the
            // findViewById lookups.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.ui_project_detail_beauty_adapter, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                viewHolder.mBeautyName = (TextView) convertView.findViewById(R.id.mBeautyName);
                viewHolder.mBeautyAddress = (TextView) convertView.findViewById(R.id.mBeautyAddress);
                viewHolder.mDistance = (TextView) convertView.findViewById(R.id.mDistance);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mBeautyName.setText(projectOfBeautyItemList.get(position).getBeautyName());
            viewHolder.mBeautyAddress.setText(projectOfBeautyItemList.get(position).getBeautyAddress());
            // The distance is shown as given with "km" added, e.g. "1.2" becomes "1.2km".
            viewHolder.mDistance.setText(projectOfBeautyItemList.get(position).getDistance() + "km");
            // The listener is set again on each bind, so a reused row opens the map for its
            // current position.
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the map screen with the store's name, address and coordinates.
                    Intent mIntent = new Intent(activity, BaiDuMapActivity_.class);
                    mIntent.putExtra("name", projectOfBeautyItemList.get(position).getBeautyName());
                    mIntent.putExtra("address", projectOfBeautyItemList.get(position).getBeautyAddress());
                    mIntent.putExtra("longitude", projectOfBeautyItemList.get(position).getBeautyLng());
                    mIntent.putExtra("latitude", projectOfBeautyItemList.get(position).getBeautyLat());
                    activity.startActivity(mIntent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout mLayout;
            TextView mBeautyName;
            TextView mBeautyAddress;
            TextView mDistance;
        }
    }

    /**
     * Opens the full store list for this project, keyed by itemId.
     */
    protected View.OnClickListener onClickMoreBeauty = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(activity, ProjectOfBeautyActivity_.class);
            mIntent.putExtra("itemId",itemId);
            startNewActivity(mIntent);
        }
    };
}
