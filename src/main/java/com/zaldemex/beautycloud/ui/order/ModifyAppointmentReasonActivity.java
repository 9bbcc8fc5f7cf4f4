/*
 * Screen where the user picks or types a reason for changing an appointment, then posts that
 * reason with the order's details to the server. onCreate copies the order fields from the
 * launching intent. init runs once the views are bound, wires every listener and starts the phone
 * icon animation. The three check boxes work as one choice, tracked in lastCheckedPosition, and
 * the commit button is enabled only while a box is chosen or text is typed. The request's outcome
 * is stored in errorCode, which onFinish reads to pick a dialog. A phone overlay lets the user
 * call the shown number after the CALL_PHONE permission is checked.
 */
package com.zaldemex.beautycloud.ui.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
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
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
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

/**
 * @description：原因
 */
@EActivity(R.layout.ui_order_modify_appointment_reason)
public class ModifyAppointmentReasonActivity extends BaseStatusBarActivity {

    /**
     * Box positions 1, 2 and 3 in lastCheckedPosition map to mBox1, mBox2 and mBox3, and
     * upLoadModify turns each position into one fixed reason text.
     */
    @ViewById
    CheckBox mBox1, mBox2, mBox3;
    @ViewById
    Button mCommitBtn;
    @ViewById
    ImageView mBackImg;
    /**
     * Holds -1 while no box is checked, otherwise the position of the single checked box; both
     * updateButton and upLoadModify read it.
     */
    protected int lastCheckedPosition = -1;
    @ViewById
    EditText mEdit;

    /**
     * These six values are sent unchanged as request parameters. onCreate overwrites the empty
     * defaults, and getStringExtra returns null for any extra the intent lacks.
     */
    protected String orderId = "";
    protected String timeMark = "";
    protected String beautyUid = "";
    protected String beauticianUid = "";
    protected String mobile = "";
    protected String truename = "";
    @ViewById
    LinearLayout mTelLayout;
    @ViewById
    Button mButtonCancel;
    @ViewById
    ImageView mTelImg;
    @ViewById
    TextView mTelTv;
    protected AnimationDrawable mCallAnim;

