/*
 * Shows a paged list of goods exchangeable for points, loaded from a goods-list endpoint into a
 * pull-to-refresh list. A pull-down clears the list and asks for page 1, and a pull-up asks for
 * the next page. Both go through getNetData, which shows an error alert instead of loading when
 * offline. Each response is parsed into models appended to the list the adapter reads, and the
 * list's more-data flag is set from the result. A header popup switches the type filter and
 * restarts the refresh, and mRequestSeq lets callbacks of superseded refreshes be ignored.
 */
package com.zaldemex.beautycloud.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.IntefralStoreAdapter;
import com.zaldemex.beautycloud.model.IntefralStoreModel;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshBase;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntefralStoreActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.exchangeRecord)
    TextView exchangeRecord;
    @InjectView(R.id.topTitle)
    RelativeLayout topTitle;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.exchangeList)
    PullToRefreshListView exchangeList;
    /**
     * Shared with the adapter; it is cleared only on pull-down and appended to in setGoodListData,
     * so pages accumulate in the order their responses arrive.
     */
    private List<IntefralStoreModel> intefralStoreModels = new ArrayList<IntefralStoreModel>();
    private IntefralStoreAdapter intefralStoreAdapter;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private int windowWitdh;
    private PopupWindow integralPopwindow;
    private TextView allExchange;
    private TextView myExchange;
    /**
     * Sent as the type request parameter and stamped onto each parsed model; only the two popup
     * entries in onClick change it.
     */
    private String type = "0";
    /**
     * True while the current load is a pull-down refresh and false for a pull-up page load;
     * getNetData uses it to decide whether to undo the page increment when offline.
     */
    private boolean mIsStart = true;
    /**
     * Page last requested: each pull-down sets it to 1 and each pull-up adds one, so after a
     * refresh and two pull-ups it is 3.
     */
    private int mCurIndex = 0;
    private int showPageNum = 4;
    /**
     * Generation counter raised on each pull-down. A request remembers the value it started with,
     * and its callbacks return early once a newer refresh has begun; pull-ups do not raise it, so
     * page loads within one refresh share its value.
     */
    private int mRequestSeq = 0;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    DisplayImageOptions options;

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics pairs this with the onPause call below to track the screen's session.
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
        setContentView(R.layout.activity_intefral_store);
        // The views must be bound before initView and setListener use them.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    /**
     * The parameters shadow the fields of the same names, which is why the rollback below writes
     * this.mCurIndex.
     */
    private void getNetData(int mCurIndex, int showPageNum) {
        if (NetWorkUtils.isConnected(activity)) {
            startDownLoadData(mCurIndex, showPageNum);
        } else {
            alert(getString(R.string.net_error));
            // Only a failed pull-up undoes its increment, so the next pull-up asks for the same
            // page again. A failed pull-down leaves the index at 1 and the just-cleared list
            // empty.
            if (!mIsStart) {
                this.mCurIndex -= 1;
            }
            // No request callback will arrive to end the refresh indicators, so both are ended
            // here.
            exchangeList.onPullDownRefreshComplete();
            exchangeList.onPullUpRefreshComplete();
        }
    }

    private void startDownLoadData(int mCurIndex, int showPageNum) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        // uid and key come from shared preferences and are sent as empty strings when absent.
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("currentPageNum", mCurIndex + "");
        params.put("showPageNum", showPageNum + "");
        params.put("type", type);
        // Captured when the request starts so the callbacks can compare it with the field once
        // they run.
        final int seq = mRequestSeq;
        client.get("https://api.example/Good/getGoodsList", params,
                new AsyncHttpResponseHandler() {
                    // Read by onFinish. 0 means a non-empty page was added and -1 an empty or
                    // unparsable body. 100, the default, means an empty page; any other server
                    // error code is kept as parsed.
                    int resultCode = 100;

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // A pull-down that started after this request makes the response stale, so
                        // its goods are not mixed into the new refresh's list.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        LogUtils.e("积分兑换数据:"+s);
                        if (!StringUtils.isEmpty(s)) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                resultCode = Integer.parseInt(jsonObject.getString("error"));
                                if (resultCode == 0) {
                                    JSONArray goodListArray = jsonObject.getJSONArray("goodList");
                                    if (goodListArray.length() > 0) {
                                        setGoodListData(goodListArray);
                                    } else {
                                        // An empty page is treated as the end of the list.
                                        resultCode = 100;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A missing key in any item also lands here, after the items
                                // before it have already been appended.
                                resultCode = -1;
                            }
                        } else {
                            resultCode = -1;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // Runs after success or failure, so every non-stale request refreshes the
                        // adapter and ends both indicators.
                        intefralStoreAdapter.notifyDataSetChanged();
                        exchangeList.onPullDownRefreshComplete();// 刷新完成
                        exchangeList.onPullUpRefreshComplete();// 刷新完成
                        setLastUpdateTime();// 更新刷新时间
                        // Only a successful non-empty page leaves loading enabled; -1, 100 and any
                        // other server code all stop further pull-up loads.
                        if (resultCode == -1) {
                            exchangeList.setHasMoreData(false);
                        } else if (resultCode == 0) {
                            exchangeList.setHasMoreData(true);
                        } else {
                            exchangeList.setHasMoreData(false);
                        }
                    }
                });
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        // 刷新的时候显示时间
        exchangeList.setLastUpdatedLabel(text);
    }

    /**
     * A zero time gives an empty label. Otherwise the pattern yields month-day followed by 24-hour
     * hours:minutes.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    /**
     * Appends one model per array item to the shared list without notifying the adapter, which
     * onFinish does. Each field is read with getString, so a missing key throws and ends the loop
     * early.
     */
    private void setGoodListData(JSONArray goodListArray) throws JSONException {
        for (int i = 0; i < goodListArray.length(); i++) {
            JSONObject goodListObject = goodListArray.getJSONObject(i);
            IntefralStoreModel intefralStoreModel = new IntefralStoreModel();
            intefralStoreModel.setGoodId(goodListObject.getString("goodId"));
            intefralStoreModel.setGoodTitle(goodListObject.getString("goodTitle"));
            intefralStoreModel.setPrice(goodListObject.getString("goodPrice"));
            intefralStoreModel.setNeedIntefral(goodListObject.getString("goodScore"));
            intefralStoreModel.setExchangeNum(goodListObject.getString("exchangeNum"));
            intefralStoreModel.setType(type);//0全部兑换  1我的兑换
            // The picture list arrives as a JSON-array string. Stripping brackets, escaped slashes
            // and quotes turns ["a\/1.jpg","b.jpg"] into a/1.jpg,b.jpg, which
            // StringUtils.convertStrToArray then splits into the entries.
            String pic = goodListObject.getString("goodPic");
            pic = pic.replace("[", "");
            pic = pic.replace("]", "");
            pic = pic.replace("\\/", "/");
            pic = pic.replace("\"", "");
            String[] picArray = StringUtils.convertStrToArray(pic);
            List<String> pics = new ArrayList<String>();
            for (int j = 0; j < picArray.length; j++) {
                pics.add(picArray[j]);
            }
            intefralStoreModel.setGoodPic(pics);
            intefralStoreModels.add(intefralStoreModel);
        }

    }

    private void initData() {
        activity = this;
        // The device width sets the popup's width and horizontal offset in showPopWindow.
        windowWitdh = getDeviceWidth();
        options = Options.getListOptions413();
    }

    private void initView() {
        exchangeList.setPullLoadEnabled(false);
        exchangeList.setScrollLoadEnabled(true);
        exchangeList.doPullRefreshing(true, 500);
        setLastUpdateTime();
        // The adapter holds the same list instance that setGoodListData appends to, so
        // notifyDataSetChanged is enough to show new pages.
        intefralStoreAdapter = new IntefralStoreAdapter(activity, intefralStoreModels);
        exchangeList.getRefreshableView().setAdapter(intefralStoreAdapter);
    }

    private void setListener() {
        topTitle.setOnClickListener(this);
        exchangeRecord.setOnClickListener(this);
        exchangeList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, IntefralExchangeDetailsActivity.class);
                // position indexes straight into the shared list to pick the good whose id the
                // detail screen receives.
                intent.putExtra("goodId", intefralStoreModels.get(position).getGoodId());
                startNewActivity(activity, intent);
            }
        });
        exchangeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                // Invalidates the callbacks of any request still in flight before the list is
                // cleared.
                mRequestSeq++;
                mCurIndex = 1;
                intefralStoreModels.clear();
                // Reattaching the adapter makes the ListView rebuild from the emptied list.
                exchangeList.getRefreshableView().setAdapter(intefralStoreAdapter);
                getNetData(mCurIndex, showPageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                // getNetData subtracts this again if the device is offline.
                mCurIndex += 1;
                getNetData(mCurIndex, showPageNum);
            }

        });
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the header views and the two popup entries registered in
        // showPopWindow.
        switch (v.getId()) {
            case R.id.backImage:
                finishPage();
                break;
            case R.id.topTitle:
                showPopWindow();
                break;
            case R.id.exchangeRecord:
                Intent intent = new Intent(activity, OrderManagerActivity.class);
                intent.putExtra("isIntefral", true);//是否为积分兑换订单记录
                startNewActivity(activity, intent);
                break;
            case R.id.allExchange:
                title.setText(getString(R.string.all_exchange));
                // doPullRefreshing reloads with the new type. integralPopwindow is set here
                // because these ids only get click listeners in showPopWindow, after the popup is
                // created.
                type = "0";
                exchangeList.doPullRefreshing(true, 500);
                integralPopwindow.dismiss();
                break;
            case R.id.myExchange:
                title.setText(getString(R.string.my_exchange));
                type = "1";
                exchangeList.doPullRefreshing(true, 500);
                integralPopwindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void showPopWindow() {
        // Each tap builds a fresh view and popup, replacing the earlier references.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_select_intefral_store, null);
        allExchange = (TextView) view.findViewById(R.id.allExchange);
        myExchange = (TextView) view.findViewById(R.id.myExchange);
        // The popup is three quarters of the device width wide.
        integralPopwindow = new PopupWindow(view, windowWitdh * 3 / 4, ActionBar.LayoutParams.WRAP_CONTENT);
        // The entry whose text matches the header title is highlighted. Any other title text
        // highlights the own-exchanges entry.
        if (title.getText().toString().equals(allExchange.getText().toString())) {
            allExchange.setBackgroundResource(R.drawable.popwindow_select_topic__item_pressed);
        } else {
            myExchange.setBackgroundResource(R.drawable.popwindow_select_topic__item_pressed);
        }
        allExchange.setOnClickListener(this);
        myExchange.setOnClickListener(this);
        view.requestFocus();
        // With outside touches allowed, a background drawable set and focus on, a touch outside
        // the popup or the Back key dismisses it.
        integralPopwindow.setOutsideTouchable(true);
        integralPopwindow.setBackgroundDrawable(new BitmapDrawable());
        integralPopwindow.setFocusable(true);
        integralPopwindow.update();
        // The x offset centres the popup under topTitle. For a device width of 1080 the popup is
        // 810 wide, and a 1080-wide topTitle gives (1080 - 810) / 2 = 135.
        integralPopwindow.showAsDropDown(topTitle, (topTitle.getWidth() - windowWitdh * 3 / 4) / 2, 0);
        AnimatorUtils.setY(integralPopwindow.getContentView(),integralPopwindow.getHeight(),28000);
    }

}
