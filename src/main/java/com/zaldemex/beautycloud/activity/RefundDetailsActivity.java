/*
 * Displays the refund for one order: the applicant's avatar, name, request time and description,
 * and a list of refund reasons with the chosen one marked. onCreate binds the views, reads the
 * order id from the launching intent and attaches an adapter to applyRefundResionModels. It then
 * starts two asynchronous GET requests, one for all reasons and one for this order's refund
 * details. Both responses share that model list and refundReasonString, and they may finish in
 * either order. For that reason the chosen reason is marked both when the list is parsed and when
 * the details finish. Each request shows a loading dialog on start and closes it on finish.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.ApplyRefundResionAdapter;
import com.zaldemex.beautycloud.model.ApplyRefundResionModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.HomeListView;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetailsActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.userImageView)
    RoundImageView userImageView;
    @InjectView(R.id.userName)
    TextView userName;
    @InjectView(R.id.refundTime)
    TextView refundTime;
    @InjectView(R.id.refundContent)
    TextView refundContent;
    @InjectView(R.id.refundReasonList)
    HomeListView refundReasonList;
    /**
     * Comes from the "orderId" intent extra in initData and is sent as the orderId parameter of
     * the details request; it is null if the extra was not supplied.
     */
    private String orderId;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    private String userFaceString;  // 退款用户头像
    private String userNameString;  // 退款用户昵称
    private String refundTimeString;  // 退款申请时间
    private String refundContentString;  //退款原因的描述信息
    /**
     * This starts as a non-null value so that the equals calls in setRefundReasonList can run
     * before the details response has arrived.
     */
    private String refundReasonString=""; //退款原因

    /**
     * This is the same list instance that the adapter is built over in initView. Parsed reasons
     * are appended here, and the view shows them only after notifyDataSetChanged.
     */
    private List<ApplyRefundResionModel> applyRefundResionModels = new ArrayList<ApplyRefundResionModel>();
    private ApplyRefundResionAdapter applyRefundResionAdapter;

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
        setContentView(R.layout.activity_refund_details);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
        // Both requests are asynchronous, so issuing the reason list first does not guarantee its
        // response arrives first.
        getNetResionData();     //获取退款原因列表
        getRefundDetailData();  // 获得退款详情信息
    }
    // 获得退款详情信息
    private void getRefundDetailData() {
        final AsyncHttpClient client = new AsyncHttpClient();    //创建异步请求的客户端对象
        final RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");    // 用户 key 值
        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");    // 用户id
        // The details request carries the same device and session parameters as the reason list
        // request, plus the order id.
        params.put("orderId", orderId);    // 订单号

        client.get("https://api.shop.example/Refund/getRefundStatusDetail", params, new AsyncHttpResponseHandler() {
            // This starts at 100, a value other than 0. A request that never reaches onSuccess
            // therefore takes the error-alert branch in onFinish.
            int resultCode = 100;   //服务器返回的状态码

            @Override
            public void onStart() {   //请求开始时调用
                super.onStart();
                showRequestDialog(getString(R.string.now_loading));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("退款详情:" + content);
                // An empty body or malformed JSON sets -1. A non-zero "error" value keeps the
                // server's code. Either way, onFinish shows the network error alert instead of
                // filling the views.
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));  // 服务器返回结果返回状态
                        if (resultCode == 0) {
                            JSONObject refund = jsonObject.getJSONObject("refund");
                            userFaceString = refund.getString("userFace");
                            userNameString = refund.getString("userName");
                            refundTimeString = refund.getString("refundTime");
                            refundContentString = refund.getString("refundContent");
                            // Storing the reason id lets a reason list that is parsed later mark
                            // the matching entry as selected.
                            refundReasonString = refund.getString("refundReason");
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        resultCode = -1;
                    }
                } else
                    resultCode = -1;
            }

            @Override
            public void onFinish() {   // 请求结束时调用
                super.onFinish();
                closeRequestDialog();
                // This covers the case where the reason list arrived first and every entry was
                // parsed as unselected. For example, if refundReason is "3", the entry whose
                // reasonID is "3" is set selected here. Entries are only ever set to true here,
                // never cleared.
                if (resultCode == 0) {
                    for (int i = 0; i < applyRefundResionModels.size(); i++) {
                        if (refundReasonString.equals(applyRefundResionModels.get(i).getReasonID())) {
                            applyRefundResionModels.get(i).setIsSelect(true);
                        }
                    }
                    applyRefundResionAdapter.notifyDataSetChanged();

                    imageLoader.displayImage(userFaceString, userImageView, options);
                    userName.setText(userNameString);
                    refundTime.setText(StringUtils.timestamp2Date(refundTimeString));
                    refundContent.setText(refundContentString);
                } else {
                    alert(getString(R.string.net_error));
                }
            }
        });
    }
    // 获取退款原因列表
    private void getNetResionData() {
        // Only this request checks connectivity. With no network, the alert is shown and the
        // reason list stays empty.
        if (NetWorkUtils.isConnected(activity)) {  //判断是否有网络
            final AsyncHttpClient client = new AsyncHttpClient();    //创建异步请求的客户端对象
            final RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");    // 用户 key 值
            params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");    // 用户id

            client.get("https://api.shop.example/Refund/getRefundReasonList", params, new AsyncHttpResponseHandler() {
                int resultCode = 100;   //服务器返回的状态码

                @Override
                public void onStart() {   //请求开始时调用
                    super.onStart();
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("退款原因:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            resultCode = Integer.parseInt(jsonObject.getString("error"));  // 服务器返回结果返回状态
                            // Entries are appended inside onSuccess. If a JSONException occurs
                            // partway through the array, the entries added before it stay in the
                            // list, but resultCode becomes -1, so the adapter is not notified.
                            if (resultCode == 0) {
                                JSONArray refundReasonList = jsonObject.getJSONArray("refundReasonList");
                                setRefundReasonList(refundReasonList);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            resultCode = -1;
                        }
                    } else
                        resultCode = -1;
                }

                @Override
                public void onFinish() {   // 请求结束时调用
                    super.onFinish();
                    closeRequestDialog();
                    // A failed reason list shows no alert; the screen simply shows no reasons.
                    if (resultCode == 0) {
                        applyRefundResionAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {  // 没有网络 alter 框提醒用户没有网络
            alert(getString(R.string.net_error));
        }
    }
    // 设置退款原因列表
    private void setRefundReasonList(JSONArray refundReasonList) throws JSONException {
        // Each array element becomes one model holding its reasonID and reasonContent. It is
        // marked selected only when its id equals the refund reason already received, which covers
        // the case where the details arrived first. A missing key throws JSONException, which
        // reaches the caller's catch.
        for (int i = 0; i < refundReasonList.length(); i++) {
            JSONObject jsonObject = refundReasonList.getJSONObject(i);
            ApplyRefundResionModel applyRefundResionModel = new ApplyRefundResionModel();
            applyRefundResionModel.setReasonID(jsonObject.getString("reasonID"));
            applyRefundResionModel.setApplyRefundResion(jsonObject.getString("reasonContent"));
            if (refundReasonString.equals(jsonObject.getString("reasonID"))) {
                applyRefundResionModel.setIsSelect(true);
            } else {
                applyRefundResionModel.setIsSelect(false);
            }
            applyRefundResionModels.add(applyRefundResionModel);
        }
    }

    /**
     * This sets the inherited activity field that later helpers receive as their context, and it
     * must run before initView and both requests use that field.
     */
    private void initData() {
        // Context
        activity = this;
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");

    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.refund_details));
        // The adapter wraps the shared model list directly, so later additions and selection
        // changes reach the ListView through notifyDataSetChanged alone.
        applyRefundResionAdapter = new ApplyRefundResionAdapter(activity, applyRefundResionModels, true);
        refundReasonList.setAdapter(applyRefundResionAdapter);
    }

    private void setListener() {
        // 返回按钮
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back image is registered as a click source, and it closes the page.
        switch (view.getId()) {
            case R.id.backImage:
                finishPage();
                break;
        }
    }
}