    protected AlertDialog mDialogSuccess;
    protected AlertDialog mDialogFail;
    /**
     * Re-checks the commit button after every edit, so clearing the text with no box checked
     * disables it again.
     */
    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateButton();
        }
    };

    /**
     * Enables commit when either input exists. For example, position -1 with text "a" enables it,
     * while position -1 with empty text disables it.
     */
    private void updateButton() {
        if (lastCheckedPosition == -1 && mEdit.getText().toString().length() == 0) {
            mCommitBtn.setEnabled(false);
        } else {
            mCommitBtn.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("orderId");
        timeMark = getIntent().getStringExtra("timeMark");
        beautyUid = getIntent().getStringExtra("beautyUid");
        beauticianUid = getIntent().getStringExtra("beauticianUid");
        mobile = getIntent().getStringExtra("mobile");
        truename = getIntent().getStringExtra("truename");
    }

    @AfterViews
    protected void init() {
        // Runs after AndroidAnnotations has injected the @ViewById fields; in onCreate they would
        // still be null.
        mEdit.addTextChangedListener(textWatcher);
        setListener();
        // The background of mTelImg must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        mCallAnim = (AnimationDrawable) mTelImg.getBackground();
        mCallAnim.start();
    }

    private void setListener() {
        mButtonCancel.setOnClickListener(onClickTelCancel);
        mTelLayout.setOnClickListener(onClickTelCancel);
        mTelImg.setOnClickListener(onClickTelImg);
        mTelTv.setOnClickListener(onClickTelImg);
        mBackImg.setOnClickListener(onClickBack);
        mCommitBtn.setOnClickListener(onClickCommit);
        // A box being unchecked clears the position only when it is the current choice. When the
        // user unchecks the chosen box, this returns to -1 and may disable commit.
        mBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Trace: with box 1 chosen, checking box 3 calls modifyLastPostion(3). That
                    // unchecks box 1, whose listener sees position 1, sets it to -1 and runs
                    // updateButton. The position then becomes 3 and commit is enabled.
                    modifyLastPostion(1);
                } else if (lastCheckedPosition == 1) {
                    lastCheckedPosition = -1;
                    updateButton();
                }
            }
        });
        mBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    modifyLastPostion(2);
                } else if (lastCheckedPosition == 2) {
                    lastCheckedPosition = -1;
                    updateButton();
                }
            }
        });
        mBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    modifyLastPostion(3);
                } else if (lastCheckedPosition == 3) {
                    lastCheckedPosition = -1;
                    updateButton();
                }
            }
        });
        // Sets the starting state: nothing is checked and the text is empty, so commit starts
        // disabled.
        updateButton();
    }

    /**
     * Makes the three boxes act as a single choice. Unchecking the previous box fires its own
     * listener with isChecked false, which only clears the position, so this never re-enters itself.
     * lastCheckedPosition is updated only after the old box is cleared.
     */
    private void modifyLastPostion(int postion) {
        if (lastCheckedPosition != -1) {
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

    protected View.OnClickListener onClickCommit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a connection, no request is built and only the failure dialog is shown.
            if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
                upLoadModify();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    /**
     * 调用电话结束
     */
    protected View.OnClickListener onClickTelCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the call overlay and restores the status bar to the solid theme color. API
            // 19–20 uses the tint manager, and API 21 and up uses the window background behind a
            // transparent status bar.
            mTelLayout.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                tintManager.setStatusBarTintResource(R.color.app_theme_color);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setBackgroundDrawableResource(R.color.app_theme_color);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    };

    /**
     * 点击拨打电话
     */
    protected View.OnClickListener onClickTelImg = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            // ContextCompat picks the right permission check for the running API level.
            int hasCallPhonePermission = ContextCompat
                    .checkSelfPermission(BaseActivity.activity,
                            Manifest.permission.CALL_PHONE);
            if (hasCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                // ACTION_CALL dials at once, without the dialer's confirm step, using whatever
                // number text mTelTv shows. This is why CALL_PHONE must be granted first.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTelTv.getText().toString())));
                mTelLayout.setVisibility(View.GONE);
                // Closes the overlay and resets the bar colors in the same way as
                // onClickTelCancel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    tintManager.setStatusBarTintResource(R.color.app_theme_color);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setBackgroundDrawableResource(R.color.app_theme_color);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            } else {//弹出对话框
                // When the system gives no rationale hint, an explanatory dialog is shown first,
                // and the request is made only after the user confirms it.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                    showMessageOKCancel(getString(R.string.call_permission),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // BaseActivity's onRequestPermissionsResult only closes the
                                    // screen on a denial, so a grant does not place the call, and
                                    // the user must tap again.
                                    requestPermissions(
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            REQUEST_CODE_ASK_PERMISSIONS);
                                }
                            });
                    return;
                }
                // Reached when the rationale hint is true; the permission is requested directly,
                // without the extra dialog.
                requestPermissions(
                        new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    };

    private void upLoadModify() {
        // The preset text for the chosen box comes first, and the typed text is appended with no
        // separator. For example, position 2 plus typed "abc" sends box 2's text followed directly
        // by "abc".
        String reason = "";
        if (lastCheckedPosition == 1) {
            reason = "美疗师时间冲突";
        } else if (lastCheckedPosition == 2) {
            reason = "美容院不提供床位";
        } else if (lastCheckedPosition == 3) {
            reason = "不想预约了";
        }
        reason += mEdit.getText().toString();
        // Only reachable with no box and no text, which the disabled button normally prevents; in
        // that case no request is sent.
        if (StringUtils.isEmpty(reason)) {
            showRequestFailDialog("原因不能为空!");
            return;
        }

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Base parameters are added to params before the order-specific fields are put.
        getBasalRequestParams(params);
        params.put("orderId", orderId);
        params.put("timeMark", timeMark);
        params.put("beautyUid", beautyUid);
        params.put("beauticianUid", beauticianUid);
        params.put("mobile", mobile);
        params.put("truename", truename);
        params.put("reason", reason);
        // Each callback runs on the thread that made the request. AsyncHttpResponseHandler calls
        // onFinish after either onSuccess or onFailure, so all result handling is done there.
        asyncHttpClient.post("https://api.salonservice.example/v3/Reserve/update", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.modify_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("修改预约返回的数据：" + new String(responseBody));
                try {
                    // The body is decoded with the platform default charset. A server "error" of 0
                    // means success; any other value also carries a "msg".
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // Unparseable JSON is recorded as -1, which sends onFinish to the showErrorMsg
                    // branch.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any transport or HTTP failure is stored as 1, the value onFinish treats as a
                // connection failure.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The progress dialog opened in onStart is closed first, before any result dialog
                // is shown.
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.modify_success));
                    // The delay keeps the success dialog on screen before the screens close.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Sets the refresh flag, then closes this screen and, if its static
                            // instance still exists, the ModifyAppointmentActivity that opened it,
                            // so the user lands past both.
                            AppContext.mIsBackRefresh = true;
                            finish();
                            if (ModifyAppointmentActivity.instance != null)
                                ModifyAppointmentActivity.instance.finish();
                        }
                    }, Constants.RequestSuccessDialogHandlerTime);
                } else {
                    // Any other code, such as a server error or -1 from a parse failure, is passed
                    // with the parsed object to showErrorMsg.
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });

    }

    /**
     * 取消订单失败
     */
    private void showFailDialog() {
        mDialogFail = new AlertDialog.Builder(activity).create();
        mDialogFail.show();
        mDialogFail.getWindow().setContentView(R.layout.app_alert_dialog_cancel_order_fail);
        mDialogFail.getWindow().findViewById(R.id.mYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogFail.dismiss();
            }
        });
        mDialogFail.getWindow().findViewById(R.id.mTel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogFail.dismiss();
                showTelView();
            }
        });
    }

    private void showTelView() {
        mTelLayout.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tintManager.setStatusBarTintResource(R.color.app_theme_color_transparent_0_7_5);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawableResource(R.color.app_theme_color_transparent_0_7_5);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 取消订单成功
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
     * 权限返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only delegates to the superclass; this class adds no handling for the permission request
        // code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
