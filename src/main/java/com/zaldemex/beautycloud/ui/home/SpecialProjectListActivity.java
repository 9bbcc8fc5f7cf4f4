/*
 * Shows a paged list of activity projects for the "value" passed in the intent, where "1" selects
 * the new-user title and any other value the preferential title. Pull-to-refresh requests page 1
 * and replaces the list. Scrolling to the end while more pages remain makes the footer call
 * loadMore, which requests the next page and appends it. Each request's onSuccess or onFailure
 * stores its outcome in the shared fields errorCode, mNoMore and jsonObject. onFinish then reads
 * those fields to refresh the adapter, the empty-state image and the footer. After any failure the
 * page counter is stepped back so that a retry asks for the same page again.
 */
package com.zaldemex.beautycloud.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.home.SpecialItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_home_special_project_list)
public class SpecialProjectListActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {

    @ViewById
    View mView;
    @ViewById
    ImageView mBackImg;
    @ViewById
    TextView mTitle;
    @ViewById
    ListView mListView;
    @ViewById
    ImageView mNoDataImg;

    /**
     * Reads specialItemObjectList directly, so the list and this adapter must stay in step through
     * notifyDataSetChanged.
     */
    protected SpecialProjectListAdapter specialProjectListAdapter;
    protected String value = "";
    protected String titleName = "";
    /**
     * p is the 1-based page last requested, and totalPages comes from the latest successful
     * response; upDataFooter compares the two.
     */
    protected int p = 1;
    protected int totalPages = 1;
    protected List<SpecialItemObject> specialItemObjectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "value" extra yields null, and the equals call below then throws.
        value = getIntent().getStringExtra("value");
        if (value.equals("1")) {
            titleName = getString(R.string.new_user_exclusive);
        } else {
            titleName = getString(R.string.preferential_project);
        }
        setPadding();
    }

    @AfterViews
    protected void init() {
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        mTitle.setText(titleName);
        specialProjectListAdapter = new SpecialProjectListAdapter();
        mListView.setAdapter(specialProjectListAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());

        // The refresh layout and footer are set up before onRefresh, because the request flow
        // calls openRefresh and ends by driving mFootUpdate.
        initRefreshLayout();
        mFootUpdate.init(mListView, mInflater, this);
        onRefresh();
    }

    @Override
    public void loadMore() {
        // Turning isRefreshed off makes the next successful response append to the list instead of
        // replacing it; a retry after a failed refresh (p back at 0) asks for page 1 and replaces it.
        isRefreshed = p == 0;
        // Advances p by one; for example, after page 2 loads, the next request asks for page 3.
        p = ++p;
        upLoadData();
    }

    @Override
    public void onRefresh() {
        openRefresh(true);
        // With isRefreshed true, a successful response clears the list before adding the new page.
        isRefreshed = true;
        p = 1;
        upLoadData();
    }

    private void upLoadData() {
        // The query carries the intent value, the current page and a fixed area-code string,
        // appended after whatever getConstant() returns.
        String url = String.format("https://api.beautyservice.example/v3/Activity/item" + getConstant() + "value=%s&p=%d&areacode=%s", value, p, "440300");
        Logger.e("获取活动的项目列表请求地址:" + url);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取活动的项目列表返回的数据：" + new String(responseBody));
                try {
                    // Kept in a field so that onFinish can pass the parsed response to
                    // showErrorMsg when the server reports an error.
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    // A nonzero server error stops further paging and keeps the message, and
                    // onFinish routes the nonzero code to the error display.
                    if (errorCode != 0) {
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {//获取数据成功
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The page is parsed into its own list first, so a JSONException partway
                        // through leaves the shown list untouched.
                        List<SpecialItemObject> pageList = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                SpecialItemObject specialItemObject = new SpecialItemObject();
                                specialItemObject.setItemId(obj.getString("itemId"));
                                specialItemObject.setItemTitle(obj.getString("itemTitle"));
                                specialItemObject.setItemPic(StringUtils.getUrl(obj.getString("itemPic")));
                                pageList.add(specialItemObject);
                            }
                        }
                        // Clears only on a refresh; otherwise the page is appended after the rows
                        // already shown.
                        if (isRefreshed) {
                            specialItemObjectList.clear();
                        }
                        specialItemObjectList.addAll(pageList);
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // Uses -1 for a parse failure, which keeps it apart from the network-failure
                    // code 1 so that onFinish sends it to showErrorMsg instead of the connection
                    // dialog.
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Code 1 marks a connection failure and makes onFinish show the connection-failure
                // dialog.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                // Runs after either the success or the failure callback and dispatches on the
                // errorCode they set.
                super.onFinish();
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {

                    // mNoMore is cleared so that upDataFooter decides from totalPages whether
                    // another page exists.
                    mNoMore = false;   //加载成功给予标示
                    specialProjectListAdapter.notifyDataSetChanged();
                    //检查是否有数据
                    if (specialItemObjectList.size() == 0) {
                        mNoDataImg.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataImg.setVisibility(View.GONE);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                // The footer is updated last, after mNoMore and errorCode have their final values
                // for this request.
                upDataFooter();
            }
        });
    }

    /**
     * 重置footer
     */
    private void upDataFooter() {
        // For example, with totalPages 3, p equal to 3 ends paging and the footer is dismissed,
        // while p equal to 2 keeps the loading footer.
        if (totalPages <= p)//最大页数
        {
            mNoMore = true;
        }
        if (!mNoMore) {//未到达最大
            mFootUpdate.showLoading();
        } else {
            if (errorCode != 0) {
                // The step back happens after the page check, so the next loadMore asks again for
                // the page that just failed.
                p--;//数据加载失败 重新获取数据时候再重新请求
                mFootUpdate.showFail();
            } else {
                mFootUpdate.dismiss();
            }
        }
    }

    public class SpecialProjectListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return specialItemObjectList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            VieHolder vieHolder;
            if (view == null) {
                // A recycled row reuses its holder, and the image, title and listener below are
                // always rebound for the current position.
                view = activity.getLayoutInflater().inflate(R.layout.ui_home_special_project_list_adapter, viewGroup, false);
                vieHolder = new VieHolder();
                vieHolder.mLayout = (RelativeLayout) view.findViewById(R.id.mLayout);
                vieHolder.mProjectImg = (ImageView) view.findViewById(R.id.mProjectImg);
                vieHolder.mProjectTitle = (TextView) view.findViewById(R.id.mProjectTitle);
                view.setTag(vieHolder);
            } else {
                vieHolder = (VieHolder) view.getTag();
            }
            // An item without pictures passes an empty string to the loader instead of calling
            // get(0) on an empty list.
            if (specialItemObjectList.get(position).getItemPic().size() > 0) {
                imageDetailMidfromNetwork(vieHolder.mProjectImg, specialItemObjectList.get(position).getItemPic().get(0));
            } else {
                imageDetailMidfromNetwork(vieHolder.mProjectImg, "");
            }
            // For example, the title "Facial" is shown as "【Facial】".
            vieHolder.mProjectTitle.setText("【" + specialItemObjectList.get(position).getItemTitle() + "】");
            // The listener is replaced on every bind so that the tap opens the item now at this
            // position.
            vieHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(activity, ProjectDetailActivity.class);
                    mIntent.putExtra("itemId", specialItemObjectList.get(position).getItemId());
                    mIntent.putExtra("beauticianUid","");
                    mIntent.putExtra("itemTitle",specialItemObjectList.get(position).getItemTitle());
                    Global.startNewActivity(activity, mIntent);
                }
            });
            return view;
        }

        class VieHolder {
            RelativeLayout mLayout;
            ImageView mProjectImg;
            TextView mProjectTitle;
        }
    }

    /**
     * 加载更多 滑动监听器
     */
    class LvScrollEvent implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (!mNoMore) {//还能加载
                            mFootUpdate.startLoadMore();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
