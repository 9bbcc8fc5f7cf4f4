/*
 * Shows a paged list of gift project orders, with pull-to-refresh and load-more at the end of the
 * list, and lets a row with an enabled button cancel its gift. init binds the adapter to the
 * shared orderPresentObjectList and starts the first refresh. onRefresh and loadMore set the page
 * number p and whether the list is cleared, then upLoadData fetches that page and appends its
 * rows. When the request finishes, it shows errors or the empty-state views, and upDataFooter uses
 * totalPages, p and errorCode to decide the footer's state. A successful cancel reloads from page
 * one.
 */
package com.zaldemex.beautycloud.ui.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.order.OrderPresentObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.util.ImageLoadTool;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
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

@EActivity(R.layout.ui_order_give_order)
public class GiveProjectActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {
    @ViewById
    ImageView mBackImg;
    @ViewById
    ListView mListView;
    @ViewById
    TextView mNoDataText;
    @ViewById
    ImageView mNoDataImg;

    @ViewById
    View mView;

    /**
     * Shared with GiveProjectAdapter by reference, so clearing or filling it here followed by
     * notifyDataSetChanged is how the rows change.
     */
    protected List<OrderPresentObject> orderPresentObjectList = new ArrayList<OrderPresentObject>();
    protected GiveProjectAdapter giveProjectAdapter;
    protected View mFooterViewLayout;

    /**
     * One-based page number sent with each request; upDataFooter lowers it again when a page
     * fails, so the next load asks for the same page.
     */
    protected int p = 1;
    /**
     * Page count reported by the server; stays 0 until the first successful response.
     */
    protected int totalPages = 0;

    /**
     * The adapter and scroll listener are attached before onRefresh, because the response handler
     * calls notifyDataSetChanged on giveProjectAdapter. The footer helper gets this activity as
     * its LoadMore callback, so mFootUpdate.startLoadMore can lead back to loadMore.
     */
    @AfterViews
    protected void init() {
        setPadding();
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack); //返回

        giveProjectAdapter = new GiveProjectAdapter(this, orderPresentObjectList);
        mListView.setAdapter(giveProjectAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());
        initRefreshLayout();
        mFootUpdate.init(mListView, mInflater, GiveProjectActivity.this);

        mNoDataText.setText("暂无赠送项目");

        // Loads the first page as soon as the views are ready.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        openRefresh(true);
        p = 1;
        // Marks this load as a refresh so a successful response clears the old rows before adding
        // page 1.
        isRefreshed = true;

