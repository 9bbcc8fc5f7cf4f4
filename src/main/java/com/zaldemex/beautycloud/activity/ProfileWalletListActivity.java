/*
 * Lists wallet income and expense records page by page in a pull-to-refresh list. Pulling down
 * resets to page 1, clears the shared model list and refetches, and scrolling to the end requests
 * the next page and appends to the same list. getData's callback parses records into
 * profileWalletModels through setUserData. onFinish then notifies the adapter, ends both refresh
 * states, stamps the update time and decides whether more pages may load.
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
import com.zaldemex.beautycloud.adapter.ProfileWalletAdapter;
import com.zaldemex.beautycloud.model.ProfileWalletModel;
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
 * 钱包收支记录列表
 */
public class ProfileWalletListActivity extends BaseActivity {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.mListView)
    PullToRefreshListView mListView;

    private ProfileWalletAdapter profileWalletAdapter;
    /**
     * The adapter is given this same list, so clearing or appending here is what the screen shows
     * after notifyDataSetChanged.
     */
    private List<ProfileWalletModel> profileWalletModels = new ArrayList<ProfileWalletModel>();
    private boolean mIsStart = true;
    private String limit = "10";
    /**
     * This is the 1-based page number sent as p. It is reset to 1 on pull-down and incremented
     * before each load-more request.
     */
    private int p = 1;
    /**
     * Formats the last-updated label as month-day and 24-hour time.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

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
        setContentView(R.layout.activity_list);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.wallet_info_list));
        // Further pages are loaded by scrolling to the bottom rather than by pulling up.
        mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(true);
        // Asks the list for an initial pull-down refresh after 500 ms. The refresh listener that
        // loads data is registered afterwards in setListener.
        mListView.doPullRefreshing(true, 500L);
        setLastUpdateTime();

        profileWalletAdapter = new ProfileWalletAdapter(activity, profileWalletModels);
        mListView.getRefreshableView().setAdapter(profileWalletAdapter);
    }


    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        String result;
        // A zero timestamp yields an empty label instead of the epoch date.
        if (0 == time) {
            result = "";
        } else {
            result = mDateFormat.format(new Date(time));
        }
        return result;
    }

    private void setListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                p = 1;
                // The list is cleared before the request, so it is empty while page 1 loads. The
                // same adapter is then attached again to the emptied list.
                profileWalletModels.clear();
                mListView.getRefreshableView().setAdapter(profileWalletAdapter);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                // The page advances before the request and is not rolled back when the page fails
                // or comes back empty. In those cases onFinish turns further loading off instead.
                ++p;
                getData();
            }
        });
    }

    private void getData() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("p", p + "");
        params.put("limit", limit);
        asyncHttpClient.get("https://api.beauty-shop.example/Finance/getRecordList", params,
                new AsyncHttpResponseHandler() {
                    // 100 here means the page held no records rather than a network error. Both
                    // 100 and -1 end paging in onFinish.
                    int resultCode = 100;

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtils.e("TAG:钱包收支记录:" + content);
                        if (!StringUtils.isEmpty(content)) {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                resultCode = Integer.parseInt(jsonObject.getString("error"));
                                // Non-zero server codes are kept as they are and also end paging.
                                if (resultCode == 0) {
                                    JSONArray data = jsonObject.getJSONArray("record");
                                    if (data.length() > 0) {
                                        setUserData(data);
                                    } else {
                                        // An empty page marks the end of the records.
                                        resultCode = 100;
                                    }
                                }
                            } catch (JSONException e) {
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
                        // This runs whatever the outcome, so the spinners for both directions stop
                        // and any appended rows are drawn.
                        profileWalletAdapter.notifyDataSetChanged();
                        mListView.onPullDownRefreshComplete();
                        mListView.onPullUpRefreshComplete();
                        setLastUpdateTime();

                        // Only a page that parsed and held at least one record keeps load-more on.
                        // A short page still counts, e.g. 4 records with limit 10 keeps it on, and
                        // the next, empty page turns it off.
                        if (resultCode == 0) {
                            mListView.setHasMoreData(true);
                        } else {
                            mListView.setHasMoreData(false);
                        }
                    }


                }
        );
    }

    /**
     * Appends one model per array entry in server order. A missing remark, time or wallet key
     * throws JSONException, which lands in the caller's catch with resultCode -1. Entries added
     * before the failing one stay in the list.
     */
    private void setUserData(JSONArray data) throws JSONException {
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            ProfileWalletModel profileWalletModel = new ProfileWalletModel();
            profileWalletModel.setRemark(jsonObject.getString("remark"));
            profileWalletModel.setTime(jsonObject.getString("time"));
            profileWalletModel.setWallet(jsonObject.getString("wallet"));
            profileWalletModels.add(profileWalletModel);

        }
    }
}
