/*
 * Shows a beautician's paged order list and the actions allowed on each order. upLoadData fetches
 * one page per call into orderItemObjectList. The inner OrderAdapter holds that same list and
 * draws each row with a layout and buttons chosen by the order's status string. onRefresh restarts
 * at page 1, loadMore asks for the next page, and upDataFooter sets the list footer from
 * totalPages and the last error code. Row buttons open other screens, share or gift an order
 * through ShareSDK or SMS, dial the beautician or show a QR popup. They also set
 * AppContext.mIsBackRefresh, which decides whether the next onResume reloads the list.
 */
package com.zaldemex.beautycloud.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.UserObject;
import com.zaldemex.beautycloud.bean.order.OrderItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.find.BaiDuMapActivity_;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;
import com.zaldemex.beautycloud.ui.order.AddCommentActivity_;
import com.zaldemex.beautycloud.ui.order.ApplyRefundActivity_;
import com.zaldemex.beautycloud.ui.order.ModifyAppointmentActivity_;
import com.zaldemex.beautycloud.ui.order.OrderCancelActivity_;
import com.zaldemex.beautycloud.ui.order.OrderRefundDetailActivity_;
import com.zaldemex.beautycloud.ui.order.RefundProgressActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.from_order.AppointmentActivity_;
import com.zaldemex.beautycloud.ui.view.DialogFactory;
import com.zaldemex.beautycloud.util.AnimatorUtils;
import com.zaldemex.beautycloud.util.ImageLoadTool;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.SingleToast;
import com.zaldemex.beautycloud.util.StringUtils;
import com.zaldemex.beautycloud.util.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_beautician_order)
public class BeauticianOrderActivity extends RefreshBaseActivity implements
        FootUpdate.LoadMore {
    @ViewById
    ListView mListView;
    /**
     * Shown in place of mListView when a successful load leaves the adapter with zero rows, and
     * hidden again as soon as a load returns rows.
     */
    @ViewById
    ImageView mNoOrderLayout;
    @ViewById
    FrameLayout mFrameLayout;
    @ViewById
    TextView mLogOut;
    /**
     * Status-bar spacer at the top of the layout. Its height is set in init(), and each popup in
     * OrderAdapter tints its background while open and restores app_theme_color when it closes.
     */
    @ViewById
    View mView;
    protected View mFooterViewLayout;
    /**
     * The same instance is passed to OrderAdapter, so the clear() and add() calls in upLoadData
     * become visible on screen once notifyDataSetChanged runs.
     */
    protected List<OrderItemObject> orderItemObjectList = new
            ArrayList<OrderItemObject>();
    /**
     * 适配器
     */
    protected OrderAdapter orderAdapter;
    /**
     * One-based number of the page last requested. onRefresh resets it to 1, loadMore increments
     * it, and upDataFooter steps it back after a failed page.
     */
    protected int p = 1;
    /**
     * Page count taken from the last successful response. It stays 0 until one arrives, so
     * upDataFooter treats the first page as the last until then.
     */
    protected int totalPages = 0;

    /**
     * Local copy of the static AppContext.mIsBackRefresh, read in initView to decide whether
     * returning to this screen triggers onRefresh().
     */
    protected Boolean mIsBackRefresh = true;
    /**
     * Removes this activity from appContext's bookkeeping before asking appContext to close the
     * others, then applies padding through the base class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext.removeActivity(this);
        try {
            // MainActivity.instance is a static reference; any exception here, such as a
            // NullPointerException when it is unset, is swallowed so startup carries on.
            MainActivity.instance.finish();
        } catch (Exception e) {
        }
        appContext.closeOtherActivity();
        setPadding();
    }

    /**
     * Runs after the generated subclass has bound the views, so mView and mListView are non-null
     * here.
     */
    @AfterViews
    protected void init() {
        // Setting the static flag first makes the initView() call below refresh the list on first
        // display, even if an earlier screen left the flag false.
        AppContext.mIsBackRefresh = true;

        // Only on API 19 and above is mView given a real size; on older versions it is removed
        // from layout with GONE.
        if (Build.VERSION.SDK_INT >= 19) {
            // The cast assumes mView sits inside a LinearLayout. Any other parent class would
            // throw ClassCastException at startup.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView.getLayoutParams(); //取控件mView当前的布局参数
            linearParams.height = Global.getStatusHeight(activity);// 高度设为状态栏高度
            linearParams.width = AppContext.sWidthPix;// 宽度设为屏幕宽度
            mView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件mView上
        } else {
            mView.setVisibility(View.GONE);
        }


        // The list and its adapter must exist before initView(), because initView may call
        // onRefresh(), which ends in orderAdapter.notifyDataSetChanged().
        initListView();
        initView();
    }


    /**
     * Wires the refresh layout, the paging footer, the adapter and the scroll listener.
     * mFootUpdate receives this activity as its LoadMore callback.
     */
    private void initListView() {
        initRefreshLayout();
        mFootUpdate.init(mListView, mInflater, this);
        // The adapter keeps a reference to orderItemObjectList rather than its own list, so later
        // loads update it in place.
        orderAdapter = new OrderAdapter(activity, orderItemObjectList);
        mListView.setAdapter(orderAdapter);
        // LvScrollEvent starts the next-page load when the list comes to rest at its last row.
        mListView.setOnScrollListener(new LvScrollEvent());
        // The logout action is attached here once, not in initView, so repeated resumes do not
        // re-attach it.
        mLogOut.setOnClickListener(onClickLogOut);
    }


    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press is always more than 2000 ms after it.
     */
    private long mExitTime;

    /**
     * Back pressed twice within 2000 ms exits the app; any other key goes to the superclass.
     * Example: a press at 10000 shows the hint and stores 10000; a press at 11500 (1500 ms later)
     * calls exitApp(); a press at 12500 instead would show the hint again.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showBottomToast(getString(R.string.click_again_to_exit));
                mExitTime = System.currentTimeMillis();
            } else {
                appContext.exitApp();
            }
            // The back key is consumed on both branches, so the activity is never finished by the
            // default back handling.
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    /**
     * Asks for confirmation before logging out. The first dialog listener does nothing, and the
     * second starts the logout request only when a network connection is present, otherwise it
     * shows the connection-failure message.
     */
    protected View.OnClickListener onClickLogOut = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            showDialog("提示", "确定退出当前账号？"
                    , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    if (NetWorkUtils.isNetworkConnected(activity)) {
                        startLogOut();
                    } else {
                        showRequestFailDialog(getString(R.string.connect_service_fail));
                    }
                }
            }, getString(R.string.cancel)
                    , getString(R.string.sure));
        }
    };

    /**
     * Sends the logout GET request. errorCode and msg are fields outside this method, written by
     * onSuccess or onFailure and read by onFinish, so they are shared with upLoadData's handler.
     */
    private void startLogOut() {
        String requestUrl = String.format("https://api.beautyshop.example/v3/Login/logout"
                + getConstant());
        Logger.e("退出登录请求地址:" + requestUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The blocking request dialog is opened in onStart and closed first thing in
                // onFinish, so it is dismissed whether the call succeeded or failed.
                showRequestDialog(getString(R.string.log_out_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                Logger.e("退出登录返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(
                            responseBody));
                    // A JSON "error" of 0 means success. A server value of 1 is handled exactly
                    // like a network failure in onFinish and shows the generic failure text rather
                    // than the server's msg.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // A body that does not parse as JSON with an integer "error" is mapped to 1,
                    // the connection-failure path.
                    errorCode = 1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody,
                                  Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // Three outcomes: 1 shows the connection-failure dialog, 0 logs out, and any other
                // code shows the server's msg.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.log_out_success));
                    // The success dialog stays up for RequestSuccessDialogHandlerTime before the
                    // stored user object is cleared and the app returns home, so the user sees the
                    // confirmation first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appContext.cleanCookie("USEROBJECT");
                            backToHome();
                        }
                    }, Constants.RequestSuccessDialogHandlerTime);
                } else {
                    showRequestFailDialog(msg);
                }
            }
        });
    }

    /**
     * Ends the analytics page record for "OrderFragment", paired with the onPageStart call in
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderFragment");
        // Called on every resume as well as from init(), so the login and role checks in initView
        // run each time the screen comes back.
        initView();
    }

    /**
     * Routes by session state. Logged-out users go to login, logged-in users who are not
     * beauticians ("1") go home, and beauticians get a list refresh when the back-refresh flag
     * allows it.
     */
    private void initView() {
        if (mIsLogin) {
            if (isBeautician.equals("1")) {
                // Row buttons set the static flag before opening another screen: true for screens
                // that change the order (modify, cancel, refund, book, comment), false for
                // view-only screens (map, detail, refund progress, QR, dialler).
                mIsBackRefresh = AppContext.mIsBackRefresh;
                // swipeRefreshLayout is checked for null because onResume can reach this method
                // even when init() has not prepared the refresh layout.
                if (swipeRefreshLayout != null && mIsBackRefresh) {
                    onRefresh();
                }
            }else {
                backToHome();
            }
        } else {
            toLoginActivity();
        }
    }

    /**
     * Requests the page after p. isRefreshed is true only when p was 0, which happens when
     * upDataFooter stepped p back after a failed first page; the retry then requests page 1 as a
     * refresh and clears the list.
     */
    @Override
    public void loadMore() {
        p += 1;
        isRefreshed = (p == 1);
        upLoadData();
    }

    /**
     * Shows the refresh spinner and reloads from page 1. The list is cleared only when a
     * successful response arrives, so a failed refresh keeps the old rows.
     */
    @Override
    public void onRefresh() {
        openRefresh(true);
        p = 1;
        isRefreshed = true;
        upLoadData();
    }

    /**
     * Fetches page p and appends its orders to the shared list, clearing it first when
     * isRefreshed. errorCode, msg, mNoMore and jsonObject are written here and read by onFinish
     * and upDataFooter.
     */
    private void upLoadData() {
        // String.format puts the page number in place of %d at the end of the query, after
        // whatever getConstant() supplies.
        String requestUrl = String.format("https://api.beautyshop.example/v3/Order"
                + getConstant() + "p=%d", p);
        Logger.e("获取订单列表请求地址:" + requestUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                Logger.e("获取订单列表返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(
                            responseBody));
                    errorCode = jsonObject.getInt("error");
                    // Any nonzero server error stops paging by setting mNoMore and keeps msg. No
                    // rows are added or cleared in that case.
                    if (errorCode != 0) {
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {
                        // totalPages is refreshed on every successful page, so upDataFooter always
                        // compares p against the latest count.
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Clearing happens after the response has parsed, so a refresh that fails
                        // at the network level leaves the existing rows visible.
                        if (isRefreshed)
                            orderItemObjectList.clear();
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                OrderItemObject orderItemObject = new OrderItemObject();
                                orderItemObject.setOrderId(item.getString("orderId"));
                                orderItemObject.setOrderType(item.getString("orderType"));
                                orderItemObject.setOrderno(item.getString("orderno"));
                                orderItemObject.setItemId(item.getString("itemId"));
                                orderItemObject.setItemTitle(item.getString("itemTitle"));
                                // StringUtils.getUrl turns the raw itemPic string into the list
                                // that getView and the share code read with size() and get(0).
                                orderItemObject.setItemPic(StringUtils.getUrl(item.getString("itemPic")));
                                orderItemObject.setTotal(item.getString("total"));
                                orderItemObject.setStatus(item.getString("status"));
                                orderItemObject.setStatusTxt(item.getString("statusTxt"));
                                orderItemObject.setTime(item.getString("time"));
                                orderItemObject.setQrcode(item.getString("qrcode"));
                                orderItemObject.setBeauticianUid(item.getString("beauticianUid"));
                                orderItemObject.setBeauticianName(item.getString("beauticianName"));
                                orderItemObject.setBeautyUid(item.getString("beautyUid"));
                                orderItemObject.setBeautyName(item.getString("beautyName"));
                                orderItemObject.setBeautyEdit(item.getString("beautyEdit"));
                                orderItemObject.setIsBuyFromBeautician(item.getString("isBuyFromBeautician"));
                                orderItemObject.setIsPresent(item.getString("isPresent"));
                                orderItemObject.setIsReceive(item.getString("isReceive"));
                                orderItemObject.setReceiveStatus(item.getString("receiveStatus"));
                                orderItemObject.setIsReserveEdit(item.getString("isReserveEdit"));
                                orderItemObject.setBeauticianMobile(item.getString("beauticianMobile"));
                                orderItemObject.setExchangeCode(item.getString("exchangeCode"));
                                orderItemObject.setItemIntro(item.getString("itemIntro"));
                                orderItemObject.setBeautyAddress(item.getString("beautyAddress"));
                                orderItemObject.setBeautyLng(item.getString("beautyLng"));
                                orderItemObject.setBeautyLat(item.getString("beautyLat"));
                                orderItemObject.setIsRefundAble(item.getString("isRefundAble"));
                                orderItemObject.setIsReserveAble(item.getString("isReserveAble"));
                                orderItemObject.setIsPresentAble(item.getString("isPresentAble"));
                                // Each field is read with getString, which throws when a key is
                                // absent. A missing key aborts the loop into the catch below, and
                                // orders appended before it stay in the list.
                                orderItemObjectList.add(orderItemObject);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // A JSON failure is marked -1, not 1, so onFinish passes it to showErrorMsg
                    // instead of showing the connection-failure dialog.
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody,
                                  Throwable error) {
                // A network failure sets code 1 and stops paging. upDataFooter then steps p back
                // and shows the footer's failure state.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner stops before the outcome is handled, so it also stops on failure.
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // mNoMore is reset on success so the footer can offer another page;
                    // upDataFooter sets it back to true when p has reached totalPages.
                    mNoMore = false;
                    orderAdapter.notifyDataSetChanged();
                    // Zero rows after a successful load swaps the list for the empty-state image.
                    // The list is made INVISIBLE rather than GONE, so it keeps its place in the
                    // layout.
                    if (orderAdapter.getCount() == 0) {
                        mNoOrderLayout.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.INVISIBLE);
                    } else {
                        mNoOrderLayout.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        // Only a refresh jumps to the top; an appended page leaves the scroll
                        // position where the user left it.
                        if (isRefreshed)
                            mListView.setSelection(0);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                // Runs after every outcome, so the footer always reflects the latest errorCode, p
                // and totalPages.
                upDataFooter();

            }

        });
    }


    /**
     * Sets the footer from paging state. It shows loading while more pages remain, shows failure
     * and rolls p back after an error, and hides itself once the last page loaded cleanly.
     */
    private void upDataFooter() {
        // Example: with totalPages 3, loading page 2 leaves mNoMore false and the footer shows
        // loading; loading page 3 sets mNoMore and the footer is dismissed. Before any success
        // totalPages is 0, so page 1 is treated as the last.
        if (totalPages <= p) {
            mNoMore = true;
        }
        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else {
            if (errorCode != 0) {
                // Stepping p back makes the next loadMore request the same page again. Example:
                // page 3 fails, p returns to 2, and the next loadMore asks for page 3 once more.
                p--;
                mFootUpdate.showFail();
            } else {
                mFootUpdate.dismiss();
            }
        }
    }

    /**
     * 底部加载滚动事件监听
     */
    class LvScrollEvent implements AbsListView.OnScrollListener {

        /**
         * Checks only when scrolling settles, not on every scroll frame, so at most one load
         * starts per stop at the bottom.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // getLastVisiblePosition and getCount both include the footer row added by
                    // mFootUpdate, so the test passes once the last row, footer included, is on
                    // screen.
                    if (view.getLastVisiblePosition() == view.getCount() - 1
                            && !mNoMore) {
                        mFootUpdate.startLoadMore();
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Intentionally empty; the load trigger is in onScrollStateChanged.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    }


    /**
     * Renders each order row, holds the share, call and QR popups, and posts the gift request.
     * Unqualified calls such as showRequestFailDialog resolve to this class's own methods, while
     * mView and getResources() belong to the enclosing activity.
     */
    public class OrderAdapter extends BaseAdapter {
        private Activity activity;
        /**
         * The initial empty list is replaced in the constructor by the activity's list, so both
         * share one instance.
         */
        private List<OrderItemObject> orderItemObjectList = new ArrayList<OrderItemObject>();
        protected UserObject userObject;
        protected String uid = "", key = "";
        private ImageLoadTool imageLoadTool = new ImageLoadTool();
        /**
         * Each dialog field holds at most one dialog: the show methods dismiss the previous one
         * before creating the next.
         */
        protected Dialog mDialogRequest = null;
        protected Dialog mDialogRequestSuccess = null;
        protected Dialog mDialogRequestFail = null;
        /**
         * Gift popup (mSharePop) and project-share popup (mShareProjectPop). Each is set to null
         * when its close method dismisses it.
         */
        protected PopupWindow mSharePop, mShareProjectPop;
        private String share_title = "您的朋友赠送一个预约项目给您体验";
        protected TextView mWeChartCircleLayout, mWeChartFriendsLayout, mSinaLayout, mQQFriendsLayout;
        protected Button mCancelBtn, mCancelShareBtn;
        protected TextView mMessage, mWechart, mQQ;
        /**
         * Shared by the gift popup's cancel button; it only dismisses that popup.
         */
        protected View.OnClickListener onClickLayout = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
            }
        };
        /**
         * Call popup created by showTelView. It is non-null only after showTelView has set
         * mTelLayout, which is why every dismissal checks it before hiding mTelLayout.
         */
        private PopupWindow popupWindow = null;
        private SystemBarTintManager tintManager = null;
        private AppContext appContext;
        /**
         * Bound to the main looper, so the delayed dialog closes run on the UI thread.
         */
        protected Handler handler;
        private LinearLayout mTelLayout;
        private ImageView mTelImg, mCloseImg, mOrderQrCode;

        /**
         * Keeps the activity's list, initialises ShareSDK for the share buttons and builds the
         * main-thread handler.
         */
        public OrderAdapter(Activity activity, List<OrderItemObject> orderItemObjectList) {
            this.activity = activity;
            this.orderItemObjectList = orderItemObjectList;
            this.appContext = AppContext.getInstance();
            ShareSDK.initSDK(activity);
            handler = new Handler(Looper.getMainLooper());
        }

        /**
         * Delegates to ImageLoadTool. getView passes an empty URL when an order has no pictures.
         */
        private void loadHomeProjectImage(final ImageView mImageView, final String url) {
            imageLoadTool.loadHomeProjectImage(mImageView, url);
        }

        /**
         * Loads uid and key from the cached "USEROBJECT" for the gift request. If either is empty
         * both become empty, and with no cache both are empty.
         */
        private void initUserData() {
            if (appContext.isReadDataCache("USEROBJECT")) {
                userObject = (UserObject) appContext.readObject("USEROBJECT");
                uid = userObject.getUid();
                key = userObject.getKey();
                // AppContext.uid is assigned before the emptiness check, so it can hold a uid
                // whose key was empty.
                AppContext.uid = uid;
                if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(key)) {
                    uid = "";
                    key = "";
                }
            } else {
                uid = "";
                key = "";
            }
        }

        /**
         * The row count is the shared list's size, so it follows the activity's clear() and add()
         * after notifyDataSetChanged.
         */
        @Override
        public int getCount() {
            return orderItemObjectList.size();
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
         * Builds or reuses a row and configures it from the order at position. Statuses "1" to
         * "12" each choose which sections, time label and buttons appear; any other status hides
         * the row's content.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // ViewHolder caches the row's child views, so findViewById runs only when a new row is
            // inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.ui_main_order_adapter, parent, false);
                holder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                holder.mButtonLayout = (LinearLayout) convertView.findViewById(R.id.mButtonLayout);
                holder.mProjectName = (TextView) convertView.findViewById(R.id.mProjectName);
                holder.mMoneyHead = (TextView) convertView.findViewById(R.id.mMoneyHead);
                holder.mOrderStation = (TextView) convertView.findViewById(R.id.mOrderStation);
                holder.mProjectImg = (ImageView) convertView.findViewById(R.id.mProjectImg);
                holder.mTimeLayout = (LinearLayout) convertView.findViewById(R.id.mTimeLayout);
                holder.mTimeTitle = (TextView) convertView.findViewById(R.id.mTimeTitle);
                holder.mTime = (TextView) convertView.findViewById(R.id.mTime);
                holder.mAddressLayout = (LinearLayout) convertView.findViewById(R.id.mAddressLayout);
                holder.mAddress = (TextView) convertView.findViewById(R.id.mAddress);
                holder.mBeauticianLayout = (LinearLayout) convertView.findViewById(R.id.mBeauticianLayout);
                holder.mBeautician = (TextView) convertView.findViewById(R.id.mBeautician);
                holder.mOrderNumLayout = (LinearLayout) convertView.findViewById(R.id.mOrderNumLayout);
                holder.mOrderNum = (TextView) convertView.findViewById(R.id.mOrderNum);
                holder.mOrderPriceLayout = (LinearLayout) convertView.findViewById(R.id.mOrderPriceLayout);
                holder.mOrderPrice = (TextView) convertView.findViewById(R.id.mOrderPrice);
                holder.mButton1 = (Button) convertView.findViewById(R.id.mButton1);
                holder.mButton2 = (Button) convertView.findViewById(R.id.mButton2);
                holder.mButton3 = (Button) convertView.findViewById(R.id.mButton3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows keep whatever visibility the previous order set, so these defaults are
            // restored first and each status branch then changes only what differs.
            holder.mLayout.setVisibility(View.VISIBLE);
            holder.mTimeLayout.setVisibility(View.VISIBLE);
            holder.mAddressLayout.setVisibility(View.GONE);
            holder.mBeauticianLayout.setVisibility(View.GONE);
            holder.mOrderNumLayout.setVisibility(View.GONE);
            holder.mOrderPriceLayout.setVisibility(View.GONE);
            holder.mButtonLayout.setVisibility(View.VISIBLE);

            holder.mOrderStation.setText(orderItemObjectList.get(position).getStatusTxt());
            holder.mProjectName.setText(orderItemObjectList.get(position).getItemTitle());
            // The first picture is the row image; an order without pictures loads an empty URL.
            if (orderItemObjectList.get(position).getItemPic().size() > 0) {
                loadHomeProjectImage(holder.mProjectImg, orderItemObjectList.get(position).getItemPic().get(0));
            } else {
                loadHomeProjectImage(holder.mProjectImg, "");
            }
            holder.mTime.setText(orderItemObjectList.get(position).getTime());

            // Status strings are compared with equals, so a status like "01" matches no branch and
            // ends in the final else.
            if (orderItemObjectList.get(position).getStatus().equals("1")) {
                // isReceive "1" shows the receive layout: address and beautician rows with no
                // order number or price.
                if (orderItemObjectList.get(position).getIsReceive().equals("1")) {
                    //该项目向美疗师领取
                    holder.mAddressLayout.setVisibility(View.VISIBLE);
                    holder.mBeauticianLayout.setVisibility(View.VISIBLE);
                    holder.mTimeTitle.setText("领取时间：");
                    // The address shows the null_data placeholder and is disabled, so tapping it
                    // does not open the map listener set further down.
                    holder.mAddress.setText(activity.getString(R.string.null_data));
                    holder.mAddress.setTextColor(activity.getResources().getColor(R.color.font_black_9));
                    holder.mAddress.setEnabled(false);
                    // The beautician's name is shown only when the order was bought from a
                    // beautician; otherwise the placeholder text is used.
                    if (orderItemObjectList.get(position).getIsBuyFromBeautician().equals("1")) {
                        holder.mBeautician.setText(orderItemObjectList.get(position).getBeauticianName());
                    } else {
                        holder.mBeautician.setText(activity.getString(R.string.null_data));
                    }
                    if (orderItemObjectList.get(position).getIsReserveAble().equals("1")) {
                        // INVISIBLE, not GONE, keeps the first two buttons' space, so the single
                        // button stays in the same place as in a three-button row.
                        holder.mButton1.setVisibility(View.INVISIBLE);
                        holder.mButton2.setVisibility(View.INVISIBLE);
                        holder.mButton3.setVisibility(View.VISIBLE);
                        holder.mButton3.setText("立即预约");
                    } else {
                        // With nothing to book, the whole button bar is removed.
                        holder.mButtonLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Purchase layout: order number and price. The same logic is repeated for
                    // statuses "2" and "3" below.
                    holder.mOrderNumLayout.setVisibility(View.VISIBLE);
                    holder.mOrderPriceLayout.setVisibility(View.VISIBLE);
                    holder.mTimeTitle.setText("购买时间：");
                    holder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
                    holder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
                    // The bar is hidden only when all three flags are "2". Example: present "1",
                    // refund "2", reserve "2" shows only mButton1; flags of "0" hide every button
                    // but keep the bar.
                    if (orderItemObjectList.get(position).getIsPresentAble().equals("2") &&
                            orderItemObjectList.get(position).getIsRefundAble().equals("2") &&
                            orderItemObjectList.get(position).getIsReserveAble().equals("2")) {
                        holder.mButtonLayout.setVisibility(View.GONE);
                    } else {
                        // Each button follows its own flag: present gives mButton1, refund gives
                        // mButton2 and reserve gives mButton3, each visible only for "1".
                        if (orderItemObjectList.get(position).getIsPresentAble().equals("1")) {
                            holder.mButton1.setVisibility(View.VISIBLE);
                        } else {
                            holder.mButton1.setVisibility(View.GONE);
                        }
                        if (orderItemObjectList.get(position).getIsRefundAble().equals("1")) {
                            holder.mButton2.setVisibility(View.VISIBLE);
                        } else {
                            holder.mButton2.setVisibility(View.GONE);
                        }
                        if (orderItemObjectList.get(position).getIsReserveAble().equals("1")) {
                            holder.mButton3.setVisibility(View.VISIBLE);
                        } else {
                            holder.mButton3.setVisibility(View.GONE);
                        }
                        holder.mButton1.setText("赠送好友");
                        holder.mButton2.setText("申请退款");
                        holder.mButton3.setText("立即预约");
                    }
                }
            } else if (orderItemObjectList.get(position).getStatus().equals("2")) {
                // Same purchase layout and flag-driven buttons as the status "1" purchase branch.
                holder.mOrderNumLayout.setVisibility(View.VISIBLE);
                holder.mOrderPriceLayout.setVisibility(View.VISIBLE);
                holder.mTimeTitle.setText("购买时间：");
                holder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
                holder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
                if (orderItemObjectList.get(position).getIsPresentAble().equals("2") &&
                        orderItemObjectList.get(position).getIsRefundAble().equals("2") &&
                        orderItemObjectList.get(position).getIsReserveAble().equals("2")) {
                    holder.mButtonLayout.setVisibility(View.GONE);
                } else {
                    if (orderItemObjectList.get(position).getIsPresentAble().equals("1")) {
                        holder.mButton1.setVisibility(View.VISIBLE);
                    } else {
                        holder.mButton1.setVisibility(View.GONE);
                    }
                    if (orderItemObjectList.get(position).getIsRefundAble().equals("1")) {
                        holder.mButton2.setVisibility(View.VISIBLE);
                    } else {
                        holder.mButton2.setVisibility(View.GONE);
                    }
                    if (orderItemObjectList.get(position).getIsReserveAble().equals("1")) {
                        holder.mButton3.setVisibility(View.VISIBLE);
                    } else {
                        holder.mButton3.setVisibility(View.GONE);
                    }
                    holder.mButton1.setText("赠送好友");
                    holder.mButton2.setText("申请退款");
                    holder.mButton3.setText("立即预约");
                }
            } else if (orderItemObjectList.get(position).getStatus().equals("3")) {
                // Same purchase layout and flag-driven buttons as statuses "1" and "2".
                holder.mOrderNumLayout.setVisibility(View.VISIBLE);
                holder.mOrderPriceLayout.setVisibility(View.VISIBLE);
                holder.mTimeTitle.setText("购买时间：");
                holder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
                holder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
                if (orderItemObjectList.get(position).getIsPresentAble().equals("2") &&
                        orderItemObjectList.get(position).getIsRefundAble().equals("2") &&
                        orderItemObjectList.get(position).getIsReserveAble().equals("2")) {
                    holder.mButtonLayout.setVisibility(View.GONE);
                } else {
                    if (orderItemObjectList.get(position).getIsPresentAble().equals("1")) {
                        holder.mButton1.setVisibility(View.VISIBLE);
                    } else {
                        holder.mButton1.setVisibility(View.GONE);
                    }
                    if (orderItemObjectList.get(position).getIsRefundAble().equals("1")) {
                        holder.mButton2.setVisibility(View.VISIBLE);
                    } else {
                        holder.mButton2.setVisibility(View.GONE);
                    }
                    if (orderItemObjectList.get(position).getIsReserveAble().equals("1")) {
                        holder.mButton3.setVisibility(View.VISIBLE);
                    } else {
                        holder.mButton3.setVisibility(View.GONE);
                    }
                    holder.mButton1.setText("赠送好友");
                    holder.mButton2.setText("申请退款");
                    holder.mButton3.setText("立即预约");
                }
            } else if (orderItemObjectList.get(position).getStatus().equals("4")) {
                // Appointment layout: the salon name is shown as a tappable link to the map, and
                // three fixed actions appear (modify, cancel, contact the beautician).
                holder.mAddressLayout.setVisibility(View.VISIBLE);
                holder.mBeauticianLayout.setVisibility(View.VISIBLE);
                holder.mTimeTitle.setText("预约时间：");
                holder.mAddress.setText(orderItemObjectList.get(position).getBeautyName());
                holder.mAddress.setTextColor(activity.getResources().getColor(R.color.font_9a65cb));
                holder.mAddress.setEnabled(true);
                // setFlags replaces every paint flag with the underline flag alone, so
                // anti-aliasing is turned back on in the next line.
                holder.mAddress.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.mAddress.getPaint().setAntiAlias(true);
                holder.mBeautician.setText(orderItemObjectList.get(position).getBeauticianName());
                holder.mButton1.setVisibility(View.VISIBLE);
                holder.mButton2.setVisibility(View.VISIBLE);
                holder.mButton3.setVisibility(View.VISIBLE);
                holder.mButton1.setText("更改预约");
                holder.mButton2.setText("取消预约");
                holder.mButton3.setText("联系美疗师");
            } else if (orderItemObjectList.get(position).getStatus().equals("5")) {
                holder.mAddressLayout.setVisibility(View.VISIBLE);
                holder.mBeauticianLayout.setVisibility(View.VISIBLE);
                holder.mTimeTitle.setText("预约时间：");
                holder.mAddress.setText(orderItemObjectList.get(position).getBeautyName());
                holder.mAddress.setTextColor(activity.getResources().getColor(R.color.font_9a65cb));
                holder.mAddress.setEnabled(true);
                holder.mAddress.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.mAddress.getPaint().setAntiAlias(true);
                holder.mBeautician.setText(orderItemObjectList.get(position).getBeauticianName());
                holder.mButton1.setVisibility(View.VISIBLE);
                holder.mButton2.setVisibility(View.VISIBLE);
                holder.mButton3.setVisibility(View.VISIBLE);
                holder.mButton1.setText("更改预约");
                holder.mButton2.setText("取消预约");
                // Status "5" differs from "4" only in its third button, which opens the order QR
                // popup instead of the dialler.
                holder.mButton3.setText("订单二维码");
            } else if (orderItemObjectList.get(position).getStatus().equals("6")) {
                holder.mAddressLayout.setVisibility(View.VISIBLE);
                holder.mBeauticianLayout.setVisibility(View.VISIBLE);
                // Status "6" uses the exchange-time label and offers only the comment action in
                // the third slot.
                holder.mTimeTitle.setText("兑换时间：");
                holder.mAddress.setText(orderItemObjectList.get(position).getBeautyName());
                holder.mAddress.setTextColor(activity.getResources().getColor(R.color.font_9a65cb));
                holder.mAddress.setEnabled(true);
                holder.mAddress.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.mAddress.getPaint().setAntiAlias(true);
                holder.mBeautician.setText(orderItemObjectList.get(position).getBeauticianName());
                holder.mButton1.setVisibility(View.INVISIBLE);
                holder.mButton2.setVisibility(View.INVISIBLE);
                holder.mButton3.setVisibility(View.VISIBLE);
                holder.mButton3.setText("立即评价");
            } else if (orderItemObjectList.get(position).getStatus().equals("7")) {
                // Status "7" shows the view-comment and share actions in the second and third
                // slots, and keeps the first slot's space with INVISIBLE.
                holder.mAddressLayout.setVisibility(View.VISIBLE);
                holder.mBeauticianLayout.setVisibility(View.VISIBLE);
                holder.mTimeTitle.setText("兑换时间：");
                holder.mAddress.setText(orderItemObjectList.get(position).getBeautyName());
                holder.mAddress.setTextColor(activity.getResources().getColor(R.color.font_9a65cb));
                holder.mAddress.setEnabled(true);
                holder.mAddress.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.mAddress.getPaint().setAntiAlias(true);
                holder.mBeautician.setText(orderItemObjectList.get(position).getBeauticianName());
                holder.mButton1.setVisibility(View.INVISIBLE);
                holder.mButton2.setVisibility(View.VISIBLE);
                holder.mButton3.setVisibility(View.VISIBLE);
                holder.mButton2.setText("查看评价");
                holder.mButton3.setText("分享体验");
            } else if (orderItemObjectList.get(position).getStatus().equals("8")) {
                // Statuses "8" and "9" show purchase details with a single third-slot button,
                // opening refund progress or refund detail respectively.
                holder.mOrderNumLayout.setVisibility(View.VISIBLE);
                holder.mOrderPriceLayout.setVisibility(View.VISIBLE);
                holder.mTimeTitle.setText("购买时间：");
                holder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
                holder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
                holder.mButton1.setVisibility(View.INVISIBLE);
                holder.mButton2.setVisibility(View.INVISIBLE);
                holder.mButton3.setVisibility(View.VISIBLE);
                holder.mButton3.setText("查看退款进度");
            } else if (orderItemObjectList.get(position).getStatus().equals("9")) {
                holder.mOrderNumLayout.setVisibility(View.VISIBLE);
                holder.mOrderPriceLayout.setVisibility(View.VISIBLE);
                holder.mTimeTitle.setText("购买时间：");
                holder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
                holder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
                holder.mButton1.setVisibility(View.INVISIBLE);
                holder.mButton2.setVisibility(View.INVISIBLE);
                holder.mButton3.setVisibility(View.VISIBLE);
                holder.mButton3.setText("查看退款详情");
            } else if (orderItemObjectList.get(position).getStatus().equals("10")) {
                holder.mOrderNumLayout.setVisibility(View.VISIBLE);
                holder.mOrderPriceLayout.setVisibility(View.VISIBLE);
                holder.mTimeTitle.setText("购买时间：");
                holder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
                holder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
                // Status "10" shows purchase details with no actions at all.
                holder.mButtonLayout.setVisibility(View.GONE);
            } else if (orderItemObjectList.get(position).getStatus().equals("11")) {
                holder.mOrderNumLayout.setVisibility(View.VISIBLE);
                holder.mOrderPriceLayout.setVisibility(View.VISIBLE);
                holder.mTimeTitle.setText("购买时间：");
                holder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
                holder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
                // Status "11" uses GONE for the first two buttons, unlike "8" and "9", so the QR
                // button is laid out without the empty slots.
                holder.mButton1.setVisibility(View.GONE);
                holder.mButton2.setVisibility(View.GONE);
                holder.mButton3.setVisibility(View.VISIBLE);
                holder.mButton3.setText("订单二维码");
            } else if (orderItemObjectList.get(position).getStatus().equals("12")) {
                holder.mOrderNumLayout.setVisibility(View.VISIBLE);
                holder.mOrderPriceLayout.setVisibility(View.VISIBLE);
                holder.mTimeTitle.setText("完成时间：");
                holder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
                holder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
                // Status "12" shows a completion time and no actions.
                holder.mButtonLayout.setVisibility(View.GONE);
            } else {
                // Unknown statuses hide the row's content, but the list item itself remains.
                holder.mLayout.setVisibility(View.GONE);
            }

            // The currency prefix appears, and the price text size is set, only when one of the
            // two StringUtils checks on total returns 0.
            if (StringUtils.isFloathString(orderItemObjectList.get(position).getTotal()) == 0 ||
                    StringUtils.isNumberString(orderItemObjectList.get(position).getTotal()) == 0) {
                Global.setTextSize(holder.mOrderPrice, activity, 16f, 13.3f);
                holder.mMoneyHead.setVisibility(View.VISIBLE);
            } else {
                holder.mMoneyHead.setVisibility(View.GONE);
            }

            // A final copy is needed so the anonymous listener can pass the holder to
            // showSharePop.
            final ViewHolder finalHolder = holder;
            // Listeners are attached again on every bind and read the list at tap time, so they
            // act on whatever order sits at this position when the button is pressed.
            holder.mButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before branching, so statuses with no mButton1 action still leave the
                    // flag true.
                    AppContext.mIsBackRefresh = true;
                    // Gifting from status "1" requires isReceive "2" exactly; statuses "2" and "3"
                    // need no extra check.
                    if (orderItemObjectList.get(position).getStatus().equals("1")
                            && orderItemObjectList.get(position).getIsReceive().equals("2")) {
                        //赠送好友
                        showSharePop(finalHolder, position);
                    } else if (orderItemObjectList.get(position).getStatus().equals("2"))
                    {
                        //赠送好友
                        showSharePop(finalHolder, position);
                    } else if (orderItemObjectList.get(position).getStatus().equals("3"))
                    {
                        showSharePop(finalHolder, position);
                    } else if (orderItemObjectList.get(position).getStatus().equals("4"))
                    {
                        //更改预约
                        Intent mIntent = new Intent(activity, ModifyAppointmentActivity_.class);
                        // Statuses "4" and "5" open the appointment editor with the orderId only.
                        mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                        Global.startNewActivity(activity, mIntent);
                    } else if (orderItemObjectList.get(position).getStatus().equals("5"))
                    {
                        //更改预约
                        Intent mIntent = new Intent(activity, ModifyAppointmentActivity_.class);
                        mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                        Global.startNewActivity(activity, mIntent);
                    }
                }
            });

            // The refund, cancel and view-comment actions all start from mButton2, chosen by
            // status.
            holder.mButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppContext.mIsBackRefresh = true;
                    // Refund requests carry the order's total as orderPrice along with the
                    // orderId.
                    if (orderItemObjectList.get(position).getStatus().equals("1")
                            && orderItemObjectList.get(position).getIsReceive().equals("2")) {
                        //申请退款
                        Intent mIntent = new Intent(activity, ApplyRefundActivity_.class);
                        mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                        mIntent.putExtra("orderPrice", orderItemObjectList.get(position).getTotal());
                        Global.startNewActivity(activity, mIntent);
                    } else if (orderItemObjectList.get(position).getStatus().equals("2"))
                    {
                        //申请退款
                        Intent mIntent = new Intent(activity, ApplyRefundActivity_.class);
                        mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                        mIntent.putExtra("orderPrice", orderItemObjectList.get(position).getTotal());
                        Global.startNewActivity(activity, mIntent);
                    } else if (orderItemObjectList.get(position).getStatus().equals("3"))
                    {
                        Intent mIntent = new Intent(activity, ApplyRefundActivity_.class);
                        mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                        mIntent.putExtra("orderPrice", orderItemObjectList.get(position).getTotal());
                        Global.startNewActivity(activity, mIntent);
                    } else if (orderItemObjectList.get(position).getStatus().equals("4"))
                    {
                        //取消预约
                        Intent mIntent = new Intent(activity, OrderCancelActivity_.class);
                        // Cancellation also passes isReserveEdit and the beautician's mobile
                        // number, so the cancel screen gets them without another request.
                        mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                        mIntent.putExtra("isReserveEdit", orderItemObjectList.get(position).getIsReserveEdit());
                        mIntent.putExtra("beauticianMobile", orderItemObjectList.get(position).getBeauticianMobile());
                        Global.startNewActivity(activity, mIntent);
                    } else if (orderItemObjectList.get(position).getStatus().equals("5"))
                    {
                        Intent mIntent = new Intent(activity, OrderCancelActivity_.class);
                        mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                        mIntent.putExtra("isReserveEdit", orderItemObjectList.get(position).getIsReserveEdit());
                        mIntent.putExtra("beauticianMobile", orderItemObjectList.get(position).getBeauticianMobile());
                        Global.startNewActivity(activity, mIntent);
                    } else if (orderItemObjectList.get(position).getStatus().equals("7")) {
                        // Viewing comments changes no order, so the flag set at the top of this
                        // listener is turned back to false.
                        AppContext.mIsBackRefresh = false;
                        Intent mIntent = new Intent(activity, ProjectDetailActivity.class);
                        mIntent.putExtra("itemId", orderItemObjectList.get(position).getItemId());
                        // An empty beauticianUid is passed here, unlike the row tap below, which
                        // passes the order's beauticianUid.
                        mIntent.putExtra("beauticianUid", "");
                        mIntent.putExtra("itemTitle", orderItemObjectList.get(position).getItemTitle());
                        mIntent.putExtra("isLookComment", true);
                        Global.startNewActivity(activity, mIntent);
                    }
                }
            });

            // mButton3 has the most actions: booking, dialling, QR, commenting, sharing and refund
            // views, chosen by status.
            holder.mButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppContext.mIsBackRefresh = true;
                    // Status "1" books for either value of isReceive, unlike mButton1 and
                    // mButton2, which act only for isReceive "2".
                    if (orderItemObjectList.get(position).getStatus().equals("1")
                    ) {
                        //立即预约
                        Intent mIntent = new Intent(activity, AppointmentActivity_.class);
                        mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                        mIntent.putExtra("itemTitle", orderItemObjectList.get(position).getItemTitle());
                        mIntent.putExtra("itemId", orderItemObjectList.get(position).getItemId());
                        mIntent.putExtra("beauticianUid", orderItemObjectList.get(position).getBeauticianUid());
                        mIntent.putExtra("isBuyFromBeautician", orderItemObjectList.get(position).getIsBuyFromBeautician());
                        mIntent.putExtra("beauticianName", orderItemObjectList.get(position).getBeauticianName());
                        mIntent.putExtra("beautyEdit", orderItemObjectList.get(position).getBeautyEdit());
                        mIntent.putExtra("beautyName", orderItemObjectList.get(position).getBeautyName());
                        mIntent.putExtra("beautyUid", orderItemObjectList.get(position).getBeautyUid());
                        // mIsF is true only for orderType "6"; every other type sends false.
                        if (orderItemObjectList.get(position).getOrderType().equals("6")) {
                            mIntent.putExtra("mIsF", true);
                        } else {
                            mIntent.putExtra("mIsF", false);
                        }
                        Global.startNewActivity(activity, mIntent);
                    } else if (orderItemObjectList.get(position).getStatus().equals("2"))
                    {
                        //立即预约
                        Intent mIntent = new Intent(activity, AppointmentActivity_.class);
                        mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                        mIntent.putExtra("itemTitle", orderItemObjectList.get(position).getItemTitle());
                        mIntent.putExtra("itemId", orderItemObjectList.get(position).getItemId());
                        mIntent.putExtra("beauticianUid", orderItemObjectList.get(position).getBeauticianUid());
                        mIntent.putExtra("isBuyFromBeautician", orderItemObjectList.get(position).getIsBuyFromBeautician());
                        mIntent.putExtra("beauticianName", orderItemObjectList.get(position).getBeauticianName());
                        mIntent.putExtra("beautyEdit", orderItemObjectList.get(position).getBeautyEdit());
                        mIntent.putExtra("beautyName", orderItemObjectList.get(position).getBeautyName());
                        mIntent.putExtra("beautyUid", orderItemObjectList.get(position).getBeautyUid());
                        if (orderItemObjectList.get(position).getOrderType().equals("6")) {
                            mIntent.putExtra("mIsF", true);
                        } else {
                            mIntent.putExtra("mIsF", false);
                        }
                        Global.startNewActivity(activity, mIntent);
                    } else if (orderItemObjectList.get(position).getStatus().equals("3"))
                    {
                        //立即预约
                        Intent mIntent = new Intent(activity, AppointmentActivity_.class);
                        mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                        mIntent.putExtra("itemTitle", orderItemObjectList.get(position).getItemTitle());
                        mIntent.putExtra("itemId", orderItemObjectList.get(position).getItemId());
                        mIntent.putExtra("beauticianUid", orderItemObjectList.get(position).getBeauticianUid());
                        mIntent.putExtra("isBuyFromBeautician", orderItemObjectList.get(position).getIsBuyFromBeautician());
                        mIntent.putExtra("beauticianName", orderItemObjectList.get(position).getBeauticianName());
                        mIntent.putExtra("beautyEdit", orderItemObjectList.get(position).getBeautyEdit());
                        mIntent.putExtra("beautyName", orderItemObjectList.get(position).getBeautyName());
                        mIntent.putExtra("beautyUid", orderItemObjectList.get(position).getBeautyUid());
                        if (orderItemObjectList.get(position).getOrderType().equals("6")) {
                            mIntent.putExtra("mIsF", true);
                        } else {
                            mIntent.putExtra("mIsF", false);
                        }
                        Global.startNewActivity(activity, mIntent);
                    } else if (orderItemObjectList.get(position).getStatus().equals("4"))
                    {
                        //联系美疗师
                        AppContext.mIsBackRefresh = false;
                        // An empty beautician mobile shows a toast instead of opening the call
                        // popup with a blank number.
                        if (StringUtils.isEmpty(orderItemObjectList.get(position).getBeauticianMobile())) {
                            new SingleToast(activity).showMiddleToast("获取联系方式失败!");
                        } else {
                            showTelView(position);
                        }
                    } else if (orderItemObjectList.get(position).getStatus().equals("5"))
                    {
                        //订单二维码
                        AppContext.mIsBackRefresh = false;
                        // Showing the QR popup stays on this screen, so no reload is wanted
                        // afterwards.
                        showOrderDetailView(position);
                    } else if (orderItemObjectList.get(position).getStatus().equals("6"))
                    {
                        // Commenting changes the order's status, so the list reloads on return.
                        AppContext.mIsBackRefresh = true;
                        Intent mIntent = new Intent(activity, AddCommentActivity_.class);
                        mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                        Global.startNewActivity(activity, mIntent);
                    } else if (orderItemObjectList.get(position).getStatus().equals("7")) {
                        // Sharing stays on this screen, so the flag is false and the list is not
                        // reloaded afterwards.
                        AppContext.mIsBackRefresh = false;
                        shareProjectToFriends(position);
                    } else if (orderItemObjectList.get(position).getStatus().equals("8")) {
                        AppContext.mIsBackRefresh = false;
                        Intent mIntent = new Intent(activity, RefundProgressActivity_.class);
                        mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                        Global.startNewActivity(activity, mIntent);
                    } else if (orderItemObjectList.get(position).getStatus().equals("9")) {
                        AppContext.mIsBackRefresh = false;
                        Intent mIntent = new Intent(activity, OrderRefundDetailActivity_.class);
                        mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                        Global.startNewActivity(activity, mIntent);
                    } else if (orderItemObjectList.get(position).getStatus().equals("11")) {
                        AppContext.mIsBackRefresh = false;
                        // Status "11" shows the same QR popup as status "5".
                        showOrderDetailView(position);
                    }
                }
            });

            // Opens the map with the salon's name, address and coordinates as strings. It is
            // reachable only while mAddress is enabled, which is the case for statuses "4" to "7".
            holder.mAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppContext.mIsBackRefresh = false;
                    Intent mIntent = new Intent(activity, BaiDuMapActivity_.class);
                    mIntent.putExtra("name", orderItemObjectList.get(position).getBeautyName());
                    mIntent.putExtra("address", orderItemObjectList.get(position).getBeautyAddress());
                    mIntent.putExtra("longitude", orderItemObjectList.get(position).getBeautyLng());
                    mIntent.putExtra("latitude", orderItemObjectList.get(position).getBeautyLat());
                    activity.startActivity(mIntent);
                }
            });

            // Tapping the row body opens the project detail with isFromOrder and leaves the list
            // as it is on return.
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppContext.mIsBackRefresh = false;
                    Intent mIntent = new Intent(activity, ProjectDetailActivity.class);
                    mIntent.putExtra("itemId", orderItemObjectList.get(position).getItemId());
                    mIntent.putExtra("beauticianUid", orderItemObjectList.get(position).getBeauticianUid());
                    mIntent.putExtra("itemTitle", orderItemObjectList.get(position).getItemTitle());
                    mIntent.putExtra("isFromOrder", true);
                    Global.startNewActivity(activity, mIntent);
                }
            });
            return convertView;
        }

        /**
         * Shows a blocking progress dialog, dismissing any earlier one first so only one exists.
         * Touches outside it do not close it.
         */
        protected void showRequestDialog(String msg) {
            if (mDialogRequest != null) {
                mDialogRequest.dismiss();
                mDialogRequest = null;
            }
            mDialogRequest = DialogFactory.createLoadingRequestDialog(activity, msg);
            mDialogRequest.setCanceledOnTouchOutside(false);
            mDialogRequest.show();
        }

        protected void closeRequestDialog() {
            if (mDialogRequest != null) {
                mDialogRequest.dismiss();
                mDialogRequest = null;
            }
        }

        /**
         * Shows the success dialog and closes it after RequestSuccessDialogHandlerTime. Touches
         * outside also close it.
         */
        protected void showRequestSuccessDialog(String msg) {
            if (mDialogRequestSuccess != null) {
                mDialogRequestSuccess.dismiss();
                mDialogRequestSuccess = null;
            }
            mDialogRequestSuccess = DialogFactory.createLoadingSuccessDialog(activity, msg);
            mDialogRequestSuccess.setCanceledOnTouchOutside(true);
            mDialogRequestSuccess.show();
            // The delayed close acts on whatever dialog the field holds when it runs, which may be
            // a newer one shown in the meantime.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeRequestSuccessDialog();
                }
            }, Constants.RequestSuccessDialogHandlerTime);
        }

        protected void closeRequestSuccessDialog() {
            if (mDialogRequestSuccess != null) {
                mDialogRequestSuccess.dismiss();
                mDialogRequestSuccess = null;
            }
        }

        /**
         * Same pattern as the success dialog, with RequestFailDialogHandlerTime as the delay.
         */
        protected void showRequestFailDialog(String msg) {
            if (mDialogRequestFail != null) {
                mDialogRequestFail.dismiss();
                mDialogRequestFail = null;
            }
            mDialogRequestFail = DialogFactory.createLoadingFailDialog(activity, msg);
            mDialogRequestFail.setCanceledOnTouchOutside(true);
            mDialogRequestFail.show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeRequestFailDialog();
                }
            }, Constants.RequestFailDialogHandlerTime);
        }

        protected void closeRequestFailDialog() {
            if (mDialogRequestFail != null) {
                mDialogRequestFail.dismiss();
                mDialogRequestFail = null;
            }
        }

        /**
         * Builds the four-platform share popup for a finished order. Each target first closes the
         * popup, then shares a web page for the item built from its title, intro, first picture
         * and itemId.
         */
        private void shareProjectToFriends(final int postion) {
            View view = ((LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.app_popwindow_share_order_list, null);
            mWeChartCircleLayout = (TextView) view.findViewById(R.id.mWeChartCircleLayout);
            mWeChartFriendsLayout = (TextView) view.findViewById(R.id.mWeChartFriendsLayout);
            mQQFriendsLayout = (TextView) view.findViewById(R.id.mQQFriendsLayout);
            mSinaLayout = (TextView) view.findViewById(R.id.mSinaLayout);
            mCancelShareBtn = (Button) view.findViewById(R.id.mCancelShareBtn);
            mCancelShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeShareProjectPopWindow();
                }
            });
            mWeChartCircleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeShareProjectPopWindow();
                    // WeChat Moments and WeChat friends get identical parameters; only the
                    // platform name passed to ShareSDK.getPlatform differs.
                    Platform.ShareParams WeChatCircle = new Platform.ShareParams();
                    WeChatCircle.setTitle(orderItemObjectList.get(postion).getItemTitle());
                    WeChatCircle
                            .setUrl("http://www.beautyshop.example/Wap/ReserveItem/detail?key=" + orderItemObjectList.get(postion).getItemId());
                    WeChatCircle.setText(orderItemObjectList.get(postion).getItemIntro());
                    if (orderItemObjectList.get(postion).getItemPic().size() > 0) {
                        WeChatCircle.setImageUrl(orderItemObjectList.get(postion).getItemPic().get(0));
                    } else {
                        WeChatCircle.setImageUrl("");
                    }
                    WeChatCircle.setShareType(Platform.SHARE_WEBPAGE);
                    Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
                    weChat.share(WeChatCircle);
                }
            });
            mWeChartFriendsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeShareProjectPopWindow();
                    Platform.ShareParams WeChatFriends = new Platform.ShareParams();
                    WeChatFriends.setTitle(orderItemObjectList.get(postion).getItemTitle());
                    WeChatFriends
                            .setUrl("http://www.beautyshop.example/Wap/ReserveItem/detail?key=" + orderItemObjectList.get(postion).getItemId());
                    WeChatFriends.setText(orderItemObjectList.get(postion).getItemIntro());
                    if (orderItemObjectList.get(postion).getItemPic().size() > 0) {
                        WeChatFriends.setImageUrl(orderItemObjectList.get(postion).getItemPic().get(0));
                    } else {
                        WeChatFriends.setImageUrl("");
                    }
                    WeChatFriends.setShareType(Platform.SHARE_WEBPAGE);
                    Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                    weChat.share(WeChatFriends);
                }
            });
            mQQFriendsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeShareProjectPopWindow();
                    Platform.ShareParams QQFriends = new Platform.ShareParams();
                    QQFriends.setTitle(orderItemObjectList.get(postion).getItemTitle());
                    // QQ uses setTitleUrl instead of setUrl, and its text is capped at 40
                    // characters.
                    QQFriends.setTitleUrl("http://www.beautyshop.example/Wap/ReserveItem/detail?key=" + orderItemObjectList.get(postion).getItemId());
                    String intro = "";
                    // Example: a 50-character intro becomes its first 37 characters plus "...", 40
                    // in total; an intro of exactly 40 is kept whole.
                    if (orderItemObjectList.get(postion).getItemIntro().length() > 40) {
                        intro = orderItemObjectList.get(postion).getItemIntro().substring(0, 37) + "...";
                    } else {
                        intro = orderItemObjectList.get(postion).getItemIntro();
                    }
                    QQFriends.setText(intro);
                    if (orderItemObjectList.get(postion).getItemPic().size() > 0) {
                        QQFriends.setImageUrl(orderItemObjectList.get(postion).getItemPic().get(0));
                    } else {
                        QQFriends.setImageUrl("");
                    }
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.share(QQFriends);
                }
            });
            mSinaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeShareProjectPopWindow();
                    Platform.ShareParams sinaParams = new Platform.ShareParams();
                    // "&is_sina=1" is added to the Weibo link only; the other platforms get the
                    // plain detail URL.
                    String shareUrl = "http://www.beautyshop.example/Wap/ReserveItem/detail?key=" + orderItemObjectList.get(postion).getItemId() + "&is_sina=1";
                    String intro = orderItemObjectList.get(postion).getItemIntro();
                    String text = "";
                    // The intro and URL must fit in 139 characters. Example: with a 70-character
                    // shareUrl the limit is 69, so a 100-character intro is cut to 65 plus "..."
                    // (68), giving 138 with the URL.
                    if (intro.length() > (139 - shareUrl.length()))
                        text = intro.substring(0, (135 - shareUrl.length())) + "...";
                    else
                        text = intro;
                    // The URL is appended to the text as well as passed to setUrl, which is why
                    // its length is counted in the limit above.
                    text += shareUrl;
                    sinaParams.setText(text);
                    sinaParams.setTitle(orderItemObjectList.get(postion).getItemTitle());
                    sinaParams.setUrl(shareUrl);
                    // Unlike the other targets, Weibo gets no image URL at all when the order has
                    // no pictures, instead of an empty one.
                    if (orderItemObjectList.get(postion).getItemPic().size() > 0) {
                        sinaParams.setImageUrl(orderItemObjectList.get(postion).getItemPic().get(0));
                    }
                    sinaParams.setShareType(Platform.SHARE_WEBPAGE);
                    Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                    sina.share(sinaParams);
                }
            });
            // The status-bar spacer takes the translucent theme colour while the popup is open;
            // closeShareProjectPopWindow restores it.
            mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color_transparent_0_7_5));
            // Full width, and height wrapping the share buttons.
            mShareProjectPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.requestFocus();
            // A touch listener on the root fires only for touches that reach the root itself, not
            // those taken by a child button, so tapping the popup's background closes it.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeShareProjectPopWindow();
                    return false;
                }
            });
            // The popup is made focusable before showAtLocation so it takes input focus when it
            // appears.
            mShareProjectPop.setFocusable(true);
            mShareProjectPop.update();
            mShareProjectPop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER,
                    0, 0);
            AnimatorUtils.setY(mShareProjectPop.getContentView(),
                    mShareProjectPop.getHeight(), 28000L);
            // A View keeps one OnTouchListener, so this one replaces the listener set above. It
            // also closes the call popup if it is showing.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeShareProjectPopWindow();
                    if (popupWindow != null && popupWindow.isShowing()) {
                        mTelLayout.setVisibility(View.GONE);
                        mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    return false;
                }
            });
        }

        /**
         * Dismisses and drops the popup and restores the spacer colour; it does nothing when the
         * popup is absent or already hidden.
         */
        private void closeShareProjectPopWindow() {
            if (mShareProjectPop != null && mShareProjectPop.isShowing()) {
                mShareProjectPop.dismiss();
                mShareProjectPop = null;
                mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
            }
        }

        /**
         * Builds the gift popup with QQ, WeChat and SMS targets. Each target closes the popup,
         * sends a link to the present page for this orderId, then calls doNetWork to record the
         * gift.
         */
        private void showSharePop(final ViewHolder viewHolder, final int position) {
            View view = ((LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.app_popwindow_share_give_order, null);
            mMessage = (TextView) view.findViewById(R.id.mMessage);
            mWechart = (TextView) view.findViewById(R.id.mWechart);
            mQQ = (TextView) view.findViewById(R.id.mQQ);
            mCancelBtn = (Button) view.findViewById(R.id.mCancelBtn);
            // Cancel shares onClickLayout, which only closes this popup.
            mCancelBtn.setOnClickListener(onClickLayout);
            mQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeSharePopWindow();
                    // QQ gets its own ShareParams subclass and a title URL; WeChat below uses the
                    // base class with setUrl and the web-page share type.
                    Platform.ShareParams qqFSp = new QQ.ShareParams();
                    qqFSp.setTitle(share_title);
                    qqFSp.setTitleUrl("http://www.beautyshop.example/Wap/Present?id=" + orderItemObjectList.get(position).getOrderId());
                    qqFSp.setText(orderItemObjectList.get(position).getItemTitle());
                    if (orderItemObjectList.get(position).getItemPic().size() > 0) {
                        qqFSp.setImageUrl(orderItemObjectList.get(position).getItemPic().get(0));
                    } else {
                        qqFSp.setImageUrl("");
                    }
                    Platform qqFriend = ShareSDK.getPlatform(QQ.NAME);
                    qqFriend.share(qqFSp);
                    // doNetWork is posted right after share() returns; the code does not wait for
                    // a share result, so the gift is recorded even if the user backs out of the
                    // share.
                    doNetWork(viewHolder, position);
                }
            });
            mWechart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeSharePopWindow();
                    Platform.ShareParams WechatSp = new Platform.ShareParams();
                    WechatSp.setTitle(share_title);
                    WechatSp.setUrl("http://www.beautyshop.example/Wap/Present?id=" + orderItemObjectList.get(position).getOrderId());
                    WechatSp.setText(orderItemObjectList.get(position).getItemTitle());
                    if (orderItemObjectList.get(position).getItemPic().size() > 0) {
                        WechatSp.setImageUrl(orderItemObjectList.get(position).getItemPic().get(0));
                    } else {
                        WechatSp.setImageUrl("");
                    }
                    WechatSp.setShareType(Platform.SHARE_WEBPAGE);
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    wechat.share(WechatSp);
                    doNetWork(viewHolder, position);
                }
            });
            mMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeSharePopWindow();
                    // "smsto:" with no number opens the messaging app with an empty recipient and
                    // the body filled from sms_body.
                    Uri smsToUri = Uri.parse("smsto:");
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_SENDTO, smsToUri);
                    intent.putExtra(
                            "sms_body",
                            "我体验了美丽快约项目:" + orderItemObjectList.get(position).getItemTitle() + "，推荐你也试试哦！http://www.beautyshop.example/Wap/Present?id=" + orderItemObjectList.get(position).getOrderId());
                    activity.startActivity(intent);
                    // As with the other targets, the gift request follows right after the SMS
                    // screen is started.
                    doNetWork(viewHolder, position);
                }
            });
            // Same spacer tint as the project-share popup; closeSharePopWindow restores it.
            mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color_transparent_0_7_5));
            mSharePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.requestFocus();
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeSharePopWindow();
                    return false;
                }
            });
            mSharePop.setFocusable(true);
            mSharePop.update();
            mSharePop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER,
                    0, 0);
            AnimatorUtils.setY(mSharePop.getContentView(),
                    mSharePop.getHeight(), 28000L);
            // Replaces the root touch listener set above, adding dismissal of the call popup when
            // it is showing.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeSharePopWindow();
                    if (popupWindow != null && popupWindow.isShowing()) {
                        mTelLayout.setVisibility(View.GONE);
                        mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    return false;
                }
            });
        }

        /**
         * Posts the gift for this order with device details and the cached credentials. On success
         * the activity's list reloads so the row shows its new status; the viewHolder argument is
         * not read.
         */
        private void doNetWork(ViewHolder viewHolder, int position) {
            // Credentials are reloaded from cache on every gift, so a logout since the last gift
            // gives empty uid and key.
            initUserData();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", Global.getClientType());
            params.put("unique_id", Global.getDriverId(activity));
            params.put("client", Global.getDriverName());
            params.put("rate", Global.screenRate(activity) + "");
            params.put("key", key);
            params.put("uid", uid);
            params.put("orderId", orderItemObjectList.get(position).getOrderId());
            client.post("https://api.beautyshop.example/v3/Present/send", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject result = new JSONObject(new String(responseBody));
                        if (result.getInt("error") == 0) {
                            // Qualified with the outer class because onRefresh belongs to the
                            // activity, not the adapter.
                            BeauticianOrderActivity.this.onRefresh();
                        } else {
                            // A server error shows its msg in the adapter's auto-closing failure
                            // dialog.
                            showRequestFailDialog(result.getString("msg"));
                        }
                    } catch (JSONException e) {
                        Global.errorLog(e);
                        showRequestFailDialog(activity.getString(R.string.connect_service_fail));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Network failure and unparsable bodies both show the generic
                    // connection-failure message.
                    showRequestFailDialog(activity.getString(R.string.connect_service_fail));
                }
            });
        }

        /**
         * Same pattern as closeShareProjectPopWindow, for the gift popup.
         */
        private void closeSharePopWindow() {
            if (mSharePop != null && mSharePop.isShowing()) {
                mSharePop.dismiss();
                mSharePop = null;
                mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
            }
        }

        /**
         * One per inflated row, stored as the row's tag and fetched again when the row is
         * recycled.
         */
        class ViewHolder {
            LinearLayout mLayout;
            LinearLayout mButtonLayout;
            TextView mProjectName;
            TextView mMoneyHead;
            TextView mOrderStation;
            ImageView mProjectImg;
            LinearLayout mTimeLayout;
            TextView mTimeTitle;
            TextView mTime;
            LinearLayout mAddressLayout;
            TextView mAddress;
            LinearLayout mBeauticianLayout;
            TextView mBeautician;
            LinearLayout mOrderNumLayout;
            TextView mOrderNum;
            LinearLayout mOrderPriceLayout;
            TextView mOrderPrice;
            Button mButton1;
            Button mButton2;
            Button mButton3;
        }


        /**
         * Identifies the CALL_PHONE request in the permission-result callback.
         */
        protected final int REQUEST_CODE_ASK_PERMISSIONS = 123;

        /**
         * The negative button has a null listener, so it only dismisses the dialog.
         */
        protected void showMessageOKCancel(String message,
                                           DialogInterface.OnClickListener okListener) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(activity.getString(R.string.sure), okListener)
                    .setNegativeButton(activity.getString(R.string.cancel), null)
                    .create()
                    .show();
        }

        private TextView mTelTv, mButtonCancel;
        protected AnimationDrawable mCallAnim;
        /**
         * Used by both the number text and the phone icon in the call popup. It dials at once when
         * CALL_PHONE is granted and otherwise asks for the permission.
         */
        protected View.OnClickListener onClickTelImg = new View.OnClickListener() {
            // NewApi is suppressed for shouldShowRequestPermissionRationale and
            // requestPermissions, API 23 calls reached only when the permission check fails.
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                int hasCallPhonePermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE);
                if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    // When no rationale is due, an explanation dialog comes first and its OK
                    // button makes the request; otherwise the request is made directly.
                    if (!activity.shouldShowRequestPermissionRationale(android.Manifest.permission.CALL_PHONE)) {
                        showMessageOKCancel(activity.getString(R.string.call_permission),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE},
                                                REQUEST_CODE_ASK_PERMISSIONS);
                                    }
                                });
                    } else {
                        activity.requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE},
                                REQUEST_CODE_ASK_PERMISSIONS);
                    }
                } else {
                    // The number dialled is the text in mTelTv, which showTelView filled from
                    // beauticianMobile.
                    activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTelTv.getText().toString())));
                    // After the call starts, the popup is dismissed and the spacer colour
                    // restored, as the cancel button does.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        mTelLayout.setVisibility(View.GONE);
                        mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            }
        };

        /**
         * Shows a full-screen call popup with the beautician's mobile number, an animated phone
         * icon and a cancel button. Dialling goes through onClickTelImg, and cancel or a touch on
         * the background closes it.
         */
        private void showTelView(int position) {
            View popupWindow_view = activity.getLayoutInflater().inflate(R.layout.ui_app_call_ing,
                    null, false);
            mTelLayout = (LinearLayout) popupWindow_view.findViewById(R.id.mTelLayout);
            mTelImg = (ImageView) popupWindow_view.findViewById(R.id.mTelImg);
            mTelTv = (TextView) popupWindow_view.findViewById(R.id.mTelTv);
            mButtonCancel = (TextView) popupWindow_view.findViewById(R.id.mButtonCancel);
            mTelTv.setText(orderItemObjectList.get(position).getBeauticianMobile());
            // The cast needs mTelImg's background to be an AnimationDrawable, whose frames start
            // straight away.
            mCallAnim = (AnimationDrawable) mTelImg.getBackground();
            mCallAnim.start();
            // MATCH_PARENT in both directions with focusable true makes the popup cover the screen
            // and take input focus.
            popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            mTelLayout.setVisibility(View.VISIBLE);
            mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color_transparent_0_7_5));
            mTelTv.setOnClickListener(onClickTelImg);
            mTelImg.setOnClickListener(onClickTelImg);
            // Cancel hides mTelLayout, restores the spacer colour and drops the popup reference so
            // later checks see it as closed.
            mButtonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        mTelLayout.setVisibility(View.GONE);
                        mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
            // Touches that reach the root view close the popup the same way as cancel; returning
            // false leaves the event unconsumed.
            popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        mTelLayout.setVisibility(View.GONE);
                        mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    return false;
                }
            });
        }

        /**
         * Views in the order QR popup, reassigned on each showOrderDetailView call.
         */
        private RelativeLayout mOrderDetailLayout;
        private TextView mProjectName, mCode, mOrderNumber;
        private PopupWindow popupWindowOrderDetail = null;


        /**
         * Shows a full-screen popup with the order's QR image, item title, exchange code and order
         * number. The close icon or a touch on the background dismisses it and restores the spacer
         * colour.
         */
        private void showOrderDetailView(int position) {
            View popupWindow_view = activity.getLayoutInflater().inflate(R.layout.ui_order_detail_pop,
                    null, false);
            mOrderDetailLayout = (RelativeLayout) popupWindow_view.findViewById(R.id.mOrderDetailLayout);
            mCloseImg = (ImageView) popupWindow_view.findViewById(R.id.mCloseImg);
            mOrderQrCode = (ImageView) popupWindow_view.findViewById(R.id.mOrderQrCode);
            mProjectName = (TextView) popupWindow_view.findViewById(R.id.mProjectName);
            mCode = (TextView) popupWindow_view.findViewById(R.id.mCode);
            mOrderNumber = (TextView) popupWindow_view.findViewById(R.id.mOrderNumber);

            ImageLoadTool imageLoadTool = new ImageLoadTool();
            // A new ImageLoadTool loads the QR image from the order's qrcode URL into the popup.
            imageLoadTool.loadImage(mOrderQrCode, orderItemObjectList.get(position).getQrcode());
            mProjectName.setText(orderItemObjectList.get(position).getItemTitle());
            mCode.setText("兑换码：" + orderItemObjectList.get(position).getExchangeCode());
            mOrderNumber.setText("订单号：" + orderItemObjectList.get(position).getOrderno());

            // MATCH_PARENT in both directions and focusable true, like the call popup.
            popupWindowOrderDetail = new PopupWindow(popupWindow_view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color_transparent_0_7_5));

            mCloseImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindowOrderDetail != null && popupWindowOrderDetail.isShowing()) {
                        mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                        popupWindowOrderDetail.dismiss();
                        popupWindowOrderDetail = null;
                    }
                }
            });
            popupWindowOrderDetail.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
            // Any touch that reaches the root closes the QR popup, matching the close icon's
            // behaviour.
            popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupWindowOrderDetail != null && popupWindowOrderDetail.isShowing()) {
                        mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                        popupWindowOrderDetail.dismiss();
                        popupWindowOrderDetail = null;
                    }
                    return false;
                }
            });
        }
    }
}
