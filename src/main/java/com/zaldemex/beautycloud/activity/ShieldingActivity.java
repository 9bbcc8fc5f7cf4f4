/*
 * Shows the user's shield list in a pull-to-refresh list, fetching it page by page from a web
 * service and turning each JSON entry into a ShieldingModel in a list the adapter reads. onCreate
 * binds the views, then runs initData, initView and setListener in that order, so the activity
 * reference and adapter exist before any request is sent. A pull down resets to page 1 and clears
 * the list, while a pull up asks for the next page and appends to it. Each request's handler
 * parses the reply into a result code, which onFinish uses to close the dialog, refresh the list
 * and decide whether more pages may load.
 */
package com.zaldemex.beautycloud.activity;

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
import com.zaldemex.beautycloud.adapter.ShieldingAdapter;
import com.zaldemex.beautycloud.model.ShieldingModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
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

public class ShieldingActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.shieldingListView)
    PullToRefreshListView shieldingListView;
    @InjectView(R.id.title)
    TextView title;
    /**
     * 当前页
     */
    private int mCurIndex = 1;
    /**
     * 每页显示多少条数据
     */
    private int showPageNum = 5;
    /**
     * Formats the last-updated label as month-day and 24-hour time.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Shared backing list: the adapter is built over this same list, so adding to it or clearing
     * it here changes what the list shows once notifyDataSetChanged runs.
     */
    private List<ShieldingModel> shieldingModels = new ArrayList<>();
    private ShieldingAdapter shieldingAdapter;
    private boolean mIsStart=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shielding);
        // The bind must come before initView and setListener, which dereference the bound views.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        // Requests page mCurIndex only when connected; otherwise it shows the network error string
        // and sends nothing.
        if (NetWorkUtils.isConnected(activity)) {
            startDownLoadData(mCurIndex, showPageNum);
        } else {
            alert(getString(R.string.net_error));
        }
    }
    /**
     * 开始下载数据 屏蔽列表
     */
    private void startDownLoadData(int currentPageNum, int showPageNum) {
        // Creates a new client for each call. Every request sends the device details, the login
        // key and uid from shared preferences, the page number and the page size.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity)+"");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,"loginKey","")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity,"uid","")));
        params.put("currentPageNum", currentPageNum+"");
        params.put("showPageNum", showPageNum+"");
        String url = "https://api.shop.example/Shield/getUserShieldList";
        client.get(url, params, new AsyncHttpResponseHandler() {
            // Starts at 100 for each request. onSuccess sets 0 for a non-empty page, -1 for an
            // empty body or bad JSON, 100 for an empty list, or the server's error number
            // otherwise. onFinish treats 0 as more data available and anything else as none.
            int resultCode = 100;
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_loading));
            }
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:屏蔽列表:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        String error = jsonObject.getString("error");
                        resultCode = Integer.parseInt(error);
                        if (resultCode == 0) {
                            JSONArray jsonShieldList = jsonObject.getJSONArray("shieldList");
                            // An empty page with error 0 becomes 100, so paging stops. For
                            // example, with five rows per page and seven entries in total, page 2
                            // returns two rows and page 3 returns none.
                            if (jsonShieldList.length()>0) {
                                setShieldListData(jsonShieldList);
                            } else {
                                resultCode = 100;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Rows parsed before the bad entry stay in shieldingModels and are still
                        // shown.
                        resultCode = -1;
                    }
                }else {
                    resultCode = -1;
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // onFinish runs after the request whether or not onSuccess did; if onSuccess did
                // not run, resultCode is still 100 and loading more is turned off.
                shieldingAdapter.notifyDataSetChanged();
                shieldingListView.onPullDownRefreshComplete();
                shieldingListView.onPullUpRefreshComplete();
                setLastUpdateTime();
                if (resultCode == -1) {
                    setNetErrorView();
                    shieldingListView.setHasMoreData(false);
                } else if (resultCode == 0) {
                    shieldingListView.setHasMoreData(true);
                } else {
                    shieldingListView.setHasMoreData(false);
                }
            }
        });
    }

    private void setNetErrorView() {
    }

    /**
     * 设置屏蔽列表数据
     *
     * @throws JSONException
     */
    private void setShieldListData(JSONArray jsonShieldList) throws JSONException {
        // Entries are appended, so a pull up adds the next page after the rows already shown.
        for (int i = 0; i < jsonShieldList.length(); i++) {
            JSONObject jsonObject = jsonShieldList.getJSONObject(i);
            ShieldingModel shieldingModel = new ShieldingModel();
            String shieldType = jsonObject.getString("shieldType");
            shieldingModel.setShieldType(shieldType);
            // Type "1" fills the beauty fields, and any other type fills the user fields. A
            // missing key throws JSONException out to onSuccess.
            if (shieldType.equals("1")){
                shieldingModel.setShieldId(jsonObject.getString("shieldId"));
                shieldingModel.setBeautyId(jsonObject.getString("beautyId"));
                shieldingModel.setBeautyTitle(jsonObject.getString("beautyTitle"));
                shieldingModel.setBeautyLog(jsonObject.getString("beautyLog"));
            }else {
                shieldingModel.setShieldId(jsonObject.getString("shieldId"));
                shieldingModel.setUserName(jsonObject.getString("userName"));
                shieldingModel.setUserUid(jsonObject.getString("userUid"));
                shieldingModel.setImageUrl(jsonObject.getString("userFace"));
                shieldingModel.setUserSing(jsonObject.getString("userSing"));
            }
            shieldingModels.add(shieldingModel);
        }
    }
    private void initData() {
        activity = this;
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.shielding));
        // More rows load when the list is scrolled to its end, not when it is pulled up past it.
        shieldingListView.setPullLoadEnabled(false);
        shieldingListView.setScrollLoadEnabled(true);
        shieldingListView.doPullRefreshing(true, 500);
        setLastUpdateTime();
        // The adapter wraps shieldingModels itself, so later clears and appends appear after
        // notifyDataSetChanged.
        shieldingAdapter = new ShieldingAdapter(activity,shieldingModels);
        shieldingListView.getRefreshableView().setAdapter(shieldingAdapter);
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        shieldingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                mCurIndex = 1;
                //清除原来的数据，避免与点击刷新时数据重复
                shieldingModels.clear();
                // Reattaching the adapter after the clear rebinds the list to the now empty data
                // before page 1 is requested.
                shieldingListView.getRefreshableView().setAdapter(shieldingAdapter);
                startDownLoadData(mCurIndex, showPageNum);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                // The page number advances before the request and is not rolled back if the
                // request fails, so the next pull up asks for the page after it.
                mCurIndex += 1;
                startDownLoadData(mCurIndex, showPageNum);
            }
        });
    }
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        shieldingListView.setLastUpdatedLabel(text);
    }
    private String formatDateTime(long time) {
        // A zero time gives an empty label instead of a formatted epoch time.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage:
                // Only the back image is handled; clicks on any other id fall through and do
                // nothing.
                finishPage();
                break;
            default:
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause so the analytics library can track when this page is
        // visible.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
