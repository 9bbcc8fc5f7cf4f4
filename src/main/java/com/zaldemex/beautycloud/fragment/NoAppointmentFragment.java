/*
 * Shows a user's appointment orders of one type as a paged pull-to-refresh list, with a
 * placeholder and a buy button when there are none. onCreateView injects the views, reads the
 * "type" argument, sets up the list and adapter, and installs the listeners, in that order because
 * each step uses fields the earlier one fills. Each refresh calls startDownLoadData. Its response
 * handler parses rows into appointmentModels, the list handed to the adapter, and then in onFinish
 * redraws the list and chooses between list and placeholder. Pull-down restarts at page 1; pull-up
 * asks for the next page and appends.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentProjectActivity;
import com.zaldemex.beautycloud.adapter.AppointmentAdapter;
import com.zaldemex.beautycloud.model.AppointmentModel;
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

/**
 * 待预约fragment
 *
 * @package com.zaldemex.beautycloud.fragment
 * @class 待预约fragment
 */
public class NoAppointmentFragment extends Fragment {

    @InjectView(R.id.appointmentList)
    PullToRefreshListView appointmentList;
    @InjectView(R.id.noProjectView)
    RelativeLayout noProjectView;
    @InjectView(R.id.toBuyProject)
    Button toBuyProject;
    private Activity activity;
    private boolean mIsStart = true;
    /**
     * mCurIndex is the one-based page number sent as "p", and limit is the page size; together
     * they decide whether more pages are offered.
     */
    private int mCurIndex = 1;
    private int limit = 10;
    /**
     * Used only for the last-updated label; for example 5 March at 14:07 becomes "03-05 14:07", in
     * the device's default time zone.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * initData replaces this with the "type" argument, or with an empty string when that argument
     * is absent, so the default lasts only until onCreateView.
     */
    private String type = "3";
    @Override
    public void onResume() {
        super.onResume();
        // A pull-down refresh is requested on every resume, in addition to the one requested from
        // initView.
        appointmentList.doPullRefreshing(true,500);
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
        View view = inflater.inflate(R.layout.fragment_no_appointment, null);
        // Injection must come first, because initView and setListener dereference the injected
        // views.
        ButterKnife.inject(this, view);
        initData();
        initView();
        setListener();
        return view;
    }

    private void initData() {
        activity = getActivity();
        Bundle arguments = getArguments();
        // getArguments() must return a Bundle here; its "type" value is sent unchanged as the
        // request's "type" parameter.
        type = arguments.getString("type","");
        LogUtils.e("Type:"+type);
    }

    private void initView() {
        noProjectView.setVisibility(View.GONE);
        appointmentList.setVisibility(View.VISIBLE);
        // Both load-more modes start off; startDownLoadData turns scroll loading on only after a
        // response leaves at least one row in the list.
        appointmentList.setPullLoadEnabled(false);// 关闭上拉加载
        appointmentList.setScrollLoadEnabled(false);// 关闭滑动到底自动加载
        appointmentList.doPullRefreshing(true,500);
        setLastUpdateTime();
        // appointmentModels is the same list that setData fills and the pull-down handler clears,
        // so notifyDataSetChanged after those changes updates the rows.
        adapter = new AppointmentAdapter(activity,appointmentModels);
        appointmentList.getRefreshableView().setAdapter(adapter);
    }

