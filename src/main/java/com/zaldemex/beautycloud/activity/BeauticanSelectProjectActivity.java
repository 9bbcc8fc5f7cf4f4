/*
 * Lists the beautician's service projects page by page from a remote endpoint and returns the one
 * the user selected to the calling screen. onCreate binds views, reads the preselected item id
 * from the launching intent, and wires the pull-to-refresh list. Both refresh callbacks call
 * getNetData; its response handler parses each JSON page into the shared model list, marking the
 * item whose item_id matches the preselected id. When the handler finishes it advances the lastId
 * paging cursor. Back navigation, from the button or the system back key, packs the selected
 * project into a result intent and finishes.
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
import com.zaldemex.beautycloud.adapter.BeauticanSelectProjectAdapter;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.BeauticanServiceProjectModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshBase;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeauticanSelectProjectActivity extends BaseActivity {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.mListView)
    PullToRefreshListView mListView;

    /**
     * Shared with the adapter: rows are appended here by setProjectData, and the whole list is
     * cleared on pull-down refresh.
     */
    private List<BeauticanServiceProjectModel> beauticanServiceProjectModels = new ArrayList<BeauticanServiceProjectModel>();
    private BeauticanSelectProjectAdapter beauticanSelectProjectAdapter;

    /**
     * Page size, sent as the "limit" request parameter.
     */
    private int limit = 10;
    private String lastId = "0";//要传进来的上一次获取到的最后一个产品id ,下拉刷新时是0
    private boolean mIsStart = true;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * item_id of the project already chosen by the caller; setProjectData uses it to preselect a
     * row. An empty value preselects nothing.
     */
    private String select_item_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.inject(this);

        // initData must run first, because initView passes the activity reference it sets to the
        // adapter.
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        Intent intent = getIntent();
        select_item_id = intent.getStringExtra("item_id");
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.my_surport_serivice));
        // Only scroll-to-bottom loading is enabled for fetching further pages; pulling up directly
        // is switched off.
        mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(true);
        mListView.doPullRefreshing(true, 500);
        setLastUpdateTime();

        // The adapter wraps the same list instance that the network handler fills, so
        // notifyDataSetChanged alone is enough to show new rows.
        beauticanSelectProjectAdapter = new BeauticanSelectProjectAdapter(activity, beauticanServiceProjectModels);
        mListView.getRefreshableView().setAdapter(beauticanSelectProjectAdapter);
    }

    private void setListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backIntent();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging: lastId goes back to "0" and the old rows are dropped
                // before the first page is fetched again.
                mIsStart = true;
                lastId = "0";
                beauticanServiceProjectModels.clear();
                mListView.getRefreshableView().setAdapter(beauticanSelectProjectAdapter);
                getNetData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loading more keeps lastId from the previous page, so the server continues after
                // the last row already shown.
                mIsStart = false;
                getNetData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        backIntent();

        super.onBackPressed();
    }

    /**
     * Scans every loaded row. If more than one is marked selected, the last one wins. With none
     * selected, the result carries empty strings and an empty image list.
     */
    private void backIntent() {
        String itemName = "";
        String itemId = "";
        String itemIntro = "";
        String itemPrice = "";
        List<String> itemImage = new ArrayList<>();
        for (int i = 0; i < beauticanServiceProjectModels.size(); i++) {
            if (beauticanServiceProjectModels.get(i).isSelect()) {
                itemName = beauticanServiceProjectModels.get(i).getTitle();
                itemId = beauticanServiceProjectModels.get(i).getItem_id();
                itemIntro = beauticanServiceProjectModels.get(i).getIntro();
                itemPrice = beauticanServiceProjectModels.get(i).getPrice();
                itemImage = beauticanServiceProjectModels.get(i).getImg();
            }
        }

        Intent mIntent = new Intent();
        mIntent.putExtra("PROJECT_NAME", itemName);
        // The cast holds for loaded rows because setProjectData always stores an ArrayList as the
        // image list.
        mIntent.putStringArrayListExtra("PROJECT_IMAGE", (ArrayList<String>)itemImage);
        mIntent.putExtra("PROJECT_INTRO", itemIntro);
        mIntent.putExtra("PROJECT_PRICE", itemPrice);
        mIntent.putExtra("PROJECTID", itemId);
        // The result code is Constants.SELECT_PROJECT_CODE, not RESULT_OK, so the caller must
        // check for that value.
        activity.setResult(Constants.SELECT_PROJECT_CODE, mIntent);
        activity.finish();
    }

    /**
     * Builds a fresh client per call and sends device and login identifiers together with the
     * paging pair limit/lastId.
     */
    private void getNetData() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("limit", limit + "");
        params.put("lastId", lastId);
        params.put("otherUid", "");

        asyncHttpClient.get("https://api.shop.example/Beautician/getReserveItem", params, new AsyncHttpResponseHandler() {

            // 100 means "no more data". It stays 100 for an empty body, a JSON error, or an empty
            // data array, and is replaced by the server's "error" value otherwise.
            private int resultCode = 100;

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:content:" + content);

                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));

                        // Only error 0 adds rows. Any other code skips parsing and is handled in
                        // onFinish.
                        if (resultCode == 0) {
                            JSONArray projectData = jsonObject.getJSONArray("data");
                            if (projectData.length() > 0) {
                                setProjectData(projectData);
                            } else {
                                resultCode = 100;
                            }
                        }
                    } catch (JSONException e) {
                        resultCode = 100;
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // onFinish runs after the request ends, whether it succeeded or failed, so it
                // refreshes the list and stops both refresh indicators every time.
                beauticanSelectProjectAdapter.notifyDataSetChanged();
                mListView.onPullDownRefreshComplete();
                mListView.onPullUpRefreshComplete();
                setLastUpdateTime();
                if (resultCode == 0) {
                    // The cursor is the id field of the last row, not its item_id. For example,
                    // with limit 10, a page whose tenth row has id "57" makes the next load-more
                    // send lastId=57.
                    lastId = beauticanServiceProjectModels.get(beauticanServiceProjectModels.size() - 1).getId();
                    // Any nonzero code, including 100, turns off further scroll loading.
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

    /**
     * A time of 0 yields an empty label instead of a formatted "MM-dd HH:mm" string.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * Appends one model per array element to the shared list. A missing key throws JSONException,
     * which onSuccess catches and turns into code 100; rows already added before the failing
     * element stay in the list.
     */
    private void setProjectData(JSONArray projectData) throws JSONException {
        for (int i = 0; i < projectData.length(); i++) {
            JSONObject jsonObject = projectData.getJSONObject(i);
            BeauticanServiceProjectModel beauticanServiceItem = new BeauticanServiceProjectModel();
            // Every row starts with an apply number of 1.
            beauticanServiceItem.setApplyNumber(1);
            beauticanServiceItem.setId(jsonObject.getString("id"));
            beauticanServiceItem.setItem_id(jsonObject.getString("item_id"));
            beauticanServiceItem.setTitle(jsonObject.getString("title"));
            beauticanServiceItem.setIntro(jsonObject.getString("intro"));
            beauticanServiceItem.setPrice(jsonObject.getString("price"));
            beauticanServiceItem.setCate(jsonObject.getString("cate"));

            String urls = jsonObject.getString("img");
            List<String> imagesList = new ArrayList<String>();
            // The "img" string is split into separate URLs by StringUtils.convertStrToArray.
            String[] strArray = StringUtils.convertStrToArray(urls);
            for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
                imagesList.add(strArray[urlItem]);
            }
            beauticanServiceItem.setImg(imagesList);

            // A row is marked selected only when a preselected id was given and it equals this
            // row's item_id.
            if (!StringUtils.isEmpty(select_item_id)) {
                if (jsonObject.getString("item_id").equals(select_item_id)){
                    beauticanServiceItem.setIsSelect(true);
                } else {
                    beauticanServiceItem.setIsSelect(false);
                }
            } else {
                beauticanServiceItem.setIsSelect(false);
            }

            beauticanServiceProjectModels.add(beauticanServiceItem);
        }
    }
}
