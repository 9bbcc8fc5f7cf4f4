/*
 * Edits the user's signature. The screen opens with the old value from the intent, and the
 * finished action posts the new text to the update endpoint. The back button returns the unchanged
 * old signature under signatureExtra with RESULT_CODE_SIGNATURE, and a successful update returns
 * the new text the same way. Empty input and a missing network connection are reported with
 * alerts, and nothing is sent.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.signatureText)
    EditText signatureText;
    /**
     * Read from the oldSignayureExtre extra. It is null when that extra is absent, and back then
     * returns null as signatureExtra.
     */
    private String oldSignature;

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

        setContentView(R.layout.activity_signature);

        ButterKnife.inject(this);

        initData();

        initView();

        setListener();

    }

    private void initData() {

        activity = this;

        Intent mIntent = getIntent();

        oldSignature = mIntent.getStringExtra("oldSignayureExtre");

    }

    private void initView() {

        rightText.setText(getString(R.string.finished));
        title.setText(getString(R.string.modify_signature));
        signatureText.setText(oldSignature);

    }

    private void setListener() {
        rightText.setOnClickListener(this);
        backImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back reports the old signature, so the caller sees no change.
            case R.id.backImage:
                Intent mIntent = new Intent();
                mIntent.putExtra("signatureExtra", oldSignature);
                setResult(Constants.RESULT_CODE_SIGNATURE, mIntent);
                finishPage();


                break;
            case R.id.rightText:

                // Connectivity is checked before the input, so a user who is offline sees
                // net_error even when the text is empty.
                if (NetWorkUtils.isConnected(activity)) {
                    String upDateParams = signatureText.getText().toString();
                    if (!StringUtils.isEmpty(upDateParams)) {
                        startChangeSignature(upDateParams);
                    } else {
                        alert(getString(R.string.signature_cant_null));
                    }

                } else {
                    alert(getString(R.string.net_error));
                }

                break;


        }
    }

    private void startChangeSignature(String upDateParams) {

        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Client fields come from AppUtils and the login fields from SharedPreferences. A stored
        // uid or loginKey that is missing is sent as an empty string. type 2 together with params
        // carries the new signature text.
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("type", "2");
        params.put("params", upDateParams);

        httpClient.post("https://api.service.example/UpdateInfo/updateInfo",
                params, new AsyncHttpResponseHandler() {
                    // Stays -1 if onSuccess never runs. onFinish then shows the network error
                    // message.
                    int resultCode = -1;
                    String msg = "";

                    @Override
                    public void onStart() {
                        super.onStart();
                        showRequestDialog(getString(R.string.now_loading));
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);

                        // An error value of 0 means success; any other value also reads the
                        // server's msg. An empty body or a JSON parse failure leaves resultCode at
                        // -1.
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject jObject = new JSONObject(response);
                                resultCode = Integer.parseInt(jObject.getString("error"));

                                if (resultCode != 0) {
                                    msg = jObject.getString("msg");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                resultCode = -1;
                            }

                        } else {
                            resultCode = -1;
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeRequestDialog();
                        if (resultCode == 0) {
                            alert(getString(R.string.modify_success));
                            Intent mIntent = new Intent();
                            mIntent.putExtra("signatureExtra", signatureText.getText().toString());
                            activity.setResult(Constants.RESULT_CODE_SIGNATURE, mIntent);
                            finishPage();
                        } else if (resultCode == -1) {
                            alert(getString(R.string.net_error));
                        } else {
                            alert(msg);
                        }
                    }
                });
    }
}
