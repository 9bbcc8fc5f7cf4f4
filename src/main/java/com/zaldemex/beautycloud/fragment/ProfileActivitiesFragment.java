/*
 * Shows the signed-in user's activity list one page at a time. onCreateView binds the list,
 * attaches an adapter over profileActivitiesModels and a clickable footer, then requests the first
 * page. Each request goes through getNetData, which uses mLoading so only one runs at a time.
 * startGetDdata then sends the stored uid and login key with the page number, its handler parses
 * rows into profileActivitiesModels, and onFinish refreshes the adapter, advances mCurIndex and
 * sets the footer text. alert and the dialog helpers keep one Toast and at most one Dialog in
 * fields, so each new one replaces the last.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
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
import com.zaldemex.beautycloud.adapter.ProfileActivitiesAdapter;
import com.zaldemex.beautycloud.model.ProfileActivitiesModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;
import com.zaldemex.beautycloud.view.HomeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivitiesFragment extends Fragment {

    /**
     * Host captured in initData; the adapter, footer inflation, network check, preferences and
     * Toast all use it, so initData must run before initView and any request.
     */
    private Activity activity;
    /**
     * Bound by ButterKnife.inject in onCreateView and null until then.
     */
    @InjectView(R.id.profileActivitiesList)
    HomeListView profileActivitiesList;

    private LinearLayout footerView;
    /**
     * Rows shown by the adapter, which holds this same list, so rows are appended here and then
     * notifyDataSetChanged is called.
     */
    private List<ProfileActivitiesModel> profileActivitiesModels = new ArrayList<ProfileActivitiesModel>();
    private ProfileActivitiesAdapter profileActivitiesAdapter;

    /**
     * Footer progress bar and hint text, found in initView and updated by the response handler at
     * start and finish.
     */
    private ProgressBar mProgressBar;
    private TextView mHintView;
    private Dialog mDialog = null;
    /**
     * Reused by alert so a new message replaces the current one instead of queueing behind it.
     */
    private Toast mToast = null;

    /**
     * Next page to request, starting at 1 and advanced only when a page returns rows; after a
     * first page of rows the next request sends currentPageNum 2 with showPageNum 5.
     */
    private int mCurIndex = 1;
    private int showPageNum = 5;
    /**
     * True while a request is in flight; set in getNetData and cleared in onFinish.
     */
    private boolean mLoading = false;

    /**
     * Reports page start here and page end in onPause to the analytics agent.
     */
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
        View rootView = inflater.inflate(R.layout.fragment_profile_activities, container, false);
        // Injection must come first because initView uses profileActivitiesList.
        ButterKnife.inject(this, rootView);
        initData();
        initView();
        // Runs after initView because the handler's onStart touches the footer views created
        // there.
        getNetData();

        return rootView;
    }

    private void initData() {
        activity = getActivity();
    }

    private void initView() {

        profileActivitiesAdapter = new ProfileActivitiesAdapter(activity, profileActivitiesModels);
        profileActivitiesList.setAdapter(profileActivitiesAdapter);

        // Footer is inflated without a parent, then added below the list; it doubles as the
        // load-more button.
        footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pull_to_load_footer, null);
        mProgressBar = (ProgressBar) footerView
                .findViewById(R.id.pull_to_load_footer_progressbar);
        mHintView = (TextView) footerView
                .findViewById(R.id.pull_to_load_footer_hint_textview);
        profileActivitiesList.addFooterView(footerView);
        // A click requests mCurIndex; after a no-more-rows reply the index was not advanced, so a
        // click asks for the same page again.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData();
            }
        });

    }

    private void getNetData() {
        // Ignores calls while a request is in flight, so repeated footer taps cannot fetch the
        // same page twice and duplicate rows.
        if (mLoading) {
            return;
        }
        // When offline only a toast is shown, mLoading stays false and the footer keeps its text.
        if (NetWorkUtils.isConnected(activity)) {
            mLoading = true;
            startGetDdata(mCurIndex, showPageNum);
        } else {
            alert(getString(R.string.net_error));
        }
    }

    /**
     * 开始请求数据
     */
    private void startGetDdata(int pageNum, int showPageNum) {

        // A new client per request; uid and loginKey come from shared preferences and are sent as
        // strings, empty when absent, along with client identification from AppUtils.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("uid", "" + SharedPreferencesUtil.get(activity, "uid", ""));
        params.put("key", "" + SharedPreferencesUtil.get(activity, "loginKey", ""));
        params.put("currentPageNum", "" + pageNum);
        params.put("showPageNum", "" + showPageNum);

        client.get("https://api.shop.example/Activity/getUserActivityList", params,
                new AsyncHttpResponseHandler() {

                    // 0: 成功, 100: 没有活动, -1: 系统错误
                    int resultCode = -1;
                    // resultCode above starts at -1 for each request, so a request that ends
                    // without reaching onSuccess falls into the error branch of onFinish.
                    String msg = "";

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Switches the footer to its loading state before the request goes out.
                        mProgressBar.setVisibility(View.VISIBLE);
                        mHintView
                                .setText(R.string.pull_to_refresh_header_hint_loading);
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtils.e("TAG:content:" + content);
                        // 解析json
                        if (!StringUtils.isEmpty(content)) {

                            try {
                                JSONObject object = new JSONObject(content);
                                // The error field is read as a string and parsed to an int; only 0
                                // lets rows be parsed.
                                resultCode = Integer.parseInt(object.getString("error"));

                                if (resultCode == 0) {
                                    JSONArray activityList = object.getJSONArray("activityList");
                                    // An empty array with error 0 becomes 100, so onFinish shows
                                    // the no-more state instead of advancing the page.
                                    if (activityList.length() > 0) {
                                        setActivityData(activityList);
                                    } else {
                                        resultCode = 100;
                                    }

                                } else {
                                    msg = object.getString("activityList");
                                }

                            } catch (JSONException e) {
                                // Malformed JSON is handled like a system error.
                                resultCode = -1;
                                e.printStackTrace();
                            }

                        } else {
                            resultCode = -1;
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Cleared here, after success or failure, so the footer can start the next
                        // request.
                        mLoading = false;
                        // Dismisses a request dialog if one is open; with none open it does
                        // nothing.
                        closeRequestDialog();
                        LogUtils.e("TAG:onresult:" + resultCode);
                        // Example: page 1 returns three rows, so the adapter refreshes, mCurIndex
                        // becomes 2 and the footer invites another click.
                        if (resultCode == 0) {
                            profileActivitiesAdapter.notifyDataSetChanged();
                            mCurIndex++;
                            mProgressBar.setVisibility(View.GONE);
                            mHintView.setText(R.string.click_me_to_load_more);
                        } else if (resultCode == 100) {
                            // The empty-list toast appears only when nothing has been loaded yet;
                            // later empty pages just show the no-more hint.
                            if (profileActivitiesModels.isEmpty()) {
                                alert("您目前还没有参加的活动");
                            }
                            mProgressBar.setVisibility(View.GONE);
                            mHintView.setText(R.string.pushmsg_center_no_more_msg);
                        } else {
                            // Any other code, including -1 from a parse or request failure, shows
                            // the network error and leaves mCurIndex unchanged, so the next click
                            // retries the same page.
                            alert(activity.getString(R.string.net_error));
                            mProgressBar.setVisibility(View.GONE);
                            mHintView.setText(R.string.click_me_to_load_more);
                        }
                    }
                });

    }


    /**
     * 解析活动列表并保存到数据列表
     *
     * @param activityList 活动列表
     */
    private void setActivityData(JSONArray activityList) throws JSONException {
        ProfileActivitiesModel profileActivitiesModel;

        // Converts each element into a model and appends it; a JSONException from a missing key
        // stops the loop and reaches onSuccess, where it becomes resultCode -1.
        for (int i = 0; i < activityList.length(); i++) {
            JSONObject object = activityList.getJSONObject(i);

            profileActivitiesModel = new ProfileActivitiesModel();

            profileActivitiesModel.setActivityId(object.getString("activityId"));

            // activityPic is stripped of brackets, escaped slashes and quotes, so ["a\/b.jpg"]
            // becomes a/b.jpg and two entries become one comma-separated string.
            String urls = object.getString("activityPic");
            urls = urls.replace("[", "");
            urls = urls.replace("]", "");
            urls = urls.replace("\\/", "/");
            urls = urls.replace("\"", "");
            profileActivitiesModel.setActivitiesImageUrl(urls);
            profileActivitiesModel.setActivitiesTime(object.getString("activityTime"));
            profileActivitiesModel.setIsUpdate(object.getString("isSubmit"));

            profileActivitiesModels.add(profileActivitiesModel);
        }

    }


    /**
     * showRequestDialog: <br/>
     * 功能：弹出请求框 <br/>
     */
    public void showRequestDialog(String str) {
        // Closes any open dialog first so mDialog holds only one; the new one cannot be dismissed
        // by touching outside it.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(activity, str);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * closeRequestDialog: <br/>
     * 功能：关闭请求框 <br/>
     */
    public void closeRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * alert: <br/>
     * 功能：弹出Toast <br/>
     */
    public void alert(String msg) {
        // The first call creates a centered Toast; later calls reuse it and change its text, so
        // rapid alerts replace each other.
        if (mToast == null) {
            mToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(
                    Gravity.CENTER,
                    0,
                    0);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

}
