/*
 * Shows the details of one salon order and routes the user to follow-up screens based on its
 * status. onCreate binds the views, reads orderId from the launching intent, sets the title bar
 * and registers click listeners. Each onResume calls getNetData, whose asynchronous handler stores
 * the parsed response in fields and then, in onFinish, either fills the views through setView or
 * shows an error and closes the page. The status string from the response decides the labels in
 * setView and where clicks on toComment and applyRefund lead. The phone popup dims the window
 * while open, and closePopWindow restores it.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美容院--订单详情
 */
public class OrderDetailsActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Each annotated field is filled by the view injector when onCreate calls ButterKnife.inject.
     * All of them are required, so the layout must contain every id.
     */
    @InjectView(R.id.mScrollView)
    ScrollView mScrollView;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.orderInfoLayout)
    RelativeLayout orderInfoLayout;
    @InjectView(R.id.orderImage)
    ImageView orderImage;
    @InjectView(R.id.orderName)
    TextView orderName;
    @InjectView(R.id.orderDescribe)
    TextView orderDescribe;
    @InjectView(R.id.orderPrise)
    TextView orderPrise;
    @InjectView(R.id.orderStation)
    TextView orderStation;
    @InjectView(R.id.toComment)
    Button toComment;
    @InjectView(R.id.orderNumber)
    TextView orderNumber;
    @InjectView(R.id.buyPhoneNumber)
    TextView buyPhoneNumber;
    @InjectView(R.id.payTime)
    TextView payTime;
    @InjectView(R.id.buyNumber)
    TextView buyNumber;
    @InjectView(R.id.orderTotalPrise)
    TextView orderTotalPrise;
    @InjectView(R.id.refundStationTv)
    TextView refundStationTv;
    @InjectView(R.id.qrCodeImage)
    ImageView qrCodeImage;
    @InjectView(R.id.orderPassword)
    TextView orderPassword;
    @InjectView(R.id.beautySalonMinName)
    TextView beautySalonMinName;
    @InjectView(R.id.beautySalonAddress)
    TextView beautySalonAddress;
    @InjectView(R.id.orderOutTime)
    TextView orderOutTime;
    @InjectView(R.id.applyRefund)
    RelativeLayout applyRefund;
    @InjectView(R.id.refundType)
    TextView refundTypeTv;
    @InjectView(R.id.resultBar)
    RatingBar resultBar;
    @InjectView(R.id.serviceBar)
    RatingBar serviceBar;
    @InjectView(R.id.environmentBar)
    RatingBar environmentBar;
    @InjectView(R.id.scoreLayout)
    LinearLayout scoreLayout;
    @InjectView(R.id.beautyLocation)
    RelativeLayout beautyLocation;
    @InjectView(R.id.phoneReservationBtn)
    RelativeLayout phoneReservationBtn;
    /**
     * Shared image loader instance used for the item picture and the QR code image.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Assigned in initData during onCreate, before any image is displayed in setView.
     */
    private DisplayImageOptions options;
    /**
     * Read from the intent extra. It is sent as the orderId request parameter and forwarded to
     * every follow-up screen. It is null if the extra is missing.
     */
    private String orderId;
    /**
     * orderStatus comes from the launching intent. status comes from the server response and stays
     * null until the first successful fetch.
     */
    private String orderStatus, status;
    /**
     * 网络请求返回参数
     */
    private String itemId, itemTitle, itemDesc, itemPrice, totalPrice, orderNum, mobile,
            mPayTime, num, beautyTitle, beautyTel, beautyAddress, longitude, latitude,
            orderQrCode, mOrderPassword, isUse, refundType, beautyId, environmentScore,
            serviceScore, effectScore, effectiveTime;
    /**
     * Cleared and refilled on each successful fetch, so repeated resumes do not pile up URLs.
     */
    private List<String> itemPic = new ArrayList<String>();
    /**
     * 打电话
     */
    private PopupWindow appointmentPopWindow;
    /**
     * Views inside the phone popup. They are looked up again each time showCallPop inflates a new
     * popup.
     */
    private TextView callPhone, cancel, phoneNumber;

    /**
     * Pairs with the analytics onResume call so each visit to this screen is timed.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to the analytics agent, matching the onResume report.
        MobclickAgent.onPause(this);
    }

    /**
     * The order of calls matters: the content view must exist before ButterKnife.inject looks up
     * ids, and initView and setListener use fields that inject fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        // With no connection, no request is sent; the page shows the network error and closes.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            // The request carries client identity, screen rate, the stored login key and uid, and
            // the order id to fetch.
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            params.put("orderId", orderId);
            // The call returns at once. The handler below runs later and writes the activity's
            // fields, so setView must wait for onFinish.
            client.get("https://api.salon.example/Order/getOrderDetail", params, new AsyncHttpResponseHandler() {
                // Starts at a nonzero value, so if onSuccess never runs or never reaches a success
                // code, onFinish treats the request as failed.
                private int resultCode = 100;

                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog opened here is closed in onFinish, which runs whether the
                    // request succeeds or fails.
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:订单详情:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject json = new JSONObject(content);
                            // Only an error value of 0 counts as success. Any other number stays
                            // in resultCode, so onFinish shows the error and closes.
                            resultCode = Integer.parseInt(json.getString("error"));
                            if (resultCode == 0) {
                                // A missing key makes getString throw JSONException. Fields
                                // assigned before that key keep their new values, and resultCode
                                // becomes -1.
                                JSONObject orderDetail = json.getJSONObject("orderDetail");
                                itemId = orderDetail.getString("itemId");
                                itemTitle = orderDetail.getString("itemTitle");
                                // getString on an array value returns its JSON text, for example
                                // ["a\/1.jpg","b\/2.jpg"]. Removing the brackets, unescaping the
                                // slashes and removing the quotes turns it into a/1.jpg,b/2.jpg
                                // before StringUtils.convertStrToArray builds the array.
                                String urls = orderDetail.getString("itemPic");
                                // 将字符串转换成数组
                                urls = urls.replace("[", "");
                                urls = urls.replace("]", "");
                                // The Java literal "\\/" is a backslash followed by a slash, which
                                // is how JSON text may escape a slash.
                                urls = urls.replace("\\/", "/");
                                urls = urls.replace("\"", "");
                                LogUtils.e("TAG:urls:" + urls);
                                String[] strs = StringUtils.convertStrToArray(urls);
                                // Cleared first, so the list holds only pictures from the latest
                                // response.
                                itemPic.clear();
                                for (int i = 0; i < strs.length; i++) {
                                    itemPic.add(strs[i]);
                                }
                                itemDesc = orderDetail.getString("itemDesc");
                                itemPrice = orderDetail.getString("itemPrice");
                                totalPrice = orderDetail.getString("totalPrice");
                                // setView and onClick handle status values "1" through "5"; any
                                // other value leaves the status label and buttons unchanged from
                                // the layout.
                                status = orderDetail.getString("status");
                                orderNum = orderDetail.getString("orderNum");

                                mobile = orderDetail.getString("mobile");
                                mPayTime = orderDetail.getString("payTime");
                                num = orderDetail.getString("num");
                                beautyTitle = orderDetail.getString("beautyTitle");
                                beautyTel = orderDetail.getString("beautyTel");
                                beautyAddress = orderDetail.getString("beautyAddress");
                                longitude = orderDetail.getString("longitude");
                                latitude = orderDetail.getString("latitude");
                                // The same stripping as for itemPic, but the result is kept as one
                                // string for the single QR image. For example, ["q\/1.png"]
                                // becomes q/1.png.
                                orderQrCode = orderDetail.getString("orderQrCode");
                                // 处理二维码图片链接
                                orderQrCode = orderQrCode.replace("[", "");
                                orderQrCode = orderQrCode.replace("]", "");
                                orderQrCode = orderQrCode.replace("\\/", "/");
                                orderQrCode = orderQrCode.replace("\"", "");
                                mOrderPassword = orderDetail.getString("orderPassword");
                                isUse = orderDetail.getString("isUse");
                                refundType = orderDetail.getString("refundType");

                                // Scores are read only for status "3", and setView parses them
                                // only in that branch. For other statuses they keep any earlier
                                // values or stay null.
                                if (status.equals("3")) {
                                    environmentScore = orderDetail
                                            .getString("environmentScore");
                                    serviceScore = orderDetail.getString("serviceScore");
                                    effectScore = orderDetail.getString("effectScore");
                                }
                                beautyId = orderDetail.getString("beautyId");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // -1 marks a parse failure, so onFinish shows the network error and
                            // closes the page.
                            resultCode = -1;
                        }
                    } else {
                        // An empty body also counts as a failure.
                        resultCode = -1;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    // Views are filled only after a full successful parse. Every other result
                    // closes the page.
                    if (resultCode == 0) {
                        setView();
                    } else {
                        alert(getString(R.string.net_error));
                        finishPage();
                    }
                }
            });
        } else {
            alert(getString(R.string.net_error));
            finishPage();
        }
    }

    /**
     * 填充数据
     */
    private void setView() {
        // 加载图片
        if (itemPic.size() > 0)
            imageLoader.displayImage(itemPic.get(0), orderImage, options);
        // Text fields are filled directly from the strings getNetData stored. Only the first
        // itemPic entry, if there is one, is loaded into orderImage.
        orderName.setText(itemTitle);
        orderDescribe.setText(itemDesc);
        orderPrise.setText(itemPrice);
        orderNumber.setText(orderNum);
        buyPhoneNumber.setText(mobile);
        // payTime arrives as a timestamp string, and StringUtils.timestamp2Date converts it for
        // display.
        payTime.setText(StringUtils.timestamp2Date(mPayTime));
        buyNumber.setText(num);
        orderTotalPrise.setText(totalPrice);
        // The cleaned QR code URL is loaded with the same display options as the item picture.
        imageLoader.displayImage(orderQrCode, qrCodeImage, options);

        // The password is shown after a fixed prefix that labels it as the password.
        orderPassword.setText("密码:" + mOrderPassword);
        beautySalonMinName.setText(beautyTitle);
        beautySalonAddress.setText(beautyAddress);
        // Matching uses contains, not equality. For example, a value such as "1,2" contains both
        // characters and shows both labels separated by a tab; "2" alone shows only the expiration
        // label; a value with neither hides the view.
        if (refundType.contains("1") && refundType.contains("2")) {
            refundTypeTv.setText(getString(R.string.Support_for_a_refund_at_any_time) + "\t" + getString(R.string.Support_expiration_refund));
        } else if (refundType.contains("1")) {
            refundTypeTv.setText(getString(R.string.Support_for_a_refund_at_any_time));
        } else if (refundType.contains("2")) {
            refundTypeTv.setText(getString(R.string.Support_expiration_refund));
        } else {
            refundTypeTv.setVisibility(View.GONE);
        }
        // Each status branch sets the label. Statuses "1", "4" and "5" hide toComment; "2" and "3"
        // hide applyRefund, so each button appears only for statuses that onClick acts on.
        if (status.equals("1")) {
            // 待使用
            orderStation.setText("待使用");
            toComment.setVisibility(View.GONE);
            // Sets the score row's total weight to 3 in the statuses where toComment is hidden.
            scoreLayout.setWeightSum(3.0f);
        } else if (status.equals("2")) {
            // 待评论
            orderStation.setText("待评价");
            toComment.setText("去评价");
            applyRefund.setVisibility(View.GONE);
        } else if (status.equals("3")) {
            // 已评价
            orderStation.setText("已评价");
            applyRefund.setVisibility(View.GONE);
            toComment.setText("查看评价");
            // Parses the score strings read only for status "3". Each value becomes the rating of
            // its bar.
            environmentBar.setRating(Float.parseFloat(environmentScore));
            serviceBar.setRating(Float.parseFloat(serviceScore));
            resultBar.setRating(Float.parseFloat(effectScore));
        } else if (status.equals("4")) {
            // 退款中
            orderStation.setText("退款中");
            toComment.setVisibility(View.GONE);
            scoreLayout.setWeightSum(3.0f);
            // For statuses "4" and "5", refundStationTv repeats the status text on the refund row.
            refundStationTv.setText("退款中");
        } else if (status.equals("5")) {
            // 已退款
            orderStation.setText("已退款");
            toComment.setVisibility(View.GONE);
            scoreLayout.setWeightSum(3.0f);
            refundStationTv.setText("已退款");
        }
    }

    /**
     * Sets the activity field used by the request, dialogs and intents, loads the image options,
     * and reads the two intent extras.
     */
    private void initData() {
        activity = this;
        options = Options.getListOptions413();
        Intent intent = getIntent();
        // getStringExtra returns null if the launching intent did not supply this key.
        orderId = intent.getStringExtra("orderId");
        orderStatus = intent.getStringExtra("orderStatus");
    }

    /**
     * Hides the title bar's right-hand text and shows the order details title.
     */
    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.order_details));
    }

    /**
     * Six views share the one onClick. orderInfoLayout has no case of its own there, so its clicks
     * fall through to default.
     */
    private void setListener() {
        orderInfoLayout.setOnClickListener(this);
        toComment.setOnClickListener(this);
        backImage.setOnClickListener(this);
        applyRefund.setOnClickListener(this);
        beautyLocation.setOnClickListener(this);
        phoneReservationBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The toComment and applyRefund cases then branch on
        // the status parsed from the response.
        switch (v.getId()) {
            case R.id.backImage:
                finishPage();
                break;
            case R.id.beautyLocation:// 店铺位置
                // Passes the salon's name, address and coordinates as extras. The key is spelled
                // "addrees", and the receiving screen must read that exact key.
                Intent locationIntent = new Intent(activity,
                        BeautySalonLocationActivity.class);
                locationIntent.putExtra("name", beautyTitle);
                locationIntent.putExtra("addrees", beautyAddress);
                locationIntent.putExtra("longitude", longitude);
                locationIntent.putExtra("latitude", latitude);
                activity.startActivity(locationIntent);
                break;
            case R.id.toComment:

                // For status "1", this starts another OrderDetailsActivity for the same order.
                // Status "2" opens the comment form with sourceType "7" and the order id, and
                // status "3" opens the existing comment.
                if (status.equals("1")) {
                    // 待使用
                    Intent intent = new Intent(activity, OrderDetailsActivity.class);
                    intent.putExtra("orderStatus", status);
                    intent.putExtra("orderId", orderId);
                    activity.startActivity(intent);
                } else if (status.equals("2")) {
                    // 去评论
                    Intent intentToComment = new Intent(activity,
                            ToCommentBeautySalonActivity.class);
                    intentToComment.putExtra("sourceType", "7");
                    intentToComment.putExtra("sourceId", orderId);
                    intentToComment.putExtra("beautyTitle", itemTitle);
                    activity.startActivity(intentToComment);
                } else if (status.equals("3")) {
                    // 查看评论
                    Intent intentComment = new Intent(activity, MyCommentActivity.class);
                    intentComment.putExtra("orderId", orderId);
                    activity.startActivity(intentComment);
                }
                break;
            case R.id.phoneReservationBtn:// 点击打电话呼叫
                // The popup is shown only when the salon has a phone number. Otherwise a short
                // notice is shown instead.
                if (!StringUtils.isEmpty(beautyTel)) {
                    showCallPop();
                } else {
                    alert("暂无电话");
                }
                break;
            case R.id.applyRefund:
                // Status "1" opens the refund request with the order id, QR code, password and
                // total price. Status "4" opens refund progress, and status "5" opens refund
                // details.
                if (status.equals("1")) {
                    // 申请退款
                    Intent intent = new Intent(activity, ApplyRefundActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderQrCode", orderQrCode);
                    intent.putExtra("mOrderPassword", mOrderPassword);
                    intent.putExtra("totalPrice", totalPrice);
                    startActivity(intent);
                } else if (status.equals("4")) {
                    // 正在退款 查看退款进度
                    Intent intent = new Intent(activity, RefundStationActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } else if (status.equals("5")) {
                    // 查看退款明细
                    Intent intent = new Intent(activity, RefundDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 打电话
     */
    private void showCallPop() {
        // Inflates a fresh popup view on each call and replaces any earlier appointmentPopWindow
        // reference.
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.popwindow_click_phone, null);
        phoneNumber = (TextView) popView.findViewById(R.id.phoneNumber);
        callPhone = (TextView) popView.findViewById(R.id.callPhone);
        cancel = (TextView) popView.findViewById(R.id.cancel);
        phoneNumber.setText(beautyTel);
        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials the number shown in the popup at once, without a confirmation
                // screen. The platform requires the CALL_PHONE permission for this.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + phoneNumber.getText()));
                activity.startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopWindow();
            }
        });
        // 得到屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The popup width is four fifths of the screen width. For example, 1080 px gives 1080 * 4
        // / 5 = 864 px.
        int windowWitdh = dm.widthPixels;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the activity window to 70 percent opacity while the popup is shown. closePopWindow
        // sets it back to 1.
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        appointmentPopWindow = new PopupWindow(popView,
                windowWitdh * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // Any touch that reaches the popup's root view closes the popup. Returning false leaves
        // the event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopWindow();
                return false;
            }
        });
        // Making the popup focusable lets it take focus while shown, and update applies that
        // change before it is displayed.
        appointmentPopWindow.setFocusable(true);
        appointmentPopWindow.update();
        // mScrollView serves only as the anchor whose window hosts the popup, which is placed at
        // the center with no offset.
        appointmentPopWindow.showAtLocation(mScrollView, Gravity.CENTER, 0, 0);
        // Passes the content view, the popup's height and a duration of 2800 ms to
        // AnimatorUtils.setY.
        AnimatorUtils.setY(appointmentPopWindow.getContentView(), appointmentPopWindow.getHeight(), 2800L);
    }

    /**
     * 关闭Windows
     */
    private void closePopWindow() {
        // Guarded so repeated calls do nothing. The reference is cleared after dismissing, and the
        // window opacity is restored only when a popup was actually showing.
        if (appointmentPopWindow != null && appointmentPopWindow.isShowing()) {
            appointmentPopWindow.dismiss();
            appointmentPopWindow = null;
            WindowManager.LayoutParams params = activity.getWindow()
                    .getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }

    @Override
    protected void onResume() {
        // Calls getNetData on every resume, so returning from the comment or refund screens
        // reloads the order and refreshes the views.
        super.onResume();
        // Reports the resume to the analytics agent before the order request starts.
        MobclickAgent.onResume(this);
        getNetData();
    }

}
