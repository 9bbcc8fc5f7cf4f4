/*
 * Shows the logistics steps for one exchange order. Order details come from the launching Intent
 * and fill a ListView header showing image, title, points, quantity and status. A GET request then
 * fetches the tracking log, and its entries become list rows. The onCreate order matters: initData
 * reads the extras, initView builds the header and creates the adapter over orderStationModels,
 * and getNetData appends to that same list and refreshes the adapter in onFinish. The list and the
 * adapter share one ArrayList, so rows are added in place rather than by swapping the list.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.OrderStationAdapter;
import com.zaldemex.beautycloud.model.OrderStationModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流信息
 */
public class LogisticsStationActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.orderStationList)
    ListView orderStationList;

    private OrderStationAdapter orderStationAdapter;
    /**
     * Backing list shared with orderStationAdapter. setlogData only appends to it, and it is not
     * cleared here.
     */
    private List<OrderStationModel> orderStationModels = new ArrayList<OrderStationModel>();

    //header头

    private LinearLayout headView;
    private ImageView orderImage;
    private TextView orderName;
    private TextView orderDescribe;
    private TextView interfralNumber;
    private TextView orderNumbers;
    private TextView orderStation;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    //参数
    private String orderId;
    private String orderImageUrl;
    private String goodTitle;
    private String orderDescribeString;
    private String goodPrice;
    private String status;
    private String num;

    //友盟统计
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
        setContentView(R.layout.activity_order_station);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
        getNetData();
    }

    /**
     * Sends client identification from AppUtils, the screen rate, and the login key and uid stored
     * in SharedPreferences. Appending "" turns each value into a string, so a null orderId is sent
     * as the text "null".
     */
    private void getNetData() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
        params.put("orderId", orderId + "");
        asyncHttpClient.get("https://api.shop.example/ExchangeOrder/logistics", params, new AsyncHttpResponseHandler() {
            // Starts at 100. It takes the server's "error" value, or -1 when the body is empty or
            // cannot be parsed as JSON.
            int resultCode = 100;

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:物流接口:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONArray log = jsonObject.getJSONArray("log");
                            // The log array is read only when error is 0. Any other code leaves
                            // the list unchanged and shows no alert.
                            setlogData(log);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = -1;
                        // This also catches a JSONException from setlogData, such as a missing
                        // key. Rows added before the failing entry stay in the list.
                        alert(getString(R.string.data_parms_error));
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the list is redrawn either way.
                // With no new rows, only the header is shown.
                orderStationAdapter.notifyDataSetChanged();
            }
        });
    }


    // the first entry carries the order number, the rest are time/content steps
    private void setlogData(JSONArray log) throws JSONException {
        // Example: a log of three objects gives one order-number row from index 0's order_num,
        // then two rows with time and content from indices 1 and 2. getString throws JSONException
        // when a key is absent.
        for (int i = 0; i < log.length(); i++) {
            JSONObject jsonObject = log.getJSONObject(i);
            OrderStationModel orderStationModel = new OrderStationModel();
            if (i == 0) {
                String ordernumber = jsonObject.getString("order_num");
                orderStationModel.setIsOrderNumber(true);
                orderStationModel.setContent(ordernumber);
            } else {
                orderStationModel.setIsOrderNumber(false);
                orderStationModel.setTime(jsonObject.getString("time"));
                orderStationModel.setContent(jsonObject.getString("content"));
            }
            orderStationModels.add(orderStationModel);
        }
    }

    private void initData() {
        activity = this;
        options = Options.getListOptions413();
        Intent intent = getIntent();
        // Every extra may be null if the caller omitted it. status must be present, because
        // initView calls equals on it.
        orderId = intent.getStringExtra("orderId");
        goodTitle = intent.getStringExtra("goodTitle");
        orderImageUrl = intent.getStringExtra("orderImage");
        goodPrice = intent.getStringExtra("goodPrice");
        status = intent.getStringExtra("status");
        num = intent.getStringExtra("num");
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText("物流信息");
        // The header is inflated without a parent and added before setAdapter. Older Android
        // versions require headers to be added before the adapter is set.
        headView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.adapter_order_station_header, null);
        orderImage = (ImageView) headView.findViewById(R.id.orderImage);

        orderName = (TextView) headView.findViewById(R.id.orderName);
        orderDescribe = (TextView) headView.findViewById(R.id.orderDescribe);
        interfralNumber = (TextView) headView.findViewById(R.id.interfralNumber);
        orderNumbers = (TextView) headView.findViewById(R.id.orderNumbers);
        orderStation = (TextView) headView.findViewById(R.id.orderStation);
        orderStationList.addHeaderView(headView);


        imageLoader.displayImage(orderImageUrl, orderImage, options);
        orderName.setText(goodTitle);
        orderDescribe.setText("");
        interfralNumber.setText("积分:" + goodPrice);
        orderNumbers.setText("数量:" + num);

        // Status code 1 means awaiting shipment, 2 awaiting signature, and 3 signed. Any other
        // value leaves the status view with its layout text.
        if (status.equals("1")) {//1待发货  2待签收  3已签收
            orderStation.setText(activity.getString(R.string.to_send_goods));
        } else if (status.equals("2")) {
            orderStation.setText(activity.getString(R.string.to_qian_shou));
        } else if (status.equals("3")) {
            orderStation.setText(activity.getString(R.string.have_qian_shou));
        }

        // The adapter wraps orderStationModels directly. It must exist before the HTTP callback's
        // onFinish calls notifyDataSetChanged on it.
        orderStationAdapter = new OrderStationAdapter(activity,orderStationModels);
        orderStationList.setAdapter(orderStationAdapter);

    }

    private void setListener() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so only its id is handled.
        // finishPage closes the screen.
        switch (v.getId()) {
            case R.id.backImage:
                finishPage();
                break;
        }
    }
}
