/*
 * Shows a beautician's promotions in a pull-to-refresh list and pages through them from a remote
 * API by item id. A pull down resets the cursor lastId to "0" and clears the rows, while a pull up
 * asks for the rows after the current cursor. getNetData sends the GET request. onSuccess parses
 * the returned array into beauticanPromoteModels, which is also the list handed to the adapter.
 * onFinish then notifies the adapter, ends both refresh indicators, moves lastId to the last row
 * and sets whether more data exists. onResume starts a refresh each time the screen returns,
 * including after the add screen opened from addBtn.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.BeauticanSalesPromotionMangerAdapter;
import com.zaldemex.beautycloud.model.BeauticanPromoteModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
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

public class BeauticanSalesPromotionManagerActivity extends  BaseActivity implements View.OnClickListener
{
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.mListView)
    PullToRefreshListView mListView;
    @InjectView(R.id.addBtn)
    Button addBtn;

    //获取列表的数据
    private List<BeauticanPromoteModel> beauticanPromoteModels = new ArrayList<BeauticanPromoteModel>();

    private BeauticanSalesPromotionMangerAdapter beauticanSalesPromotionMangerAdapter;
    /**
     * Page size, sent as the limit request parameter.
     */
    private int limit = 10;
    /**
     * Paging cursor holding the id of the last loaded row, with "0" used for the first page; a
     * pull down resets it and onFinish advances it.
     */
    private String lastId = "0";
    private boolean mIsStart=true;
    /**
     * Produces the month-day hour:minute text used for the last-updated label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        mListView.doPullRefreshing(true,500);
    }
    /** After using the data collection code analysis */
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautican_sales_promoton_manager);
        // Must come after setContentView so the views can be found in the inflated layout, and
        // before initView and setListener, which use the bound fields.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();

    }

    private void initData()
    {
        // initView, getNetData and onClick use activity as their Context, so it must be set first.
        activity = this;
    }
    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.profile_register_beautican_sales_promotion_manager));
        //设置刷新模式
        mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(true);
        mListView.doPullRefreshing(true, 500);
        setLastUpdateTime();
        //添加适配器
        beauticanSalesPromotionMangerAdapter =new BeauticanSalesPromotionMangerAdapter(activity,beauticanPromoteModels);
        mListView.getRefreshableView().setAdapter(beauticanSalesPromotionMangerAdapter);
    }
    /**
     * 设置上次刷新的时间
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A time of 0 gives an empty label; setLastUpdateTime always passes the current time, so
        // this case is not reached from there.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    private void setListener() {
        addBtn.setOnClickListener(this);
        backImage.setOnClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新操作
                mIsStart=true;
                // The cursor is reset and the rows are cleared before fetching, so the first page
                // replaces the old rows instead of adding to them.
                lastId="0";
                beauticanPromoteModels.clear();
                mListView.getRefreshableView().setAdapter(beauticanSalesPromotionMangerAdapter);
                getNetData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                mIsStart=false;
                // Reuses the lastId left by the previous onFinish, so the server is asked for the
                // rows after the last one shown.
                getNetData();
            }
        });
    }
    private void getNetData() {

        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        //请求接口参数
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate",StringUtils.screenRate(activity)+"");
        // The login key and uid come from shared preferences and fall back to an empty string when
        // they are not stored.
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("limit",limit+"");
        params.put("lastId",lastId);

        client.get("https://api.salon.example/Beautician/getPromoteList", params, new AsyncHttpResponseHandler(){
            // Starts as 100, which means no more data. It stays 100 when onSuccess is not called
            // or the body is empty, and it becomes 0 only when error is "0" and at least one row
            // arrives.
            int resultCode=100;



            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:content:"+content);
                if (!StringUtils.isEmpty(content)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONArray promoteData = jsonObject.getJSONArray("data");
                            if (promoteData.length() > 0) {
                                setPromoteData(promoteData);
                            }else{
                                resultCode=100;
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON also counts as no more data; rows added before the
                        // failing item stay in the list, because setPromoteData adds them one at a
                        // time.
                        resultCode = 100;
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, so both indicators are stopped and
                // the adapter is refreshed in every case.
                beauticanSalesPromotionMangerAdapter.notifyDataSetChanged();
                mListView.onPullDownRefreshComplete();
                mListView.onPullUpRefreshComplete();
                setLastUpdateTime();
                if (resultCode == 0) {
                    // The list is non-empty here because resultCode stays 0 only after rows were
                    // added. For example, if the last row of a page has id "57", the next pull up
                    // sends lastId=57.
                    lastId = beauticanPromoteModels.get(beauticanPromoteModels.size() - 1).getId();
                    mListView.setHasMoreData(true);
                } else if (resultCode == 100){
                    mListView.setHasMoreData(false);
                }else{
                    mListView.setHasMoreData(false);
                }

            }
        });
    }
    /**
     * 将拿到的数据存入List列表
     *
     * @param promoteData
     * @throws org.json.JSONException
     */

    private void setPromoteData(JSONArray promoteData) throws JSONException {
        // Each field is read as a string; a missing key throws a JSONException, which the caller
        // catches and treats as no more data.
        for (int i=0;i<promoteData.length();i++){
            JSONObject jsonObject=promoteData.getJSONObject(i);
            BeauticanPromoteModel beauticanPromoteModel=new BeauticanPromoteModel();
            beauticanPromoteModel.setId(jsonObject.getString("id"));
            beauticanPromoteModel.setItem_id(jsonObject.getString("item_id"));
            beauticanPromoteModel.setItem_title(jsonObject.getString("item_title"));
            beauticanPromoteModel.setFavorable(jsonObject.getString("favorable"));
            beauticanPromoteModels.add(beauticanPromoteModel);

        }

    }


    @Override
    public void onClick(View view) {
        // Clicks on any other view are ignored.
        switch (view.getId()){
            case R.id.backImage:
                finish();
                break;
            case R.id.addBtn:
                Intent intent=new Intent(activity,BeauticanAddSalesPromotionActivity.class);
                startActivity(intent);
                break;
        }

    }
}
