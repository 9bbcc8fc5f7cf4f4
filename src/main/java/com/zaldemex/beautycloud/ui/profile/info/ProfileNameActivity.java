/*
 * Edits the user's name. The starting intent supplies the current value, which prefills the text
 * field, and the submit button stays disabled while the field is empty. A tap checks connectivity,
 * then posts the text to the update endpoint. The response handler records its outcome in the
 * inherited errorCode, jsonObject and msg fields from onSuccess or onFailure. onFinish, which the
 * library calls after either, reads that code to show a failure dialog, a success dialog followed
 * by a delayed finish, or the server's error message.
 */
package com.zaldemex.beautycloud.ui.profile.info;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.view.LoginEditText;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_profile_name)
public class ProfileNameActivity extends BaseStatusBarActivity {

    //返回键
    @ViewById
    ImageView mBackImg;

    @ViewById
    View mView;

    @ViewById
    LoginEditText mName;

    @ViewById
    Button mSubmit;

    //监听是否存在输入，存在则启用提交按钮
    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit, including the programmatic setText in init, so the button state
            // always follows the field's content.
            updateButton();
        }
    };

    /**
     * After onCreate this holds null when the starting intent has no "userName" extra, because
     * getStringExtra returns null for a missing key.
     */
    protected String userName = "";

    /**
     * Only the length is checked, so whitespace counts as input: "" disables the button, while " "
     * enables it.
     */
    private void updateButton() {

        //输入的长度为0时
        if (mName.getText().toString().length() == 0) {
            mSubmit.setEnabled(false);
        } else {
            mSubmit.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userName = getIntent().getStringExtra("userName");
        setPadding();
    }

    @AfterViews
    protected void init() {
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        // The listener is attached before the prefill below, so setText fires afterTextChanged and
        // the button reflects the loaded name.
        mName.addTextChangedListener(textWatcher);
        mSubmit.setOnClickListener(onClickSubmit);
        // Sets the initial state explicitly, so the button is disabled when the field starts empty
        // and no text change occurs.
        updateButton();
        mName.setText(userName);
    }

    protected View.OnClickListener onClickSubmit = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Without a connection no request is made, and the user sees the same dialog as for a
            // transport failure.
            if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
                startSetName();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    /**
     * 修改信息,姓名
     */
    private void startSetName() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Adds the common request fields from the base activity before the name-specific ones.
        getBasalRequestParams(params);

        // "type" selects which profile field the server updates: this screen sends "1" and the
        // signature screen sends "3" to the same endpoint.
        params.put("type", "1");
        params.put("params", mName.getText().toString());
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
                    // A body without an "error" key throws JSONException and reaches the catch,
                    // which gives -1.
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
                // Any transport or HTTP failure maps to 1, which onFinish treats as a connection
                // failure.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // 1 means the request failed and 0 means success. Anything else, including -1 from
                // a parse error, goes to showErrorMsg with the last parsed jsonObject.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.modify_success));
                    // Closing is delayed by Constants.RequestSuccessDialogHandlerTime, so the
                    // success dialog stays visible before the screen finishes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ProfileNameActivity.this.finish();
                        }
                    }, Constants.RequestSuccessDialogHandlerTime);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }
}
