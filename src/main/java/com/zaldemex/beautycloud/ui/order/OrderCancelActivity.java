/*
 * Lets the user cancel a reservation by choosing at most one of three preset reasons, typing a
 * note, or both, and then posts the combined reason with the order id to the cancel endpoint.
 * Intent extras read in onCreate feed that request. An isReserveEdit value of "2" turns the submit
 * into a dialog that offers a phone call instead. The three check-box listeners, the text watcher
 * and modifyLastPostion all update the shared lastCheckedPosition and funnel into updateButton. A
 * customer-service number is shown from the preferences cache, refreshed from the server, and can
 * be dialled from a panel that the dialog reveals.
 */
package com.zaldemex.beautycloud.ui.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.SharedPreferencesUtil;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_order_cancel)
public class OrderCancelActivity extends BaseActivity {

    @ViewById
    ImageView mBackImg;
    @ViewById
    View mView;
    @ViewById
    CheckBox mBox1;
    @ViewById
    CheckBox mBox2;
    @ViewById
    CheckBox mBox3;
    @ViewById
    EditText mEdit;
    @ViewById
    Button mCommitBtn;
    @ViewById
    ImageView mTelImg;
    /**
     * Taken from mTelImg's background in init, so the layout must give that image an
     * AnimationDrawable background or the cast there fails.
     */
    protected AnimationDrawable mCallAnim;
    @ViewById
    LinearLayout mTelLayout;
    @ViewById
    TextView mTelTv;
    @ViewById
    Button mButtonCancel;

    protected AlertDialog mDialogFail;    // 申请失败
    protected AlertDialog mDialogSuccess; // 取消成功

