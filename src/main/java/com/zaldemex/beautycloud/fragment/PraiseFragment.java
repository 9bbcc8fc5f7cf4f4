/*
 * Lists the users who praised one item in a grid, loaded page by page through a footer the user
 * clicks. onCreateView injects the views, reads the "key" and "sourceType" arguments, attaches the
 * adapter to praiseModels, fetches the first page if the device is online, and then installs the
 * click listeners. Each getNetData call sends lastTime as a cursor. A successful page is appended
 * to praiseModels and lastTime moves to the last row's time, so the next footer click continues
 * after it. Tapping a cell opens TaHomeActivity for that user's uid.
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
 * 赞
 *
 * @package com.zaldemex.beautycloud.fragment
 * @class 赞
 */
public class PraiseFragment extends Fragment {

    @InjectView(R.id.id_stickynavlayout_innerscrollview)
    MyGridView priseGridView;
    @InjectView(R.id.footerView)
    LinearLayout footerView;
    @InjectView(R.id.pull_to_load_footer_progressbar)
    ProgressBar mProgressBar;
    @InjectView(R.id.pull_to_load_footer_hint_textview)
    TextView mHintView;
    private Activity activity;
    private String key;
    private String sourceType;
    /**
     * Shared with the adapter and with item clicks, which index it by grid position, so its order
     * must match the grid.
     */
    private List<PraiseModel> praiseModels = new ArrayList<>();
    private PraiseAdapter praiseAdapter;
    private int limit = 10;
    /**
     * Paging cursor: "0" for the first request, and afterwards the time string of the last row
     * loaded.
     */
    private String lastTime = "0";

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_praise, container, false);
        ButterKnife.inject(this, view);
        initData();
        initView();
        setListener();
        return view;
    }

    private void setListener() {
        priseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, TaHomeActivity.class);
                // The grid position indexes praiseModels directly because the adapter was built on
                // that same list.
                intent.putExtra("uid", praiseModels.get(position).getUid());
                activity.startActivity(intent);
            }
        });
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the next page with the current lastTime; unlike the first load, this call
                // has no connectivity check.
                getNetData();
            }
        });
    }

    private void initData() {
        activity = getActivity();
        Bundle arguments = getArguments();
        // Arguments must be present; key is sent as sourceId and sourceType is sent unchanged.
        key = arguments.getString("key", "");
        sourceType = arguments.getString("sourceType", "");
    }

    private void initView() {
        praiseAdapter = new PraiseAdapter(activity, praiseModels);
        priseGridView.setAdapter(praiseAdapter);
        // Without a connection, only a toast appears and nothing is requested until the footer is
        // clicked.
        if (NetWorkUtils.isConnected(activity)) {
            getNetData();
        } else {
            Toast.makeText(activity, getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
        params.put("sourceId", key);
        params.put("sourceType", sourceType);
        params.put("limit", limit + "");
        params.put("lastTime", lastTime);
        client.get("https://api.app-service.example/Dynamic/getPraiseList", params, new AsyncHttpResponseHandler() {
            // Starts at -1 so that a reply with an empty body ends with the click-to-load hint.
            int resultCode = -1;

            @Override
            public void onStart() {
                super.onStart();
                mProgressBar.setVisibility(View.VISIBLE);
                mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.e("TAG:content:" + s);
                if (!StringUtils.isEmpty(s)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                        // 0 with rows means a page was added; 0 with no rows is changed to 100,
                        // meaning the list is complete.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONArray praiseData = jsonObject.getJSONArray("data");
                            if (praiseData.length() > 0) {
                                setPraiseData(praiseData);
                            } else {
                                resultCode = 100;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A bad entry leaves praiseModels unchanged, because setPraiseData adds
                        // rows only after every entry has parsed. lastTime also stays put, so a
                        // later click repeats the same request.
                        resultCode = -1;
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (resultCode == 0) {
                    setAfterPraiseData();
                    praiseAdapter.notifyDataSetChanged();
                    // Code 0 is kept only when rows were added, so the list has at least one row
                    // here. The cursor moves to that row's time: if the page's last entry has time
                    // t, the next request sends lastTime=t.
                    lastTime = praiseModels.get(praiseModels.size() - 1).getTime();
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                } else if (resultCode == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    // The hint changes to the no-more message, but the footer stays clickable, and
                    // a click asks again with the same lastTime.
                    mHintView.setText(R.string.pushmsg_center_no_more_msg);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                }
            }
        });
    }

    private void setAfterPraiseData() {
    }

    /**
     * 设置praise的数据
     *
     * @param praiseData
     */
    private void setPraiseData(JSONArray praiseData) throws JSONException {
        // Rows are collected in a separate list and added all at once, so an entry missing uid,
        // username, face or time throws before any of the page is added.
        List<PraiseModel> newModels = new ArrayList<>();
        for (int i = 0; i < praiseData.length(); i++) {
            JSONObject jsonObject = praiseData.getJSONObject(i);
            PraiseModel praiseModel = new PraiseModel();
            praiseModel.setUid(jsonObject.getString("uid"));
            praiseModel.setUserName(jsonObject.getString("username"));
            praiseModel.setUserImageUrl(jsonObject.getString("face"));
            praiseModel.setTime(jsonObject.getString("time"));
            newModels.add(praiseModel);
        }
        praiseModels.addAll(newModels);
    }

}
