/*
 * Shows, in a grid, the users who praised one square item, loading them page by page from the
 * getPraiseList endpoint. onCreateView binds the views and reads the item key and source type from
 * the arguments. It then installs the adapter, starts the first request and wires the listeners;
 * each later page comes from a footer tap. getNetData sends the time of the last loaded entry as
 * lastTime. onSuccess parses the reply into praiseModels, and onFinish refreshes the grid, moves
 * the cursor and sets the footer text. A request counter lets a reset from the host activity's
 * edit callback discard replies to earlier requests.
 */
package com.zaldemex.beautycloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.SquareDetailsActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.adapter.PraiseAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.model.PraiseModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞 Fragment
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public class SquarePraiseFragment extends Fragment {
    @InjectView(R.id.pull_to_load_footer_progressbar)
    ProgressBar mProgressBar;
    @InjectView(R.id.pull_to_load_footer_hint_textview)
    TextView mHintView;
    private SquareDetailsActivity activity;
    @InjectView(R.id.id_stickynavlayout_innerscrollview)
    MyGridView priseGridView;
    private PraiseAdapter praiseAdapter;
    private List<PraiseModel> praiseModels = new ArrayList<PraiseModel>();
    @InjectView(R.id.footerView)
    LinearLayout footerView;
    private String key;
    private String sourceType;
    /**
     * Page size, sent as the limit parameter on every request.
     */
    private int limit = 10;
    /**
     * Paging cursor. It starts at "0" and is set to the time of the last loaded entry after each
     * non-empty page. The edit callback empties it when it restarts the list.
     */
    private String lastTime = "0";
    /**
     * Incremented by every request. Callbacks compare their captured value with it and ignore
     * themselves once a newer request has been sent.
     */
    private int requestSeq = 0;
    /**
     * True from sending a request until its own onFinish runs, so footer taps during a load are
     * dropped. The onFinish of a superseded request leaves it for the newer request to clear.
     */
    private boolean isLoading = false;
    private Application application=Application.getApplication();

    //页面统计
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_praise, container, false);
        // Binding must come before initView and setListener, which use the bound views. initData
        // must set activity before the adapter is built.
        ButterKnife.inject(this, rootView);
        initData();
        initView();
        setListener();
        return rootView;
    }

    private void setListener() {
        //有编辑操作监听
        activity.setEditClickListener(new SquareDetailsActivity.OnEditClickListener() {
            @Override
            public void isEditState(Boolean isChange) {
                // Restarts paging from scratch. Clearing the list and cursor before getNetData
                // makes the next reply the first page, and the new sequence number drops any reply
                // still in flight.
                lastTime   = "";
                praiseModels.clear();
                praiseAdapter.notifyDataSetChanged();
                getNetData();
            }
        });
        //点击GridView item 进入他人云主页
        priseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent taHomeIntent = new Intent(activity,TaHomeActivity.class);
                // position indexes praiseModels directly, because the adapter is built on this
                // same list.
                taHomeIntent.putExtra("uid",praiseModels.get(position).getUid());
                activity.startActivity(taHomeIntent);

            }
        });
        //底部加载更多监听
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a running request are ignored, so the same cursor is not requested
                // twice.
                if (isLoading) return;
                getNetData();
            }
        });
    }

    private void initData() {
        // Requires arguments to be set and the host to be a SquareDetailsActivity. A missing key
        // or sourceType becomes an empty string.
        activity = (SquareDetailsActivity) getActivity();
        Bundle bundle = getArguments();
        key         =   bundle.getString("key","");
        sourceType  =   bundle.getString("sourceType","");
    }

    private void initView() {
        praiseAdapter = new PraiseAdapter(activity,praiseModels);
        priseGridView.setAdapter(praiseAdapter);
        // Only the first page checks connectivity here. Later loads from the footer or the edit
        // callback are sent without this check.
        if (NetWorkUtils.isConnected(activity)){
            getNetData();
        }else {
            Toast.makeText(activity,getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

    private void getNetData() {
        // Captures this request's number; with the prefix increment, the first request gets 1.
        final int seq = ++requestSeq;
        isLoading = true;
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("sourceId",key);
        params.put("sourceType",sourceType);
        params.put("limit", limit + "");
        params.put("lastTime", lastTime);
        // The handler's resultCode starts at -1, so an empty body or a parse error ends in the
        // failure branch of onFinish. A value of 0 means rows were appended, and 100 means no
        // entries came back.
        client.get("https://api.cloudsalon.example/Dynamic/getPraiseList", params, new AsyncHttpResponseHandler(){
            //设置默认加载失败
            int resultCode = -1;
            @Override
            public void onStart() {
                super.onStart();
                //加载动画
                mProgressBar.setVisibility(View.VISIBLE);
                mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Replies to superseded requests are ignored, so they cannot append stale rows
                // after a reset.
                if (seq != requestSeq) return;
                LogUtils.e("TAG:content:"+content);
                if (!StringUtils.isEmpty(content)){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        // The error field is read as a string and parsed. Any value other than 0
                        // skips parsing; unless it is 100, it ends in the failure branch.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode==0){
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray.length()>0) {
                                setPraiseData(jsonArray);
                            }else{
                                // An empty data array becomes 100, so onFinish shows the no-more
                                // text and does not move the cursor.
                                resultCode =100;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = -1;
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Same guard as in onSuccess. A stale reply must not clear isLoading or change the
                // footer of the newer request.
                if (seq != requestSeq) return;
                isLoading = false;
                if (resultCode==0){
                    //设置已经请求部分数据的操作
                    setAfterPraiseData();
                    praiseAdapter.notifyDataSetChanged();
                    // The list is not empty here, because code 0 is kept only after setPraiseData
                    // appended at least one row. For example, rows with times t1 to t10 make t10
                    // the lastTime for the next page.
                    lastTime = praiseModels.get(praiseModels.size() - 1).getTime();
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                }else if (resultCode==100){
                    // Notifying here also redraws the grid when a reset is followed by an empty
                    // first page.
                    praiseAdapter.notifyDataSetChanged();
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.pushmsg_center_no_more_msg);
                }else{
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                }
            }
        });
    }

    /**
     * 设置已经请求部分数据的集合操作
     */
    private void setAfterPraiseData(){

    }

    /**
     * 设置本次请求的数据集合
     * @param jsonArray json 数组集合
     * @throws JSONException json 异常
     */
    private void setPraiseData(JSONArray jsonArray) throws JSONException {
        // Rows are built in a separate list and appended only after all of them parse. A missing
        // field in any row throws JSONException before praiseModels changes, and onSuccess turns
        // that into code -1.
        List<PraiseModel> newModels = new ArrayList<PraiseModel>();
        for (int i=0;i<jsonArray.length();i++){
            JSONObject jsonItem = jsonArray.getJSONObject(i);
            PraiseModel praiseModel = new PraiseModel();
            praiseModel.setUid(jsonItem.getString("uid"));
            praiseModel.setUserName(jsonItem.getString("username"));
            praiseModel.setUserImageUrl(jsonItem.getString("face"));
            praiseModel.setTime(jsonItem.getString("time"));
            newModels.add(praiseModel);
        }
        praiseModels.addAll(newModels);
    }

}
