/*
 * Form screen that posts a new name-and-phone entry to the server and closes itself a short time
 * after the server confirms it. One text watcher on both fields re-runs updateButton after every
 * edit, so the save button is enabled only while the name is non-empty and the phone passes
 * StringUtils.isPhoneNumber. Saving checks connectivity and then sends both fields with the base
 * request parameters. The response callbacks set errorCode, and onFinish uses it to choose between
 * failure, success and server-error feedback.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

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
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.view.LoginEditText;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_order_appointment_profile_info_modify)
public class AppointmentProfileInfoAddActivity extends BaseStatusBarActivity {
    @ViewById
    ImageView mBackImg;
    @ViewById
    View mView;
    @ViewById
    LoginEditText mEditName;
    @ViewById
    LoginEditText mEditTel;
    @ViewById
    Button mSaveBtn;

    /**
     * The same watcher instance is attached to both fields, so an edit to either one re-evaluates
     * the whole form.
     */
    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateButton();
        }
    };

    private void updateButton() {
        // Checks run in order and the first one that fails disables the button; for example, name
        // "A" with an empty phone stops at the second check, and a phone that is present but
        // rejected by isPhoneNumber stops at the third.
        if (mEditName.getText().length() == 0) {
            mSaveBtn.setEnabled(false);
        } else if (mEditTel.getText().length() == 0) {
            mSaveBtn.setEnabled(false);
        } else if (!StringUtils.isPhoneNumber(mEditTel.getText().toString())) {
            mSaveBtn.setEnabled(false);
        } else {
            mSaveBtn.setEnabled(true);
        }
    }

    @AfterViews
    protected void init() {
        setPadding();
        setStatusView(mView);
        setListener();
    }

    private void setListener() {
        mBackImg.setOnClickListener(onClickBack);
        mEditName.addTextChangedListener(textWatcher);
        mEditTel.addTextChangedListener(textWatcher);
        mSaveBtn.setOnClickListener(onClickSave);
        // Called once here so the button already matches the fields' starting contents before any
        // text change fires the watcher.
        updateButton();
    }

    protected View.OnClickListener onClickSave = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An offline tap shows the failure dialog at once and sends no request.
            if (NetWorkUtils.isNetworkConnected(activity)) {
                startAdd();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    // **************************网络请求******************************************

    /**
     * 添加个人信息
     */
    private void startAdd() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        // The field values are sent as typed; updateButton has already limited the button to a
        // non-empty name and a phone accepted by isPhoneNumber.
        params.put("mobile", mEditTel.getText().toString());
        params.put("truename", mEditName.getText().toString());
        asyncHttpClient.post("https://api.salon.example/v3/History/add", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.add_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("添加信息返回的数据："
                        + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // errorCode, jsonObject and msg are not declared in this class; onFinish reads
                    // them after this callback to pick its branch.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks a body that could not be parsed, which onFinish passes on to
                    // showErrorMsg.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // 1 comes only from onFailure, 0 means the server accepted the entry, and any
                // other code goes to showErrorMsg.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.add_success));
                    // Finishing is delayed by RequestSuccessDialogHandlerTime so the success
                    // dialog stays visible before the screen closes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, Constants.RequestSuccessDialogHandlerTime);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }
}