    private void setListener() {
        appointmentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts at page 1 with an empty list, and the adapter is set again
                // so the list view redraws against the emptied data before the reply arrives.
                mIsStart = true;
                mCurIndex = 1;
                appointmentModels.clear();
                appointmentList.getRefreshableView().setAdapter(adapter);
                startDownLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up moves to the next page and keeps the current rows; for example, after
                // page 1 the request sends p=2, and its rows are appended after the first ten.
                mIsStart = false;
                mCurIndex = mCurIndex + 1;
                startDownLoadData();
            }

        });
        toBuyProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts AppointmentProjectActivity and finishes the host activity, so Back does
                // not return to this list.
                startActivity(new Intent(activity, AppointmentProjectActivity.class));
                activity.finish();
            }
        });
    }

    private void startDownLoadData() {
        // A new client is made for each request; the parameters combine device details, the stored
        // login uid and key, the list type and the paging values.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        params.put("type", type);
        params.put("p", mCurIndex + "");
        params.put("limit", limit + "");

        // Logs the full request URL, with the login key masked as ***.
        LogUtils.e("地址:https://api.app-service.example/ReserveOrder/getUserOrderList?" +
                "visitor=" + AppUtils.getClientType() + "&" +
                "unique_id" + "=" + AppUtils.getDriverId(activity) + "&" +
                "client" + "=" + AppUtils.getDriverName() + "&" +
                "rate" + "=" + StringUtils.screenRate(activity) + "&" +
                "uid=" + SharedPreferencesUtil.get(activity, "uid", "") + "&" +
                "key=***" + "&" +
                "type=" + type + "&" +
                "p=" + mCurIndex + "&" +
                "limit=" + limit);
        client.get("https://api.app-service.example/ReserveOrder/getUserOrderList", params, new AsyncHttpResponseHandler() {
            // State for this request only. resultCode starts at 100, so a reply whose JSON fails
            // before "error" is read ends in the other-error branch of onFinish. count holds the
            // number of rows in this page.
            int resultCode = 100;
            String msg = "";
            int count = 0;

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.e("待预约列表:" + s);
                if (!StringUtils.isEmpty(s)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                        // 0 means success; any other code skips parsing and is handled in
                        // onFinish.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            // count is taken before parsing, so it is the size of the page the
                            // server sent even if setData stops part way on a row that lacks a
                            // field; rows parsed before that row stay in the list.
                            count = data.length();
                            setData(data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after success or failure, so refreshing the adapter, ending both
                // refresh indicators and stamping the update time all happen here.
                super.onFinish();
                adapter.notifyDataSetChanged();
                appointmentList.onPullDownRefreshComplete();
                appointmentList.onPullUpRefreshComplete();
                setLastUpdateTime();
                // An empty body offers no further pages.
                if (resultCode == -1) {// 返回内容为空
                    appointmentList.setHasMoreData(false);
                } else if (resultCode == 0) {
                    // With code 0, the whole accumulated list decides the view: if it has rows,
                    // the list shows and scroll loading is turned on; if it has none, the
                    // placeholder with the buy button shows.
                    if (appointmentModels.size() > 0) {
                        noProjectView.setVisibility(View.GONE);
                        appointmentList.setVisibility(View.VISIBLE);
                        appointmentList.setScrollLoadEnabled(true);
                        // A full page suggests more remain: with limit 10, a page of 10 rows keeps
                        // loading on, while a page of 7 turns it off.
                        appointmentList.setHasMoreData(count >= limit);
                    } else {
                        noProjectView.setVisibility(View.VISIBLE);
                        appointmentList.setVisibility(View.GONE);
                    }
                } else {// 其他错误码
                    appointmentList.setHasMoreData(false);
                }
            }
        });
    }

    /**
     * Shared by setData, the pull-down handler and the adapter; it holds every row loaded since
     * the last pull-down.
     */
    private List<AppointmentModel> appointmentModels = new ArrayList<>();
    private AppointmentAdapter adapter;

    /**
     * 解析数据
     *
     * @param data
     */
    private void setData(JSONArray data) throws JSONException {
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            AppointmentModel appointmentModel = new AppointmentModel();
            // This row's own type, which shadows the field. "1" rows carry purchase details, "2"
            // rows carry reservation details, and any other value keeps only the common fields.
            String type = jsonObject.getString("type");
            appointmentModel.setOrder_id(jsonObject.getString("order_id"));
            appointmentModel.setItem_id(jsonObject.getString("item_id"));
            appointmentModel.setStatus(jsonObject.getString("status"));
            appointmentModel.setBeautician_uid(jsonObject.getString("beautician_uid"));
            appointmentModel.setType(type);
            if (type.equals("1")) {
                // img arrives as one string, which StringUtils.convertStrToArray splits into the
                // model's image list.
                String itemImgs = jsonObject.getString("img");
                String[] split = StringUtils.convertStrToArray(itemImgs);
                List<String> imgUrls = new ArrayList<>();
                for (int imgItem = 0; imgItem < split.length; imgItem++) {
                    imgUrls.add(split[imgItem]);
                }
                appointmentModel.setImg(imgUrls);
                appointmentModel.setTitle(jsonObject.getString("title"));
                appointmentModel.setPrice(jsonObject.getString("price"));
                appointmentModel.setTotal(jsonObject.getString("total"));
                appointmentModel.setExpense_time(jsonObject.getString("expense_time"));
            } else if (type.equals("2")) {
                appointmentModel.setItem_title(jsonObject.getString("item_title"));
                appointmentModel.setReserve_time(jsonObject.getString("reserve_time"));
                appointmentModel.setBeauty(jsonObject.getString("beauty"));
            }
            // Any missing key makes getString throw JSONException, which ends the loop and
            // propagates to the catch in onSuccess.
            appointmentModels.add(appointmentModel);
        }
    }

    /**
     * //设置下拉刷新时间
     */
    private void setLastUpdateTime() {
        // Called once from initView and again after each response, so the label shows when the
        // latest request finished.
        String text = formatDateTime(System.currentTimeMillis());
        appointmentList.setLastUpdatedLabel(text);
    }

    /**
     * 时间戳转换成字符窜
     *
     * @param time
     * @return
     */
    private String formatDateTime(long time) {
        // Zero yields an empty label; the only caller passes the current time.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
}
