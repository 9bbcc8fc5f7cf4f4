/*
 * Shows a paged, pull-to-refresh list of the user's beauticians fetched from a remote service, and
 * switches to an empty-state layout when the list comes back empty. onCreate binds views, reads
 * the intent extra and wires listeners, and each resume asks for a pull refresh. Pull-down resets
 * the page to 1 and clears the model list, while pull-up advances the page. Both call
 * startDownLoadData, whose handler appends parsed rows to that list and then updates the adapter,
 * indicators, has-more flag and empty state. The adapter shares this list, so it is changed in
 * place, never replaced.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.MyBeauticanAdapter;
import com.zaldemex.beautycloud.model.MyBeauticanModel;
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

public class MyBeauticanActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.mListView)
    PullToRefreshListView mListView;
    @InjectView(R.id.noBeauticanLayout)
    RelativeLayout noBeauticanLayout;
    @InjectView(R.id.goToLookLook)
    Button goToLookLook;
    @InjectView(R.id.beauticanTv)
    TextView beauticanTv;

    private MyBeauticanAdapter myBeauticanAdapter;
    private List<MyBeauticanModel> myBeauticanModels = new ArrayList<MyBeauticanModel>();

    private boolean mIsStart=true;
    /**
     * Page number sent as "p"; it starts at 1, is reset to 1 on pull-down and grows by one on each
     * pull-up.
     */
    private int mCurIndex = 1;
    /**
     * Page size sent as "limit", also used to decide whether more pages remain.
     */
    private int limit = 10;

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Text from the "beauticanTv" intent extra, shown in beauticanTv; null when the extra is
     * absent.
     */
    private String beauticanTvString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_beautican);
        // Views must be bound before initView and setListener use them, and initData must run
        // first because initView reads activity and beauticanTvString.
        ButterKnife.inject(this);

        initData();
        initView();
        setListener();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        // Asks the list to run a pull refresh on every resume, including the first one after
        // onCreate.
        mListView.doPullRefreshing(true, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData(){
        activity = this;
        Intent intent = getIntent();
        beauticanTvString = intent.getStringExtra("beauticanTv");
    }

    private void initView(){
        title.setText(getString(R.string.my_beautican_list));
        rightText.setVisibility(View.GONE);
        beauticanTv.setText(beauticanTvString);
        // Pull-up and scroll loading stay off until the first response arrives, and onFinish then
        // turns scroll loading on.
        mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(false);
        //设置刷新时间
        setLastUpdateTime();
        // The adapter holds the same list that setData appends to, so later changes appear after
        // notifyDataSetChanged.
        myBeauticanAdapter = new MyBeauticanAdapter(activity,myBeauticanModels);
        mListView.getRefreshableView().setAdapter(myBeauticanAdapter);
    }

    private void setListener(){
        backImage.setOnClickListener(this);
        goToLookLook.setOnClickListener(this);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                mCurIndex = 1;
                if(NetWorkUtils.isConnected(activity)){
                    // Clearing before the request drops rows from earlier pages, so the reload
                    // starts from page 1. When offline, the old rows stay and the indicator is
                    // closed so it does not keep spinning.
                    myBeauticanModels.clear();
                    mListView.getRefreshableView().setAdapter(myBeauticanAdapter);
                    startDownLoadData();
                }else{
                    alert(getString(R.string.net_error));
                    mListView.onPullDownRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                mCurIndex = mCurIndex + 1;
                startDownLoadData();
            }

        });
    }

    private void startDownLoadData(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName()); //终端型号
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("p",mCurIndex+"");
        params.put("limit",limit+"");

        client.get("https://api.salon.example/Letter/getMyBeauticianList",params,new AsyncHttpResponseHandler(){

            // resultCode starts at 100, which no branch below treats as success, so a request that
            // fails before onSuccess ends in the last branch of onFinish with no more data.
            int resultCode = 100;
            int rows = 0;

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("我的美容师列表数据:"+content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // An "error" value of 0 marks success; a response that is not a JSON object or
                    // lacks the field goes to the JSONException branch.
                    resultCode = Integer.parseInt(jsonObject.getString("error"));
                    if(resultCode == 0){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        rows = jsonArray.length();
                        setData(jsonArray);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure part-way through setData keeps the rows already appended and
                    // marks the result as -2.
                    resultCode = -2;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                myBeauticanAdapter.notifyDataSetChanged();
                mListView.onPullDownRefreshComplete();
                mListView.onPullUpRefreshComplete();
                mListView.setScrollLoadEnabled(true);

                //设置刷新时间
                setLastUpdateTime();

                if(resultCode == 0){
                    // A full page means another may follow: with limit 10, 10 rows keeps loading
                    // on, while 7 rows stops it.
                    mListView.setHasMoreData(rows >= limit);
                    // The empty state depends on the whole list, not on the last page, so an empty
                    // later page still leaves the earlier rows visible.
                    if(myBeauticanModels.size()==0){
                        noBeauticanLayout.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }else{
                        noBeauticanLayout.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }
                }else if(resultCode == -2){
                    alert(getString(R.string.data_parms_error));
                    mListView.setHasMoreData(false);
                }else{
                    mListView.setHasMoreData(false);
                }
            }
        });

    }

    /**
     * Appends one model per array entry, each with setIsBeautican(false). A missing field throws
     * JSONException and stops the loop, and the entries added before it are kept.
     */
    private void setData(JSONArray jsonArray)throws JSONException{
        for(int i=0;i<jsonArray.length();i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            MyBeauticanModel model =new MyBeauticanModel();
            model.setListid(jsonObject.getString("listid"));
            model.setBeauticianUid(jsonObject.getString("beauticianUid"));
            model.setBeauticianFace(jsonObject.getString("beauticianFace"));
            model.setBeauticianName(jsonObject.getString("beauticianName"));
            model.setTime(jsonObject.getString("time"));
            model.setContent(jsonObject.getString("content"));
            model.setUnReader(jsonObject.getString("unReader"));
            model.setIsBeautican(false);
            myBeauticanModels.add(model);
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backImage:
                finish();
                break;
            case R.id.goToLookLook:
                // Opens the appointment screen and finishes this one, so going back does not
                // return here.
                startActivity(new Intent(activity,AppointmentBeauticanActivity.class));
                activity.finish();
                break;
        }
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mListView.setLastUpdatedLabel(text);
    }

    /**
     * Formats with the "MM-dd HH:mm" pattern in the default locale and time zone; zero maps to an
     * empty label.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }


}
