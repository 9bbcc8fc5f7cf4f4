/*
 * Shows the comment the current user left on one order. The order id comes from the launching
 * Intent, a GET request fetches the comment detail, and the result fills in the avatar, name,
 * time, three score bars with labels, the comment text and a grid of comment pictures. onCreate
 * binds the views, then initData, initView and setListener prepare state before getNetData starts
 * the request. The handler's onSuccess parses the JSON into the activity's string fields and urls,
 * and onFinish reads the shared resultCode to pick either setView or an error alert. The back
 * image is the only click target and closes the page.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.NetImageViewAdapter;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.userImage)
    RoundImageView userImage;
    @InjectView(R.id.userName)
    TextView userName;
    @InjectView(R.id.commentTime)
    TextView commentTime;
    @InjectView(R.id.environmentRatingNumber)
    RatingBar environmentRatingNumber;
    @InjectView(R.id.environmentToast)
    TextView environmentToast;
    @InjectView(R.id.serviceRatingNumber)
    RatingBar serviceRatingNumber;
    @InjectView(R.id.serviceToast)
    TextView serviceToast;
    @InjectView(R.id.roleRatingNumber)
    RatingBar roleRatingNumber;
    @InjectView(R.id.roleToast)
    TextView roleToast;
    @InjectView(R.id.yourComment)
    TextView yourComment;
    @InjectView(R.id.commentImageLayout)
    LinearLayout commentImageLayout;
    @InjectView(R.id.imageGridView)
    MyGridView imageGridView;
    /**
     * 网络请求Image图片加载工具ImageLoader
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private NetImageViewAdapter netImageViewAdapter;
    private String orderId;
    /**
     * Set in initData and passed to displayImage for the avatar.
     */
    private DisplayImageOptions options;
    private String userFace;//用户头像
    private String mUserName;//用户名
    private String mCommentTime;//评论时间
    private String commentContent;//评价内容
    private String environmentScore;//环境的评分
    private String serviceScore;//服务评分
    private String effectScore;//效果评分
    /**
     * Filled by onSuccess with one entry per comment picture and handed to the grid adapter in
     * setView. It stays empty when the response has no pictures.
     */
    private List<String> urls = new ArrayList<>();


    /**
     * The order of these calls matters. The layout must be set before inject can find the views,
     * and inject must run before initView and setListener touch them. initData must run before
     * getNetData, because it sets activity and orderId, which the request uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();

        getNetData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to Umeng analytics. It is paired with the onPause call so each visit is
        // timed.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 请求网络获取评价信息
     */
    private void getNetData() {
        // With no connection, no request is sent and only the error alert is shown.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            // The screen rate is turned into a String by appending an empty string.
            params.put("rate", StringUtils.screenRate(activity) + "");
            // The login key and uid come from shared preferences with "" as the default, and
            // appending "" turns the stored value into a String.
            params.put("key", SharedPreferencesUtil.get(activity,"loginKey","")+"");
            params.put("uid", SharedPreferencesUtil.get(activity,"uid","")+"");
            params.put("orderId", orderId);
            // The logged URL repeats the request parameters but prints the key as "***".
            LogUtils.e("请求地址:"+"https://api.shop.example/Comment/myOrderCommentDetail"+"?visitor="+ AppUtils.getClientType()+"&"+
                    "unique_id"+"="+AppUtils.getDriverId(activity)+"&"+
                    "client"+"="+AppUtils.getDriverName()+"&"+
                    "rate"+"="+StringUtils.screenRate(activity)+""+"&"+
                    "key"+"="+"***"+"&"+
                    "uid"+"="+SharedPreferencesUtil.get(activity,"uid","")+""+"&"+
                    "orderId"+"="+orderId);
            client.get("https://api.shop.example/Comment/myOrderCommentDetail", params, new AsyncHttpResponseHandler() {
                // resultCode starts at 100, which is neither 0 nor -1. If onSuccess is never
                // called, for example when the request fails, onFinish still sees a non-zero code
                // and shows the error alert.
                int resultCode = 100;

                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog opened here is closed in onFinish.
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("我的评价数据:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // The "error" field holds a numeric string, and only 0 counts as
                            // success. Any other code leaves the detail fields unset.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode == 0) {
                                // getString throws JSONException if any of these keys is missing,
                                // and the catch block then sets resultCode to -1.
                                JSONObject commentDetail = jsonObject.getJSONObject("commentDetail");
                                userFace = commentDetail.getString("userFace");
                                mUserName = commentDetail.getString("userName");
                                mCommentTime = commentDetail.getString("commentTime");
                                commentContent = commentDetail.getString("commentContent");
                                environmentScore = commentDetail.getString("environmentScore");
                                serviceScore = commentDetail.getString("serviceScore");
                                effectScore = commentDetail.getString("effectScore");
                                String url = commentDetail.getString("commentPic");
                                if (!StringUtils.isEmpty(url)) {
                                    // commentPic is split by convertStrToArray, and each piece is
                                    // appended to urls as one grid image.
                                    String[] strings = StringUtils.convertStrToArray(url);
                                    for (int urlItem = 0; urlItem < strings.length; urlItem++) {
                                        urls.add(strings[urlItem]);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // -1 marks a parse failure so that onFinish shows the error alert
                            // instead of setView.
                            resultCode = -1;
                        }
                    } else {
                        // An empty body is treated the same as a parse failure.
                        resultCode = -1;
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    // onFinish runs after onSuccess, so resultCode already holds the final outcome
                    // here.
                    if (resultCode == 0) {
                        setView();
                    } else {
                       alert(getString(R.string.net_error));
                    }
                }
            });
        } else {
            alert(getString(R.string.net_error));
        }

    }

    /**
     * 设置控件的值
     */
    private void setView() {
        // Reads only the fields that onSuccess filled, so it is called only when resultCode is 0.
        netImageViewAdapter = new NetImageViewAdapter(activity, urls);
        imageGridView.setAdapter(netImageViewAdapter);
        imageLoader.displayImage(userFace, userImage, options);
        userName.setText(mUserName);
        // commentTime arrives as a timestamp string and is formatted by timestamp2Date.
        commentTime.setText(StringUtils.timestamp2Date(mCommentTime));
        yourComment.setText(commentContent);
        // Each score string is used twice. For example, "4.5" sets the bar to 4.5 and the label to
        // "4.5分".
        environmentRatingNumber.setRating(Float.parseFloat(environmentScore));
        environmentToast.setText(environmentScore+"分");
        serviceRatingNumber.setRating(Float.parseFloat(serviceScore));
        serviceToast.setText(serviceScore+"分");
        roleRatingNumber.setRating(Float.parseFloat(effectScore));
        roleToast.setText(effectScore+"分");
    }

    /**
     * Sets activity to this page before anything uses it, and reads orderId from the extra named
     * "orderId". orderId is null if the caller did not pass that extra.
     */
    private void initData() {
        activity = this;
        options = Options.getListOptions413();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");

    }

    private void initView() {
        // The right-hand header text is hidden because this page has no action for it.
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.look_my_comment));
    }

    private void setListener() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // backImage is the only view registered with this listener, so it is the only case
        // handled.
        switch (v.getId()) {
            case R.id.backImage:
                finishPage();
                break;
        }
    }
}
