/*
 * Shows, in a grid, the users who praised one item, loaded a page at a time from a remote service.
 * The item's key and source type come from the fragment arguments, and getNetData sends them with
 * the stored login and device details, a page size and a time cursor. A request counter makes
 * responses from older requests be ignored. Parsed entries are appended to the list the adapter
 * shows, and the footer text switches between loading, load-more and no-more. Tapping the footer
 * fetches the next page, and the host activity's edit callback clears the list and starts over.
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
import com.zaldemex.beautycloud.activity.BeautySalonProjectDetailsActivity;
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
 * 项目详情->赞fragment
 */
public class BeautySalonProjectPraiseFragment extends Fragment {
    @InjectView(R.id.id_stickynavlayout_innerscrollview)
    MyGridView priseGridView;
    @InjectView(R.id.footerView)
    LinearLayout footerView;
    @InjectView(R.id.pull_to_load_footer_progressbar)
    ProgressBar mProgressBar;
    @InjectView(R.id.pull_to_load_footer_hint_textview)
    TextView mHintView;
    /**
     * Cast from getActivity in initData, so this fragment only works when hosted by
     * BeautySalonProjectDetailsActivity; any other host throws ClassCastException.
     */
    private BeautySalonProjectDetailsActivity activity;
    private PraiseAdapter praiseAdapter;
    private List<PraiseModel> praiseModels = new ArrayList<PraiseModel>();
    private String key;
    private String sourceType;
    /**
     * Page size sent with each request.
     */
    private int limit = 10;
    /**
     * Paging cursor: after each page that has data it becomes the time of the last entry in the
     * list, and the next request sends it.
     */
    private String lastTime = "0";
    /**
     * Incremented for every request; a response is applied only if its captured id still equals
     * this value.
     */
    private int requestSeq = 0;

    private Application application;

    {
        application = Application.getApplication();
    }

    @Override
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_praise, container, false);
        // Views must be bound before initView and setListener, which use the grid, footer and hint
        // views immediately.
        ButterKnife.inject(this, rootView);
        initData();
        initView();
        setListener();
        return rootView;
    }

    private void setListener() {
        activity.setEditClickListener(new BeautySalonProjectDetailsActivity.OnEditClickListener() {
            @Override
            public void isEditState(Boolean isEditing) {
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
                // Position indexes praiseModels directly, the same list the adapter displays.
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
        activity = (BeautySalonProjectDetailsActivity) getActivity();
        Bundle bundle = getArguments();
        // getArguments must be non-null; missing keys fall back to empty strings.
        key = bundle.getString("key", "");
        sourceType = bundle.getString("sourceType", "");
    }

    private void initView() {
        praiseAdapter = new PraiseAdapter(activity, praiseModels);
        priseGridView.setAdapter(praiseAdapter);
        // Only the first load checks connectivity; later loads from the footer or the edit
        // callback do not.
        if (NetWorkUtils.isConnected(activity)) {
            getNetData();
        } else {
            Toast.makeText(activity, getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }

    }

    private void getNetData() {
        // Captured by the handler so its callbacks can tell whether a newer request has started
        // since.
        final int requestId = ++requestSeq;
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("visitor", AppUtils.getClientType());
        requestParams.put("unique_id", AppUtils.getDriverId(activity));
        requestParams.put("client", AppUtils.getDriverName());
        requestParams.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        requestParams.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
        requestParams.put("sourceId", key);
        requestParams.put("sourceType", sourceType);
        requestParams.put("limit", limit + "");
        requestParams.put("lastTime", lastTime);
        httpClient.get("https://api.service.example/Dynamic/getPraiseList", requestParams, new AsyncHttpResponseHandler() {
            // Starts at -1 and stays there when the body is empty or the request fails, which
            // onFinish shows as load-more.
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
                // A stale response is dropped before parsing, so it cannot append entries to the
                // current list.
                if (requestId != requestSeq) {
                    return;
                }
                LogUtils.e("TAG:content:" + content);
                if (!StringUtils.isEmpty(content)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        // Code 0 with entries appends them; code 0 with an empty array becomes
                        // 100, meaning no more pages; any other code is kept and falls to the
                        // load-more branch.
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
                        resultCode = -1;
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure, so it repeats the stale check before
                // touching views.
                if (requestId != requestSeq) {
                    return;
                }
                if (resultCode == 0) {
                    setAfterPraiseData();
                    praiseAdapter.notifyDataSetChanged();
                    // The list is non-empty here because code 0 survives only after at least one
                    // entry was appended. Example: with limit 10 and a first page of 10 entries,
                    // lastTime becomes the time of entry 10 and is sent with the next request.
                    lastTime = praiseModels.get(praiseModels.size() - 1).getTime();
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                } else if (resultCode == 100) {
                    praiseAdapter.notifyDataSetChanged();
                    mProgressBar.setVisibility(View.GONE);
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

    private void setPraiseData(JSONArray praiseData) throws JSONException {
        // Entries go into a temporary list first, so a JSONException on any item leaves
        // praiseModels unchanged.
        List<PraiseModel> parsed = new ArrayList<PraiseModel>();
        for (int i = 0; i < praiseData.length(); i++) {
            JSONObject jsonObject = praiseData.getJSONObject(i);
            PraiseModel praiseModel = new PraiseModel();
            // Each item must carry uid, username, face and time, or getString throws.
            praiseModel.setUid(jsonObject.getString("uid"));
            praiseModel.setUserName(jsonObject.getString("username"));
            praiseModel.setUserImageUrl(jsonObject.getString("face"));
            praiseModel.setTime(jsonObject.getString("time"));
            parsed.add(praiseModel);
        }
        praiseModels.addAll(parsed);
    }
}
