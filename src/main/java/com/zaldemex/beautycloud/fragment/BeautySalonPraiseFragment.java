/*
 * Shows a paged grid of the users who praised one salon, chosen by the beautyId argument, and
 * opens a user's home page on tap. onCreateView binds the views, reads the argument, builds the
 * adapter over praiseModels, asks for the first page if the device is connected, and then wires
 * the listeners. getNetData sends the endTime cursor with showPagNum. onSuccess parses the page
 * and appends it, and onFinish redraws the grid, moves endTime to the last item's time and sets
 * the footer hint. isLoading keeps a second request from starting until the first one finishes.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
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
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.adapter.PraiseAdapter;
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
 * 美容院点赞
 */

public class BeautySalonPraiseFragment extends Fragment{

    /**
     * Any host activity is accepted. It serves as the Context for the adapter, the preferences and
     * the toast, and it starts the user page.
     */
    private Activity activity;
    @InjectView(R.id.id_stickynavlayout_innerscrollview)
    MyGridView priseGridView;//点赞用户
    @InjectView(R.id.footerView)
    LinearLayout footerView;
    @InjectView(R.id.pull_to_load_footer_progressbar)
    ProgressBar mProgressBar;
    @InjectView(R.id.pull_to_load_footer_hint_textview)
    TextView mHintView;

    private PraiseAdapter praiseAdapter;                //点赞适配器


    private String key;//美容院ID
    private List<PraiseModel> praiseModels = new ArrayList<PraiseModel>();

    private int showPagNum=5;
    /**
     * Paging cursor sent as endTime. It starts at "0" and, after a page with code 0, takes the
     * time of the last item in the list.
     */
    private String endTime = "0";
    private boolean isLoading = false;
    
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("MainScreen"); //统计页面
    }
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_praise, container, false);
        ButterKnife.inject(this, view);
        initData();
        initView();
        setListener();
        return view;
    }

    /**
     * 监听
     */
    private void setListener() {
        priseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, TaHomeActivity.class);
                intent.putExtra("uid", praiseModels.get(position).getUid());
                activity.startActivity(intent);
            }
        });
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData();
            }
        });
    }

    private void initData() {
        activity = getActivity();
        Bundle bundle = getArguments();
        // getArguments() must not be null; a missing beautyId becomes an empty string.
        key = bundle.getString("beautyId","");
        LogUtils.e("beautyId:"+key);
    }

    private void initView() {
        praiseAdapter = new PraiseAdapter(activity,praiseModels);
        priseGridView.setAdapter(praiseAdapter);
        if(NetWorkUtils.isConnected(activity)){
            getNetData();
        }else{
            Toast.makeText(activity, getString(R.string.net_error),Toast.LENGTH_LONG).show();
        }
    }

    private void getNetData(){
        // The guard covers both the first load and footer taps, so a tap during a request is
        // ignored rather than queued.
        if(isLoading) return;
        isLoading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,"loginKey","")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity,"uid","")));
        params.put("beautyId", key);
        params.put("showPagNum", showPagNum+"");//显示几页
        // Example: once the last item shown has time T, the next tap sends endTime=T and
        // showPagNum=5.
        params.put("endTime", endTime + "");     //时间搓
        client.get("https://api.salon.example/Praise/getBeautyPraiseList", params, new AsyncHttpResponseHandler(){

            // Starts at -1. A failed request, an empty body, or a JSON error before "error" is read
            // all end on "load more" so the user can retry.
            int resultCode = -1;

            @Override
            public void onStart() {
                super.onStart();
                mProgressBar.setVisibility(View.VISIBLE);
                mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
            }

            @Override
            public void onSuccess(final String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:美容院点赞列表:"+ content);
                if(StringUtils.isEmpty(content)) return;
                try {
                    JSONObject result = new JSONObject(content);
                    // Any code other than 0 is kept as it is and ends in onFinish's last branch
                    // with the load-more hint.
                    resultCode = Integer.parseInt(result.getString("error"));
                    if(resultCode == 0){
                        JSONArray returnData = result.getJSONArray("data");
                        if(returnData.length() > 0){
                            setPraiseData(returnData);
                        }else{
                            // Local code 100 for an empty page: onFinish shows the no-more hint
                            // and leaves endTime as it was.
                            resultCode = 100;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared before the branches, so the next footer tap is accepted whatever the
                // outcome.
                isLoading = false;
                if(resultCode == 0){
                    setAfterPraiseData();
                    praiseAdapter.notifyDataSetChanged();
                    // The check is needed because resultCode can still be 0 after setPraiseData
                    // threw, which leaves the list unchanged and, on the first page, empty.
                    if(praiseModels.size() >0){
                        endTime = praiseModels.get(praiseModels.size()-1).getTime();
                    }
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                }else if(resultCode == 100){
                    // No redraw is made here, because an empty page adds nothing to the list.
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
     * 需要完成的业务逻辑
     */
    private void setAfterPraiseData() {

    }

    /**
     * 解析网络数据
     * @param returnData
     * @throws JSONException
     */
    private void setPraiseData(JSONArray returnData) throws JSONException {
        // Items are appended in server order. A missing field throws JSONException, and no
        // items of the page are added to the list.
        List<PraiseModel> newModels = new ArrayList<PraiseModel>();
        for (int i = 0; i < returnData.length(); i++) {
            JSONObject obj = returnData.getJSONObject(i);
            PraiseModel mPraiseModel = new PraiseModel();
            mPraiseModel.setUid(obj.getString("uid"));
            mPraiseModel.setUserName(obj.getString("nickname"));
            mPraiseModel.setUserImageUrl(obj.getString("face"));
            // This time value becomes the next endTime when the item is the last one in the list.
            mPraiseModel.setTime(obj.getString("time"));
            newModels.add(mPraiseModel);
        }
        // The grid is not redrawn yet; onFinish notifies the adapter after this method returns.
        praiseModels.addAll(newModels);
    }

}
