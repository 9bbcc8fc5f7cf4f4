/*
 * Shows a paged grid of the users who praised one salon dynamic, chosen by the key and sourceType
 * arguments, and opens a user's home page on tap. onCreateView binds the views, reads the
 * arguments, builds the adapter over praiseModels, asks for the first page if the device is
 * connected, and then wires the listeners. getNetData sends the lastTime cursor. onSuccess parses
 * the page and appends it, and onFinish redraws the grid, moves the cursor forward and sets the
 * footer hint. requestSeq lets only the newest request change state, and the host activity's edit
 * callback empties the list and starts again.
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
import com.zaldemex.beautycloud.activity.BeautySalonDynamicDetailsActivity;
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
 * 美容院动态的点赞列表
 */

public class BeautySalonDynamicFragment extends Fragment{

    /**
     * Set in initData by casting getActivity(), so the host must be a
     * BeautySalonDynamicDetailsActivity; any other host throws ClassCastException in onCreateView.
     */
    private BeautySalonDynamicDetailsActivity activity;
    @InjectView(R.id.id_stickynavlayout_innerscrollview)
    MyGridView priseGridView;//点赞用户
    @InjectView(R.id.footerView)
    LinearLayout footerView;
    @InjectView(R.id.pull_to_load_footer_progressbar)
    ProgressBar mProgressBar;
    @InjectView(R.id.pull_to_load_footer_hint_textview)
    TextView mHintView;

    private PraiseAdapter praiseAdapter;                //点赞适配器


    private String key;//动态的sourceId
    private String sourceType;
    /**
     * This list is shared with praiseAdapter. Grid positions index into it directly, and the
     * adapter only redraws after notifyDataSetChanged.
     */
    private List<PraiseModel> praiseModels = new ArrayList<PraiseModel>();

    private int limit=10;
    /**
     * Paging cursor. It starts as "0", becomes the time of the last item after each non-empty
     * page, and is set to an empty string when the edit callback restarts the list.
     */
    private String lastTime = "0";
    /**
     * Raised by each getNetData call. A handler compares the number it captured with this value to
     * tell whether a newer request has started since it was sent.
     */
    private int requestSeq = 0;
    /**
     * Set for the whole of a request. Only the newest request's onFinish clears it, because a
     * superseded request returns before that point.
     */
    private boolean isLoading = false;

    private Application application = Application.getApplication();
    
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
        // inject must come first because initView and setListener use the bound views, and
        // initData must run before initView so that activity and key are set for the first
        // request.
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
        // The isEdit value is ignored: any callback empties the list, redraws the empty grid and
        // fetches from an empty cursor. It calls getNetData even while a request is running, and
        // the older request's callbacks then return early.
        activity.setEditClickListener(new BeautySalonDynamicDetailsActivity.OnEditClickListener() {
            @Override
            public void isEditState(Boolean isEdit) {
                lastTime = "";
                praiseModels.clear();
                praiseAdapter.notifyDataSetChanged();
                getNetData();
            }
        });
        priseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, TaHomeActivity.class);
                intent.putExtra("uid", praiseModels.get(position).getUid());
                activity.startActivity(intent);
            }
        });
        // Each footer tap, while no request is running, requests the next page from the current lastTime.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLoading) return;
                getNetData();
            }
        });
    }

    private void initData() {
        activity = (BeautySalonDynamicDetailsActivity) getActivity();
        // Arguments are read without a null check, so the fragment needs an arguments Bundle; a
        // missing key or sourceType becomes an empty string.
        Bundle bundle = getArguments();
        key = bundle.getString("key","");
        sourceType = bundle.getString("sourceType","");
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
        final int seq = ++requestSeq;
        isLoading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,"loginKey","")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity,"uid","")));
        params.put("sourceId", key);
        params.put("sourceType", sourceType);
        params.put("limit", limit+"");
        // Example: after a first page whose last item has time T, the next call sends lastTime=T
        // with limit=10.
        params.put("lastTime", lastTime);
        client.get("https://api.salon.example/Dynamic/getPraiseList", params, new AsyncHttpResponseHandler(){

            // Starts at -1. If onSuccess never runs, the body is empty, or JSON fails, onFinish
            // keeps "load more" so the user can retry.
            int resultCode = -1;

            @Override
            public void onStart() {
                super.onStart();
                // This has no sequence check, so every request, current or superseded, shows the
                // spinner and the loading hint.
                mProgressBar.setVisibility(View.VISIBLE);
                mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
            }

            @Override
            public void onSuccess(final String content) {
                super.onSuccess(content);
                // A response to an older request is dropped here, so it cannot append into a list
                // that the edit callback has since emptied.
                if(seq != requestSeq) return;
                LogUtils.e("TAG:content:"+ content);
                if(StringUtils.isEmpty(content)) return;
                try {
                    JSONObject result = new JSONObject(content);
                    resultCode = Integer.parseInt(result.getString("error"));
                    if(resultCode == 0){
                        JSONArray returnData = result.getJSONArray("data");
                        if(returnData.length() > 0){
                            setPraiseData(returnData);
                        }else{
                            // An empty data array becomes the local code 100, which onFinish shows
                            // as the no-more hint.
                            resultCode = 100;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The reset matters because resultCode is already 0 when parsing the data
                    // fails; without it, onFinish would take the success branch with no new items.
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the newest request clears isLoading and updates the footer. onFinish runs
                // after both success and failure.
                if(seq != requestSeq) return;
                isLoading = false;
                if(resultCode == 0){
                    setAfterPraiseData();
                    praiseAdapter.notifyDataSetChanged();
                    // The list cannot be empty here, because resultCode stays 0 only after
                    // setPraiseData has appended at least one item.
                    lastTime = praiseModels.get(praiseModels.size()-1).getTime();
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                }else if(resultCode == 100){
                    // lastTime is left unchanged, so a later footer tap asks again from the same
                    // cursor.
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
        // Items are appended in server order. If a field is missing, getString throws and none
        // of this page's items are added to the list.
        List<PraiseModel> newModels = new ArrayList<PraiseModel>();
        for (int i = 0; i < returnData.length(); i++) {
            JSONObject obj = returnData.getJSONObject(i);
            PraiseModel mPraiseModel = new PraiseModel();
            mPraiseModel.setUid(obj.getString("uid"));
            mPraiseModel.setUserName(obj.getString("username"));
            mPraiseModel.setUserImageUrl(obj.getString("face"));
            // This time value becomes the next lastTime when the item is the last one in the page.
            mPraiseModel.setTime(obj.getString("time"));
            newModels.add(mPraiseModel);
        }
        // The grid is not redrawn yet; onFinish calls notifyDataSetChanged after this method
        // returns.
        praiseModels.addAll(newModels);
    }

}
