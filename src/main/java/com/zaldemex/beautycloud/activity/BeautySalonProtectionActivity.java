/*
 * Shows a consumer-protection text that is fetched from a server. onCreate inflates the layout,
 * binds the views, hides the right-hand text, sets the title and makes the back image close the
 * screen, then starts the request. The response is parsed in onSuccess into fields that onFinish
 * then reads to either fill mTextView or show an alert. Analytics session calls are paired across
 * onResume and onPause.
 */
package com.zaldemex.beautycloud.activity;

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
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautySalonProtectionActivity extends BaseActivity {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.mTextView)
    TextView mTextView;
    /**
     * Starts empty and is only written when the server's error field is 0; onFinish reads it on
     * that same code.
     */
    private String consumbale = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_salon_protection);
        // Must come after setContentView so the ids resolve in the inflated layout, and before
        // initView, which uses the bound fields.
        ButterKnife.inject(this);
        initView();
        setListener();
        // Runs last because its callback writes into mTextView, which must already be bound.
        getData();
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.consumer_protection));
    }

    private void setListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    public void onPause() {
        super.onPause();
        // Pairs with the onResume call so the analytics session closes when the screen leaves the
        // foreground.
        MobclickAgent.onPause(this);
    }


    private void getData() {

        // When there is no connection, no request is made and the network-error alert is shown at
        // once.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            client.get("https://api.salon-app.example/Beauty/getConsumable", params, new AsyncHttpResponseHandler() {
                // Starts at the -1 local-error value, so onFinish shows the network error
                // unless onSuccess changes it.
                int resultCode = -1;
                // Only filled when the server returns a non-zero error code; shown as the alert
                // text for codes other than 0 and -1.
                String errorMsg = "";

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:消费保障:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // The error field is read as a string and then parsed to an int, so a
                            // body like {"error":"0",...} gives code 0.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode == 0) {
                                consumbale = jsonObject.getString("consumbale");
                            } else {
                                errorMsg = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Resets to -1 even if the code was already parsed: for {"error":"3"}
                            // with no msg key, resultCode is 3 until getString("msg") throws, and
                            // the network error is then shown instead of an empty message.
                            resultCode = -1;
                        }
                    } else {//返回为空
                        resultCode = -1;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Three outcomes: 0 shows the fetched text, -1 shows the generic network
                    // error, and any other server code, such as 2, shows the server's msg.
                    if (resultCode == 0) {
                        mTextView.setText(consumbale);
                    } else if (resultCode == -1) {
                        alert(getString(R.string.net_error));
                    } else {
                        alert(errorMsg);
                    }

                }
            });
        } else {
            alert(getString(R.string.net_error));
        }
    }

}
