/*
 * Shows a user's service orders in a pull-to-refresh list, filtered by a radio-button tab and
 * loaded page by page from a remote order-list endpoint. onCreateView binds the views, captures
 * the host activity, sets up the list and adapter, then registers listeners. The adapter wraps the
 * shared orderModels list: parsing a reply appends to it, and a pull-down refresh clears it. A
 * pull-down restarts at page 1, a scroll to the end asks for the next page, and a tab change sets
 * the type code and starts a pulled refresh. Each request carries a sequence number, so only the
 * newest reply may change the list or its state.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.ProjectServiceOrderAdapter;
import com.zaldemex.beautycloud.model.ProjectServiceOrderModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;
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
 * Serves as its own RadioGroup listener, registered in setListener, so tab changes arrive at
 * onCheckedChanged.
 */
public class ProjectServiceOrderFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    @InjectView(R.id.radioGroupLayout)
    LinearLayout radioGroupLayout;
    @InjectView(R.id.radioGroup)
    RadioGroup   radioGroup;
    @InjectView(R.id.allOrder)
    RadioButton  allOrder;
    @InjectView(R.id.notSpendingOrder)
    RadioButton  notSpendingOrder;
    @InjectView(R.id.notCommentOrder)
    RadioButton  notCommentOrder;
    @InjectView(R.id.refundSingleOrder)
    RadioButton  refundSingleOrder;
    @InjectView(R.id.projectServiceList)
    PullToRefreshListView projectServiceList;
    @InjectView(R.id.noOrderLayout)
    LinearLayout          noOrderLayout;

    private Activity                        activity;
    /**
     * Sent as the request's type parameter and set to "0" through "3" by the allOrder,
     * notSpendingOrder, notCommentOrder and refundSingleOrder buttons; it starts at "0", matching
     * allOrder.
     */
    private String                          type             = "0";
    /**
     * These three totals are overwritten from the reply's total object on each successful request.
     */
    private String                          unConsumptionTotal;
    private String                          waitCommentTotal;
    private String                          refundCommentTotal;
    private Toast                           mToast           = null;
    private Dialog                          mDialog          = null;
    private ProjectServiceOrderAdapter      orderAdapter;
    /**
     * Shared by reference with orderAdapter, so every clear or append here only shows after the
     * adapter is notified.
     */
    private List<ProjectServiceOrderModel>  orderModels      = new ArrayList<>();
    private boolean                         mIsStart         = true;
    /**
     * 1-based page number sent as currentPageNum; reset to 1 for a fresh load and incremented by
     * each pull-up.
     */
    private int                             mCurIndex        = 1;
    /**
     * Page size. A reply with at least this many rows leaves more loading on: 5 rows of 5 keeps it
     * on, while 3 rows turns it off.
     */
    private int                             showPageNum      = 5;
    /**
     * Counts issued requests; each callback compares its captured number with this value to ignore
     * replies that a newer request has overtaken.
     */
    private int                             mRequestSeq      = 0;
    private SimpleDateFormat                mDateFormat      = new SimpleDateFormat("MM-dd HH:mm");

    public ProjectServiceOrderFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported to the analytics agent in a pair, across onResume and
        // onPause, under the same page name.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_project_service_order, container, false);
        // Views must be bound before initView uses projectServiceList, and initData must run
        // before initView because the adapter is built with activity.
        ButterKnife.inject(this, rootView);
        initData();
        initView();
        setListener();
        return rootView;
    }

    /**
     * 获取数据
     */
    private void getNetData(int curIndex, int pageNum, String orderType) {
        // When offline, both refresh indicators are completed at once so the list does not stay in
        // its loading state.
        if (NetWorkUtils.isConnected(activity)) {
            startDownLoadData(curIndex, pageNum, orderType);
        } else {
            alert(getString(R.string.net_error));
            projectServiceList.onPullDownRefreshComplete();
            projectServiceList.onPullUpRefreshComplete();
        }
    }

    /**
     * 网络获取数据
     */
    private void startDownLoadData(int curIndex, int pageNum, String orderType) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Pre-increments the shared counter and captures the result. If requests 1 and 2 are both
        // in flight, request 1's callbacks find mRequestSeq is 2 and return early, so only request
        // 2 updates the list.
        final int requestSeq = ++mRequestSeq;
        RequestParams params = new RequestParams();
        // Device details and the login key and uid read from shared preferences go with the filter
        // and paging values on every request.
        params.put("visitor", AppUtils.getClientType());//客户端类型
        params.put("unique_id", AppUtils.getDriverId(activity));//设备id
        params.put("client", AppUtils.getDriverName());//客户端名称
        params.put("rate", StringUtils.screenRate(activity) + "");//设备分辨率
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("type", orderType);
        params.put("currentPageNum", curIndex + "");
        params.put("showPageNum", pageNum + "");
        asyncHttpClient.get("https://api.shop.example/Order/getUserOrderList", params, new AsyncHttpResponseHandler() {
            // Handler state written in onSuccess and read in onFinish. resultCode stays -1 unless
            // a reply parses, and count holds the row count of this page.
            int resultCode = -1;
            int count = 0;

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Stale replies are dropped before parsing, so they neither add rows nor overwrite
                // the totals.
                if (requestSeq != mRequestSeq) {
                    return;
                }
                LogUtils.e("TAG:项目服务订单列表数据:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        // Only code 0 reads totals and rows; any other numeric code leaves the
                        // list as it is and is treated in onFinish as a failure without the
                        // network message.
                        if (resultCode == 0) {
                            JSONObject total = jsonObject.getJSONObject("total");
                            unConsumptionTotal = total.getString("unConsumptionTotal");
                            waitCommentTotal = total.getString("waitCommentTotal");
                            refundCommentTotal = total.getString("refundCommentTotal");
                            JSONArray userOrderList = jsonObject.getJSONArray("userOrderList");
                            // Taken before appending so that onFinish can judge whether another
                            // page may exist.
                            count = userOrderList.length();
                            setOrderListData(userOrderList);
                        }
                    } catch (JSONException e) {
                        // Any JSON failure is reported as -1, including one partway through
                        // setOrderListData after some rows were already appended.
                        e.printStackTrace();
                        resultCode = -1;
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (requestSeq != mRequestSeq) {
                    return;
                }
                // Runs after success or failure. For the current request it always notifies the
                // adapter, closes both indicators and updates the label. Then the outcome picks
                // the rest: -1 shows the network message and stops further loading, 0 allows more
                // loading only for a full page and toggles the empty layout, and any other code
                // just stops further loading.
                orderAdapter.notifyDataSetChanged();
                projectServiceList.onPullDownRefreshComplete();
                projectServiceList.onPullUpRefreshComplete();
                setLastUpdateTime();
                LogUtils.e("TAG:resultCode" + resultCode);
                LogUtils.e("TAG:orderModels" + orderModels.size());
                if (resultCode == -1) {
                    alert(activity.getString(R.string.net_error));
                    projectServiceList.setHasMoreData(false);
                } else if (resultCode == 0) {
                    projectServiceList.setHasMoreData(count >= showPageNum);
                    if (orderModels.size() == 0) {
                        noOrderLayout.setVisibility(View.VISIBLE);
                        projectServiceList.setVisibility(View.GONE);
                    } else {
                        noOrderLayout.setVisibility(View.GONE);
                        projectServiceList.setVisibility(View.VISIBLE);
                    }
                } else {
                    projectServiceList.setHasMoreData(false);
                }

            }
        });
    }

    /**
     * Converts each order object into a model and appends it. itemPic is read as the raw text of a
     * JSON array, and brackets, escaped slashes and quotes are stripped before the text is passed
     * to StringUtils.convertStrToArray. For example, the text ["a\/1.jpg","b.jpg"] becomes
     * a/1.jpg,b.jpg.
     */
    private void setOrderListData(JSONArray userOrderList) throws JSONException {
        for (int i = 0; i < userOrderList.length(); i++) {
            JSONObject jsonObject = userOrderList.getJSONObject(i);
            ProjectServiceOrderModel projectServiceOrderModel = new ProjectServiceOrderModel();
            List<String> imagesList = new ArrayList<>();
            String urls = jsonObject.getString("itemPic");
            urls = urls.replace("[", "");
            urls = urls.replace("]", "");
            urls = urls.replace("\\/", "/");
            urls = urls.replace("\"", "");
            LogUtils.e("TAG:urls:" + urls);
            String[] strArray = StringUtils.convertStrToArray(urls);
            for (int j = 0; j < strArray.length; j++) {
                imagesList.add(strArray[j]);
            }
            projectServiceOrderModel.setItemPic(imagesList);
            // getString throws JSONException if any of these keys is missing, which stops the loop
            // and skips the remaining orders of the page.
            projectServiceOrderModel.setOrderId(jsonObject.getString("orderId"));
            projectServiceOrderModel.setTotalPrice(jsonObject.getString("totalPrice"));
            projectServiceOrderModel.setNum(jsonObject.getString("num"));
            projectServiceOrderModel.setStatus(jsonObject.getString("status"));
            projectServiceOrderModel.setItemTitle(jsonObject.getString("itemTitle"));
            projectServiceOrderModel.setBeautyTel(jsonObject.getString("beautyTel"));
            orderModels.add(projectServiceOrderModel);
        }
    }

    private void initData() {
        activity = getActivity();
    }

    /**
     * 设置上次刷新的时间
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        projectServiceList.setLastUpdatedLabel(text);
    }

    /**
     * 格式化时间
     */
    private String formatDateTime(long time) {
        String text = "";
        // A time of 0 gives an empty label instead of a formatted epoch; the only caller here
        // passes the current clock.
        if (0L == time) {
            return text;
        }
        text = mDateFormat.format(new Date(time));
        return text;
    }

    private void initView() {
        // The pull-up gesture is off and scroll-to-end loading is on, so later pages are fetched
        // when the list reaches its end.
        projectServiceList.setPullLoadEnabled(false);
        projectServiceList.setScrollLoadEnabled(true);
        projectServiceList.doPullRefreshing(true, 500);
        // Fills the last-updated label before any reply has arrived.
        setLastUpdateTime();
        //设置适配器数据源
        orderAdapter = new ProjectServiceOrderAdapter(activity, orderModels);
        projectServiceList.getRefreshableView().setAdapter(orderAdapter);
    }

    private void setListener() {
        radioGroup.setOnCheckedChangeListener(this);
        //下拉刷新，上拉加载
        projectServiceList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to page 1 and empties the shared list before requesting, so the reply
                // replaces the rows instead of extending them. Setting the adapter again makes the
                // list redraw from the emptied data.
                mIsStart = true;
                mCurIndex = 1;
                orderModels.clear();
                //设置适配器数据源
                projectServiceList.getRefreshableView().setAdapter(orderAdapter);
                getNetData(mCurIndex, showPageNum, type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before requesting: after pages 1 and 2, the next scroll asks
                // for currentPageNum 3 with the current type.
                mIsStart = false;
                mCurIndex++;
                getNetData(mCurIndex, showPageNum, type);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // Each tab sets its type code, resets the page to 1, then starts the list's pulled refresh
        // so the new type is loaded. Any other id changes nothing.
        switch (id) {
            case R.id.allOrder:
                type = "0";
                mCurIndex = 1;
                projectServiceList.doPullRefreshing(true, 500);
                break;
            case R.id.notSpendingOrder:
                type = "1";
                mCurIndex = 1;
                projectServiceList.doPullRefreshing(true, 500);
                break;
            case R.id.notCommentOrder:
                type = "2";
                mCurIndex = 1;
                projectServiceList.doPullRefreshing(true, 500);
                break;
            case R.id.refundSingleOrder:
                type = "3";
                mCurIndex = 1;
                projectServiceList.doPullRefreshing(true, 500);
                break;
        }
    }

    // loading dialog
    public void showRequestDialog(String msg) {
        // Dismisses any dialog still held before creating the next one, so only one loading dialog
        // is referenced; touching outside it does not cancel it.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(activity, msg);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    // close loading dialog
    public void closeRequestDialog() {
        // Does nothing when no dialog is held. Clearing the field lets the next show create a
        // fresh dialog.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    // show alert
    public void alert(String msg) {
        // Reuses one Toast: the first call creates it centered, and later calls replace its text
        // and duration, so quick successive alerts update the same toast.
        if (mToast == null) {
            mToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

}
