/*
 * Shows a paged, pull-to-refresh list of recommendations fetched from a remote endpoint. onCreate
 * binds views, records this instance, configures the list and starts the first load; pull-down
 * restarts at page 1 with an empty list, pull-up asks for the next page. Each load sends device
 * and login parameters, parses the JSON data array into type "1" entries (recommendedBeauties) and
 * type "2" entries (recommendedItems), then interleaves them into recommendedData in setData. A
 * serial counter lets only the newest request touch the UI, and onFinish ends the refresh
 * indicators and decides whether more pages exist.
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
import com.zaldemex.beautycloud.adapter.HomeRecommendedAdapter;
import com.zaldemex.beautycloud.model.HomeRecommended;
import com.zaldemex.beautycloud.model.RecommendedBeauty;
import com.zaldemex.beautycloud.model.RecommendedItem;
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

/**全部推荐*/
public class AllRecommendedActivity extends BaseActivity implements View.OnClickListener {

    public static AllRecommendedActivity instence = null;
    @InjectView(R.id.recommendedList)
    PullToRefreshListView recommendedList;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;

    private HomeRecommendedAdapter homeRecommendedAdapter;
    /**
     * recommendedData holds the rows given to the adapter and grows across pages; the two typed
     * lists are per-response buffers, cleared at each load start and refilled by
     * setRecommendedData.
     */
    private List<HomeRecommended> recommendedData = new ArrayList<HomeRecommended>();
    private List<RecommendedBeauty> recommendedBeauties = new ArrayList<>();
    private List<RecommendedItem> recommendedItems = new ArrayList<>();

