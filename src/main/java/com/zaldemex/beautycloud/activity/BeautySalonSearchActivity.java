/*
 * Searches beauty salons or salon service items by keyword, sorted by one of four radio choices,
 * with pull-down refresh and paging as the list scrolls to its end. onCreate reads the list kind,
 * sort mode and coordinates from the Intent, starts the application-wide Baidu LocationClient and
 * wires the listeners. A search click starts a pull-down refresh. That refresh and a sort change
 * both reset to page 1, clear the shared model list and call getNetData, which picks one of two
 * request methods by listType. Each sends an asynchronous GET, appends parsed rows to the list,
 * and in onFinish sets the has-more state and notifies the adapter. A sequence number, raised on
 * each page-1 request, makes replies to superseded requests be ignored.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.BeautySalonAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.model.BeautySalonModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.ClearableEditText;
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
 * 功能：搜索美容院类
 */
public class BeautySalonSearchActivity extends BaseActivity implements View.OnClickListener 
    ,RadioGroup.OnCheckedChangeListener{

    /**返回图标*/
    @InjectView(R.id.backImage)
    ImageView backImage;

    /**搜索编辑框*/
    @InjectView(R.id.searchKey)
    ClearableEditText searchKey;

    /**搜索图标*/
    @InjectView(R.id.searchImage)
    ImageView searchImage;

    /**单选组件*/
    @InjectView(R.id.radioGroup)
    RadioGroup radioGroup;

    /**离我最近*/
    @InjectView(R.id.distanceRadio)
    RadioButton distanceRadio;

    /**最热*/
    @InjectView(R.id.popularRadio)
    RadioButton popularRadio;

    /**最新*/
    @InjectView(R.id.recentRadio)
    RadioButton recentRadio;

    /**点评优先*/
    @InjectView(R.id.commentRadio)
    RadioButton commentRadio;

    /**美容院列表显示视图*/
    @InjectView(R.id.beautySalonListView)
    PullToRefreshListView beautySalonListView;

    /**美容院类的上下文参数*/
    public static  BeautySalonSearchActivity instence =null;

    /**美容院列表信息*/
    private List<BeautySalonModel> beautySalonModels=new ArrayList<>();

    /**存储美容院列表数据的适配器*/
    private BeautySalonAdapter beautySalonAdapter;

    /**百度地图定位管理类*/
    private LocationClient mLocationClient;

    /**是否是刷新后调用方法*/
    private boolean mIsStart = true;

    /**页码*/
    private int mCurIndex = 1;

    /**每次获取的数量*/
    private int showPageNum=5;

    /**时间格式控制符*/
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**查询类型*/
    private String listType;

    /**类型*/
    private String isMoods;

    /**种类id*/
    private String type="";

    /**地域id*/
    private String area_path="";

    /**纬度*/
    private String latitude="";

    /**经度*/
    private String longitude="";

    /**关键字*/
    private String keywords="";

    /**请求序号*/
    private int requestSeq=0;


    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent is told of each resume here and each pause in onPause, so the two
        // calls stay paired for this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this object, so a newer instance
        // created before this one is destroyed keeps its entry.
        if (instence == this) {
            instence = null;
        }
    }

    /**
     * setContentView must run before ButterKnife.inject, because injection finds views in the
     * inflated layout. initData runs before initView because initView reads listType and passes
     * activity to the adapter. Listeners are attached last, so no callback runs before those
     * fields are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_salon_search);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    /**
     * 设置初始化数据
     */
    private void initData(){
        // activity is used as the Context for the adapter, the network check and the request
        // parameters, so it is set before any of them.
        activity=this;
        Intent getDataIntent=getIntent();
        // The caller must supply listType: initView and getNetData call equals on it. "1" selects
        // salons and any other value selects service items.
        listType=getDataIntent.getStringExtra("listType");
        isMoods=getDataIntent.getStringExtra("isMoods");
        // These Intent values are replaced by application.latitude and application.longitude
        // before each request.
        latitude=getDataIntent.getStringExtra("latitude");
        longitude=getDataIntent.getStringExtra("longitude");

        // Publishes this activity through the static field; onDestroy clears it only while it
        // still refers to this instance.
        instence = this;
        application=Application.getApplication();
        initBaiDuMap();
    }

    /**
     * 设置加载百度地图类
     */
    private void initBaiDuMap(){
        // Reuses the application's LocationClient instead of creating one, and sets its options
        // before start() so they already apply to the first fix. Requests read their coordinates
        // from the application object, not from this client.
        mLocationClient=application.mLocationClient;
        initLocation();
        LogUtils.e("TAG:mLocationClient:START:");
        mLocationClient.start();
    }

    /**
     * 设置地图定位类相关参数
     */
    private void initLocation(){
        LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
        // Asks the SDK for coordinates in Baidu's bd09ll latitude/longitude system.
        String tempcoor="bd09ll";
        int span = 0;
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);
        option.setCoorType(tempcoor);
            /*可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的*/
        option.setScanSpan(span);
        /**
         *可选，设置是否使用gps，默认false
         */
        option.setOpenGps(true);
        /*可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false*/
        option.setLocationNotify(true);
        /*可选，定位SDK内部是一个service，并放到了独立进程。
         * 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)*/
        option.setIgnoreKillProcess(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * 设置界面显示
     */
    private void initView(){
        // The hint follows the same listType test that getNetData uses to choose the request, so
        // the prompt matches the kind of list returned.
        if(listType.equals("1")){ //当为美容院信息时，显示文字相关设置
            searchKey.setHint(getString(R.string.please_input_beauty_salon_name));
        }else{
            searchKey.setHint(getString(R.string.please_input_project_name));
        }
        beautySalonListView.setPullLoadEnabled(false); //上拉加载关闭
        beautySalonListView.setScrollLoadEnabled(true); //滚动到底部自动加载打开
        // Nothing is loaded here. The list stays empty until a search click or a sort change
        // starts the first request.
        setLastUpdateTime();
        // The adapter is given the same list object that the response callbacks append to and the
        // refresh paths clear, so notifyDataSetChanged is enough to show the new rows.
        beautySalonAdapter=new BeautySalonAdapter(activity,beautySalonModels);
        beautySalonListView.getRefreshableView().setAdapter(beautySalonAdapter);
    }

    /**
     * Shows the current time as the last-updated label, formatted by mDateFormat as month-day
     * hour:minute.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        beautySalonListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A time of zero gives an empty label. The only caller passes the current clock, so this
        // branch is not reached from here.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * 设置界面点击事件处理
     */
    private void setListener(){
        backImage.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        searchImage.setOnClickListener(this);
        beautySalonListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starts over at page 1 and empties the shared list. Setting the adapter again
                // makes the ListView rebind to the emptied list and reset its scroll position.
                mIsStart = true;
                mCurIndex = 1;
                beautySalonModels.clear();
                beautySalonListView.getRefreshableView().setAdapter(beautySalonAdapter);
                getNetData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page without clearing, so its rows are appended. requestSeq is
                // not raised for pages after the first: after a refresh at sequence 3, the replies
                // for pages 2 and 3 both carry 3 and are accepted.
                mIsStart = false;
                mCurIndex += 1;
                getNetData();
            }
        });
    }

    /**
     * 根据列表信息来完成获取数据的操作
     */
    private void getNetData(){
        // The keyword is read from the edit box at the moment of each request, including page
        // loads after the first.
        keywords=searchKey.getText().toString();
        // Only page-1 requests start a new sequence. For example, with requestSeq at 2, a sort
        // change makes it 3, and any reply still in flight that captured 2 is then dropped in
        // onSuccess and onFinish.
        if(mCurIndex==1) requestSeq++;
        // Without a connection only an alert is shown and no request is sent.
        if(NetWorkUtils.isConnected(activity)){
            if(listType.equals("1")){ //获取美容院信息
                startGetBeautySalonData();
            }else{
                startGetBeautySalonProjectData();
            }
        }else {
            alert(getString(R.string.net_error));
        }
    }

    /**
     * 获取美容院信息列表数据
     */
    private void startGetBeautySalonData(){
        // Coordinates are refreshed from the application object on every request, replacing the
        // values read from the Intent.
        latitude=application.latitude;
        longitude=application.longitude;

        AsyncHttpClient asyncHttpClient=new AsyncHttpClient();
        RequestParams paramsPost=new RequestParams();
        // The identity and client parameters are built the same way in both request methods; key
        // is the login key stored in shared preferences.
        paramsPost.put("visitor", AppUtils.getClientType());
        paramsPost.put("unique_id", AppUtils.getDriverId(activity));
        paramsPost.put("client", AppUtils.getDriverName());
        paramsPost.put("rate", StringUtils.screenRate(activity)+"");
        paramsPost.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        paramsPost.put("currentPageNum", mCurIndex+"");
        paramsPost.put("showPageNum", showPageNum+"");
        // findType "1" here and "2" in startGetBeautySalonProjectData is the only difference
        // between the two requests' parameters. Both use the same endpoint.
        paramsPost.put("findType","1");
        paramsPost.put("isMoods",isMoods+"");
        paramsPost.put("area_path",area_path);
        paramsPost.put("type",type);
        paramsPost.put("keywords",keywords);
        // Coordinates are sent only for sort mode "3", the nearest-first choice.
        if(isMoods.equals("3")){  //距离最近获取更具体的参数
            paramsPost.put("latitude",latitude+"");
            paramsPost.put("longitude",longitude+"");

            // Logs the equivalent query address with the login key masked as "***".
            LogUtils.e("美容院列表url:"+"https://api.salon-service.example/Beauty/getBeautyList?visitor="+AppUtils.getClientType()+"&"
                    + "unique_id" + "=" + AppUtils.getDriverId(activity) + "&"
                    + "unique_id" + "=" + AppUtils.getDriverId(activity) + "&"
                    + "client" + "=" + AppUtils.getDriverName() + "&"
                    + "rate" + "=" + StringUtils.screenRate(activity) + "" + "&"
                    + "key" + "=" + "***" + "&"
                    + "currentPageNum" + "=" + mCurIndex+"" + "&"
                    + "showPageNum" + "=" + showPageNum+"" + "&"
                    + "findType" + "=" + "1" + "&"
                    + "isMoods" + "=" + isMoods + "" + "&"
                    +"area_path"+"="+area_path+"&"
                    +"type"+"="+type+"&"
                    +"latitude"+"="+latitude+""+"&"
                    +"longitude"+"="+longitude+""
            );
        }

        LogUtils.e("经度:" + latitude);
        LogUtils.e("纬度:" + longitude);
        LogUtils.e("类型:" + isMoods);
        // Captures the sequence number this request belongs to, so the callbacks can compare it
        // with the current one.
        final int seq=requestSeq;
        asyncHttpClient.get("https://api.salon-service.example/Beauty/getBeautyList", paramsPost, new AsyncHttpResponseHandler() {
            // resultCode starts at 100 and keeps that value when onSuccess never runs, for example
            // after a failed request. It also takes any non-zero code the server returns. onFinish
            // treats every value other than 0 as the end of the list.
            int resultCode=100;

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // A stale reply returns before touching the shared list, so rows from a superseded
                // sort or search are never mixed in.
                if(seq!=requestSeq) return;

                LogUtils.e("美容院列表数据:" + data);
                if (!StringUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject=new JSONObject(data);
                        resultCode=Integer.parseInt(jsonObject.getString("error"));  //返回的错误码
                        if(resultCode==0){  //获取成功
                            JSONArray beautyList=jsonObject.getJSONArray("beautyList");
                            // A successful reply with an empty array is turned into 100. The list
                            // is then marked as having no more data, and the adapter is not
                            // notified.
                            if(beautyList.length()>0){  //判断是否有更多的数据可以获取
                                setBeautySalonData(beautyList);
                            }else{
                                resultCode=100;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body and an empty body (below) both become -1.
                        resultCode=-1;
                    }
                }else{
                    resultCode=-1;
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both refresh indicators are completed before the stale check, so even a dropped
                // reply never leaves the list stuck in its loading state.
                beautySalonListView.onPullDownRefreshComplete();
                beautySalonListView.onPullUpRefreshComplete();
                if(seq!=requestSeq) return;
                setLastUpdateTime();
                // Only a result of 0 keeps loading enabled and refreshes the adapter. For example,
                // page 3 returning five rows gives 0 and allows another page, while page 4
                // returning an empty array gives 100 and stops paging.
                if(resultCode==-1){
                    beautySalonListView.setHasMoreData(false);
                }else if(resultCode==0){
                    beautySalonListView.setHasMoreData(true);
                    beautySalonAdapter.notifyDataSetChanged();
                }else{
                    beautySalonListView.setHasMoreData(false);
                }
            }
        });
    }

    /**
     * 获取美容院对应的列表，并设置数据
     * @param beautyList 美容院列表数据
     */
    private void setBeautySalonData(JSONArray beautyList)throws JSONException{
        // Turns each array element into a salon row and appends it to the shared list. A missing
        // key throws a JSONException to the caller, which sets -1. Rows appended before the
        // failure stay in the list, but the adapter is not notified for them.
        for(int i=0;i<beautyList.length();i++){
            JSONObject jsonObject=beautyList.getJSONObject(i);
            BeautySalonModel beautySalonModel=new BeautySalonModel();
            beautySalonModel.setBeautyId(jsonObject.getString("beautyId"));

            String urls=jsonObject.getString("beautyPic");
            // The beautyPic string is split by StringUtils.convertStrToArray, and each piece is
            // kept as one picture entry, in order.
            String[] strArray=StringUtils.convertStrToArray(urls);
            List<String>url=new ArrayList<>();
            for(int urlItem=0;urlItem<strArray.length;urlItem++){
                url.add(strArray[urlItem]);
            }

            beautySalonModel.setBeautyPic(url);
            beautySalonModel.setBeautyTitle(jsonObject.getString("beautyTitle"));
            beautySalonModel.setBeautyDesc(jsonObject.getString("beautyDesc"));
            beautySalonModel.setBeautyScore(jsonObject.getString("beautyScore"));
            beautySalonModel.setLongitude(jsonObject.getString("longitude"));
            beautySalonModel.setLatitude(jsonObject.getString("latitude"));
            beautySalonModel.setBeautyCommentNum(jsonObject.getString("beautyCommentNum"));
            beautySalonModel.setBeautySalonDistance(jsonObject.getString("distance"));
            // Marks the row as a salon; item rows are marked 2 in setBeautySalonProjectData, and
            // both kinds share one list and adapter.
            beautySalonModel.setListType(1);
            beautySalonModels.add(beautySalonModel);
        }
    }

    /**
     * 获取美容院对应的项目列表
     */
    private void startGetBeautySalonProjectData(){

        // Same flow as startGetBeautySalonData; only findType, the response array name and the row
        // mapping differ.
        latitude=application.latitude;
        longitude=application.longitude;

        AsyncHttpClient asyncHttpClient=new AsyncHttpClient();
        RequestParams paramsPost=new RequestParams();
        paramsPost.put("visitor", AppUtils.getClientType());
        paramsPost.put("unique_id", AppUtils.getDriverId(activity));
        paramsPost.put("client", AppUtils.getDriverName());
        paramsPost.put("rate", StringUtils.screenRate(activity)+"");
        paramsPost.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        paramsPost.put("currentPageNum", mCurIndex+"");
        paramsPost.put("showPageNum", showPageNum+"");
        // findType "2" requests service items instead of salons.
        paramsPost.put("findType","2");
        paramsPost.put("isMoods",isMoods+"");
        paramsPost.put("area_path",area_path);
        paramsPost.put("type",type);
        paramsPost.put("keywords",keywords);
        // Written as "3".equals, this test is false when isMoods is null instead of throwing.
        if("3".equals(isMoods)){  //距离最近获取更具体的参数
            paramsPost.put("latitude",latitude);
            paramsPost.put("longitude",longitude);
        }
        final int seq=requestSeq;
        asyncHttpClient.get("https://api.salon-service.example/Beauty/getBeautyList", paramsPost, new AsyncHttpResponseHandler() {
            // Same result-code scheme as the salon request: 100 at the start, -1 for an empty or
            // malformed body, and only 0 keeps paging.
            int resultCode=100;

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // A stale reply is dropped before it can change the shared list.
                if(seq!=requestSeq) return;
                LogUtils.e("项目列表:" + data);
                if (!StringUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject=new JSONObject(data);
                        resultCode=Integer.parseInt(jsonObject.getString("error"));
                        if(resultCode==0){
                            // Item replies carry their rows under beautyItemList instead of
                            // beautyList.
                            JSONArray beautyItemList=jsonObject.getJSONArray("beautyItemList");
                            if(beautyItemList.length()>0){  //判断是否有更多的数据可以获取
                                setBeautySalonProjectData(beautyItemList);
                            }else{
                                resultCode=100;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode=-1;
                    }
                }else{
                    resultCode=-1;
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The indicators are completed before the stale check, as in the salon request.
                beautySalonListView.onPullDownRefreshComplete();
                beautySalonListView.onPullUpRefreshComplete();
                if(seq!=requestSeq) return;
                LogUtils.e("TAG:result:" + resultCode + "");
                LogUtils.e("TAG:result:" + beautySalonModels.size() + "");
                setLastUpdateTime();
                // -1 and every non-zero code stop paging; only 0 notifies the adapter and allows
                // more pages.
                if (resultCode == -1) {
                    beautySalonListView.setHasMoreData(false);
                } else if (resultCode == 0) {
                    beautySalonAdapter.notifyDataSetChanged();
                    beautySalonListView.setHasMoreData(true);
                } else {
                    beautySalonListView.setHasMoreData(false);
                }
            }
        });
    }

    /**
     * 获取到项目数据并设置
     * @param beautyItemList 项目列表信息
     */
    private void setBeautySalonProjectData(JSONArray beautyItemList)throws JSONException{
        // Turns each element into an item row marked with listType 2 and appends it. A missing key
        // throws to the caller's catch, which sets -1, and rows added before that point remain.
        for (int i = 0; i < beautyItemList.length(); i++) {
            JSONObject jsonObject = beautyItemList.getJSONObject(i);
            BeautySalonModel beautySalonModel = new BeautySalonModel();
            beautySalonModel.setItemId(jsonObject.getString("itemId"));
            beautySalonModel.setItemTitle(jsonObject.getString("itemTitle"));
            String urls=jsonObject.getString("itemPic");
            List<String> url = new ArrayList<String>();
            // An empty itemPic string gives an empty picture list without calling
            // convertStrToArray.
            if(urls.length()>0){
                String[] strArray=StringUtils.convertStrToArray(urls);
                for(int urlItem=0;urlItem<strArray.length;urlItem++){
                    url.add(strArray[urlItem]);
                }
            }
            beautySalonModel.setItemPic(url);
            beautySalonModel.setItemDesc(jsonObject.getString("itemDesc"));
            beautySalonModel.setItemPrice(jsonObject.getString("itemPrice"));
            beautySalonModel.setItemShopNum(jsonObject.getString("itemShopNum"));
            beautySalonModel.setListType(2);
            beautySalonModels.add(beautySalonModel);
        }
    }

    /**
     * 实现点击事件处理接口方法
     * @param view 点击的组件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backImage:
                finishPage();
                break;
            case R.id.searchImage:
                // Search starts a pull-down refresh on the list instead of calling getNetData
                // directly.
                beautySalonListView.doPullRefreshing(true, 500);
                break;
            default:
                break;
        }
    }

    /**
     * 实现单选组件变化事件接口方法
     * @param radioGroup 单选组件操作的组件
     * @param checkedId 选中的单选按钮id
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Each sort button stores its mode in isMoods, then performs the same reset as a pull-down
        // refresh. Setting mCurIndex to 1 before getNetData makes that call raise requestSeq,
        // which discards replies still pending for the previous sort.
        switch (checkedId){
            case R.id.distanceRadio:  //离我最近
                // "3" is the only mode for which the requests add latitude and longitude.
                isMoods="3";
                mCurIndex=1;
                beautySalonModels.clear();
                beautySalonListView.getRefreshableView().setAdapter(beautySalonAdapter);
                getNetData();
                break;
            case R.id.popularRadio:  //最热
                // "1" is sent for the most-popular sort.
                isMoods="1";
                mCurIndex=1;
                beautySalonModels.clear();
                beautySalonListView.getRefreshableView().setAdapter(beautySalonAdapter);
                getNetData();
                break;
            case R.id.recentRadio: //最新
                // "2" is sent for the newest-first sort.
                isMoods="2";
                mCurIndex=1;
                beautySalonModels.clear();
                beautySalonListView.getRefreshableView().setAdapter(beautySalonAdapter);
                getNetData();
                break;
            case R.id.commentRadio: //点评优先
                // "4" is sent for the comment-first sort.
                isMoods="4";
                mCurIndex=1;
                beautySalonModels.clear();
                beautySalonListView.getRefreshableView().setAdapter(beautySalonAdapter);
                getNetData();
                break;
            default:
                break;
        }
    }
}
