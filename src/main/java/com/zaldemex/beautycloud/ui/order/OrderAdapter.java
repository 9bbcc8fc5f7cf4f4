/*
 * Binds a list of order items to rows whose visible sections and three action buttons depend on
 * each item's status string, "1" through "9", and for status "1" also on its isReceive flag; any
 * other status hides the row body. Clicks on the buttons check the same status again and either
 * start another screen with the order's data or open one of three popups. The popups are a share
 * sheet that sends a gift link through ShareSDK or SMS and then posts the order to the server, a
 * call screen for the beautician's number, and an order-detail view with a QR code. The call and
 * detail popups recolour the status bar through setStatusBar when they open and restore the theme
 * colour when they close. Each popup is kept in a field that holds only the most recent one, and
 * each close path sets that field back to null.
 */
package com.zaldemex.beautycloud.ui.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.UserObject;
import com.zaldemex.beautycloud.bean.order.OrderItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentActivity_;
import com.zaldemex.beautycloud.util.AnimatorUtils;
import com.zaldemex.beautycloud.util.ImageLoadTool;
import com.zaldemex.beautycloud.util.SingleToast;
import com.zaldemex.beautycloud.util.StringUtils;
import com.zaldemex.beautycloud.util.SystemBarTintManager;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/****************************************************************************
 * description: 订单列表适配器
 * ****************************************************************************
 */
