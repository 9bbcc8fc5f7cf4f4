/*
 * Lists forwarded posts in pages of ten, fetched from the server with a time cursor. onCreateView
 * binds the list, reads the dynamic key argument, attaches the adapter and a tappable footer, and
 * fetches the first page when a network is available. getNetData sends the request. Its handler
 * parses the JSON, setForwardData appends models to the list the adapter shares, and onFinish
 * refreshes the adapter, moves the cursor and sets the footer text. Tapping the footer fetches the
 * next page.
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.ForwardingAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.model.ForwardingModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.HomeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户转发页
 */
public class ForwardingFragment extends Fragment {

    private Activity activity;
    @InjectView(R.id.id_stickynavlayout_innerscrollview)
    HomeListView forwardingListView;
    private ForwardingAdapter forwardingAdapter;
    /**
     * Backing list shared with ForwardingAdapter. setForwardData appends to it and onResume clears
     * it, and each change is followed by an adapter notification.
     */
    private List<ForwardingModel> forwardingModels = new ArrayList<>();
    private int limit = 10;
    /**
     * Paging cursor sent as lastTime. It is empty for the first page. After a successful load it
     * holds the addTime of the last loaded item, and the next request sends that time.
     */
    private String lastTime = "";
    private LinearLayout footerView;
    private String key;//动态关键字
    private ProgressBar mProgressBar;
    private TextView mHintView;
    private Application application;
    /**
     * True from the start of getNetData until onFinish. The footer click checks it, so a second
     * tap cannot start an overlapping request.
     */
    private boolean isLoading;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forwarding, container, false);
        ButterKnife.inject(this, rootView);
        initData();
        initView();
        setListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); //统计页面
        // A full reload happens only when the device is connected and the application flag is set.
        // The list and adapter are emptied and the cursor is reset, so the request asks for the
        // first page again. Otherwise, returning to the fragment keeps what is already loaded.
        if (NetWorkUtils.isConnected(activity) && application.isForwardingFragmentUpdate) {
            forwardingModels.clear();
            forwardingAdapter.notifyDataSetChanged();
            lastTime = "";
            getNetData();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    private void initData() {
        activity = getActivity();
        Bundle bundle = getArguments();
        // getArguments must return a bundle or this line throws a NullPointerException. A missing
        // key entry becomes an empty string, which is sent unchanged as dynamicKey.
        key = bundle.getString("key", "");
        application = Application.getApplication();
        // Cleared on creation so the first onResume does not repeat the fetch that initView
        // already starts.
        application.isForwardingFragmentUpdate = false;

    }

    private void initView() {
        forwardingAdapter = new ForwardingAdapter(activity, forwardingModels);
        forwardingListView.setAdapter(forwardingAdapter);

        // The footer doubles as the load-more control. The request handler updates its progress
        // bar and hint text, and setListener makes the whole footer clickable.
        footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pull_to_load_footer, null);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_load_footer_progressbar);
        mHintView = (TextView) footerView.findViewById(R.id.pull_to_load_footer_hint_textview);
        forwardingListView.addFooterView(footerView);

        if (NetWorkUtils.isConnected(activity)) {
            getNetData();
        } else {
            setNetErrorView();
        }
    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        isLoading = true;
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("visitor", AppUtils.getClientType());//访问者类型
        params.put("unique_id", AppUtils.getDriverId(activity));//手机驱动id
        params.put("client", AppUtils.getDriverName());//手机型号（操作系统）
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");//调用者登陆键
        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");//用户id
        params.put("limit", limit + "");//获取条数
        params.put("lastTime", lastTime);//最后更新时间
        params.put("dynamicKey", key);//动态关键字

        asyncHttpClient.get("https://api.salonapp.example/Dynamic/getTransmitList", params, new AsyncHttpResponseHandler() {
            // Outcome read by onFinish. 0 is the server's success code and also the starting value
            // of each new handler. 100 marks a successful but empty page, -1 marks JSON that could
            // not be parsed, and any other value is the server's own error code.
            int resultCode;//取出错误码

            @Override
            public void onStart() {
                super.onStart();
                mProgressBar.setVisibility(View.VISIBLE);
                mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:forwade:content:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONArray forwardData = jsonObject.getJSONArray("data");
                            if (forwardData.length() > 0) {
                                setForwardData(forwardData);
                            } else {
                                resultCode = 100;
                            }

                        }

                    } catch (JSONException e) {
                        resultCode = -1;
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                isLoading = false;
                application.isForwardingFragmentUpdate = false;
                // Every branch hides the progress bar. Only code 0 notifies the adapter and
                // advances the cursor, and only code 100 switches the hint to the no-more text.
                // Resetting the update flag here stops onResume from reloading right after a load.
                if (resultCode == 0) {
                    forwardingAdapter.notifyDataSetChanged();
                    if (forwardingModels.size() > 0) {
                        // The cursor is the addTime of the last model in the whole list. For
                        // example, after two pages of ten it is the time of item 20. An empty list
                        // keeps the previous cursor.
                        lastTime = forwardingModels.get(forwardingModels.size() - 1).getUserForwardeTime();
                    }
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                } else if (resultCode == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.pushmsg_center_no_more_msg);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                }
            }
        });
    }

    /**
     * 设置转发数据
     */
    private void setForwardData(JSONArray forwardData) throws JSONException {

        // Rows are parsed into a separate list first and appended in one step. A JSONException on
        // any row therefore leaves forwardingModels unchanged, and onSuccess sets code -1.
        List<ForwardingModel> newModels = new ArrayList<>();
        for (int i = 0; i < forwardData.length(); i++) {
            JSONObject jsonObject = forwardData.getJSONObject(i);
            ForwardingModel forwardingModel = new ForwardingModel();

            forwardingModel.setUserId(jsonObject.getString("uid"));//用户id
            forwardingModel.setDynamicKey(jsonObject.getString("key"));//动态key
            forwardingModel.setUserImageUrl(jsonObject.getString("face"));//用户头像url
            forwardingModel.setUserForwardeTime(jsonObject.getString("addTime"));//转发时间
            forwardingModel.setUserForwardeContent(jsonObject.getString("content"));//转发内容
            forwardingModel.setUserName(jsonObject.getString("nickname"));//用户昵称
            newModels.add(forwardingModel);
        }
        forwardingModels.addAll(newModels);
    }


    /**
     * 设置网络错误
     */
    private void setNetErrorView() {

    }

    private void setListener() {

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading) {
                    return;
                }
                getNetData();
            }
        });

    }
}
