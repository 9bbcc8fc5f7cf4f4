/*
 * Shows a paged, pull-to-refresh list of partner beauty salons for one item, fetched as JSON with
 * the user's current coordinates. The item id arrives as the "itemId" intent extra in onCreate;
 * once views are injected, init wires the list and fires the first refresh. onRefresh and loadMore
 * both set the page counter p and the isRefreshed flag, then call upLoadData, whose callbacks
 * parse rows into projectOfBeautyItemList and, in onFinish, redraw the list, choose between the
 * list and the empty view, and update the footer through upDataFooter. Scrolling to the bottom
 * while mNoMore is false starts the next page through the footer helper.
 */
package com.zaldemex.beautycloud.ui.home.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.home.ProjectOfBeautyItem;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.find.BaiDuMapActivity_;
import com.zaldemex.beautycloud.util.Logger;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Name: ProjectOfBeautyActivity
 * Description: (合作美容院列表)
 */
@EActivity(R.layout.ui_project_of_beauty)
public class ProjectOfBeautyActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {
    @ViewById
    ImageView mBackImg;

    @ViewById
    ListView mListView;
    //控制标题栏占位view
    @ViewById
    View mView;
    // 如果没有数据页面要显示的内容
    @ViewById
    TextView mNoDataText;
    @ViewById
    ImageView mNoDataImg;

    /**
     * Inflated from the default footer layout but added as a list header, so it sits above the
     * first salon row and the ListView counts it in its positions.
     */
    protected View mHeadViewLayout;

    /**
     * Current page, 1-based; upDataFooter can lower it to 0 when the first page fails, and
     * loadMore treats 0 as a refresh retry.
     */
    protected int p = 1;

    // 总的页数
    protected int totalPages = 1;

    // 合作美容院列表集合
    protected List<ProjectOfBeautyItem> projectOfBeautyItemList = new ArrayList<ProjectOfBeautyItem>();

    /**
     * Reads projectOfBeautyItemList directly, so parsed rows appear once notifyDataSetChanged is
     * called in onFinish.
     */
    protected ProjectOfBeautyAdapter projectOfBeautyAdapter;

