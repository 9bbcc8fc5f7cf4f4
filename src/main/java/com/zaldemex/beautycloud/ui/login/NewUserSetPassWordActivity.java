/*
 * Lets a newly registered user set a password. The set button stays disabled until the field holds
 * at least six characters, and a checkbox toggles masking. Tapping the button checks connectivity,
 * then posts the password with the common request parameters. The response handler records its
 * outcome in the shared errorCode, jsonObject and msg fields during onSuccess or onFailure.
 * onFinish, which the HTTP library runs after either, reads them to choose a failure dialog, a
 * success dialog followed by a delayed finish, or showErrorMsg. The back arrow and the skip link
 * share onClickBack, so skipping leaves without setting a password.
 */
package com.zaldemex.beautycloud.ui.login;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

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

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_new_user_set_password)
public class NewUserSetPassWordActivity extends BaseStatusBarActivity {
    @ViewById
    ImageView mBackImg;
    @ViewById
    TextView mSkipBtn;
    @ViewById
    Button mSetBtn;
    @ViewById
    LoginEditText mPasswordEdit;
    @ViewById
    CheckBox mIsVisibleBtn;
    /**
     * Recomputes the button state after every edit, so the enabled flag follows the current field
     * length.
     */
    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateButton();
        }
    };

    /**
     * Six is the minimum: with five characters the button stays disabled, and typing a sixth
     * enables it.
     */
    private void updateButton() {
        if (mPasswordEdit.getText().length() < 6) {
            mSetBtn.setEnabled(false);
        }else {
            mSetBtn.setEnabled(true);
        }

    }
    /**
     * The final updateButton call sets the initial state, because the watcher only fires on later
     * edits, so an empty field starts with the button disabled.
     */
    @AfterViews
    protected void init(){
        mBackImg.setOnClickListener(onClickBack);
        mSkipBtn.setOnClickListener(onClickBack);
        mPasswordEdit.addTextChangedListener(textWatcher);
        mSetBtn.setOnClickListener(onClickToSet);
        mIsVisibleBtn.setOnCheckedChangeListener(onClickIsVisible);
        updateButton();

    }
    protected CompoundButton.OnCheckedChangeListener  onClickIsVisible = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked shows the password as plain text; unchecked restores the masked password
            // input type.
            if (isChecked) {
                mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    };
    protected View.OnClickListener onClickToSet = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a connection no request is sent, and only the failure dialog appears.
            if (NetWorkUtils.isNetworkConnected(activity)) {
                startSetPassword();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };
    private void startSetPassword() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams rp = new RequestParams();
        getBasalRequestParams(rp);
        rp.put("password", mPasswordEdit.getText().toString());
        httpClient.post("https://api.service.example/v3/Password/password", rp,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();

                        showRequestDialog(getString(R.string.set_ing));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Logger.e("设置密码返回的数据：" + new String(responseBody));
                        try {
                            jsonObject = new JSONObject(new String(responseBody));
                            // A non-zero error code comes with a server message; zero means the
                            // password was set.
                            errorCode = jsonObject.getInt("error");
                            if (errorCode != 0) {
                                msg = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            Global.errorLog(e);
                            // Unparseable JSON becomes -1, which is neither 1 nor 0, so onFinish
                            // routes it to showErrorMsg rather than the connection-failure dialog.
                            errorCode = -1;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        // A transport or HTTP failure is recorded as 1, the code onFinish treats
                        // as a connection failure.
                        errorCode = 1;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeRequestDialog();
                        // Example: a body with error 0 shows the success dialog and closes the
                        // screen after the configured delay; error 3 with a msg goes to
                        // showErrorMsg with the parsed object.
                        if (errorCode == 1) {
                            showRequestFailDialog(getString(R.string.connect_service_fail));
                        } else if (errorCode == 0) {
                            showRequestSuccessDialog(getString(R.string.set_success));
                            // The delay keeps the success dialog visible before the activity
                            // finishes.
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
