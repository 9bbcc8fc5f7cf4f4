/*
 * Shows a pull-to-refresh home feed for a visitor who has not logged in, plus a login button that
 * opens LoginActivity. onCreateView binds the views, wraps the shared homeDataTests list in an
 * adapter and triggers a pull-down refresh; the refresh listener clears that list and calls
 * getNetData. getNetData posts device details to a feed endpoint. On a zero error code,
 * parsingData splits the response into eight arrays, and the set*Data methods append typed
 * HomeDataTest rows in a fixed section order. onFinish then refreshes the adapter, closes the
 * refresh indicators and shows either an error view or a toast, depending on the result code.
 */
package com.zaldemex.beautycloud.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.model.HomeDataTest;
import com.zaldemex.beautycloud.model.HomeProjectItem;
import com.zaldemex.beautycloud.model.HomeRecommendedItem;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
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
 * Row types written into homeDataTests are 0 for a section title, 1 user, 2 ad, 3 alert, 4
 * recommendation, 5 activity, 6 project, 7 topic and 9 for a section's "more" footer.
 */
public class HomeFragmentUnLogin extends Fragment implements View.OnClickListener{
    /**
     * Injected fields are package-visible because the generated HomeFragmentUnLogin$$ViewInjector
     * assigns them directly.
     */
    @InjectView(R.id.login)
    TextView login;
    @InjectView(R.id.homeList)
    PullToRefreshListView homeList;
    /**
     * Captured in initData and used as the Context for the adapter, the network check, request
     * parameters, toasts and the login Intent.
     */
    private Activity activity;

