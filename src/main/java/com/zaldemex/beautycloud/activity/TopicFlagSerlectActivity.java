/*
 * Loads the tag list from the server once, at creation, and shows every tag unselected in a
 * ListView. onCreate binds the views, attaches the adapter to the still empty topicFlags list and
 * wires the back image, then calls getData. The request's handler shows a progress dialog, appends
 * parsed tags into that same list, and in onFinish closes the dialog and either refreshes the
 * adapter or shows an error alert. Leaving by the back image or the back key sets result code 1 on
 * an Intent holding empty address-named extras. Each resume and pause is reported to
 * MobclickAgent.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.TopicFlagSelectAdapter;
import com.zaldemex.beautycloud.model.TopicFlag;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicFlagSerlectActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.flagList)
    ListView flagList;

    private TopicFlagSelectAdapter topicFlagSelectAdapter;
    private List<TopicFlag> topicFlags = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic_flag_select);
        ButterKnife.inject(this);

        initData();
        initView();
        setListener();
        // getData runs last because its handler fills topicFlags and notifies
        // topicFlagSelectAdapter, and initView must set both up first.
        getData();
    }

    private void getData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");

        client.get("https://api.service.example/Home/getTags", params, new AsyncHttpResponseHandler() {
            // Starts at 100, which onFinish treats as a tag-loading error. It stays 100 when
            // onSuccess never runs, so a failed request shows get_flag_error. onSuccess sets -1
            // for an empty body, 100 for malformed JSON, or otherwise the server's error value.
            int resultCode = 100;

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_get_flags));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        // The data array is parsed whatever the error value is; onFinish notifies
                        // the adapter only when that value is 0.
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        setTopicFlagData(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = 100;
                    }

                } else {//联网失败
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // For example, error "0" refreshes the list, 100 shows get_flag_error, and -1 or
                // any other server value, such as 1, shows net_error.
                if (resultCode == 100) {
                    alert(getString(R.string.get_flag_error));
                } else if (resultCode == 0) {
                    topicFlagSelectAdapter.notifyDataSetChanged();
                } else {
                    alert(getString(R.string.net_error));
                }

            }
        });
    }

    /**
     * Takes id and title from each element. A missing key throws JSONException, after which
     * getData sets 100, and the tags appended before the failing element remain in topicFlags.
     */
    private void setTopicFlagData(JSONArray jsonArray) throws JSONException {
        for(int i=0;i<jsonArray.length();i++) {
            TopicFlag topicFlag=new TopicFlag();
            JSONObject item=jsonArray.getJSONObject(i);
            topicFlag.setFlagId(item.getString("id"));
            topicFlag.setFlagName(item.getString("title"));
            topicFlag.setIsSelect(false);
            topicFlags.add(topicFlag);
        }
    }

    private void initData() {
        activity = this;
    }


    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText("标签");

        topicFlagSelectAdapter=new TopicFlagSelectAdapter(activity, topicFlags);
        flagList.setAdapter(topicFlagSelectAdapter);
    }

    private void setListener() {
        backImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage:
                Intent mIntent=new Intent();
                mIntent.putExtra("AddAddressArea", "");
                activity.setResult(1, mIntent);
                mIntent.putExtra("AddAddressCode", "");
                activity.finish();
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Builds the same result as the back-image branch of onClick: code 1 with empty
        // AddAddressArea and AddAddressCode extras.
        Intent mIntent=new Intent();
        mIntent.putExtra("AddAddressArea", "");
        mIntent.putExtra("AddAddressCode", "");
        activity.setResult(1, mIntent);

    }
}
