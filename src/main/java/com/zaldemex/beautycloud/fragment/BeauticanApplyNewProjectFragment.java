/*
 * Lists service items from the getApplyItem endpoint, one numbered page at a time. onCreateView
 * binds the list view, then initView asks for a first pull-down refresh, and setListener wires
 * pull-down (back to page 1, list cleared) and pull-up (next page) to getNetData. getNetData sends
 * session and device parameters. setProjectData appends parsed items to the model list that the
 * adapter reads. onFinish redraws the list, ends the refresh state and decides whether more pages
 * remain.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.BeauticanServiceProjectAdapter;
import com.zaldemex.beautycloud.model.BeauticanServiceProjectModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshBase;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//申请新项目
public class BeauticanApplyNewProjectFragment extends Fragment {
    /**
     * Host activity, set in initData. It is the adapter's context and is used to read device info
     * and the stored loginKey and uid in getNetData.
     */
    private Activity activity;
    @InjectView(R.id.mListView)
    PullToRefreshListView mListView;
    /**
     * Shared with the adapter: setProjectData appends to it and pull-down clears it, so every
     * change needs the notifyDataSetChanged call that onFinish makes.
     */
    private List<BeauticanServiceProjectModel> beauticanServiceProjectModels = new ArrayList<>();
    private BeauticanServiceProjectAdapter beauticanServiceProjectAdapter;
    /**
     * Page size sent as limit. page is the 1-based number sent as p; pull-down resets it to 1 and
     * each pull-up raises it before requesting.
     */
    private int limit = 10;
    private int page = 1;
    private boolean mIsStart = true;
    /**
     * Month-day and hour-minute pattern for the refresh label, in the default locale.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: inject must fill mListView before initView uses it, and initData
        // must set activity before the adapter is built with it.
        View view=inflater.inflate(R.layout.fragment_beautican_service_project,container,false);
        ButterKnife.inject(this,view);
        initData();
        initView();
        setListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //umeng
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started under the same label.
        MobclickAgent.onPageEnd("MainScreen");
    }
    private void initData() {
        activity=getActivity();
    }

    private void initView() {
        mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(true);
        // getNetData is reached only through the listener added later in setListener. This first
        // load therefore arrives only if the refresh fires after onCreateView returns.
        mListView.doPullRefreshing(true, 500);
        setLastUpdateTime();

        // The adapter wraps the same list object that the fetch fills, so appended items show
        // after notifyDataSetChanged without a new adapter.
        beauticanServiceProjectAdapter=new BeauticanServiceProjectAdapter(activity,beauticanServiceProjectModels,false);
        mListView.getRefreshableView().setAdapter(beauticanServiceProjectAdapter);
    }

    private void setListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                page = 1;
                // The list is cleared before the request, so a failed reload leaves it empty.
                // Setting the adapter again rebinds the view to the emptied data.
                beauticanServiceProjectModels.clear();
                mListView.getRefreshableView().setAdapter(beauticanServiceProjectAdapter);
                getNetData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                // The page advances before the request, so successive pull-ups ask for p=2, then
                // p=3, and so on.
                page++;
                getNetData();
            }
        });
    }
    /**
     * Each call builds a new client and handler, so every request starts with its own resultCode.
     */
    private void getNetData() {
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", SharedPreferencesUtil.get(activity,"loginKey","")+"");
        params.put("uid", SharedPreferencesUtil.get(activity,"uid","")+"");
        params.put("limit", limit + "");
        params.put("p", page+"");
        client.get("https://api.app.example/Beautician/getApplyItem", params, new AsyncHttpResponseHandler() {
            // Per-request outcome. 0 means a non-empty page was appended. 100 covers an empty
            // page, unparsable JSON or no onSuccess at all. Any other server code is kept as sent.
            int resultCode = 100;
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:content:" + content);
                if (!StringUtils.isEmpty(content)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        // The error field is read as a string and parsed to int; only 0 counts as
                        // success.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONArray projectData = jsonObject.getJSONArray("data");
                            if (projectData.length() > 0) {
                                setProjectData(projectData);
                            } else {
                                // A successful reply with an empty data array is treated as the
                                // end of the list.
                                resultCode = 100;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If setProjectData throws part way, the items parsed before the bad
                        // element stay in the list, but the page is marked as having no more data.
                        resultCode = 100;
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This runs whether the request succeeded or not, so the list is always redrawn
                // and both pull states are closed.
                beauticanServiceProjectAdapter.notifyDataSetChanged();
                mListView.onPullDownRefreshComplete();
                mListView.onPullUpRefreshComplete();
                setLastUpdateTime();

                // Example: error 0 with ten items keeps scroll loading on. Error 0 with an empty
                // array, a JSON error, or a nonzero code such as 1 all turn it off.
                if (resultCode == 0) {
                    mListView.setHasMoreData(true);
                } else if (resultCode == 100) {
                    mListView.setHasMoreData(false);
                } else {
                    mListView.setHasMoreData(false);
                }
            }
        });
    }
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mListView.setLastUpdatedLabel(text);
    }
    private String formatDateTime(long time) {
        // A zero time gives an empty label; setLastUpdateTime always passes the current time.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }
    /**
     * Each element needs the string fields id, title, intro, price, cate, img and is_apply; a
     * missing one makes getString throw and stops the loop. The server's id is stored as item_id
     * here.
     */
    private void setProjectData(JSONArray projectData) throws JSONException {
        for (int i = 0; i < projectData.length(); i++) {
            JSONObject jsonObject = projectData.getJSONObject(i);

            BeauticanServiceProjectModel beauticanServiceItem=new BeauticanServiceProjectModel();

            beauticanServiceItem.setItem_id(jsonObject.getString("id"));
            beauticanServiceItem.setTitle(jsonObject.getString("title"));
            beauticanServiceItem.setIntro(jsonObject.getString("intro"));
            beauticanServiceItem.setPrice(jsonObject.getString("price"));
            beauticanServiceItem.setCate(jsonObject.getString("cate"));
            String urls=jsonObject.getString("img");
            List<String> imagesList=new ArrayList<>();
            // The img string is split by StringUtils into separate URLs, which are copied into a
            // new list for the model.
            String [] strArray= StringUtils.convertStrToArray(urls);
            for (int urlItem=0;urlItem<strArray.length;urlItem++){
                imagesList.add(strArray[urlItem]);
            }
            beauticanServiceItem.setImg(imagesList);
            beauticanServiceItem.setIs_apply(jsonObject.getString("is_apply"));
            beauticanServiceProjectModels.add(beauticanServiceItem);
        }
    }
}