    /**
     * 最后一次选中的复选框
     */
    protected int lastCheckedPosition = -1;
    protected String orderId = "";
    /**
     * Replaced by the intent extra in onCreate. Only the value "2" is tested, in onClickCommit;
     * any other value lets the cancel request go out.
     */
    protected String isReserveEdit = "1";
    protected String beauticianMobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
        // The extras are read here, before the @AfterViews init runs, because the commit handler
        // later needs orderId and isReserveEdit.
        orderId = getIntent().getStringExtra("orderId");
        isReserveEdit = getIntent().getStringExtra("isReserveEdit");
        beauticianMobile = getIntent().getStringExtra("beauticianMobile");
    }

    @AfterViews
    protected void init() {
        mEdit.addTextChangedListener(textWatcher);
        setListener();
        mCallAnim = (AnimationDrawable) mTelImg.getBackground();
        mCallAnim.start();
        // The cached number is shown at once, so the label has a value even if the refresh below
        // fails. The onFinish of getKefuTel then overwrites both the cache and the label.
        kefu_tel = String.valueOf(SharedPreferencesUtil.get(activity, "kefu_tel", ""));
        mTelTv.setText(kefu_tel);
        // （取消预约）获取客服电话
        getKefuTel();
    }


    /**
     * （取消预约）获取客服电话
     */
    protected void getKefuTel() {
        String requestUrl = String.format("https://api.salonapp.example/v3/Data/getServiceTel" + getConstant());
        Logger.e("获取客服电话请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取客服电话返回的数据：" + new String(responseBody));
                try {
                    // jsonObject, errorCode and msg are inherited fields that every request
                    // handler on this screen shares.
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        // Only a zero error code replaces the number. On a server error, bad JSON
                        // or a network failure, kefu_tel keeps the value loaded from preferences
                        // in init.
                        kefu_tel = jsonObject.getString("serviceTel");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = 1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the cache is written every time. When
                // the request failed, it stores the same cached value again.
                SharedPreferencesUtil.put(activity, "kefu_tel", kefu_tel);
                mTelTv.setText(kefu_tel);
            }
        });
    }

    private void setListener() {

        // The cancel button and the panel itself both close the call panel. Tapping the phone icon
        // or the number places the call.
        mButtonCancel.setOnClickListener(onClickTelCancel);
        mTelLayout.setOnClickListener(onClickTelCancel);
        mTelImg.setOnClickListener(onClickTelImg);
        mTelTv.setOnClickListener(onClickTelImg);
        mBackImg.setOnClickListener(onClickBack);
        mCommitBtn.setOnClickListener(onClickCommit);

        mBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking a box clears the selection only if that box is the recorded one. When
                // modifyLastPostion unchecks the previous box, this branch briefly sets -1 before
                // the new position is stored.
                if (isChecked)
                    modifyLastPostion(1);
                else if (lastCheckedPosition == 1) {
                    lastCheckedPosition = -1;
                    updateButton();
                }
            }
        });

        mBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    modifyLastPostion(2);
                else if (lastCheckedPosition == 2) {
                    lastCheckedPosition = -1;
                    updateButton();
                }
            }
        });

        mBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    modifyLastPostion(3);
                else if (lastCheckedPosition == 3) {
                    lastCheckedPosition = -1;
                    updateButton();
                }
            }
        });

        // Sets the starting state: with no box checked and empty text, the commit button starts
        // disabled.
        updateButton();
    }

    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateButton();
        }
    };

    /**
     * Enables commit when a preset reason is selected or the note has at least one character. For
     * example, no box with note "a" enables it, while no box with an empty note disables it.
     */
    private void updateButton() {
        if (lastCheckedPosition == -1 && mEdit.getText().toString().length() == 0) {
            mCommitBtn.setEnabled(false);
        } else {
            mCommitBtn.setEnabled(true);
        }
    }

    protected View.OnClickListener onClickCommit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A value of "2" never sends a request. It shows the fail dialog, from which the user
            // can reveal the call panel.
            if (isReserveEdit.equals("2")) {
                showFailDialog();
            } else {
                // 没有网络
                if (!NetWorkUtils.isNetworkConnected(activity)) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else {
                    upLoadCancelAppointment();
                }
            }
        }
    };

    /**
     * 修改最后选中判断
     *
     * @param postion
     */
    private void modifyLastPostion(int postion) {
        // Keeps the three boxes mutually exclusive. Example: box 1 is recorded and the user checks
        // box 2. mBox1.setChecked(false) fires box 1's listener, which sees position 1 and sets
        // -1; this method then stores 2. Checking with nothing recorded, or re-checking the same
        // position, just stores it.
        if (lastCheckedPosition != -1 && lastCheckedPosition != postion) {
            if (lastCheckedPosition == 1) {
                mBox1.setChecked(false);
                lastCheckedPosition = postion;
            } else if (lastCheckedPosition == 2) {
                mBox2.setChecked(false);
                lastCheckedPosition = postion;
            } else if (lastCheckedPosition == 3) {
                mBox3.setChecked(false);
                lastCheckedPosition = postion;
            }
        } else {
            lastCheckedPosition = postion;
        }
        updateButton();
    }

    /**
     * 拼接取消预约原因并提交取消预约
     */
    private void upLoadCancelAppointment() {
        String reason = "";
        // The preset text and the typed note are joined with no separator. For example, box 3 plus
        // note "x" sends the box-3 phrase followed directly by "x".
        if (lastCheckedPosition == 1) {
            reason = "预约不到床位";
        } else if (lastCheckedPosition == 2) {
            reason = "预约不到美疗师";
        } else if (lastCheckedPosition == 3) {
            reason = "不想买了";
        }
        reason += mEdit.getText().toString();
        // The reason is empty only when no box is checked and the note is empty, a state in which
        // updateButton has already disabled the commit button.
        if (StringUtils.isEmpty(reason)) {
            showRequestFailDialog("原因不能为空!");
        } else {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // Adds the shared request parameters from the base class before the order-specific
            // ones.
            getBasalRequestParams(params);
            params.put("orderId", orderId);
            params.put("reason", reason);
            asyncHttpClient.post("https://api.salonapp.example/v3/Reserve/cancel", params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.cancel_ing));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Logger.e("取消预约返回的数据：" + new String(responseBody));
                    try {
                        jsonObject = new JSONObject(new String(responseBody));
                        errorCode = jsonObject.getInt("error");
                        if (errorCode != 0) {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        Global.errorLog(e);
                        // -1 marks an unparseable body, so onFinish routes it to showErrorMsg
                        // rather than to the network-failure dialog.
                        errorCode = -1;
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    errorCode = 1;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    // errorCode 1 covers a network failure, and a server error code of 1 also
                    // takes this branch. 0 means success, and every other value, including -1,
                    // goes to showErrorMsg.
                    if (errorCode == 1) {
                        showRequestFailDialog(getString(R.string.connect_service_fail));
                    } else if (errorCode == 0) {
                        showRequestSuccessDialog(getString(R.string.cancel_success));
                        // Finishing is delayed by Constants.RequestSuccessDialogHandlerTime so the
                        // success dialog stays visible. AppContext.mIsBackRefresh is set just
                        // before the screen closes.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.mIsBackRefresh = true;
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

    /**
     * 取消失败
     */
    private void showFailDialog() {
        // The custom layout is set after show() because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier. The buttons are then looked up on
        // the window.
        mDialogFail = new AlertDialog.Builder(activity).create();
        mDialogFail.show();
        mDialogFail.getWindow().setContentView(R.layout.app_alert_dialog_cancel_order_fail);
        mDialogFail.getWindow().findViewById(R.id.mYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogFail.dismiss();
            }
        });

        // Dismisses the dialog and reveals mTelLayout, so the user can tap the number to call.
        mDialogFail.getWindow().findViewById(R.id.mTel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogFail.dismiss();
                showTelView();
            }
        });

    }

    protected View.OnClickListener onClickTelImg = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            // Dials whatever mTelTv currently shows, which is the cached or refreshed kefu_tel.
            // The runtime permission calls are Activity methods from API 23, which is why the lint
            // suppression is there.
            int hasCallPhonePermission = ContextCompat.checkSelfPermission(BaseActivity.activity, Manifest.permission.CALL_PHONE);
            if (hasCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTelTv.getText().toString())));
                mTelLayout.setVisibility(View.GONE);
            } else {
                // When shouldShowRequestPermissionRationale returns false, an explanation dialog
                // appears first and the permission is requested only from its positive button.
                // Otherwise the request is made directly.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                    showMessageOKCancel(getString(R.string.call_permission),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                            REQUEST_CODE_ASK_PERMISSIONS);
                                }
                            });
                    return;
                }
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    };

    /**
     * Only delegates to the base class, so no call is placed from here once permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 显示拨号布局
     */
    private void showTelView() {
        mTelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 取消成功
     */
    private void showSuccessDialog() {
        mDialogSuccess = new AlertDialog.Builder(activity).create();
        mDialogSuccess.show();
        mDialogSuccess.getWindow().setContentView(R.layout.app_alert_dialog_cancel_order_success);
        mDialogSuccess.getWindow().findViewById(R.id.mYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogSuccess.dismiss();
            }
        });
        mDialogSuccess.getWindow().findViewById(R.id.mToAppointment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogSuccess.dismiss();
            }
        });
    }

    /**
     * Holds the service number. It is seeded from preferences in init and replaced only by a
     * successful getKefuTel response.
     */
    protected String kefu_tel = "";
    protected View.OnClickListener onClickTelCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mTelLayout.setVisibility(View.GONE);
        }
    };

}