        upLoadData();
    }

    @Override
    public void loadMore() {
        p = p + 1;
        // isRefreshed is only true when p was 0 before the increment. That happens after a failed
        // first page: upDataFooter drops p from 1 to 0, so the next loadMore asks for page 1 again
        // and replaces the list.
        isRefreshed = p == 1;

        upLoadData();
    }

    /**
     * Fetches page p and merges it into orderPresentObjectList. The inherited errorCode, msg and
     * jsonObject carry the outcome from onSuccess or onFailure to onFinish.
     */
    private void upLoadData() {
        StringBuffer requestUrl = new StringBuffer();
        // The request address is the base path, then the text from getConstant, then the page
        // number; for example, p = 2 ends the address with "p=2".
        requestUrl.append(String.format("https://api.salonapp.example/v3/Present" + getConstant() + "p=%d", p));
        Logger.e("获取赠送项目列表请求地址:" + requestUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(requestUrl.toString(), null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取赠送项目列表返回的数据：" + new String(responseBody));
                try {
                    // The body is parsed as one JSON object whose "error" field decides everything
                    // that follows; 0 means success.
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    // A non-zero server error keeps the current rows and saves the message for
                    // onFinish.
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        // totalPages is read before the rows, so upDataFooter can compare it with
                        // p even when the page is empty.
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Rows are cleared only after a successful response, so a failed refresh
                        // leaves the previous list on screen.
                        if (isRefreshed) {
                            orderPresentObjectList.clear();
                        }
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                OrderPresentObject giveOrderObject = new OrderPresentObject();
                                giveOrderObject.setOrderId(item.getString("orderId"));
                                giveOrderObject.setOrderno(item.getString("orderno"));
                                giveOrderObject.setItemId(item.getString("itemId"));
                                giveOrderObject.setItemTitle(item.getString("itemTitle"));
                                giveOrderObject.setBuyTime(item.getString("buyTime"));
                                giveOrderObject.setTotal(item.getString("total"));
                                giveOrderObject.setStatus(item.getString("status"));
                                // getString throws JSONException when a key is missing, which
                                // jumps to the catch below; rows already added from this page stay
                                // in the list.
                                giveOrderObject.setItemPic(StringUtils.getUrl(item.getString("itemPic")));
                                orderPresentObjectList.add(giveOrderObject);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are given errorCode -1, so onFinish treats them like a server
                    // error and upDataFooter shows the failure footer.
                    Global.errorLog(e);
                    errorCode = -1;    //代码解析错误
                    mNoMore = true;    //加载终止
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Code 1 marks a transport failure; onFinish shows the connection dialog for it.
                errorCode = 1;        //网络请求错误
                mNoMore = true;        //加载终止
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh spinner whether the request succeeded or not.
                openRefresh(false);

                if (errorCode == 1) {             // 网络请求错误
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Load-more is reopened on success; upDataFooter then closes it again if the
                    // last page has been reached.
                    mNoMore = false;

                    giveProjectAdapter.notifyDataSetChanged();

                    // The empty-state image and text are shown only when a successful load leaves
                    // no rows.
                    if (orderPresentObjectList.size() == 0) {
                        mNoDataImg.setVisibility(View.VISIBLE);
                        mNoDataText.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataImg.setVisibility(View.GONE);
                        mNoDataText.setVisibility(View.GONE);
                    }

                } else {
                    // Handles both server error codes and the -1 parse code, passing the parsed
                    // object, which may still be from an earlier response if this body did not
                    // parse.
                    showErrorMsg(errorCode, jsonObject);

                }
                // Runs after every outcome, so the footer and p always match the last result.
                upDataFooter();
            }
        });
    }

    /**
     * Worked cases. With totalPages = 3 and p = 2 and no error, the footer keeps loading. With p =
     * 3, it is dismissed. With any error at p = 2, p returns to 1 and the footer shows a failure.
     */
    private void upDataFooter() {
        /** 底部刷新布局设置 */
        if (totalPages <= p || errorCode != 0) {
            mNoMore = true;
        }
        if (!mNoMore) {
            mFootUpdate.showLoading();
        }else {
            mNoMore = true;
            if (errorCode != 0) {
                // Undoes the increment from loadMore (or p = 1 from onRefresh), so a retry asks
                // for the page that failed.
                p = p - 1;
                mFootUpdate.showFail();
            }else {
                // The footer is hidden once the last page has arrived without error.
                mFootUpdate.dismiss();
            }
        }
    }

    /**
     * Inner, non-static adapter, so calls such as onRefresh inside it reach the enclosing
     * activity.
     */
    public class GiveProjectAdapter extends BaseAdapter {

        protected List<OrderPresentObject> orderPresentObjectList = new ArrayList<OrderPresentObject>();
        protected GiveProjectActivity activity;
        private ImageLoadTool imageLoadTool = new ImageLoadTool();

        private void loadHomeProjectImage(ImageView imageView, String url) {
            imageLoadTool.loadHomeProjectImage(imageView, url);
        }


        public GiveProjectAdapter(GiveProjectActivity activity, List<OrderPresentObject> orderPresentObjectList) {
            this.activity = activity;
            // Keeps the caller's list instead of the empty list from the field initializer, so
            // later changes made by the activity are visible here.
            this.orderPresentObjectList = orderPresentObjectList;
        }

        @Override
        public int getCount() {
            // The row count follows the shared list, so it changes as soon as the activity clears
            // or appends rows.
            return orderPresentObjectList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Binds one row from the item at position, reusing the view and its ViewHolder when the
         * ListView recycles them.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Views are looked up only when a row is first inflated; the holder is stored in the
            // view's tag for reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.ui_order_give_order_adapter, parent, false);
                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                viewHolder.mProjectName = (TextView) convertView.findViewById(R.id.mProjectName);
                viewHolder.mOrderStation = (TextView) convertView.findViewById(R.id.mOrderStation);

                viewHolder.mProjectImg = (ImageView) convertView.findViewById(R.id.mProjectImg);

                viewHolder.mTimeLayout = (LinearLayout) convertView.findViewById(R.id.mTimeLayout);
                viewHolder.mTime = (TextView) convertView.findViewById(R.id.mTime);
                viewHolder.mOrderNumLayout = (LinearLayout) convertView.findViewById(R.id.mOrderNumLayout);
                viewHolder.mOrderNum = (TextView) convertView.findViewById(R.id.mOrderNum);
                viewHolder.mOrderPriceLayout = (LinearLayout) convertView.findViewById(R.id.mOrderPriceLayout);
                viewHolder.mOrderPrice = (TextView) convertView.findViewById(R.id.mOrderPrice);

                viewHolder.mButton = (Button) convertView.findViewById(R.id.mButton);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //项目名称
            viewHolder.mProjectName.setText(orderPresentObjectList.get(position).getItemTitle());
            //项目图片
            if (orderPresentObjectList.get(position).getItemPic().size() > 0) {
                // Only the first picture in the item's picture list is shown; an item with no
                // pictures loads an empty address, so a recycled row does not keep the previous
                // image.
                loadHomeProjectImage(viewHolder.mProjectImg, orderPresentObjectList.get(position).getItemPic().get(0));
            } else {
                loadHomeProjectImage(viewHolder.mProjectImg, "");
            }
            //订单状态
            if (orderPresentObjectList.get(position).getStatus().equals("1")) {   //未领取
                // Status "1" is shown as unclaimed and "2" as claimed, with the button disabled.
                // Status "3" and any other value are shown as expired, with the button enabled.
                viewHolder.mOrderStation.setText("未领取");
                viewHolder.mButton.setEnabled(true);
            } else if (orderPresentObjectList.get(position).getStatus().equals("2")) {   //已领取
                viewHolder.mOrderStation.setText("已领取");
                viewHolder.mButton.setEnabled(false);
            } else if (orderPresentObjectList.get(position).getStatus().equals("3")) {   //已过期
                viewHolder.mOrderStation.setText("已过期");
                viewHolder.mButton.setEnabled(true);
            } else {   //已过期
                viewHolder.mOrderStation.setText("已过期");
                viewHolder.mButton.setEnabled(true);
            }
            //购买/付款时间
            viewHolder.mTime.setText(orderPresentObjectList.get(position).getBuyTime());
            //订单编号
            viewHolder.mOrderNum.setText(orderPresentObjectList.get(position).getOrderno());
            //订单金额
            viewHolder.mOrderPrice.setText(orderPresentObjectList.get(position).getTotal());
            Global.setTextSize(viewHolder.mOrderPrice, activity, 16, 13.3f);

            // A new listener is set on every bind, so a recycled row's button always uses the
            // position it now shows. The network check runs before any request.
            viewHolder.mButton.setOnClickListener(new mClickListener(viewHolder, position) {
                @Override
                void click(ViewHolder holder, View v, int position) {
                    if (NetWorkUtils.isNetworkConnected(activity)) {
                        startCancel(holder, position);
                    } else {
                        activity.showRequestFailDialog(activity.getString(R.string.connect_service_fail));
                    }
                }
            });

            return convertView;
        }

        /**
         * Click listener that captures the row's holder and position when it is created and passes
         * them to click.
         */
        abstract class mClickListener implements View.OnClickListener {  //自定义点击事件
            int position;
            ViewHolder holder;

            public mClickListener(ViewHolder holder, int position) {
                this.position = position;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                click(holder, v, position);
            }

            /**
             * 继承重写方法
             *
             * @param holder
             * @param v
             * @param position
             */
            abstract void click(ViewHolder holder, View v, int position);

        }

        /**
         * Posts a cancel for the order at position. The activity adds its basic parameters first,
         * then the orderId.
         */
        private void startCancel(final ViewHolder viewHolder, final int position) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            activity.getBasalRequestParams(params);
            params.put("orderId",orderPresentObjectList.get(position).getOrderId());

            client.post("https://api.salonapp.example/v3/Present/cancel", params, new AsyncHttpResponseHandler() {
                JSONObject jsonObject;
                // These fields shadow the activity's own errorCode, msg and jsonObject, so a
                // cancel does not overwrite the state of a list load in progress. The starting
                // value 100 is neither 0 nor 1, so onFinish reaches showErrorMsg unless onSuccess
                // or onFailure has set it.
                int errorCode = 100;
                String msg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    // The progress dialog opened here is closed in onFinish, whatever the outcome.
                    activity.showRequestDialog(activity.getString(R.string.cancel_ing));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Logger.e("取消赠送返回的数据：" + new String(responseBody));
                    try {
                        jsonObject = new JSONObject(new String(responseBody));
                        errorCode = jsonObject.getInt("error");
                        if (errorCode != 0) {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        Global.errorLog(e);
                        // A parse failure is given -1, which falls through to showErrorMsg in
                        // onFinish.
                        errorCode = -1;
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    errorCode = 1;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    activity.closeRequestDialog();

                    if (errorCode == 1) {
                        activity.showRequestFailDialog(activity.getString(R.string.connect_service_fail));
                    } else if (errorCode == 0) {
                        activity.showRequestSuccessDialog(activity.getString(R.string.cancel_success));
                        // Reloads from page 1 through the activity's onRefresh, so the cancelled
                        // order's new status appears.
                        onRefresh();
                    } else {
                        activity.showErrorMsg(errorCode, jsonObject);
                    }
                }
            });
        }

        /**
         * Holds the views found once per inflated row; some layout fields are filled but not read
         * in getView.
         */
        class ViewHolder {
            LinearLayout mLayout;

            TextView mProjectName;
            TextView mOrderStation;

            ImageView mProjectImg;

            LinearLayout mTimeLayout;
            TextView mTime;
            LinearLayout mOrderNumLayout;
            TextView mOrderNum;
            LinearLayout mOrderPriceLayout;
            TextView mOrderPrice;

            Button mButton;
        }
    }

    /**
     * Starts a load-more when scrolling stops with the last row visible, unless mNoMore says there
     * is nothing left or loading has stopped after an error.
     */
    class LvScrollEvent implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // Only the idle state is handled; touch scrolling and flinging do nothing, so a
                // load is not started while the list is still moving.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    //当不滚动时
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        //判断是否滚到最后一行
                        if (mNoMore)
                            return;
                        //加载数据
                        mFootUpdate.startLoadMore();
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:  //滚动时一直没有松开

                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:  //手指做了抛的动作（手指离开屏幕前，用力滑了一下）

                    break;

            }
        }

        /**
         * Left empty; loading is decided only when the scroll state changes.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

}
