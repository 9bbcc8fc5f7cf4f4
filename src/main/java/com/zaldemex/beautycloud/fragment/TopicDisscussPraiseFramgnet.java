/*
 * Shows, in a grid, the users who praised one dynamic or topic, and loads them page by page from a
 * web API. onCreateView injects the views, reads the source id and type from the arguments,
 * attaches the adapter, fetches the first page and then wires the listeners. getNetData sends the
 * paging cursor lastTime with limit. onSuccess parses the reply into praiseModels, the list the
 * adapter shares, and onFinish updates the footer and moves lastTime to the last item's time. A
 * request counter lets only the newest request touch state, so a restart from the host activity
 * replaces a page load that is still running.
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
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.activity.TopicDisccussDetailsActivity;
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

public class TopicDisscussPraiseFramgnet extends Fragment {

    private String key;//动态或者话题 id
    @InjectView(R.id.id_stickynavlayout_innerscrollview)
    MyGridView priseGridView;
    @InjectView(R.id.footerView)
    LinearLayout footerView;
    @InjectView(R.id.pull_to_load_footer_progressbar)
    ProgressBar mProgressBar;
    @InjectView(R.id.pull_to_load_footer_hint_textview)
    TextView mHintView;
    private String sourceType;
    private TopicDisccussDetailsActivity activity;
    private PraiseAdapter praiseAdapter;
    /**
     * This is the same list instance given to PraiseAdapter, so it is only changed in place
     * (clear, addAll), and the adapter is notified afterwards.
     */
    private List<PraiseModel> praiseModels = new ArrayList<>();
    private int limit = 10;
    /**
     * Paging cursor sent as lastTime. After each non-empty page it becomes the time of the last
     * model in the list.
     */
    private String lastTime = "0";
    /**
     * True from sending a request until the newest request finishes. While it is true, footer taps
     * are ignored.
     */
    private boolean isLoading = false;
    /**
     * Raised by one for each request, and each handler keeps its own value. Example: a page load
     * takes 3 and a restart then takes 4, so the callbacks for 3 return early and only request 4
     * clears isLoading and updates the footer.
     */
    private int requestSeq = 0;
    private Application application = Application.getApplication();

    /**
     * 当前的界面嵌套
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }

    /**
     * 结束的时候的界面嵌套
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_praise, container, false);
        // Must run before initView and setListener, because both use the injected fields.
        ButterKnife.inject(this,view);
        // Must run before initView, which needs activity, key and sourceType for the adapter and
        // the request.
        initData();
        initView();
        setListener();
        return view;

    }

    private void setListener() {
        // Any edit-state change, true or false, restarts the list: it empties the shared list,
        // refreshes the grid at once, and fetches again with a new cursor and a newer sequence
        // number.
        activity.setEditClickListener(new TopicDisccussDetailsActivity.OnEditClickListener() {
            @Override
            public void isEditState(Boolean isEditState) {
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
                // The position indexes praiseModels directly, so the adapter must show the list in
                // the same order.
                intent.putExtra("uid",praiseModels.get(position).getUid());
                activity.startActivity(intent);
            }
        });
        // Each tap on the footer, while no request is running, requests the next page from the current lastTime.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoading) {
                    getNetData();
                }
            }
        });
    }

    private void initData() {
        // The hosting activity must be a TopicDisccussDetailsActivity, or this cast throws.
        activity = (TopicDisccussDetailsActivity) getActivity();
        Bundle bundle = getArguments();
        // Missing argument entries fall back to empty strings.
        key = bundle.getString("key","");
        sourceType = bundle.getString("sourceType", "");
    }

    private void initView() {
        praiseAdapter = new PraiseAdapter(activity,praiseModels);
        priseGridView.setAdapter(praiseAdapter);
        // Without a connection no first page is requested, and the list loads only after a footer
        // tap.
        if (NetWorkUtils.isConnected(activity)) {
            getNetData();
        } else {
            Toast.makeText(activity, getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

    private void getNetData() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://api.service.example/Dynamic/getPraiseList";
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,"loginKey","")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity,"uid","")));
        params.put("sourceId", key);
        params.put("sourceType", sourceType);
        params.put("limit", limit+"");
        params.put("lastTime", lastTime);
        // Set before the call is queued, so a second tap right away cannot start a duplicate page
        // load.
        isLoading = true;
        final int seq = ++requestSeq;
        client.get(url, params, new AsyncHttpResponseHandler(){
            // Starts at -1. A failed request, an empty body or an unparsable response therefore
            // ends in the load-more branch of onFinish. 0 means a non-empty page was appended, 100
            // means no more, and any other error code restores the load-more hint.
            int resultCode = -1;
            @Override
            public void onStart() {
                super.onStart();
                // This step does not check the sequence, so every request shows the progress bar,
                // even one that is later dropped.
                mProgressBar.setVisibility(View.VISIBLE);
                mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // A stale reply is dropped before parsing, so it cannot append rows to a list that
                // was restarted.
                if (seq != requestSeq) {
                    return;
                }
                LogUtils.e("TAG:content:"+content);
                if (!StringUtils.isEmpty(content)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONArray praiseData = jsonObject.getJSONArray("data");
                            // An empty data array becomes code 100, so onFinish shows the no-more
                            // hint instead of load-more.
                            if (praiseData.length() > 0) {
                                // setPraiseData builds the whole page before appending, so a
                                // malformed entry throws with nothing appended, and the catch
                                // below sets the code to -1.
                                setPraiseData(praiseData);
                            } else {
                                resultCode = 100;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Resets to -1 even if error already parsed as 0, so a bad data array is
                        // not treated as a new page.
                        resultCode = -1;
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (seq != requestSeq) {
                    return;
                }
                isLoading = false;
                if (resultCode == 0) {
                    setAfterPraiseData();
                    praiseAdapter.notifyDataSetChanged();
                    // Code 0 is only kept after a non-empty page was appended, so the list has at
                    // least one item here. Example: a second page of 10 makes 20 items, and
                    // lastTime becomes the time of item index 19.
                    lastTime = praiseModels.get(praiseModels.size()-1).getTime();
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                } else if (resultCode == 100) {
                    // Still notifies, so a list that a restart cleared and that got an empty page
                    // back is redrawn as empty.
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

    /**
     * 设置点赞数据
     * @param praiseData
     * @throws JSONException
     */
    private void setPraiseData(JSONArray praiseData) throws JSONException {
        // Entries are collected in a local list first and added in one addAll at the end.
        List<PraiseModel> newModels = new ArrayList<>();
        for(int i = 0;i < praiseData.length();i++) {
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