    /**
     * The one list instance the adapter reads. It is cleared on pull-down and only ever appended
     * to by the set*Data methods, so the adapter must be notified after it changes, which onFinish
     * does.
     */
    private List<HomeDataTest> homeDataTests = new ArrayList<>();
    private TestHomeUnloginFragmentAdapter testHomeUnloginFragmentAdapter;
    /**
     * Records the direction of the last refresh: true for pull-down, false for pull-up.
     */
    private boolean mIsStart = true;
    /**
     * Label format is month-day followed by 24-hour time, with no year.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Step order matters. Views must be injected before initView touches homeList, activity must
     * be set before the adapter is built, and the listener is attached once the list is
     * configured.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_home_fragment_unlogin,container,false);
        ButterKnife.inject(this, view);
        initData();
        initView();
        setListener();
        return view;
    }

    private void initData(){
        activity = getActivity();
    }
    /**
     * Stamps the pull-to-refresh header with the current time. It is called after setup and again
     * at the end of each request.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        homeList.setLastUpdatedLabel(text);
    }
    /**
     * A time of 0 gives an empty label instead of a formatted epoch date.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
    private void initView(){
        // Only pull-down refresh stays active; pulling up and loading on scroll are switched off.
        homeList.setPullLoadEnabled(false);
        homeList.setScrollLoadEnabled(false);
        // Starts a pull-down refresh from code, so the screen fetches data without the user
        // pulling.
        homeList.doPullRefreshing(true, 500);//设置下拉刷新
        setLastUpdateTime();//设置刷新时间
        // The adapter is given the same list object, so later clear and add calls show up once
        // notifyDataSetChanged runs.
        testHomeUnloginFragmentAdapter = new TestHomeUnloginFragmentAdapter(activity,homeDataTests);
        homeList.getRefreshableView().setAdapter(testHomeUnloginFragmentAdapter);
    }

    private void setListener(){
        login.setOnClickListener(this);
        homeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                homeDataTests.clear();
                homeList.getRefreshableView().setAdapter(testHomeUnloginFragmentAdapter);
                getNetData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up only records the direction. No request is made.
                mIsStart = false;
            }
        });
    }

    @Override
    public void onResume() {
        // Analytics page tracking. onPageStart here and onPageEnd in onPause must use the same
        // page name to be paired.
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
    /**
     * Without a connection, no request is sent and only the error view is applied. The list
     * cleared by the pull-down stays empty.
     */
    private void getNetData(){
        if(NetWorkUtils.isConnected(activity)){
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            // The screen rate is turned into a string by concatenating it with "".
            params.put("rate", StringUtils.screenRate(activity) + "");
            asyncHttpClient.post("https://api.homefeed.example/Home/getListWithNotLogin", params, new AsyncHttpResponseHandler() {

                // Per-request state written in onSuccess and read in onFinish; a new handler is
                // built for every call. It stays at -1 when there is no content, when JSON parsing
                // fails, when the fragment is no longer added, or when the request fails, since
                // onFailure is not overridden. onFinish treats all of these as a network error.
                int resultCode = -1;
                String msg = "";
                @Override
                public void onStart() {
                    super.onStart();
                    setLoadDataView();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // A fragment left before the answer came has no context to read its strings from.
                    if (!isAdded()) {
                        return;
                    }
                    LogUtils.e("TAG:content:" + content);
                    // Every path either returns early or leaves resultCode at -1, 0 or the
                    // server's nonzero code, which selects the branch in onFinish.
                    if (content != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // "error" arrives as a string and is parsed to an int. For example,
                            // {"error":"0","data":{...}} fills the list, while
                            // {"error":"3","msg":"x"} stores "x" for onFinish to show as a toast.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            LogUtils.e("TAG:resultCode:" + resultCode);
                            if (resultCode == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                parsingData(data);
                            } else {
                                msg = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            // Rows appended before the failing key stay in homeDataTests and are
                            // still displayed, because onFinish notifies the adapter whatever the
                            // result.
                            e.printStackTrace();
                            resultCode = -1;
                        }
                    }else{
                        resultCode = -1;
                    }
                }

                @Override
                public void onFinish() {
                    // With this client, onFinish runs after both success and failure. The adapter
                    // refresh and the closing of the indicators therefore happen on every
                    // completed request.
                    super.onFinish();
                    testHomeUnloginFragmentAdapter.notifyDataSetChanged();
                    homeList.onPullDownRefreshComplete();
                    homeList.onPullUpRefreshComplete();
                    setLastUpdateTime();
                    // -1 shows the error view, 0 leaves the freshly parsed rows, and any other
                    // code shows the server message.
                    if (resultCode == -1) {
                        setNetErrorView();
                    } else if (resultCode == 0) {
                        //有数据
                    } else {
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }else {
            //没有网络
            setNetErrorView();
        }

    }
    /**
     * All eight arrays are read before any rows are added. A missing key throws JSONException here
     * and adds nothing from this response. The call order below fixes the on-screen section order:
     * users, ads, alerts, recommendations, activities, projects, topics.
     */
    private void parsingData(JSONObject data) throws JSONException {
        JSONArray userData = data.getJSONArray("user");
        JSONArray adData = data.getJSONArray("ad");
        JSONArray alertData = data.getJSONArray("flash");
        JSONArray beautyData = data.getJSONArray("beauty");
        JSONArray itemData = data.getJSONArray("item");
        JSONArray activityData = data.getJSONArray("activity");
        JSONArray projectData = data.getJSONArray("special");
        JSONArray topicData = data.getJSONArray("topic");
        setUserData(userData);
        setAdData(adData);
        setAlertsData(alertData);
        setRecommenededData(beautyData,itemData);
        setActivityData(activityData);
        setProjectData(projectData);
        setTopicData(topicData);
    }
    /**
     * An empty array adds nothing. Otherwise it adds a type-0 title, one type-1 row per user and a
     * type-9 footer whose tag is the same string as the title. For example, 3 users give 5 rows.
     */
    private void setUserData(JSONArray userData) throws JSONException {
        if(userData.length()>0){//大于零,证明有数据;
            //标题
            HomeDataTest homeDataTest0 = new HomeDataTest();
            homeDataTest0.setType(0);
            homeDataTest0.setTitleName(getString(R.string.list));
            homeDataTests.add(homeDataTest0);
            //主体内容
            for(int i = 0;i<userData.length();i++){
                JSONObject jsonObject = userData.getJSONObject(i);
                HomeDataTest homeDataTest1 = new HomeDataTest();
                homeDataTest1.setType(1);
                homeDataTest1.setUserUid(jsonObject.getString("uid"));
                // Every user row starts as not followed; the response has no field for this that
                // is read here.
                homeDataTest1.setIsAttentionedTalent(false);
                homeDataTest1.setTalentImageUrl(jsonObject.getString("face"));
                homeDataTest1.setTalentType(jsonObject.getString("roleType"));
                homeDataTest1.setTalentName(jsonObject.getString("username"));
                homeDataTest1.setTalentInstruction(jsonObject.getString("sign"));
                homeDataTest1.setTalentFanceNumber(jsonObject.getString("fans"));
                homeDataTests.add(homeDataTest1);
            }
            //更多
            HomeDataTest homeDataTest9 = new HomeDataTest();
            homeDataTest9.setType(9);
            homeDataTest9.setMoreTag(getString(R.string.list));
            homeDataTests.add(homeDataTest9);

        }
    }
    /**
     * Ads get one type-2 row each, with no title or footer.
     */
    private void setAdData(JSONArray adData) throws JSONException {
        if(adData.length()>0){//大于零,证明有数据;
            for(int i = 0;i<adData.length();i++){
                JSONObject jsonObject = adData.getJSONObject(i);
                HomeDataTest homeDataTest2 = new HomeDataTest();
                homeDataTest2.setType(2);
                homeDataTest2.setAdvertisingImageUrl(jsonObject.getString("img"));
                homeDataTest2.setAdvertisingId(jsonObject.getString("id"));
                homeDataTest2.setAdvertisingJumpType(jsonObject.getString("jump_type"));
                homeDataTest2.setAdvertisingJumpLocation(jsonObject.getString("jump_location"));
                homeDataTests.add(homeDataTest2);
            }
        }
    }
    /**
     * Follows the same title, body and footer pattern as users, with type-3 rows.
     */
    private void setAlertsData(JSONArray alertData) throws JSONException {
        LogUtils.e("TAG:alertData:" + alertData);
        if(alertData.length()>0){//大于零,证明有数据;
            //标题
            HomeDataTest homeDataTest0 = new HomeDataTest();
            homeDataTest0.setType(0);
            homeDataTest0.setTitleName(getString(R.string.alerts));
            homeDataTests.add(homeDataTest0);
            //主体内容
            for(int i = 0;i<alertData.length();i++){
                JSONObject jsonObject = alertData.getJSONObject(i);
                HomeDataTest homeDataTest3 = new HomeDataTest();
                homeDataTest3.setType(3);
                homeDataTest3.setAlertsCompleteId(jsonObject.getString("uid"));
                homeDataTest3.setAlertsImageView(jsonObject.getString("logo"));
                homeDataTest3.setAlertsProductId(jsonObject.getString("key"));
                homeDataTest3.setAlertsName(jsonObject.getString("title"));
                homeDataTest3.setAlertsRole(jsonObject.getString("cate"));
                homeDataTest3.setAlertsContent(jsonObject.getString("content"));
                //数据处理开始
                String urls = jsonObject.getString("img");
                LogUtils.e("TAG:urls:" + urls);
                String[] strArray = StringUtils.convertStrToArray(urls);
                List<String> url = new ArrayList<>();
                for(int j = 0; j < strArray.length; j++){
                    url.add(strArray[j]);
                }
                for(int j = 0; j < url.size(); j++){
                    LogUtils.e("TAG:url:" + url.get(j));
                }
                //数据处理结束
                homeDataTest3.setAlertsContentImageView(url);
                homeDataTest3.setAlertsCommentTimes(jsonObject.getString("commentNum"));
                homeDataTest3.setAlertsPraiseTimes(jsonObject.getString("praiseNum"));
                // Alert rows always start as not praised.
                homeDataTest3.setIsPraised(false);
                homeDataTest3.setAlertsLookedTimes(jsonObject.getString("pv"));
                homeDataTest3.setAlertsPublishTime(jsonObject.getString("addTime"));
                homeDataTests.add(homeDataTest3);
            }
            //更多
            HomeDataTest homeDataTest9 = new HomeDataTest();
            homeDataTest9.setType(9);
            homeDataTest9.setMoreTag(getString(R.string.alerts));
            homeDataTests.add(homeDataTest9);

        }
    }
    /**
     * Whether this section appears depends only on beautyData. If it is empty, itemData is ignored
     * even when it has entries. Each beauty row gets its own list built from the whole itemData
     * array, not filtered by beauty_id in this method. For example, 2 beauties and 3 items give
     * each beauty row 3 items, inside 4 rows in total.
     */
    private void setRecommenededData(JSONArray beautyData,JSONArray itemData) throws JSONException {
        if(beautyData.length()>0){//大于零,证明有数据;
            //标题
            HomeDataTest homeDataTest0 = new HomeDataTest();
            homeDataTest0.setType(0);
            homeDataTest0.setTitleName(getString(R.string.recommended));
            homeDataTests.add(homeDataTest0);
            //主体内容
            for(int i = 0;i<beautyData.length();i++) {
                //beauty处理开始
                JSONObject jsonObject = beautyData.getJSONObject(i);
                HomeDataTest homeDataTest4 = new HomeDataTest();
                homeDataTest4.setType(4);
                homeDataTest4.setBeautyId(jsonObject.getString("uid"));
                homeDataTest4.setBeautyLogo(jsonObject.getString("logo"));
                homeDataTest4.setBeautyName(jsonObject.getString("title"));
                homeDataTest4.setRecommendedSourceFrom(jsonObject.getString("source"));
                homeDataTest4.setBeaudyDescribe(jsonObject.getString("desc"));
                //数据处理开始
                String urls = jsonObject.getString("img");
                LogUtils.e("TAG:urls:" + urls);
                String[] strArray = StringUtils.convertStrToArray(urls);
                List<String> url = new ArrayList<>();
                for(int j = 0; j < strArray.length; j++){
                    url.add(strArray[j]);
                }
                for(int j = 0; j < url.size(); j++){
                    LogUtils.e("TAG:url:" + url.get(j));
                }
                //数据处理结束
                homeDataTest4.setBeautyImages(url);
                homeDataTest4.setRecommendedTime(jsonObject.getString("add_time"));
                //beauty处理结束
                //items处理开始
                List<HomeRecommendedItem> homeRecommendedItems = new ArrayList<>();
                for(int j = 0; j < itemData.length(); j++){
                    JSONObject jsonObjectItem = itemData.getJSONObject(j);
                    HomeRecommendedItem homeRecommendedItem = new HomeRecommendedItem();
                    homeRecommendedItem.setRecommendedItemBeautyId(jsonObjectItem.getString("beauty_id"));
                    homeRecommendedItem.setRecommendedItemKey(jsonObjectItem.getString("key"));
                    homeRecommendedItem.setRecommendedItemName(jsonObjectItem.getString("title"));
                    //数据处理开始
                    String urlItems = jsonObjectItem.getString("img");
                    String[] strArrayItem = StringUtils.convertStrToArray(urlItems);
                    List<String> urlItemList = new ArrayList<>();
                    for(int k = 0; k < strArrayItem.length; k++){
                        urlItemList.add(strArrayItem[k]);
                    }
                    //数据处理结束
                    homeRecommendedItem.setRecommendedItemImage(urlItemList);
                    homeRecommendedItem.setRecommendedItemContent(jsonObjectItem.getString("intro"));
                    homeRecommendedItem.setRecommendedItemRole(jsonObjectItem.getString("cate"));
                    homeRecommendedItems.add(homeRecommendedItem);
                }
                //items处理结束
                homeDataTest4.setHomeRecommendedItems(homeRecommendedItems);
                homeDataTests.add(homeDataTest4);
            }
            //更多
            HomeDataTest homeDataTest9 = new HomeDataTest();
            homeDataTest9.setType(9);
            homeDataTest9.setMoreTag(getString(R.string.recommended));
            homeDataTests.add(homeDataTest9);
        }
    }
    /**
     * Activities get one type-5 row each, with no title or footer.
     */
    private void setActivityData(JSONArray activityData)throws JSONException{
        if(activityData.length()>0){
            for(int i = 0; i < activityData.length(); i++){
                //标题没有,直接跳过
                JSONObject jsonObject = activityData.getJSONObject(i);
                HomeDataTest homeDataTest5 = new HomeDataTest();
                homeDataTest5.setType(5);
                homeDataTest5.setActivitiesKey(jsonObject.getString("key"));
                homeDataTest5.setActivitiesImageView(jsonObject.getString("img"));
                homeDataTest5.setActivitiesTrailsNumber(jsonObject.getString("tryNum"));
                homeDataTest5.setActivitiesInvolvementedNumber(jsonObject.getString("joinNum"));
                homeDataTest5.setActivitiesEndDistence(jsonObject.getString("deadline"));
                homeDataTest5.setActivitiesStartTime(jsonObject.getString("startTime"));
                homeDataTest5.setActivititiesJumpType(jsonObject.getString("jump_type"));
                homeDataTest5.setActivititiesJumpLocation(jsonObject.getString("jump_location"));
                homeDataTests.add(homeDataTest5);
            }
            //没有更多选项
        }
    }
    /**
     * Projects get one type-6 row each, with no title or footer. Each row carries a list of
     * HomeProjectItem built from its own nested "list" array, and an empty "list" gives an empty
     * item list.
     */
    private void setProjectData(JSONArray projectData)throws JSONException{
        if(projectData.length()>0){
            for(int i = 0; i < projectData.length(); i++){
                //标题没有,直接跳过
                JSONObject jsonObject = projectData.getJSONObject(i);
                HomeDataTest homeDataTests6 = new HomeDataTest();
                homeDataTests6.setType(6);
                homeDataTests6.setProjectKey(jsonObject.getString("key"));
                homeDataTests6.setProjectImage(jsonObject.getString("img"));
                homeDataTests6.setProjectRole(jsonObject.getString("tag"));
                homeDataTests6.setProjectName(jsonObject.getString("title"));
                JSONArray projectItem = jsonObject.getJSONArray("list");
                List<HomeProjectItem> homeProjectItems = new ArrayList<>();
                for (int j = 0; j < projectItem.length(); j++){
                    JSONObject itemObject = projectItem.getJSONObject(j);
                    HomeProjectItem homeProjectItem = new HomeProjectItem();
                    homeProjectItem.setProjectItemKey(itemObject.getString("key"));
                    //数据处理开始
                    String itemurls = itemObject.getString("img");
                    LogUtils.e("TAG:urls:" + itemurls);
                    String[] strArray = StringUtils.convertStrToArray(itemurls);
                    List<String> url = new ArrayList<>();
                    for(int k = 0; k < strArray.length; k++){
                        url.add(strArray[k]);
                    }
                    //数据处理结束
                    homeProjectItem.setProjectItemImage(url);
                    homeProjectItem.setProjectItemName(itemObject.getString("title"));
                    LogUtils.e("TAG:title:" + itemObject.getString("title"));
                    homeProjectItem.setProjectItemContent(itemObject.getString("content"));
                    homeProjectItem.setProjectItemHasPraise("2");
                    homeProjectItem.setProjectItemPraiseNumber(itemObject.getString("praiseNum"));
                    homeProjectItem.setProjectItemCommentNumber(itemObject.getString("commentNum"));
                    //子项处理结束
                    homeProjectItems.add(homeProjectItem);
                }
                homeDataTests6.setHomeProjectItems(homeProjectItems);
                homeDataTests.add(homeDataTests6);
            }
            //没有更多选项
        }
    }
    /**
     * Topics follow the title, body and footer pattern, with type-7 rows that hold a key, a name
     * and a discussion count.
     */
    private void setTopicData(JSONArray topicData)throws JSONException{
        if(topicData.length()>0){//大于零,证明有数据;
            //标题
            HomeDataTest homeDataTest0 = new HomeDataTest();
            homeDataTest0.setType(0);
            homeDataTest0.setTitleName(getString(R.string.topic));
            homeDataTests.add(homeDataTest0);
            //主体内容
            for(int i = 0;i<topicData.length();i++){
                JSONObject jsonObject = topicData.getJSONObject(i);
                HomeDataTest homeDataTest7 = new HomeDataTest();
                homeDataTest7.setType(7);
                homeDataTest7.setTopicKey(jsonObject.getString("key"));
                homeDataTest7.setTopicName(jsonObject.getString("title"));
                homeDataTest7.setTopicCommentNumber(jsonObject.getString("discussNum"));
                homeDataTests.add(homeDataTest7);
            }

            //更多
            HomeDataTest homeDataTest9 = new HomeDataTest();
            homeDataTest9.setType(9);
            homeDataTest9.setMoreTag(getString(R.string.topic));
            homeDataTests.add(homeDataTest9);

        }
    }
    private void setLoadDataView(){

    }
    /**
     * Only ends the refresh animations and turns off scroll loading. Rows already in the list are
     * left as they are.
     */
    private void setNetErrorView(){
        homeList.setScrollLoadEnabled(false);
        homeList.onPullDownRefreshComplete();
        homeList.onPullUpRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        // Only the login view is handled here; clicks from other views fall through.
        switch (v.getId()){
            case R.id.login:
                activity.startActivity(new Intent(activity,LoginActivity.class));
                break;
        }
    }
}
