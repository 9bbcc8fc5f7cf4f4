/*
 * Shows one beautician's service items in a grid and pages through them from the server on demand.
 * onCreateView binds the views, reads the beautician id from the arguments, attaches the adapter
 * to the item list and, if the device is online, fetches the first page; each click on the footer
 * fetches the next page. getNetData sends the request, onSuccess parses the reply into the list
 * through setProjectData, and onFinish refreshes the grid, moves the lastId cursor to the last
 * item and sets the footer hint. The isLoading flag keeps a second request from starting while one
 * is pending.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zaldemex.beautycloud.adapter.BeauticanServiceAdapter;
import com.zaldemex.beautycloud.model.BeauticanServiceItem;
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
 * 美容师服务fragment
 */
public class BeuticanServiceFragment extends Fragment {
    /**
     * Bound by ButterKnife.inject in onCreateView, so this is null until the view is created.
     */
    @InjectView(R.id.mGridView)
    MyGridView mGridView;
    private Activity activity;
    private BeauticanServiceAdapter beauticanServiceAdapter;
    /**
     * initView hands this list object to the adapter, and setProjectData appends each new page to
     * it in place, so notifyDataSetChanged is enough to show new rows.
     */
    private List<BeauticanServiceItem> beauticanServiceItems = new ArrayList<BeauticanServiceItem>();
    @InjectView(R.id.pull_to_load_footer_progressbar)
    ProgressBar mProgressBar;
    @InjectView(R.id.pull_to_load_footer_hint_textview)
    TextView mHintView;
    @InjectView(R.id.footerView)
    LinearLayout footerView;
    /**
     * Page size sent with every request; nothing changes it.
     */
    private int limit = 10;
    /**
     * Paging cursor: "0" for the first request, then the id of the last item received, so each
     * request continues after the items already shown.
     */
    private String lastId = "0";
    private String beauticanId;
    /**
     * Set when a request starts and cleared in onFinish; getNetData returns at once while it is
     * true, so repeated footer clicks send one request at a time.
     */
    private boolean isLoading = false;


    /**
     * Analytics page start and end are reported under the name "MainScreen"; onPause closes what
     * onResume opens.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_beautican_service, container,false);
        // Injection must come before initView and setListener, because both of them use the bound
        // grid, progress bar, hint text and footer.
        ButterKnife.inject(this, view);
        initData();
        initView();
        setListener();
        return view;
    }

    private void initData() {
        activity = getActivity();
        Bundle bundle = getArguments();
        // getArguments must have been set, or this line throws NullPointerException; a missing id
        // becomes "" and is still sent as otherUid.
        beauticanId = bundle.getString("beauticanId", "");

    }

    private void initView() {
        beauticanServiceAdapter = new BeauticanServiceAdapter(activity,beauticanServiceItems);
        mGridView.setAdapter(beauticanServiceAdapter);
        // When offline, only a toast appears and nothing is fetched; a later footer click calls
        // getNetData without checking the network again.
        if (NetWorkUtils.isConnected(activity)){
            getNetData();
        }else {
            Toast.makeText(activity, getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

    private void setListener() {
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNetData();
            }
        });
    }

    /**
     * Fetches the next page after lastId. It returns early while a request is pending, and
     * otherwise marks loading and leaves the rest to the response handler's callbacks.
     */
    private void getNetData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", "" + StringUtils.screenRate(activity));
        // The stored login key and uid are read from preferences on every call; if nothing is
        // stored, the defaults "" are sent.
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("limit", ""+ limit);
        params.put("lastId", lastId);
        // otherUid selects whose service items are returned.
        params.put("otherUid",beauticanId+"");
        // The logged address is built separately from the real request and shows the key as "***"
        // instead of its value.
        LogUtils.e("地址:" + "https://api.salonapp.example/Reserve/getBeautyList?" + "visitor=" + AppUtils.getClientType() + "&"
                + "unique_id" + "=" + AppUtils.getDriverId(activity) + "&"
                + "client" + "=" + AppUtils.getDriverName() + "&"
                + "rate" + "=" + StringUtils.screenRate(activity) + "&"
                + "uid=" + String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")) + "&"
                + "key=***" + "&"
                + "limit=" + limit + "&"
                + "lastId=" + lastId+ "&"
                + "otherUid=" + beauticanId);
        client.get("https://api.salonapp.example/Beautician/getReserveItem", params, new AsyncHttpResponseHandler() {
            // Result for this request only, set in onSuccess and read in onFinish: 0 means items
            // were appended, 100 means an empty page, and -1 remains for an empty body, an
            // unparsable body or no success callback.
            int resultCode = -1;

            @Override
            public void onStart() {
                super.onStart();
                mProgressBar.setVisibility(View.VISIBLE);
                mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:content:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The reply carries its status as a string field named "error", and 0
                        // means success.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONArray projectData = jsonObject.getJSONArray("data");
                            if (projectData.length() > 0) {
                                setProjectData(projectData);
                            } else {
                                // An empty data array is not an error; 100 makes onFinish show the
                                // "no more" hint instead of the retry hint.
                                resultCode = 100;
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
                // Cleared before the outcome is handled, whatever the outcome, so the footer can
                // always start another request afterwards.
                isLoading = false;
                if (resultCode == 0) {
                    setAfterProjectData();
                    beauticanServiceAdapter.notifyDataSetChanged();
                    // The list is non-empty here, because resultCode stays 0 only after at least
                    // one item was appended. If a page ends with the item whose id is "57", the
                    // next request sends lastId=57.
                    lastId = beauticanServiceItems.get(beauticanServiceItems.size()-1).getId();
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                } else if (resultCode ==100){
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.pushmsg_center_no_more_msg);
                } else {
                    // On failure the cursor is also left unchanged, and the hint invites the user
                    // to retry that same page.
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                }
            }
        });

    }

    private void setAfterProjectData() {

    }

    /**
     * Turns each array element into an item and appends it directly to beauticanServiceItems. A
     * missing field makes getString throw JSONException, which ends the loop, and the caller then
     * sets resultCode to -1.
     */
    private void setProjectData(JSONArray projectData) throws JSONException {
        for (int i = 0; i < projectData.length(); i++) {
            JSONObject projectObject = projectData.getJSONObject(i);
            BeauticanServiceItem beauticanServiceItem = new BeauticanServiceItem();
            beauticanServiceItem.setId(projectObject.getString("id"));
            beauticanServiceItem.setItem_id(projectObject.getString("item_id"));
            beauticanServiceItem.setTitle(projectObject.getString("title"));
            beauticanServiceItem.setIntro(projectObject.getString("intro"));
            beauticanServiceItem.setPrice(projectObject.getString("price"));
            beauticanServiceItem.setCate(projectObject.getString("cate"));
            beauticanServiceItem.setUse_num(projectObject.getString("use_num"));
            // The owner id comes from the fragment's arguments, not from the reply.
            beauticanServiceItem.setBeautican_id(beauticanId);
            String urls = projectObject.getString("img");
            List<String> imagesList = new ArrayList<String>();
            // The img field holds several image URLs in one string; StringUtils.convertStrToArray
            // splits it, and the pieces are kept in their order.
            String[] imageArrays = StringUtils.convertStrToArray(urls);
            for (int k = 0; k < imageArrays.length; k++) {
                imagesList.add(imageArrays[k]);
            }
            beauticanServiceItem.setImages(imagesList);
            beauticanServiceItems.add(beauticanServiceItem);
        }


    }
}