    protected String itemId = "";
    protected String longitude = "";
    protected String latitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is absent, and String.format then writes the
        // text "null" into the query.
        itemId = getIntent().getStringExtra("itemId");
        setPadding();
    }

    //使用注解后自动调用
    @AfterViews
    protected void init() {
        setStatusView(mView);

        mBackImg.setOnClickListener(onClickBack);
        initListView();
        // Loads page 1 right away, so the screen fills without a pull gesture.
        onRefresh();
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        mNoDataText.setText("暂时没有合作的美容院");
        mHeadViewLayout = activity.getLayoutInflater().inflate(R.layout.app_listview_default_footer, null);
        // The header is added before setAdapter, because ListView on older Android versions
        // rejects headers added after an adapter is set.
        mListView.addHeaderView(mHeadViewLayout);
        projectOfBeautyAdapter = new ProjectOfBeautyAdapter();
        mListView.setAdapter(projectOfBeautyAdapter);
        // The scroll listener is what triggers load-more when the user stops at the bottom.
        mListView.setOnScrollListener(new LvScrollEvent());

        //下拉刷新
        initRefreshLayout();
        /**
         * 加载更多
         */
        mFootUpdate.init(mListView, getLayoutInflater(), this);
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMore() {
        // Cleared so that the response is appended to the current rows instead of replacing them;
        // a retry after a failed refresh (p 0) loads page 1 again and replaces them.
        isRefreshed = p == 0;
        // Example: after page 2 has loaded, p becomes 3 and page 3 is requested, with its rows
        // appended.
        p++;
        //加载数据
        upLoadData();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Shows the refresh indicator; onFinish turns it off whether the request succeeded or
        // failed.
        openRefresh(true);
        isRefreshed = true;
        // Paging restarts at 1, and isRefreshed makes the success handler clear the old rows
        // before adding page 1.
        p = 1;
        //加载数据
        upLoadData();
    }


    /**
     * 加载数据
     */
    private void upLoadData() {
        // Copied from AppContext before every request, so each page is fetched with the latest
        // known location.
        longitude = AppContext.longitude;
        latitude = AppContext.latitude;
        // The query carries the page, item id and coordinates, with getConstant() placed between
        // the path and these parameters.
        String requestUrl = String.format("https://api.sample-host.example/v3/Item/beauty" +getConstant() + "p=%d&itemId=%s&longitude=%s&latitude=%s",p,itemId,longitude,latitude);
        Logger.e("获取合作美容院列表列表请求地址:" + requestUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("获取合作美容院列表返回的数据：" + new String(bytes));
                try {
                    // Stored in an inherited field because onFinish passes it to showErrorMsg for
                    // nonzero codes.
                    jsonObject = new JSONObject(new String(bytes));
                    // 解析错误码
                    errorCode = jsonObject.getInt("error");
                    // A nonzero server code leaves the rows untouched and stops paging; onFinish
                    // reports the error.
                    if (errorCode != 0) {
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {
                        // 设置总页数
                        totalPages = jsonObject.getInt("totalPages");// 总的页数
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // 判断是刷新还是加载更多
                        if (isRefreshed) {
                            ///刷新清空原有数据
                            projectOfBeautyItemList.clear();
                        }

                        if (jsonArray.length() > 0) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject object = jsonArray.getJSONObject(j);

                                ProjectOfBeautyItem projectOfBeautyItem = new ProjectOfBeautyItem();
                                projectOfBeautyItem.setBeautyUid(object.getString("beautyUid"));
                                projectOfBeautyItem.setBeautyName(object.getString("beautyName"));
                                projectOfBeautyItem.setBeautyAddress(object.getString("beautyAddress"));
                                projectOfBeautyItem.setBeautyLng(object.getString("beautyLng"));
                                projectOfBeautyItem.setBeautyLat(object.getString("beautyLat"));
                                projectOfBeautyItem.setDistance(object.getString("distance"));

                                projectOfBeautyItemList.add(projectOfBeautyItem);
                            }
                        }
                    }

                } catch (JSONException e) {
                    // A malformed body or missing key marks the response as code -1, which
                    // onFinish hands to showErrorMsg.
                    Global.errorLog(e);
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Code 1 marks a transport failure, for which onFinish shows the
                // connection-failure dialog.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                // onFinish runs after onSuccess or onFailure, so errorCode and the list are final
                // by this point.
                super.onFinish();
                openRefresh(false);

                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Paging is re-enabled here, and upDataFooter then turns it off again if the
                    // last page has been reached.
                    mNoMore = false;
                    // 刷新界面
                    projectOfBeautyAdapter.notifyDataSetChanged();
                    // An empty result hides the list and shows the no-data text and image instead.
                    if (projectOfBeautyItemList.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        mNoDataText.setVisibility(View.GONE);
                        mNoDataImg.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.GONE);
                        mNoDataText.setVisibility(View.VISIBLE);
                        mNoDataImg.setVisibility(View.VISIBLE);
                    }

                } else {
                    showErrorMsg(errorCode, jsonObject);
                }

                // Runs for every outcome, so the footer always leaves its loading state after a
                // request.
                upDataFooter();
            }
        });
    }

    /**
     * 更新底部状态
     */
    private void upDataFooter() {
        // 判断是否还有更多
        if (totalPages <= p) {
            // Example: with totalPages 3 and p 3 the last page is loaded, so no further page is
            // requested.
            mNoMore = true;
        }

        if (!mNoMore) {
            // More pages remain, so the footer keeps its loading view for the next scroll to the
            // bottom.
            mFootUpdate.showLoading();
        } else {
            if (errorCode == 0) {
                mFootUpdate.dismiss();
            } else {
                // Undoes the page increment so a retry asks for the same page: a failed page 2
                // puts p back to 1 and loadMore raises it to 2 again; a failed refresh leaves p at
                // 0, which loadMore turns into a page-1 refresh.
                p--;
                mFootUpdate.showFail();
            }
        }
    }

    /**
     * Binds each salon's name, address and distance, and opens the map screen when a row is
     * tapped.
     */
    public class ProjectOfBeautyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return projectOfBeautyItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new view is inflated only when none is offered, and its child
            // views are cached in a ViewHolder tag.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.ui_project_detail_beauty_adapter, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                viewHolder.mBeautyName = (TextView) convertView.findViewById(R.id.mBeautyName);
                viewHolder.mBeautyAddress = (TextView) convertView.findViewById(R.id.mBeautyAddress);
                viewHolder.mDistance = (TextView) convertView.findViewById(R.id.mDistance);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.mBeautyName.setText(projectOfBeautyItemList.get(position).getBeautyName());
            viewHolder.mBeautyAddress.setText(projectOfBeautyItemList.get(position).getBeautyAddress());
            // The distance string from the server is shown as is, with "km" appended.
            viewHolder.mDistance.setText(projectOfBeautyItemList.get(position).getDistance() + "km");

            // A fresh listener is set on every bind, capturing this position, so a recycled row
            // opens the salon it currently shows.
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map screen receives the salon's name, address and coordinates, all as
                    // strings from the response.
                    Intent mIntent = new Intent(activity, BaiDuMapActivity_.class);
                    mIntent.putExtra("name", projectOfBeautyItemList.get(position).getBeautyName());
                    mIntent.putExtra("address", projectOfBeautyItemList.get(position).getBeautyAddress());
                    mIntent.putExtra("longitude", projectOfBeautyItemList.get(position).getBeautyLng());
                    mIntent.putExtra("latitude", projectOfBeautyItemList.get(position).getBeautyLat());
                    activity.startActivity(mIntent);
                }
            });

            return convertView;
        }

        class ViewHolder{
            LinearLayout mLayout;
            TextView mBeautyName,mBeautyAddress,mDistance;
        }
    }

    /**
     * listView的滚动事件
     */
    class LvScrollEvent implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Load-more is checked only when scrolling stops: if the last visible position equals
            // the list's last position, counted with header views, and mNoMore is false, the
            // footer helper starts the next load.
            switch (scrollState) {
                // 当不滚动时，是静止状态
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (!mNoMore) {
                            //开始加载更多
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
