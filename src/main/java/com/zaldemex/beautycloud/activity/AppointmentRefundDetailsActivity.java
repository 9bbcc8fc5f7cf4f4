/*
 * Shows one appointment refund: the user's avatar and name, the refund time and text, and the list
 * of refund reasons with this refund's reason marked. onCreate reads the order id from the intent,
 * wires the views and the reason adapter, then starts two independent GET requests. One request
 * appends the reasons to a shared list, and the other stores the refund detail strings. Either may
 * finish first, so both completion handlers re-run markSelectedReason and refresh the adapter, and
 * the mark ends up correct in either order. Each request keeps its own resultCode, where 0 means
 * success and any other value shows the network error alert.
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

public class AppointmentRefundDetailsActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.backImage)ImageView backImage;
    @InjectView(R.id.rightText)TextView rightText;
    @InjectView(R.id.title) TextView title;
    @InjectView(R.id.userImageView) RoundImageView userImageView;
    @InjectView(R.id.userName) TextView userName;
    @InjectView(R.id.refundTime) TextView refundTime;
    @InjectView(R.id.refundContent) TextView refundContent;
    @InjectView(R.id.refundReasonList) HomeListView refundReasonList;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Filled only by setRefundReasonList and re-marked by markSelectedReason; it is handed to the
     * adapter in initView before any data arrives.
     */
    private List<ApplyRefundResionModel> applyRefundResionModels = new ArrayList<ApplyRefundResionModel>();
    private ApplyRefundResionAdapter applyRefundResionAdapter;
    /**
     * Read from the "orderId" intent extra; if the extra is absent it stays null, and that null is
     * what gets sent as order_id.
     */
    private String orderId;
    private String userFaceString;
    private String userNameString;
    private String refundTimeString;
    private String refundContentString;
    /**
     * Holds the id of the chosen reason, compared with each model's reasonID; it stays null until
     * the detail request succeeds, so nothing is marked before then.
     */
    private String refundReasonString;

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng session calls are paired: onResume here and onPause below bracket the time the
        // page is visible.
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
        // Order matters: initData sets activity and orderId before the requests read them, and
        // initView creates the adapter before either onFinish calls notifyDataSetChanged on it.
        initData();
        initView();
        setListener();
        getNetResionData();
        getRefundDetailData();
    }

    /**
     * Sends the shared client and login parameters plus order_id, stores five strings from the
     * "refund" object in onSuccess, and writes them to the views only in onFinish.
     */
    private void getRefundDetailData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
        params.put("order_id", orderId);
        client.get("https://api.salon.example/ReserveOrder/getRefundDetail", params, new AsyncHttpResponseHandler() {
            // Starts at 100, which counts as failure, so if onSuccess never runs, for example when
            // the request fails, onFinish shows the error alert.
            private int resultCode = 100;

            /**
             * 请求开始
             */
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_loading));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("退款状态:"+ content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject object = new JSONObject(content);
                        // The "error" field arrives as a string and decides success; only 0 means
                        // the "refund" object is read.
                        resultCode = Integer.parseInt(object.getString("error"));
                        if (resultCode == 0) {
                            JSONObject refund = object.getJSONObject("refund");
                            userFaceString = refund.getString("userFace");
                            userNameString = refund.getString("userName");
                            refundTimeString = refund.getString("refundTime");
                            refundContentString = refund.getString("refundContent");
                            // A missing key makes getString throw JSONException, so the whole
                            // response counts as failure (-1) even though earlier strings were
                            // already stored.
                            refundReasonString = refund.getString("refundReason");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = -1;
                    }
                } else {
                    resultCode = -1;
                }

            }

            /**
             * 请求结束
             */
            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // onFinish runs when the request completes whether or not onSuccess ran, which is
                // why it checks resultCode again.
                if (resultCode == 0) {
                    // Marks against whatever reasons have arrived so far; if the reason list
                    // arrives later, its own onFinish repeats the marking.
                    markSelectedReason();
                    applyRefundResionAdapter.notifyDataSetChanged();
                    imageLoader.displayImage(userFaceString, userImageView , options);
                    userName.setText(userNameString);
                    // The server sends the time as a timestamp string; timestamp2Date turns it
                    // into a readable date for display.
                    refundTime.setText(StringUtils.timestamp2Date(refundTimeString));
                    refundContent.setText(refundContentString);
                } else {
                    alert(getString(R.string.net_error));
                }
            }
        });
    }
    private void getNetResionData() {
        // Checks connectivity before sending; when offline it shows the network error alert and
        // sends no request.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
            params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");

            client.get("https://api.salon.example/Refund/getRefundReasonList", params, new AsyncHttpResponseHandler() {
                private int resultCode = 100;

                /**
                 * 请求开始
                 */
                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject object = new JSONObject(content);
                            resultCode = Integer.parseInt(object.getString("error"));
                            if (resultCode == 0) {
                                // This local array shadows the view field of the same name, so
                                // inside this block refundReasonList means the JSON data, not the
                                // list view.
                                JSONArray refundReasonList = object.getJSONArray("refundReasonList");
                                setRefundReasonList(refundReasonList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCode = -1;
                        }
                    } else {
                        resultCode = -1;
                    }

                }

                /**
                 * 请求结束
                 */
                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    if (resultCode == 0) {
                        // Needed when the detail response came first: refundReasonString was set
                        // then, but there were no models yet to mark.
                        markSelectedReason();
                        applyRefundResionAdapter.notifyDataSetChanged();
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
     * Appends one unselected model per array entry, in server order. For example,
     * [{"reasonID":"3","reasonContent":"…"}] adds one model with id "3". A bad entry throws
     * mid-loop and leaves the earlier entries in the list.
     */
    private void setRefundReasonList(JSONArray refundReasonList) throws JSONException {
        for (int i = 0; i < refundReasonList.length(); i++) {
            JSONObject object = refundReasonList.getJSONObject(i);
            ApplyRefundResionModel applyRefundResionModel = new ApplyRefundResionModel();
            applyRefundResionModel.setReasonID(object.getString("reasonID"));
            applyRefundResionModel.setApplyRefundResion(object.getString("reasonContent"));
            applyRefundResionModel.setIsSelect(false);
            applyRefundResionModels.add(applyRefundResionModel);
        }
    }

    /**
     * Selects exactly the models whose id equals refundReasonString. For example, "2" against ids
     * "1", "2", "3" selects only the second; null selects none.
     */
    private void markSelectedReason() {
        for (ApplyRefundResionModel model : applyRefundResionModels) {
            model.setIsSelect(refundReasonString != null && refundReasonString.equals(model.getReasonID()));
        }
    }

    private void initData() {
        // Sets the activity field that the utilities, request code and adapter use as their
        // Context.
        activity = this;
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
    }

    private void initView() {
        // The right-hand header text is hidden because this page has nothing to act on there.
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.refund_details));
        applyRefundResionAdapter = new ApplyRefundResionAdapter(activity, applyRefundResionModels, true);
        refundReasonList.setAdapter(applyRefundResionAdapter);
    }

    private void setListener() {
        // The back image is the only view given a click listener, so onClick only has to handle
        // that id.
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back image closes the page through finishPage; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.backImage:
                finishPage();
                break;
        }
    }
}
