/*
 * Edits the user's signature. The current signature from the intent prefills the field, the submit
 * button is enabled only while the field has text, and a tap posts the text to the shared update
 * endpoint after a connectivity check. onSuccess or onFailure stores the outcome in the inherited
 * errorCode, jsonObject and msg fields. onFinish, called by the library after either one, then
 * chooses between a failure dialog, a success dialog with a delayed finish, and the server's error
 * message.
 */
package com.zaldemex.beautycloud.ui.profile.info;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_profile_user_sign)
public class ProfileSignActivity extends BaseStatusBarActivity {

    //返回键
    @ViewById
    ImageView mBackImg;

    @ViewById
    View mView;

    @ViewById
    EditText mUserSign;

    @ViewById
    Button mSubmit;

    //监听是否存在输入，存在则启用提交按钮
    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Fires for user edits and for the setText prefill in init alike.
            updateButton();
        }
    };

    /**
     * Becomes null in onCreate if the intent lacks a "userSign" extra.
     */
    protected String userSign = "";

    /**
     * Length alone decides, so "" disables submit and a lone space enables it.
     */
    private void updateButton() {

        //输入的长度为0时
        if (mUserSign.getText().toString().length() == 0) {
            mSubmit.setEnabled(false);
        } else {
            mSubmit.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSign = getIntent().getStringExtra("userSign");
        setPadding();
    }

    @AfterViews
    protected void init() {
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        // Must precede the setText below, otherwise the prefill would not run updateButton.
        mUserSign.addTextChangedListener(textWatcher);
        mSubmit.setOnClickListener(onClickSubmit);
        // Gives the button its starting state even if the prefill changes nothing.
        updateButton();
        mUserSign.setText(userSign);
    }

    protected View.OnClickListener onClickSubmit = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Offline taps show the connection-failure dialog and send nothing.
            if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
                startSetSign();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    /**
     * 修改信息,签名
     */
    private void startSetSign() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Puts the base activity's common fields into params first.
        getBasalRequestParams(params);

        // "3" is the field selector for the signature; the name screen posts "1" to the same
        // endpoint.
        params.put("type", "3");
        params.put("params", mUserSign.getText().toString());
        asyncHttpClient.post("https://api.salon.example/v3/Info/update", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.modify_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("修改信息返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // A missing "error" key throws and ends in the catch with -1, and msg is read
                    // only for nonzero codes.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;//表示程序异常
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Every network or HTTP failure is recorded as 1 for onFinish.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // 1 selects the connection-failure dialog and 0 selects success. Any other value,
                // such as -1 or a server code, is passed to showErrorMsg.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.modify_success));
                    // The finish waits Constants.RequestSuccessDialogHandlerTime, so the user sees
                    // the success dialog before the screen closes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ProfileSignActivity.this.finish();
                        }
                    }, Constants.RequestSuccessDialogHandlerTime);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }
}
