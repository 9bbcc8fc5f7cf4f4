/*
 * Shows the details of one booked appointment and links from it to related screens. onCreate binds
 * the views, reads the order id and an optional notice text from the launching intent, wires the
 * clicks, then requests the order detail from the server. The response handler fills string fields
 * shared by the whole class. setView copies them into the views only on success; otherwise an
 * alert shows the error text. onClick reads the same fields to start other activities or to open a
 * call popup, which dims the window until closePopWindow restores it.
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
import android.widget.PopupWindow;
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
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约详情页面
 */

public class AppointmentDetailActivity extends BaseActivity implements View.OnClickListener {


    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.appointmentTime)
    TextView appointmentTime;
    @InjectView(R.id.appointmentAddress)
    TextView appointmentAddress;
    @InjectView(R.id.appointmentBeauticanName)
    TextView appointmentBeauticanName;
    @InjectView(R.id.appointmentProject)
    TextView appointmentProject;
    @InjectView(R.id.orderPassword)
    TextView orderPassword;
    @InjectView(R.id.codeImage)
    ImageView codeImage;

    @InjectView(R.id.beauticanImage)
    RoundImageView beauticanImage;
    @InjectView(R.id.beauticanName)
    TextView beauticanName;
    @InjectView(R.id.beauticanServiceNumber)
    TextView beauticanServiceNumber;
    @InjectView(R.id.beauticanMessage)
    ImageView beauticanMessage;
    @InjectView(R.id.beauticanTel)
    ImageView beauticanTel;
    @InjectView(R.id.beauticanRating)
    ImageView beauticanRating;
    @InjectView(R.id.beautyName)
    TextView beautyName;
    @InjectView(R.id.beautyLocation)
    TextView beautyLocation;
    @InjectView(R.id.modifyLayout)
    RelativeLayout modifyLayout;
    @InjectView(R.id.cancelLayout)
    RelativeLayout cancelLayout;

    /**
     * Both are read from the launching intent in initData; getStringExtra returns null for a
     * missing extra, so these empty defaults can become null.
     */
    private String order_id = "",toast = "";
    /**
     * Non-null only while a call popup exists; closePopWindow sets it back to null.
     */
    private PopupWindow appointmentPopWindow;
    /**
     * Views inside the popup layout, bound again each time showCallPop inflates it.
     */
    private TextView phoneNumber,callPhone,cancel;
    /**
     * Filled from the detail object of the server response. They stay null until a request
     * succeeds, and the click handlers read whatever they hold at click time.
     */
    private String qrcode,order_password,reserve_time,beauty,beautyAddress,beautician,beauticianUid,beauticianFace,item,beauticianCertName,
                    beauticianScore,beauticianServiceNum,beauticianMobile,beautyLng,beautyLat,beautyUid,item_id;

    @InjectView(R.id.mapBtn)
    Button mapBtn;
    @InjectView(R.id.mScrollView)
    ScrollView mScrollView;
    @InjectView(R.id.beauticanServiceArea)
    TextView beauticanServiceArea;
    @InjectView(R.id.appointmentToast)
    TextView appointmentToast;
    /**
     * Display options shared by both image loads in setView, set in initData before the request
     * starts.
     */
    private DisplayImageOptions options;
    /**
     * Universal Image Loader singleton; the library must be initialised with a configuration
     * before displayImage can load anything.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume is reported to MobclickAgent and paired with the pause report below, so the
        // agent can time this screen.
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
        setContentView(R.layout.activity_appointment_detail);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set. initView and setListener use the bound fields, and initData must run before
        // getNetData because the request sends order_id.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
        getNetData();
    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        // A new client is made for each call. The request is asynchronous, so this method returns
        // at once and the callbacks below run later on the main thread.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        // The screen rate, and the key and uid read from shared preferences (empty string when
        // nothing is stored), are all turned into text by appending an empty string.
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "")+"");
        params.put("uid",SharedPreferencesUtil.get(activity, "uid", "")+"");
        params.put("order_id", order_id);

        client.get("https://api.salon.example/Reserve/detail", params,new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_loading));
            }
            // State shared by this handler's callbacks. resultCode stays 100, meaning failure,
            // until a parsed response sets it, and onFinish chooses what to show from these two
            // values.
            int resultCode = 100;
            String msg = "";

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:content:" + content);
                // An empty body skips parsing and leaves resultCode at 100 and msg unchanged.
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject object = new JSONObject(content);
                        // The error field is read as text and parsed to an int; 0 means success,
                        // and any other value takes the server's msg.
                        resultCode = Integer.parseInt(object.getString("error"));
                        if (resultCode != 0) {//出错状态
                            msg = object.getString("msg");
                        } else {
                            JSONObject detail = object.getJSONObject("detail");
                            beautyUid = detail.getString("beautyUid");
                            beautyAddress = detail.getString("beautyAddress");
                            beautyLng = detail.getString("beautyLng");
                            beautyLat = detail.getString("beautyLat");
                            beauty = detail.getString("beauty");
                            reserve_time = detail.getString("reserve_time");
                            beautician = detail.getString("beautician");
                            beauticianUid = detail.getString("beauticianUid");
                            beauticianFace = detail.getString("beauticianFace");
                            beauticianScore = detail.getString("beauticianScore");
                            beauticianServiceNum = detail.getString("beauticianServiceNum");
                            beauticianMobile = detail.getString("beauticianMobile");
                            beauticianCertName = detail.getString("beauticianCertName");
                            // Strips every square bracket from the certificate text, so
                            // [Facial,Massage] becomes Facial,Massage for display.
                            beauticianCertName = beauticianCertName.replace("[", "");
                            beauticianCertName = beauticianCertName.replace("]", "");
                            item = detail.getString("item");
                            item_id = detail.getString("itemId");
                            order_password = detail.getString("order_password");
                            qrcode = detail.getString("qrcode");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing key or malformed JSON resets the code to 100 so that onFinish
                        // shows the parse error, even if some fields above were already assigned.
                        resultCode = 100;
                        msg = getString(R.string.data_parms_error);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Only the message is set; resultCode keeps its starting 100, so onFinish takes
                // the alert branch.
                msg = getString(R.string.net_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after either outcome, so the loading dialog opened in onStart is closed
                // before the view is filled or the alert appears.
                closeRequestDialog();
                if(resultCode == 0) {
                    setView();
                }else{
                    alert(msg);
                }
            }
        });

    }

    /**
     * 设置view
     */
    private void setView() {
        // Called only after a successful response, when the detail fields are set. reserve_time
        // goes through timestamp2Date, and the service count gets the unit 单 appended.
        appointmentTime.setText(StringUtils.timestamp2Date(reserve_time));
        appointmentAddress.setText(beautyAddress);
        appointmentBeauticanName.setText(beautician);
        appointmentProject.setText(item);
        orderPassword.setText(order_password);
        beauticanName.setText(beautician);
        beauticanServiceArea.setText(beauticianCertName);
        beauticanServiceNumber.setText(beauticianServiceNum + "单");
        try {
        // The score is parsed as a float and truncated toward zero, so 4.7 picks the rating_4
        // image. Only whole parts 0 to 5 match, so a score of 6 or -1 leaves the image unchanged.
        // A non-numeric score is caught below and also leaves it unchanged.
        if((int) Float.parseFloat(beauticianScore) == 0){
            beauticanRating.setImageResource(R.drawable.activity_beauty_salon_rating_0);
        }else if((int) Float.parseFloat(beauticianScore) == 1){
            beauticanRating.setImageResource(R.drawable.activity_beauty_salon_rating_1);
        }else if((int) Float.parseFloat(beauticianScore) == 2){
            beauticanRating.setImageResource(R.drawable.activity_beauty_salon_rating_2);
        }else if((int) Float.parseFloat(beauticianScore) == 3){
            beauticanRating.setImageResource(R.drawable.activity_beauty_salon_rating_3);
        }else if((int) Float.parseFloat(beauticianScore) == 4){
            beauticanRating.setImageResource(R.drawable.activity_beauty_salon_rating_4);
        }else if((int) Float.parseFloat(beauticianScore) == 5){
            beauticanRating.setImageResource(R.drawable.activity_beauty_salon_rating_5);
        }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        beautyName.setText(beauty);
        beautyLocation.setText(beautyAddress);

        // Both images load asynchronously with the shared options: the face into the round view,
        // the QR code into codeImage.
        imageLoader.displayImage(beauticianFace, beauticanImage, options);
        imageLoader.displayImage(qrcode, codeImage, options);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // activity is set to this first, since the request, the click handlers and the popup all
        // go through it.
        activity = this;
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        toast = intent.getStringExtra("toast");
        options = Options.getListOptions413();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(R.string.appointment_detail);
        // The notice view keeps its layout text unless the intent supplied a non-empty toast.
        if(!StringUtils.isEmpty(toast)){
            appointmentToast.setText(toast);
        }
    }

    /**
     * 初始化监听器
     */
    private void setListener() {
        // Eleven views share this activity as their listener, and onClick tells them apart by id.
        // Clicks can arrive before the request finishes, while the detail fields are still null.
        backImage.setOnClickListener(this);
        modifyLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        beauticanImage.setOnClickListener(this);
        beauticanName.setOnClickListener(this);
        beauticanMessage.setOnClickListener(this);
        beauticanTel.setOnClickListener(this);
        beautyName.setOnClickListener(this);
        beautyLocation.setOnClickListener(this);
        mapBtn.setOnClickListener(this);
        appointmentProject.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backImage:
                finish();
                break;
            case R.id.appointmentProject:
                // 项目名称
                Intent projectIntent = new Intent(activity, AppointmentProjectDetailsActivity.class);
                projectIntent.putExtra("order_id",order_id);
                projectIntent.putExtra("item_id",item_id);
                // Along with the two ids, the project screen gets fixed values for orderStation
                // and beautican_id.
                projectIntent.putExtra("orderStation", "2");
                projectIntent.putExtra("beautican_id", "");
                activity.startActivity(projectIntent);
                break;
            case R.id.beauticanImage:
                //美容师圆形图片
                toBeautican();
                break;
            case R.id.beauticanTel:
                // 美容师电话
                if(!StringUtils.isEmpty(beauticianMobile)){
                    showCallPop();
                }else{
                    alert("暂无电话");
                }
                break;
            case R.id.beauticanMessage:
                // 美容师私信
                Intent intentChart = new Intent(activity, BeauticanChartActivity.class);
                // Opens the chat screen addressed to the beautician's uid, with isBeautican false
                // and an empty listId.
                intentChart.putExtra("isBeautican", false);
                intentChart.putExtra("listId", "");
                intentChart.putExtra("beauticanName", beautician);
                intentChart.putExtra("receiveUid", beauticianUid);
                activity.startActivity(intentChart);
                break;
            case R.id.beauticanName:
                toBeautican();
                //美容师名称
                break;
            case R.id.mapBtn:
                //美容院地图
                Intent locationIntent = new Intent(activity, BeautySalonLocationActivity.class);
                locationIntent.putExtra("name", beauty);
                locationIntent.putExtra("addrees", beautyAddress);
                // The coordinates are sent as strings built by appending an empty string.
                locationIntent.putExtra("longitude", beautyLng + "");
                locationIntent.putExtra("latitude", beautyLat + "");
                startActivity(locationIntent);
                break;
            case R.id.beautyName:
                toBeauty();
                //美容院名称
                break;
            case R.id.beautyLocation:
                toBeauty();
                //美容院位置
                break;
            case R.id.modifyLayout:
                // The modify and cancel screens each receive only order_id.
                Intent intentModify = new Intent(activity, AppointmentModifyActivity.class);
                intentModify.putExtra("order_id",order_id);
                activity.startActivity(intentModify);
                break;
            case R.id.cancelLayout:
                Intent intentCancel = new Intent(activity, AppointmentCancelActivity.class);
                intentCancel.putExtra("order_id",order_id);
                activity.startActivity(intentCancel);
                break;
        }
    }

    /**
     * Reached from both the salon name and its location; passes the salon uid taken from the
     * response.
     */
    private void toBeauty() {
        Intent intent = new Intent(activity, AppointmentBeautySalonHomeActivity.class);
        intent.putExtra("beautyId", beautyUid);
        activity.startActivity(intent);
    }

    /**
     * Reached from both the round image and the name; sends the beautician's uid, name and face
     * URL to the next screen.
     */
    private void toBeautican() {
        Intent intent = new Intent(activity, BeauticanHomeActivity.class);
        intent.putExtra("beauticanId", beauticianUid);
        intent.putExtra("beauticanName", beautician);
        intent.putExtra("beauticanFace", beauticianFace);
        activity.startActivity(intent);
    }

    /**
     * 拨打电话的弹框
     */
    private void showCallPop() {
        // Inflates a fresh popup layout on each call and binds its three views again, so no
        // earlier popup instance is reused.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.popwindow_click_phone,null);

        phoneNumber = (TextView) popView.findViewById(R.id.phoneNumber);
        callPhone = (TextView) popView.findViewById(R.id.callPhone);
        cancel = (TextView) popView.findViewById(R.id.cancel);

        phoneNumber.setText(beauticianMobile);


        callPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dials the number the popup shows, prefixed with tel:. ACTION_CALL places the
                // call directly and requires the CALL_PHONE permission.
                activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phoneNumber.getText())));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopWindow();
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        //设置屏幕背景变暗
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity while the popup is open; closePopWindow
        // sets alpha back to 1.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // The popup is four fifths of the screen width in pixels, so a 1080-pixel-wide screen
        // gives 864; its height wraps the content.
        appointmentPopWindow = new PopupWindow(popView,mScreenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the popup view closes it; returning false leaves the event
                // unconsumed, so the view's normal touch handling still runs.
                closePopWindow();
                return false;
            }
        });
        // Makes the popup focusable, then shows it centred in the window that holds mScrollView.
        appointmentPopWindow.setFocusable(true);
        appointmentPopWindow.update();
        appointmentPopWindow.showAtLocation(mScrollView, Gravity.CENTER, 0,0);
        AnimatorUtils.setY(appointmentPopWindow.getContentView(),appointmentPopWindow.getHeight(), 2800L);

    }

    /**
     * 关闭popupwindow
     */
    private void closePopWindow() {
        // Does nothing unless a popup exists and is showing, so repeated calls are harmless.
        if(appointmentPopWindow!=null && appointmentPopWindow.isShowing()){
            appointmentPopWindow.dismiss();
            // Dropping the reference makes later calls skip this block until showCallPop creates a
            // new popup.
            appointmentPopWindow = null;
            //设置屏幕正常
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha=1f;
            activity.getWindow().setAttributes(lp);
        }
    }
}
