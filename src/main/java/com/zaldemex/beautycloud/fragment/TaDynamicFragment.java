/*
 * Lists another user's dynamic posts, fetched by that user's uid from the getDynamicList endpoint
 * and appended page by page. onCreateView binds the list and reads the uid from the arguments. It
 * then builds the adapter and an inflated load-more footer, wires the footer tap and sends the
 * first request. getNetData sends the addTime of the last loaded post as lastTime. onSuccess
 * parses the reply into taDynamics through setData, and onFinish refreshes the list, moves the
 * cursor and sets the footer text. isLoading allows one request at a time.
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
import com.zaldemex.beautycloud.adapter.TaDynamicAdapter;
import com.zaldemex.beautycloud.model.TaDynamic;
import com.zaldemex.beautycloud.model.TransmitContent;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.HomeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人云主页动态 Fragment
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public class TaDynamicFragment extends Fragment {
    @InjectView(R.id.id_stickynavlayout_innerscrollview)
    HomeListView dynamicListView;
    /**
     * Host activity, set in initData. It is the context for the adapter, the footer inflation, the
     * connectivity check and the toast.
     */
    private Activity activity;
    private TaDynamicAdapter taDynamicAdapter;
    private List<TaDynamic> taDynamics = new ArrayList<TaDynamic>();
    private String uid;
    /**
     * Page size, held as a string because it goes straight into the request parameters.
     */
    private String limit = "10";
    /**
     * Paging cursor. It is empty for the first page, then holds the addTime of the last post after
     * each non-empty page.
     */
    private String lastTime="";
    /**
     * Set when a request is sent and cleared in onFinish. While it is true, getNetData returns at
     * once.
     */
    private boolean isLoading = false;
    /**
     * These footer views come from a separate layout inflated in initView, not from the injected
     * fragment view.
     */
    private LinearLayout footerView;
    private ProgressBar mProgressBar;
    private TextView mHintView;

    @Override
    public void onResume() {
        super.onResume();
        //页面统计
        MobclickAgent.onPageStart("MainScreen");
    }

   
	@Override
    public void onPause() {
        super.onPause();
		// 页面统计
        MobclickAgent.onPageEnd( "MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ta_dynamic, container, false);
        // Binding must come before initView, which uses dynamicListView. initView must come before
        // setListener, which uses the footerView it creates.
        ButterKnife.inject(this, rootView);
        initData();
        initView();
        setListener();
        // The first page is requested as soon as the view exists. getNetData itself checks
        // connectivity and the loading flag.
        getNetData();
        return rootView;
    }

    private void setListener() {
        //底部加载更多监听
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No guard is needed here, because getNetData ignores calls while a load is
                // running.
                getNetData();
            }
        });

    }

    private void initData() {
        activity = getActivity();
        Bundle bundle = getArguments();
        // Requires arguments to be set. A missing uid is sent as an empty otherUid.
        uid = bundle.getString("uid","");
    }

    private void initView() {
        taDynamicAdapter = new TaDynamicAdapter(activity,taDynamics);
        dynamicListView.setAdapter(taDynamicAdapter);
        footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pull_to_load_footer, null);
        // The progress bar and hint are looked up inside the detached footer, not in the
        // fragment's view.
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_load_footer_progressbar);
        mHintView = (TextView) footerView.findViewById(R.id.pull_to_load_footer_hint_textview);
        // The footer becomes the last row of the list, so tapping it below the loaded posts asks
        // for the next page.
        dynamicListView.addFooterView(footerView);
    }
    private void getNetData() {
        // Drops any call made while a request is in flight, whether it comes from onCreateView or
        // the footer.
        if (isLoading) {
            return;
        }
        // When offline, only a toast is shown and isLoading stays false, so a later tap can retry.
        if (NetWorkUtils.isConnected(activity)) {
            isLoading = true;
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("otherUid", uid);
            params.put("limit", limit);
            params.put("lastTime", lastTime);
            // The handler's resultCode starts at -1, and an empty body or a parse error keeps it
            // there. 0 means posts were appended. 100 means an empty page, or the server itself
            // returned 100.
            client.get("https://api.cloudsalon.example/Dynamic/getDynamicList", params, new AsyncHttpResponseHandler() {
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
                    LogUtils.e("TAG:onSuccess:content:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(content);
                            // Any error value other than 0 skips parsing and leaves the cursor
                            // unchanged in onFinish.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));

                            if (resultCode==0){
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length()>0){
                                    setData(jsonArray);
                                }else{
                                    // Marks an empty data array, so onFinish shows the no-more
                                    // text and keeps the cursor where it is.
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
                    // Cleared before any outcome is handled, so the footer can start another
                    // request afterwards.
                    isLoading = false;
                    if (resultCode==0){
                        taDynamicAdapter.notifyDataSetChanged();
                        // The list is not empty here, because code 0 is kept only after setData
                        // appended at least one post. For example, posts with addTime a1 to a10
                        // make a10 the cursor for the next page.
                        lastTime = taDynamics.get(taDynamics.size()-1).getAddTime();
                        mProgressBar.setVisibility(View.GONE);
                        mHintView.setText(R.string.click_me_to_load_more);
                    }else if (resultCode==100){
                        mProgressBar.setVisibility(View.GONE);
                        mHintView.setText(R.string.pushmsg_center_no_more_msg);
                    }else{
                        mProgressBar.setVisibility(View.GONE);
                        mHintView.setText(R.string.click_me_to_load_more);
                    }
                }
            });
        }else {
            Toast.makeText(activity,getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

    private void setData(JSONArray jsonArray) throws JSONException {
        // Posts are parsed into a new list and appended to taDynamics only after every row parses.
        // Any missing field throws JSONException before the shared list changes, and onSuccess
        // turns that into code -1.
        List<TaDynamic> parsed = new ArrayList<TaDynamic>();
        for (int i=0;i<jsonArray.length();i++){
            JSONObject jsonItem = jsonArray.getJSONObject(i);
            TaDynamic taDynamic = new TaDynamic();
            taDynamic.setKey(jsonItem.getString("key"));
            taDynamic.setType(jsonItem.getString("type"));
            taDynamic.setTopicId(jsonItem.getString("topicId"));
            taDynamic.setSubject(jsonItem.getString("subject"));
            taDynamic.setUid(jsonItem.getString("uid"));
            taDynamic.setFace(jsonItem.getString("face"));
            taDynamic.setAddTime(jsonItem.getString("addTime"));
            taDynamic.setClient(jsonItem.getString("client"));
            taDynamic.setContent(jsonItem.getString("content"));
            taDynamic.setVideo(jsonItem.getString("video"));
            taDynamic.setThumb(jsonItem.getString("thumb"));
            taDynamic.setPraiseNum(jsonItem.getString("praiseNum"));
            taDynamic.setTransmitNum(jsonItem.getString("transmitNum"));
            taDynamic.setCommentNum(jsonItem.getString("commentNum"));
            taDynamic.setNickname(jsonItem.getString("nickname"));
            //获取图片字符串
            String imgUrl = jsonItem.getString("img");
            //转化为数组
            String[] dynamicImgs = StringUtils.convertStrToArray(imgUrl);
            // The img string is split by StringUtils.convertStrToArray and copied element by
            // element into the post's image list.
            List<String> dynamicImages = new ArrayList<String>();
            for (int j=0;j<dynamicImgs.length;j++){
                dynamicImages.add(dynamicImgs[j]);
            }
            taDynamic.setDynamicImages(dynamicImages);
            //获取转发数据的JSONArray
            JSONArray transmitContent = jsonItem.getJSONArray("transmitContent");
            List<TransmitContent> transmitContents = new ArrayList<TransmitContent>();
            for (int k=0;k<transmitContent.length();k++){
                JSONObject jsonObject = transmitContent.getJSONObject(k);
                TransmitContent transmitContent1 = new TransmitContent();
                transmitContent1.setUid(jsonObject.getString("uid"));
                transmitContent1.setContent(jsonObject.getString("content"));
                transmitContent1.setUsername(jsonObject.getString("username"));
                transmitContents.add(transmitContent1);
            }
            taDynamic.setTransmitContents(transmitContents);
            //增加到集合中
            parsed.add(taDynamic);
        }
        // One addAll per page keeps the adapter's list unchanged until onFinish notifies it.
        taDynamics.addAll(parsed);
    }
}