    /**
     * True for the first load or a pull-down, false for a pull-up; it is read only offline, to
     * decide whether to undo the page increment.
     */
    private boolean mIsStart = true;
    /**
     * 1-based page number sent with every request.
     */
    private int page = 1;
    /**
     * Incremented by every load; callbacks compare it with the value captured at their start.
     * Example: load A captures 3, a pull-down starts load B with 4, so when A answers 3 != 4 and
     * both its onSuccess and onFinish return early.
     */
    private int requestSerial = 0;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics session matches the time this screen is
        // in front.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Clearing only when the handle still points here keeps a newer instance's reference
        // intact.
        if (instence == this) {
            instence = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_recommended);
        // Injection must precede initView and setListener, which dereference the bound views; a
        // missing view throws here.
        ButterKnife.inject(this);
        // initData must run before startDownLoadData, which uses activity as the context for the
        // connectivity check and request parameters.
        initData();
        initView();
        setListener();
        startDownLoadData();
    }

    /* 初始化数据 */
    private void initData(){
        activity = this;
        // Static reference to the latest instance; it is overwritten on each onCreate and
        // cleared in onDestroy while it still points to this instance.
        instence = this;
    }
    /* 初始化View */
    private void initView(){
        title.setText(getString(R.string.recommended));
        rightText.setVisibility(View.GONE);
        // Pull-up and scroll loading start disabled; onFinish turns scroll loading on once a
        // request has finished.
        recommendedList.setPullLoadEnabled(false);
        recommendedList.setScrollLoadEnabled(false);
        recommendedList.doPullRefreshing(true, 500);
        setLastUpdateTime();
        // The adapter is built over recommendedData, which setData appends to before onFinish
        // calls notifyDataSetChanged.
        homeRecommendedAdapter = new HomeRecommendedAdapter(AllRecommendedActivity.this,recommendedData);
        recommendedList.getRefreshableView().setAdapter(homeRecommendedAdapter);
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        recommendedList.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A zero timestamp yields an empty label rather than a formatted epoch time.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }
    /* 设置监听器 */
    private void setListener(){
        backImage.setOnClickListener(this);
        // 设置刷新监听器
        recommendedList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts from page 1 and drops the shown rows, so the new first page replaces
                // the list instead of extending it; the adapter is re-attached before loading.
                mIsStart = true;
                page = 1;
                recommendedData.clear();
                recommendedList.getRefreshableView().setAdapter(homeRecommendedAdapter);
                startDownLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps existing rows and requests the next page; setData appends its rows after
                // them.
                mIsStart = false;
                page++;
                startDownLoadData();
            }
        });
    }
    /* 点击事件处理 */
    @Override
    public void onClick(View v) {
        // Only the back image is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.backImage:
                this.finish();
                break;
        }
    }
    /* 开始下载数据 */
    private void startDownLoadData(){
        // Buffers are emptied so each response parses into fresh lists.
        recommendedBeauties.clear();
        recommendedItems.clear();
        // Taken before the connectivity check, so even an offline attempt makes any in-flight
        // request's callbacks stale.
        final int serial = ++requestSerial;
        if(NetWorkUtils.isConnected(activity)){
            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams params =new RequestParams();
            // Parameters: client type, device id and name, screen rate as text, the stored login
            // key and uid (empty strings when none are stored), and the page.
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id",AppUtils.getDriverId(activity));
            params.put("client",AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity)+ "");
            params.put("key",String.valueOf(SharedPreferencesUtil.get(activity,"loginKey","")));
            params.put("uid",String.valueOf(SharedPreferencesUtil.get(activity,"uid","")));
            params.put("page",page + "");
            httpClient.get("https://api.app.example/Recommend/getList",params,new AsyncHttpResponseHandler(){
                // 100 means no data, 0 success, -1 an empty body or a JSON error, anything else
                // the server's error value; onFinish treats every value but 0 as no more pages.
                int resultCode = 100;
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    if(serial != requestSerial){
                        return;
                    }
                    LogUtils.e("TAG:推荐列表:"+content);
                    if(!StringUtils.isEmpty(content)){
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // A non-zero error keeps that value and leaves the buffers and rows
                            // untouched.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if(resultCode == 0){
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // An empty data array is reported as 100 so paging stops.
                                if(jsonArray.length() > 0){
                                    // A JSONException in setRecommendedData skips setData and sets
                                    // -1, though entries parsed before the failure stay in the
                                    // buffers.
                                    setRecommendedData(jsonArray);
                                    setData();
                                }else{
                                    resultCode = 100;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCode = -1;
                        }
                    }else{
                        resultCode = -1;
                    }
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                    // A stale request leaves the indicators alone; the newer request's onFinish
                    // completes them.
                    if(serial != requestSerial){
                        return;
                    }
                    homeRecommendedAdapter.notifyDataSetChanged();
                    // Both completions are called because the load may have started from either
                    // direction.
                    recommendedList.onPullDownRefreshComplete();
                    recommendedList.onPullUpRefreshComplete();
                    // From here the list may load by scrolling, subject to the hasMoreData flag
                    // set below.
                    recommendedList.setScrollLoadEnabled(true);
                    if(resultCode == 0){
                        recommendedList.setHasMoreData(true);
                    } else {
                        recommendedList.setHasMoreData(false);
                    }
                }
            });
        }else{
            // No request is made offline, so onFinish does not run and the refresh indicator is
            // completed here; a pull-up's page step is undone.
            recommendedList.onPullDownRefreshComplete();
            recommendedList.onPullUpRefreshComplete();
            if(!mIsStart){
                page--;
            }
            alert(getString(R.string.net_error));
        }
    }
    // region 解析数据
    private void setData(){
        LogUtils.e("美容院总数:" + recommendedBeauties.size());
        LogUtils.e("项目总数:" + recommendedItems.size());
        if(recommendedBeauties.size() > 0){
            if(recommendedItems.size() > 0){
                int nextItemCount = 0;
                for(int i=0;i< recommendedBeauties.size();i++){
                    insertBeauty(i);
                    if(nextItemCount < i+1) {
                        // Takes the next pair only while both indices stay below the last index:
                        // with 5 items a cursor of 2 takes items 2 and 3, a cursor of 3 does not.
                        if(nextItemCount + 1 < recommendedItems.size() - 1){
                            insertItem(nextItemCount);
                            insertItem(nextItemCount + 1);
                            nextItemCount += 2;
                        }else if(nextItemCount == recommendedItems.size() - 1){
                            insertItem(nextItemCount);
                            nextItemCount += 1;
                        }else{
                            // Remaining case, e.g. 2 items with the cursor at 0: the last two
                            // items, or the single item, are appended and the cursor stays put.
                            if(recommendedItems.size() > 1){
                                insertItem(recommendedItems.size() - 2);
                                insertItem(recommendedItems.size() - 1);
                            }else{
                                insertItem(recommendedItems.size() - 1);
                            }
                        }
                    }else{
                        // Cursor already at or past i+1: the last two items, or the only one, are
                        // appended without moving the cursor.
                        if(recommendedItems.size() > 1){
                            insertItem(recommendedItems.size() - 2);
                            insertItem(recommendedItems.size() - 1);
                        }else{
                            insertItem(recommendedItems.size() - 1);
                        }
                    }
                }
            }else{
                for (int i =0;i<recommendedBeauties.size();i++){
                    insertBeauty(i);
                }
            }
        }
    }

    /**
     * Copies the item's fields into a new row and appends it; index must lie within
     * recommendedItems.
     */
    private void insertItem(int index){
        HomeRecommended homeRecommended = new HomeRecommended();
        homeRecommended.setType(recommendedItems.get(index).getType());
        homeRecommended.setId(recommendedItems.get(index).getId());
        homeRecommended.setBeauty_id(recommendedItems.get(index).getBeauty_id());
        homeRecommended.setProjectImage(recommendedItems.get(index).getProjectImage());
        homeRecommended.setCate(recommendedItems.get(index).getCate());
        homeRecommended.setTitle(recommendedItems.get(index).getTitle());
        homeRecommended.setIntro(recommendedItems.get(index).getIntro());
        recommendedData.add(homeRecommended);
    }

    /**
     * Copies the entry's fields, including its image list and follow state, into a new row and
     * appends it; index must lie within recommendedBeauties.
     */
    private void insertBeauty(int index){
        HomeRecommended homeRecommended = new HomeRecommended();
        homeRecommended.setType(recommendedBeauties.get(index).getType());
        homeRecommended.setId(recommendedBeauties.get(index).getId());
        homeRecommended.setLogo(recommendedBeauties.get(index).getLogo());
        homeRecommended.setImgList(recommendedBeauties.get(index).getImgList());
        homeRecommended.setSource(recommendedBeauties.get(index).getSource());
        homeRecommended.setName(recommendedBeauties.get(index).getName());
        homeRecommended.setDesc(recommendedBeauties.get(index).getDesc());
        homeRecommended.setIsFollow(recommendedBeauties.get(index).getIsFollow());
        recommendedData.add(homeRecommended);
    }

    /**
     * Sorts each array element by its "type" string: "1" goes to recommendedBeauties, "2" to
     * recommendedItems, and any other type is skipped. getString throws JSONException on a missing
     * key, which stops the loop and leaves earlier entries in place. Each "img" string is split by
     * StringUtils.convertStrToArray and copied element by element into a new list.
     */
    private void setRecommendedData(JSONArray jsonArray)throws JSONException{
        for(int i=0;i<jsonArray.length();i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String type = jsonObject.getString("type");
            if(type.equals("1")){
                RecommendedBeauty recommendedBeauty = new RecommendedBeauty();
                recommendedBeauty.setType(type);
                recommendedBeauty.setId(jsonObject.getString("id"));
                recommendedBeauty.setLogo(jsonObject.getString("logo"));
                String img = jsonObject.getString("img");
                String[] strings = StringUtils.convertStrToArray(img);
                List<String> imgList = new ArrayList<String>();
                for(int imgCount=0;imgCount<strings.length;imgCount++){
                    imgList.add(strings[imgCount]);
                }
                recommendedBeauty.setImgList(imgList);
                recommendedBeauty.setSource(jsonObject.getString("source"));
                recommendedBeauty.setName(jsonObject.getString("name"));
                recommendedBeauty.setDesc(jsonObject.getString("desc"));
                recommendedBeauty.setIsFollow(jsonObject.getString("isFollow"));
                recommendedBeauties.add(recommendedBeauty);
            }else if(type.equals("2")){
                RecommendedItem recommendedItem = new RecommendedItem();
                recommendedItem.setType(type);
                recommendedItem.setId(jsonObject.getString("id"));
                recommendedItem.setBeauty_id(jsonObject.getString("beauty_id"));
                String img = jsonObject.getString("img");
                String[] strings = StringUtils.convertStrToArray(img);
                List<String> imgList = new ArrayList<String>();
                for(int imgCount=0;imgCount<strings.length;imgCount++){
                    imgList.add(strings[imgCount]);
                }
                recommendedItem.setProjectImage(imgList);
                recommendedItem.setCate(jsonObject.getString("cate"));
                recommendedItem.setTitle(jsonObject.getString("title"));
                recommendedItem.setIntro(jsonObject.getString("intro"));
                recommendedItems.add(recommendedItem);
            }
        }
    }
    // endregion
}