public class OrderAdapter extends BaseAdapter {
    /**
     * Host activity used for inflating views, reading string resources, starting screens, changing
     * window attributes and requesting permissions.
     */
    private Activity activity;
    /**
     * The constructor replaces this empty default with the caller's list reference, which is
     * stored and not copied; getCount and every click listener read it at the moment they run.
     */
    private List<OrderItemObject> orderItemObjectList = new ArrayList<>();
    /**
     * App-wide context taken in the constructor; initUserData reads the cached user object from
     * it.
     */
    private AppContext appContext;
    protected UserObject userObject;
    /**
     * Credentials sent with the gift request; initUserData leaves both empty unless both cached
     * values are non-empty.
     */
    protected String uid = "", key = "";
    private ImageLoadTool imageLoadTool = new ImageLoadTool();
    /**
     * Views of the share sheet, reassigned on each showSharePop call.
     */
    protected TextView mWechart, mQQ, mMessage;
    /**
     * Title used for both the QQ and the WeChat share.
     */
    private String share_title = "您的朋友赠送一个预约项目给您体验";
    protected Button mCancelBtn;
    /**
     * The share sheet currently on screen; closeSharePopWindow dismisses it and sets it to null.
     */
    protected PopupWindow mSharePop;
    /**
     * Attached to the share sheet's cancel button.
     */
    protected View.OnClickListener onClickLayout = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            closeSharePopWindow();// 关闭
        }
    };
    /**
     * The call popup built by showTelView; every close path sets it back to null, so later
     * isShowing guards skip it.
     */
    private PopupWindow popupWindow = null;
    /**
     * Taken from the phone icon's background in showTelView; the cast requires that background to
     * be an AnimationDrawable.
     */
    protected AnimationDrawable mCallAnim;
    /**
     * Views of the order-detail popup, looked up again each time showOrderDetailView inflates it.
     */
    private RelativeLayout mOrderDetailLayout;
    private ImageView mCloseImg;
    private ImageView mOrderQrCode;
    private TextView mProjectName;
    private TextView mCode;
    private TextView mOrderNumber;

    /**
     * 自定以的构造函数
     */
    public OrderAdapter(Activity activity, List<OrderItemObject> orderItemObjectList) {
        super();
        this.activity = activity;
        this.orderItemObjectList = orderItemObjectList;
        // ShareSDK is initialised with the activity here, before any share-sheet click asks it for
        // a platform.
        appContext = AppContext.getInstance();
        ShareSDK.initSDK(activity);
    }

    /**
     * getView passes the first item picture, or the empty string when the item has no pictures.
     */
    private void loadHomeProjectImage(ImageView imageView, String url) {
        imageLoadTool.loadHomeProjectImage(imageView, url);
    }

    /**
     * 初始化用户登录状态
     */
    private void initUserData() {
        // Reads the user cached under "USEROBJECT". If no user is cached, or the cached uid or key
        // is empty, both fields end as empty strings. The gift request then carries empty
        // credentials instead of values left over from an earlier call.
        if (appContext.isReadDataCache("USEROBJECT")) {
            userObject = (UserObject) appContext.readObject("USEROBJECT");
            uid = userObject.getUid();
            key = userObject.getKey();
            // AppContext.uid receives the raw cached uid before the emptiness check below, so it
            // can hold an empty value.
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

    @Override
    public int getCount() {
        // The row count always equals the current list size.
        return orderItemObjectList.size();
    }

    @Override
    public Object getItem(int pos) {
        // Rows reach their data by position in orderItemObjectList, not through getItem or
        // getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listeners created further down can capture it.
        final ViewHolder viewHolder;
        // Row views are inflated and their children looked up only when there is no recycled row.
        // A recycled row gets back the holder that was stored as its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_main_order_adapter, parent, false);
            viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
            viewHolder.mProjectName = (TextView) convertView.findViewById(R.id.mProjectName);
            viewHolder.mOrderStation = (TextView) convertView.findViewById(R.id.mOrderStation);
            viewHolder.mProjectImg = (ImageView) convertView.findViewById(R.id.mProjectImg);
            viewHolder.mTimeLayout = (LinearLayout) convertView.findViewById(R.id.mTimeLayout);
            viewHolder.mTimeTitle = (TextView) convertView.findViewById(R.id.mTimeTitle);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.mTime);
            viewHolder.mAddressLayout = (LinearLayout) convertView.findViewById(R.id.mAddressLayout);
            viewHolder.mAddress = (TextView) convertView.findViewById(R.id.mAddress);
            viewHolder.mBeauticianLayout = (LinearLayout) convertView.findViewById(R.id.mBeauticianLayout);
            viewHolder.mBeautician = (TextView) convertView.findViewById(R.id.mBeautician);
            viewHolder.mOrderNumLayout = (LinearLayout) convertView.findViewById(R.id.mOrderNumLayout);
            viewHolder.mOrderNum = (TextView) convertView.findViewById(R.id.mOrderNum);
            viewHolder.mOrderPriceLayout = (LinearLayout) convertView.findViewById(R.id.mOrderPriceLayout);
            viewHolder.mOrderPrice = (TextView) convertView.findViewById(R.id.mOrderPrice);
            viewHolder.mButton1 = (Button) convertView.findViewById(R.id.mButton1);
            viewHolder.mButton2 = (Button) convertView.findViewById(R.id.mButton2);
            viewHolder.mButton3 = (Button) convertView.findViewById(R.id.mButton3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled row can still carry the previous item's layout, so every optional section is
        // reset to its default first. For example, a row that last showed status "4", with its
        // address visible, and is now reused for status "2" would otherwise keep the address
        // section. Every listed status below then sets all three buttons explicitly.
        viewHolder.mLayout.setVisibility(View.VISIBLE);
        viewHolder.mTimeLayout.setVisibility(View.VISIBLE);
        viewHolder.mAddressLayout.setVisibility(View.GONE);
        viewHolder.mBeauticianLayout.setVisibility(View.GONE);
        viewHolder.mOrderNumLayout.setVisibility(View.GONE);
        viewHolder.mOrderPriceLayout.setVisibility(View.GONE);
        viewHolder.mOrderStation.setText(orderItemObjectList.get(position).getStatusTxt());
        viewHolder.mProjectName.setText(orderItemObjectList.get(position).getItemTitle());
        // Uses the item's first picture when it has one, and the empty string otherwise.
        if (orderItemObjectList.get(position).getItemPic().size() > 0) {
            loadHomeProjectImage(viewHolder.mProjectImg, orderItemObjectList.get(position).getItemPic().get(0));
        } else {
            loadHomeProjectImage(viewHolder.mProjectImg, "");
        }

        viewHolder.mTime.setText(orderItemObjectList.get(position).getTime());

        // Status "1" splits on isReceive. A value of "1" shows the receipt time, the address and
        // beautician sections, and only the third button, which opens booking. Any other value is
        // laid out exactly like statuses "2" and "3": purchase time, order number, total, and
        // buttons for gift, refund and booking.
        if (orderItemObjectList.get(position).getStatus().equals("1")) {
            if (orderItemObjectList.get(position).getIsReceive().equals("1")) {
                viewHolder.mAddressLayout.setVisibility(View.VISIBLE);
                viewHolder.mBeauticianLayout.setVisibility(View.VISIBLE);
                viewHolder.mTimeTitle.setText("领取时间：");
                // A received order shows the null_data placeholder string where the shop address
                // would go.
                viewHolder.mAddress.setText(activity.getString(R.string.null_data));
                // The beautician's name is shown only when isBuyFromBeautician is "1"; otherwise
                // the placeholder string is shown.
                if (orderItemObjectList.get(position).getIsBuyFromBeautician().equals("1")) {
                    viewHolder.mBeautician.setText(orderItemObjectList.get(position).getBeauticianName());
                } else {
                    viewHolder.mBeautician.setText(activity.getString(R.string.null_data));
                }
                viewHolder.mButton1.setVisibility(View.INVISIBLE);
                viewHolder.mButton2.setVisibility(View.INVISIBLE);
                viewHolder.mButton3.setVisibility(View.VISIBLE);
                viewHolder.mButton3.setText("立即预约");
            } else {
                viewHolder.mOrderNumLayout.setVisibility(View.VISIBLE);
                viewHolder.mOrderPriceLayout.setVisibility(View.VISIBLE);
                viewHolder.mTimeTitle.setText("购买时间：");
                viewHolder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
                viewHolder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
                viewHolder.mButton1.setVisibility(View.VISIBLE);
                viewHolder.mButton2.setVisibility(View.VISIBLE);
                viewHolder.mButton3.setVisibility(View.VISIBLE);
                viewHolder.mButton1.setText("赠送好友");
                viewHolder.mButton2.setText("申请退款");
                viewHolder.mButton3.setText("立即预约");
            }
        } else if (orderItemObjectList.get(position).getStatus().equals("2")) {
            viewHolder.mOrderNumLayout.setVisibility(View.VISIBLE);
            viewHolder.mOrderPriceLayout.setVisibility(View.VISIBLE);
            viewHolder.mTimeTitle.setText("购买时间：");
            viewHolder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
            viewHolder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
            viewHolder.mButton1.setVisibility(View.VISIBLE);
            viewHolder.mButton2.setVisibility(View.VISIBLE);
            viewHolder.mButton3.setVisibility(View.VISIBLE);
            viewHolder.mButton1.setText("赠送好友");
            viewHolder.mButton2.setText("申请退款");
            viewHolder.mButton3.setText("立即预约");
        } else if (orderItemObjectList.get(position).getStatus().equals("3")) {
            viewHolder.mOrderNumLayout.setVisibility(View.VISIBLE);
            viewHolder.mOrderPriceLayout.setVisibility(View.VISIBLE);
            viewHolder.mTimeTitle.setText("购买时间：");
            viewHolder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
            viewHolder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
            viewHolder.mButton1.setVisibility(View.VISIBLE);
            viewHolder.mButton2.setVisibility(View.VISIBLE);
            viewHolder.mButton3.setVisibility(View.VISIBLE);
            viewHolder.mButton1.setText("赠送好友");
            viewHolder.mButton2.setText("申请退款");
            viewHolder.mButton3.setText("立即预约");
        } else if (orderItemObjectList.get(position).getStatus().equals("4")) {
            viewHolder.mAddressLayout.setVisibility(View.VISIBLE);
            viewHolder.mBeauticianLayout.setVisibility(View.VISIBLE);
            viewHolder.mTimeTitle.setText("预约时间：");
            viewHolder.mAddress.setText(orderItemObjectList.get(position).getBeautyName());
            viewHolder.mBeautician.setText(orderItemObjectList.get(position).getBeauticianName());
            viewHolder.mButton1.setVisibility(View.VISIBLE);
            viewHolder.mButton2.setVisibility(View.VISIBLE);
            viewHolder.mButton3.setVisibility(View.VISIBLE);
            viewHolder.mButton1.setText("更改预约");
            viewHolder.mButton2.setText("取消预约");
            viewHolder.mButton3.setText("联系美容师");
        } else if (orderItemObjectList.get(position).getStatus().equals("5")) {
            viewHolder.mAddressLayout.setVisibility(View.VISIBLE);
            viewHolder.mBeauticianLayout.setVisibility(View.VISIBLE);
            viewHolder.mTimeTitle.setText("预约时间：");
            viewHolder.mAddress.setText(orderItemObjectList.get(position).getBeautyName());
            viewHolder.mBeautician.setText(orderItemObjectList.get(position).getBeauticianName());
            viewHolder.mButton1.setVisibility(View.VISIBLE);
            viewHolder.mButton2.setVisibility(View.VISIBLE);
            viewHolder.mButton3.setVisibility(View.VISIBLE);
            viewHolder.mButton1.setText("更改预约");
            viewHolder.mButton2.setText("取消预约");
            viewHolder.mButton3.setText("订单二维码");
        } else if (orderItemObjectList.get(position).getStatus().equals("6")) {
            viewHolder.mAddressLayout.setVisibility(View.VISIBLE);
            viewHolder.mBeauticianLayout.setVisibility(View.VISIBLE);
            viewHolder.mTimeTitle.setText("兑换时间：");
            viewHolder.mAddress.setText(orderItemObjectList.get(position).getBeautyName());
            viewHolder.mBeautician.setText(orderItemObjectList.get(position).getBeauticianName());
            viewHolder.mButton1.setVisibility(View.INVISIBLE);
            viewHolder.mButton2.setVisibility(View.INVISIBLE);
            viewHolder.mButton3.setVisibility(View.VISIBLE);
            viewHolder.mButton3.setText("立即评价");
        } else if (orderItemObjectList.get(position).getStatus().equals("7")) {
            viewHolder.mAddressLayout.setVisibility(View.VISIBLE);
            viewHolder.mBeauticianLayout.setVisibility(View.VISIBLE);
            viewHolder.mTimeTitle.setText("兑换时间：");
            viewHolder.mAddress.setText(orderItemObjectList.get(position).getBeautyName());
            viewHolder.mBeautician.setText(orderItemObjectList.get(position).getBeauticianName());
            viewHolder.mButton1.setVisibility(View.INVISIBLE);
            viewHolder.mButton2.setVisibility(View.VISIBLE);
            viewHolder.mButton3.setVisibility(View.VISIBLE);
            viewHolder.mButton2.setText("查看评价");
            viewHolder.mButton3.setText("分享体验");
        } else if (orderItemObjectList.get(position).getStatus().equals("8")) {
            viewHolder.mOrderNumLayout.setVisibility(View.VISIBLE);
            viewHolder.mOrderPriceLayout.setVisibility(View.VISIBLE);
            viewHolder.mTimeTitle.setText("购买时间：");
            viewHolder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
            viewHolder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
            viewHolder.mButton1.setVisibility(View.INVISIBLE);
            viewHolder.mButton2.setVisibility(View.INVISIBLE);
            viewHolder.mButton3.setVisibility(View.VISIBLE);
            viewHolder.mButton3.setText("查看退款进度");
        } else if (orderItemObjectList.get(position).getStatus().equals("9")) {
            viewHolder.mOrderNumLayout.setVisibility(View.VISIBLE);
            viewHolder.mOrderPriceLayout.setVisibility(View.VISIBLE);
            viewHolder.mTimeTitle.setText("购买时间：");
            viewHolder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
            viewHolder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
            viewHolder.mButton1.setVisibility(View.INVISIBLE);
            viewHolder.mButton2.setVisibility(View.INVISIBLE);
            viewHolder.mButton3.setVisibility(View.VISIBLE);
            viewHolder.mButton3.setText("查看退款详情");
        } else {//其他状态隐藏
            // Any unlisted status, including an unexpected value, hides the whole row body.
            // Because mLayout is reset to visible at the top of every bind, the next item bound to
            // this row can show it again.
            viewHolder.mLayout.setVisibility(View.GONE);
        }
        // Applied on every bind, whether or not the price section is visible.
        Global.setTextSize(viewHolder.mOrderPrice, activity, 16, 13.3f);

        // Listeners are replaced on every bind, so a recycled row never keeps the previous item's
        // handlers. Each listener captures position and reads the list entry at click time.
        viewHolder.mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only purchased orders open the share sheet: status "1" with isReceive "2", or
                // status "2" or "3". Other statuses take no action on this button.
                if (orderItemObjectList.get(position).getStatus().equals("1")) {
                    if (orderItemObjectList.get(position).getIsReceive().equals("2")) {
                        showSharePop(viewHolder, position);
                    }
                } else if (orderItemObjectList.get(position).getStatus().equals("2")) {
                    showSharePop(viewHolder, position);
                } else if (orderItemObjectList.get(position).getStatus().equals("3")) {
                    showSharePop(viewHolder, position);
                } else if (orderItemObjectList.get(position).getStatus().equals("4")) {
                } else if (orderItemObjectList.get(position).getStatus().equals("5")) {
                }
            }
        });

        viewHolder.mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Purchased orders open the refund screen with the order id and the total as
                // orderPrice. Status "1" qualifies only when isReceive is "2".
                if (orderItemObjectList.get(position).getStatus().equals("1")) {
                    if (orderItemObjectList.get(position).getIsReceive().equals("2")) {
                        Intent mIntent = new Intent(activity, ApplyRefundActivity_.class);
                        mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                        mIntent.putExtra("orderPrice", orderItemObjectList.get(position).getTotal());
                        Global.startNewActivity(activity, mIntent);
                    }
                } else if (orderItemObjectList.get(position).getStatus().equals("2")) {
                    Intent mIntent = new Intent(activity, ApplyRefundActivity_.class);
                    mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                    mIntent.putExtra("orderPrice", orderItemObjectList.get(position).getTotal());
                    Global.startNewActivity(activity, mIntent);
                } else if (orderItemObjectList.get(position).getStatus().equals("3")) {
                    Intent mIntent = new Intent(activity, ApplyRefundActivity_.class);
                    mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                    mIntent.putExtra("orderPrice", orderItemObjectList.get(position).getTotal());
                    Global.startNewActivity(activity, mIntent);
                } else if (orderItemObjectList.get(position).getStatus().equals("4")) {
                    // Booked orders open the cancel screen with the order id, the isReserveEdit
                    // flag and the beautician's mobile number.
                    Intent mIntent = new Intent(activity, OrderCancelActivity_.class);
                    mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                    mIntent.putExtra("isReserveEdit", orderItemObjectList.get(position).getIsReserveEdit());
                    mIntent.putExtra("beauticianMobile", orderItemObjectList.get(position).getBeauticianMobile());
                    Global.startNewActivity(activity, mIntent);
                } else if (orderItemObjectList.get(position).getStatus().equals("5")) {
                    Intent mIntent = new Intent(activity, OrderCancelActivity_.class);
                    mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                    mIntent.putExtra("isReserveEdit", orderItemObjectList.get(position).getIsReserveEdit());
                    mIntent.putExtra("beauticianMobile", orderItemObjectList.get(position).getBeauticianMobile());
                    Global.startNewActivity(activity, mIntent);
                } else if (orderItemObjectList.get(position).getStatus().equals("7")) {
                }
            }
        });

        viewHolder.mButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses "1" to "3" open the booking screen without extras. Status "5" opens the
                // detail popup, "6" opens the comment screen with the order id, and "8" and "9"
                // open the refund screens. Status "7" takes no action here.
                if (orderItemObjectList.get(position).getStatus().equals("1")) {
                    Global.startNewActivity(activity, new Intent(activity, AppointmentActivity_.class));
                } else if (orderItemObjectList.get(position).getStatus().equals("2")) {
                    Global.startNewActivity(activity, new Intent(activity, AppointmentActivity_.class));
                } else if (orderItemObjectList.get(position).getStatus().equals("3")) {
                    Global.startNewActivity(activity, new Intent(activity, AppointmentActivity_.class));
                } else if (orderItemObjectList.get(position).getStatus().equals("4")) {
                    // An empty mobile number shows a toast instead. The call popup therefore opens
                    // only when there is a number to display and dial.
                    if (StringUtils.isEmpty(orderItemObjectList.get(position).getBeauticianMobile())) {
                        new SingleToast(activity).showMiddleToast("获取联系方式失败!");
                    } else {
                        showTelView(position);
                    }
                } else if (orderItemObjectList.get(position).getStatus().equals("5")) {
                    showOrderDetailView(position);
                } else if (orderItemObjectList.get(position).getStatus().equals("6")) {
                    Intent mIntent = new Intent(activity, AddCommentActivity_.class);
                    mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                    Global.startNewActivity(activity, mIntent);
                } else if (orderItemObjectList.get(position).getStatus().equals("7")) {
                } else if (orderItemObjectList.get(position).getStatus().equals("8")) {
                    Intent mIntent = new Intent(activity, RefundProgressActivity_.class);
                    mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                    Global.startNewActivity(activity, mIntent);
                } else if (orderItemObjectList.get(position).getStatus().equals("9")) {
                    Intent mIntent = new Intent(activity, OrderRefundDetailActivity_.class);
                    mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
                    Global.startNewActivity(activity, mIntent);
                }
            }
        });

        // Tapping the row body opens the detail popup, whatever the status.
        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderDetailView(position);
            }
        });
        return convertView;
    }

    /**
     * Inflates a new sheet on every call and wires three channels: QQ, WeChat and SMS. Each
     * channel closes the sheet first, then hands the order's gift link to the channel, and then
     * calls doNetWork for the same position.
     */
    private void showSharePop(final ViewHolder viewHolder, final int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.app_popwindow_share_give_order, null);
        mMessage = (TextView) popView.findViewById(R.id.mMessage);
        mWechart = (TextView) popView.findViewById(R.id.mWechart);
        mQQ = (TextView) popView.findViewById(R.id.mQQ);
        mCancelBtn = (Button) popView.findViewById(R.id.mCancelBtn);
        mCancelBtn.setOnClickListener(onClickLayout);

        mQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first restores the window's opacity before control passes to the share
                // target.
                closeSharePopWindow();
                // The QQ share uses the title link built from the order id, the item title as
                // text, and the first picture or the empty string as image.
                Platform.ShareParams qqFSp = new QQ.ShareParams();
                qqFSp.setTitle(share_title);//分享标题
                qqFSp.setTitleUrl("https://api.beautyapp.example/v3/Wap/Present?id=" + orderItemObjectList.get(position).getOrderId()); // 标题的超链接
                qqFSp.setText(orderItemObjectList.get(position).getItemTitle());
                if (orderItemObjectList.get(position).getItemPic().size() > 0) {
                    qqFSp.setImageUrl(orderItemObjectList.get(position).getItemPic().get(0));
                } else {
                    qqFSp.setImageUrl("");
                }
                Platform qqFriend = ShareSDK.getPlatform(QQ.NAME);
                qqFriend.share(qqFSp);
                //请求网络赠送服务
                doNetWork(viewHolder, position);
            }
        });

        mWechart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePopWindow();
                // The share type is set to a webpage, so the WeChat share carries the gift link
                // through setUrl.
                Platform.ShareParams WechatSp = new Platform.ShareParams();
                WechatSp.setTitle(share_title);
                WechatSp.setUrl("https://api.beautyapp.example/v3/Wap/Present?id=" + orderItemObjectList.get(position).getOrderId());
                WechatSp.setText(orderItemObjectList.get(position).getItemTitle());
                if (orderItemObjectList.get(position).getItemPic().size() > 0) {
                    WechatSp.setImageUrl(orderItemObjectList.get(position).getItemPic().get(0));
                } else {
                    WechatSp.setImageUrl("");
                }
                WechatSp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.share(WechatSp);
                //请求网络赠送服务
                doNetWork(viewHolder, position);
            }
        });

        mMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePopWindow();
                // The "smsto:" URI has no recipient, so the SMS app opens with only the body
                // filled in: the item title followed by the gift link with the order id.
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", "我体验了美丽快约项目:" + orderItemObjectList.get(position).getItemTitle()
                        + "，推荐你也试试哦！" + "https://api.beautyapp.example/v3/Wap/Present?id=" + orderItemObjectList.get(position).getOrderId());
                activity.startActivity(intent);

                // startActivity returns at once, so the gift request is posted without waiting for
                // the message to be sent.
                doNetWork(viewHolder, position);
            }
        });

        // Dims the whole activity window to 75% opacity while the pop is up. closeSharePopWindow
        // and the pop's dismiss listener set it back to 1.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.75f;
        activity.getWindow().setAttributes(params);
        // Spans the full width and wraps its content height, and is shown at the bottom edge.
        mSharePop = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // Touches that no child view consumes reach this listener and close the sheet. Returning
        // false leaves the event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSharePopWindow();
                return false;
            }
        });
        // Focusable, so the popup takes key input; any dismissal then runs the listener below.
        mSharePop.setFocusable(true);
        // Restores full opacity on every dismissal, including paths that bypass
        // closeSharePopWindow.
        mSharePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        mSharePop.update();
        // Anchored through the activity's currently focused view and placed at the bottom of the
        // screen.
        mSharePop.showAtLocation(activity.getCurrentFocus(), Gravity.BOTTOM, 0, 0);
        AnimatorUtils.setY(mSharePop.getContentView(),
                mSharePop.getHeight(), 28000);
    }

    /**
     * Reloads the credentials first, so the request always uses the latest cached user. It then
     * posts the device fields, the credentials and the order id to the gift endpoint. Both
     * response handlers are empty, so neither outcome changes the list or the UI.
     */
    private void doNetWork(ViewHolder viewHolder, int position) {
        initUserData();
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", Global.getClientType());
        params.put("unique_id", Global.getDriverId(activity));
        params.put("client", Global.getDriverName());
        // The screen rate is turned into a string by concatenating it with the empty string.
        params.put("rate", "" + Global.screenRate(activity));
        params.put("key", key);
        params.put("uid", uid);
        params.put("orderId", orderItemObjectList.get(position).getOrderId());
        //请求赠送服务网络数据
        asyncHttpClient.post("https://api.beautyapp.example/v3/Present/send", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * The guard makes repeated calls do nothing once mSharePop is null, for example when a touch
     * follows a channel click that has already closed the sheet. Dismissing also runs the dismiss
     * listener, which sets the same alpha of 1.
     */
    private void closeSharePopWindow() {
        if (mSharePop != null && mSharePop.isShowing()) {
            mSharePop.dismiss();
            mSharePop = null;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * Holds a row's child views so they are looked up only once per inflated row; getView stores
     * it as the row's tag.
     */
    class ViewHolder {
        LinearLayout mLayout;
        TextView mProjectName;// 项目名称
        TextView mOrderStation;// 订单状态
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
     * The OK button runs okListener. The cancel button has a null listener, so it only closes the
     * dialog.
     */
    protected void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.sure), okListener)
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .create()
                .show();
    }

    /**
     * Views of the call popup, reassigned each time showTelView inflates it.
     */
    private TextView mButtonCancel;
    private TextView mTelTv;
    private ImageView mTelImg;
    private LinearLayout mTelLayout;
    /**
     * Created only inside setStatusBar, and only on API 19 and 20; the close handlers use it under
     * the same version check.
     */
    private SystemBarTintManager tintManager = null;

    /**
     * Shows a full-screen, focusable popup with the beautician's number and an animated phone
     * icon, then tints the status bar. There are three close paths: the cancel button, a touch on
     * the root view, and a successful call. Each hides the layout, restores the theme colour on
     * API 19 to 20, or on API 21 and up restores the theme window background with a status bar
     * colour of 0, and then dismisses the popup and sets it to null.
     */
    private void showTelView(final int position) {
        View popupWindow_view = activity.getLayoutInflater().inflate(R.layout.ui_app_call_ing, null, false);
        mTelLayout = (LinearLayout) popupWindow_view.findViewById(R.id.mTelLayout);//全屏布局
        mTelImg = (ImageView) popupWindow_view.findViewById(R.id.mTelImg);//话筒图标
        mTelTv = (TextView) popupWindow_view.findViewById(R.id.mTelTv);//拨打电话
        mButtonCancel = (TextView) popupWindow_view.findViewById(R.id.mButtonCancel);//取消
        mTelTv.setText(orderItemObjectList.get(position).getBeauticianMobile());
        //设置动画
        mCallAnim = (AnimationDrawable) mTelImg.getBackground();
        // The animation starts before the popup is shown.
        mCallAnim.start();
        // The fourth argument makes the popup focusable.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mTelLayout.setVisibility(View.VISIBLE);
        //设置状态栏纯色背景
        setStatusBar();

        mTelTv.setOnClickListener(onClickTelImg);
        mTelImg.setOnClickListener(onClickTelImg);
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    mTelLayout.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        tintManager.setStatusBarTintEnabled(true);
                        tintManager.setStatusBarTintResource(R.color.app_theme_color);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setBackgroundDrawableResource(R.color.app_theme_color);
                        // A colour value of 0 is fully transparent.
                        activity.getWindow().setStatusBarColor(0);
                    }
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        popupWindow.showAtLocation(activity.getCurrentFocus(), Gravity.CENTER, 0, 0);
        // Touches that no child view consumes close the popup, using the same restoration as the
        // cancel button.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    mTelLayout.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        tintManager.setStatusBarTintEnabled(true);
                        tintManager.setStatusBarTintResource(R.color.app_theme_color);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setBackgroundDrawableResource(R.color.app_theme_color);
                        activity.getWindow().setStatusBarColor(0);
                    }
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * Request code passed to requestPermissions; the activity's permission-result callback
     * receives it. Granting the permission does not start the call, so the number has to be tapped
     * again.
     */
    protected final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    protected View.OnClickListener onClickTelImg = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            // The call is placed only when CALL_PHONE has already been granted.
            int hasCallPhonePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // When shouldShowRequestPermissionRationale returns false, the call_permission
                // message is shown first and the permission is requested only after OK. When it
                // returns true, the permission is requested straight away.
                if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                    showMessageOKCancel(activity.getString(R.string.call_permission),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                            REQUEST_CODE_ASK_PERMISSIONS);
                                }
                            });
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_CODE_ASK_PERMISSIONS);
                }
            } else {
                // Dials the number shown in mTelTv with ACTION_CALL, then closes the popup with
                // the same restoration as the cancel button.
                activity.startActivity(new Intent("android.intent.action.CALL", Uri
                        .parse("tel:" + mTelTv.getText().toString())));
                if (popupWindow != null && popupWindow.isShowing()) {
                    mTelLayout.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        tintManager.setStatusBarTintEnabled(true);
                        tintManager.setStatusBarTintResource(R.color.app_theme_color);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setBackgroundDrawableResource(R.color.app_theme_color);
                        activity.getWindow().setStatusBarColor(0);
                    }
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        }
    };

    /**
     * On API 19 and 20 this turns on the translucent status flag, creates a new tint manager and
     * tints it with the theme colour. The next check repeats the same condition and retints with
     * the translucent theme colour, so that colour is the one left in place. On API 21 and up it
     * sets the window background to the translucent colour and the status bar colour to 0. Below
     * API 19 nothing changes.
     */
    private void setStatusBar() {
        //4.4-5.0-设置通知栏背景颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.app_theme_color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.app_theme_color_transparent_0_7_5);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setBackgroundDrawableResource(R.color.app_theme_color_transparent_0_7_5);
            activity.getWindow().setStatusBarColor(0);
        }
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves every other window flag as it
     * was. For example, flags that hold that bit plus one other bit keep the other bit when on is
     * false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Kept apart from the call popup field, so closing one popup never touches the other's
     * reference.
     */
    private PopupWindow popupWindowOrderDetail = null;

    /**
     * Fills a full-screen, focusable popup with the order's QR image, item title, exchange code
     * and order number, then tints the status bar. The close icon and a touch on the root view
     * both restore the theme colours, dismiss the popup and set it to null.
     */
    private void showOrderDetailView(final int position) {
        View popupWindow_view = activity.getLayoutInflater().inflate(R.layout.ui_order_detail_pop, null, false);
        mOrderDetailLayout = (RelativeLayout) popupWindow_view.findViewById(R.id.mOrderDetailLayout);//全屏布局
        mCloseImg = (ImageView) popupWindow_view.findViewById(R.id.mCloseImg);//关闭
        mOrderQrCode = (ImageView) popupWindow_view.findViewById(R.id.mOrderQrCode);//二维码
        mProjectName = (TextView) popupWindow_view.findViewById(R.id.mProjectName);//项目名称
        mCode = (TextView) popupWindow_view.findViewById(R.id.mCode);//兑换码
        mOrderNumber = (TextView) popupWindow_view.findViewById(R.id.mOrderNumber);//订单号

        // A separate local loader calls loadImage for the QR code; row thumbnails use
        // loadHomeProjectImage instead.
        ImageLoadTool imageLoadTool = new ImageLoadTool();
        imageLoadTool.loadImage(mOrderQrCode, orderItemObjectList.get(position).getQrcode());
        mProjectName.setText(orderItemObjectList.get(position).getItemTitle());
        // The exchange code and order number are shown after fixed text labels.
        mCode.setText("兑换码：" + orderItemObjectList.get(position).getExchangeCode());
        mOrderNumber.setText("订单号：" + orderItemObjectList.get(position).getOrderno());

        popupWindowOrderDetail = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置状态栏纯色背景
        setStatusBar();

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 19 and 20 only the tint resource is reset here; on API 21 and up the
                // window background and status bar colour are restored.
                if (popupWindowOrderDetail != null && popupWindowOrderDetail.isShowing()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        tintManager.setStatusBarTintResource(R.color.app_theme_color);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setBackgroundDrawableResource(R.color.app_theme_color);
                        activity.getWindow().setStatusBarColor(0);
                    }
                    popupWindowOrderDetail.dismiss();
                    popupWindowOrderDetail = null;
                }
            }
        });

        popupWindowOrderDetail.showAtLocation(activity.getCurrentFocus(), Gravity.CENTER, 0, 0);
        // Touches that no child view consumes close the popup, using the same restoration as the
        // close icon.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindowOrderDetail != null && popupWindowOrderDetail.isShowing()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        tintManager.setStatusBarTintResource(R.color.app_theme_color);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setBackgroundDrawableResource(R.color.app_theme_color);
                        activity.getWindow().setStatusBarColor(0);
                    }
                    popupWindowOrderDetail.dismiss();
                    popupWindowOrderDetail = null;
                }
                return false;
            }
        });
    }

}
