/*
 * Launches the QR scanner as soon as the page opens, and again from the scan button.
 * onActivityResult turns the scanned text into itemId, and upLoadData asks the server for that
 * item's purchase details and stores them in the fields. On success, onFinish passes all of them
 * as extras to SubmitBeautyProjectActivity_ and closes this page. A cancelled scan closes the
 * page, while a server or network error leaves it open with a dialog and the scan button still
 * available.
 */
package com.zaldemex.beautycloud.ui.find.scan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.find.scan.buy.SubmitBeautyProjectActivity_;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;
import com.zxing.activity.CaptureActivity;

import org.apache.http.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫一扫：扫美容院项目的二维码（项目分享链接 ...?key=项目id，或项目id本身），取得项目的购买信息后进入确认购买页
 */
public class ScanActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult to tell the scanner's result apart from other
     * results.
     */
    private static final int REQUEST_SCAN = 1001;
    View mView;
    ImageView mBackImg;
    TextView mResult;
    Button mScanBtn;
    /**
     * Filled from the purchase-detail response and forwarded as extras under the same names;
     * itemId comes from the scan.
     */
    protected String itemId = "", itemTitle = "", itemPrice = "", itemIntro = "", mobile = "", remain = "", hasTradePass = "";
    protected ArrayList<String> itemPic = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_find_scan);
        mView = findViewById(R.id.mView);
        mBackImg = (ImageView) findViewById(R.id.mBackImg);
        mResult = (TextView) findViewById(R.id.mResult);
        mScanBtn = (Button) findViewById(R.id.mScanBtn);
        setPadding();
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        mScanBtn.setOnClickListener(onClickScan);
        // Scanning starts without waiting for a tap.
        startScan();
    }

    protected View.OnClickListener onClickScan = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startScan();
        }
    };

    private void startScan() {
        startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the superclass call above.
        if (requestCode != REQUEST_SCAN) {
            return;
        }
        // 取消扫描则关闭本页
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // The scanner returns its decoded text under the extra "result". The text is shown on
        // screen and used as the item id unless it carries a key parameter.
        String result = data.getStringExtra("result");
        mResult.setText(result);
        itemId = result;
        try {
            // Example: a link ending in ?key=88 gives itemId 88, while plain text 88 has no key
            // and stays as scanned. If parsing or the lookup throws, the scanned text is kept as
            // the id.
            String key = Uri.parse(result).getQueryParameter("key");
            if (!StringUtils.isEmpty(key)) {
                itemId = key;
            }
        } catch (Exception e) {
            // 不是链接：扫到的就是项目id
        }
        upLoadData();
    }

    private void upLoadData() {
        // Uri.encode escapes the id so characters such as & or spaces stay inside the single
        // itemId value; for example, a&b is sent as a%26b.
        String requestUrl = String.format("https://api.shop.example/v3/Buy" + getConstant() + "itemId=%s", Uri.encode(itemId));
        Logger.e("获取扫码项目的购买信息请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opened here is closed in onFinish whatever the outcome.
                showRequestDialog(getString(R.string.get_project_data_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取扫码项目的购买信息返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        // Each getString throws when its key is missing, which lands in the catch
                        // and sets the result to -1.
                        JSONObject detail = jsonObject.getJSONObject("detail");
                        itemTitle = detail.getString("itemTitle");
                        itemPrice = detail.getString("itemPrice");
                        itemIntro = detail.getString("itemIntro");
                        // itemPic arrives as one string, and StringUtils.getUrl turns it into the
                        // list sent as a string-array extra.
                        itemPic = StringUtils.getUrl(detail.getString("itemPic"));
                        mobile = detail.getString("mobile");
                        remain = detail.getString("remain");
                        hasTradePass = detail.getString("hasTradePass");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 marks a network failure, which is reported below with the connection-failure
                // dialog.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    Intent mIntent = new Intent(activity, SubmitBeautyProjectActivity_.class);
                    mIntent.putExtra("itemId", itemId);
                    mIntent.putExtra("itemTitle", itemTitle);
                    mIntent.putExtra("itemPrice", itemPrice);
                    mIntent.putExtra("itemIntro", itemIntro);
                    mIntent.putExtra("mobile", mobile);
                    mIntent.putExtra("remain", remain);
                    mIntent.putExtra("hasTradePass", hasTradePass);
                    mIntent.putStringArrayListExtra("itemPic", itemPic);
                    startNewActivity(mIntent);
                    // Closing after starting the confirm page means going back from it skips this
                    // scanner page.
                    finish();
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }
}
