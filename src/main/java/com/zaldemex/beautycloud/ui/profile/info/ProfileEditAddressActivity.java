/*
 * Edits one saved delivery address. It loads the address's current details by its id, fills the
 * form, lets the user change the receiver, area, street detail, phone and default flag, and posts
 * the changes back. The id arrives as an intent extra in onCreate. init then wires the listeners,
 * disables saving until the form is valid, and starts the first load through onRefresh. Both
 * requests report through the inherited errorCode, jsonObject and msg fields, which each handler's
 * onFinish reads to pick a dialog.
 */
package com.zaldemex.beautycloud.ui.profile.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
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
 * <p/>
 * 编辑收货地址
 *
 */
@EActivity(R.layout.ui_profile_info_edit_address)
public class ProfileEditAddressActivity extends RefreshBaseActivity {

    @ViewById
    View mView;
    @ViewById
    ScrollView mScrollView;
    @ViewById
    ImageView mBackImg; // 返回按钮
    @ViewById
    EditText mEditName;
    @ViewById
    TextView mAreaName;
    @ViewById
    EditText mAddressDetailEdit;
    @ViewById
    EditText mTelEdit;
    @ViewById
    CheckBox mIsDefaultBtn;
    @ViewById
    Button mSaveBtn;

    @ViewById
    LinearLayout mAreaLayout;

    /**
     * Id of the address being edited; it is sent with both the detail query and the update.
     */
    protected String addressId = "";
    /**
     * Area code from the server or the picker. The save button stays disabled while it is empty,
     * and only this code, not the zone name, is posted.
     */
    protected String areacode = "";
    protected String isDefault = "2"; // 1:是   2:否
    /**
     * receiver, zone, address and contacts only hold the detail response between onSuccess and
     * onFinish; the update reads the edit fields directly.
     */
    protected String receiver = "";
    protected String zone = "";
    protected String address = "";
    protected String contacts = "";

    /**
     * Shared by the name, detail and phone fields, so any edit re-checks whether saving is
     * allowed, including the setText calls after loading.
     */
    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateButton();
        }
    };

    /**
     * Runs on each change of the box, including a change caused by setChecked after loading, so
     * isDefault follows the box.
     */
    protected CompoundButton.OnCheckedChangeListener onCheckedChange = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                isDefault = "1";
            } else {
                isDefault = "2";
            }
        }
    };

    /**
     * Opens the area picker; its answer comes back in onActivityResult under the same constant.
     */
    protected View.OnClickListener onClickAreaLayout = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(activity,
                    ProfileAddressCityPopActivity_.class);
            startActivityForResult(mIntent, Constants.RESULT_REQUEST_AREA);
            activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
        }
    };

    /**
     * Checks connectivity first, so an offline device gets the failure dialog at once instead of a
     * request.
     */
    protected View.OnClickListener onClickAddBtn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (NetWorkUtils.isNetworkConnected(activity)) {
                startUpDate();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views exist; the first load started in init depends on it.
        addressId = getIntent().getStringExtra("addressId");

        setPadding();
    }

    /**
     * Enables save only when the name, detail and phone fields are non-empty, the phone passes
     * StringUtils.isPhoneNumber and an area code is known. The checks stop at the first failure.
     * For example, with all three fields typed but no area loaded or picked, areacode is "" and
     * the button stays disabled.
     */
    private void updateButton() {
        if (mEditName.getText().length() == 0) {
            mSaveBtn.setEnabled(false);
        } else if (mAddressDetailEdit.getText().length() == 0) {
            mSaveBtn.setEnabled(false);
        } else if (mTelEdit.getText().length() == 0) {
            mSaveBtn.setEnabled(false);
        } else if (!StringUtils.isPhoneNumber(mTelEdit.getText().toString())) {
            mSaveBtn.setEnabled(false);
        } else if (StringUtils.isEmpty(areacode)) {
            mSaveBtn.setEnabled(false);
        } else {
            mSaveBtn.setEnabled(true);
        }
    }

    @AfterViews
    protected void init() {
        setStatusView(mView);
        mEditName.addTextChangedListener(textWatcher);
        mAddressDetailEdit.addTextChangedListener(textWatcher);
        mTelEdit.addTextChangedListener(textWatcher);
        mBackImg.setOnClickListener(onClickBack);
        mAreaLayout.setOnClickListener(onClickAreaLayout);
        mIsDefaultBtn.setOnCheckedChangeListener(onCheckedChange);
        mSaveBtn.setOnClickListener(onClickAddBtn);

        // Sets the initial state, since no watcher has fired yet.
        updateButton();

        // Hidden so the user cannot edit an empty form before the details arrive; the load's
        // onFinish shows it.
        mScrollView.setVisibility(View.INVISIBLE);
        initRefreshLayout();
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's result code, not the request code, selects this branch.
        if (resultCode == Constants.RESULT_REQUEST_AREA) {
            Bundle mBundle = data.getExtras();

            String tmp_areacode = mBundle.getString("areacode");
            String tmp_areaname = mBundle.getString("areaname");
            // An empty code from the picker leaves the previous area and label untouched.
            if (!StringUtils.isEmpty(tmp_areacode)) {
                areacode = tmp_areacode;
                mAreaName.setText(tmp_areaname);
            }
        }
    }

    /**
     * 修改地址
     */
    private void startUpDate() {
        // Sends every form value with the address id, so fields the user did not touch are posted
        // with their loaded values.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        params.put("addressId", addressId);
        params.put("receiver", mEditName.getText().toString());
        params.put("areacode", areacode);
        params.put("address", mAddressDetailEdit.getText().toString());
        params.put("contacts", mTelEdit.getText().toString());
        // Comes from the last checkbox change or, failing that, from the loaded detail.
        params.put("isDefault", isDefault);

        asyncHttpClient.post("https://api.shop.example/v3/Address/update", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.modify_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Logger.e("修改地址返回的数据：" + new String(bytes));
                try {
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    // msg is read only when the server reports a non-zero error.
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks an unparsable reply, which falls to the showErrorMsg branch in
                    // onFinish.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // 1 marks a transport failure; onFinish turns it into the connection-failure
                // dialog.
                errorCode = 1;
            }

            // Runs after onSuccess or onFailure, so errorCode is already set when the branch is
            // chosen.
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (errorCode == 1) {
                    // 服务器访问错误
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.modify_success));
                    // The delay keeps the success dialog visible for
                    // Constants.RequestSuccessDialogHandlerTime before the screen closes.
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

    @Override
    public void onRefresh() {
        // Starts the refresh indicator that the load's onFinish turns off.
        openRefresh(true);
        startUpLoadData();
    }

    /**
     * 获取收货地址详情
     */
    private void startUpLoadData() {
        // The id is appended as a query parameter after whatever getConstant adds.
        String requestUrl = String.format("https://api.shop.example/v3/Address/detail" + getConstant()
                + "addressId=%s", addressId);
        Logger.e("获取收货地址详情请求地址:" + requestUrl);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Logger.e("获取收货地址详情返回的数据：" + new String(bytes));
                try {
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONObject data = jsonObject
                                .getJSONObject("detail");

                        // All six keys are required. A missing one throws JSONException, and the
                        // load is then treated as a parse failure.
                        receiver = data.getString("receiver");
                        areacode = data.getString("areacode");
                        zone = data.getString("zone");
                        address = data.getString("address");
                        contacts = data.getString("contacts");
                        isDefault = data.getString("isDefault");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);

                    errorCode = -1;
                    // Both failure paths set mNoMore along with the error code.
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                errorCode = 1;
                mNoMore = true;
            }

            public void onFinish() {
                super.onFinish();

                // Stops the indicator before any dialog appears, whether the load succeeded or
                // not.
                openRefresh(false);

                if (errorCode == 1) {
                    // 服务器访问错误
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {

                    // Each setText fires the text watcher. Because areacode was already set in
                    // onSuccess, the last of these calls can enable the save button.
                    mEditName.setText(receiver);
                    mAreaName.setText(zone);
                    mAddressDetailEdit.setText(address);
                    mTelEdit.setText(contacts);
                    // Any value other than "1" leaves the box unchecked.
                    if (isDefault.equals("1")) {
                        mIsDefaultBtn.setChecked(true);
                    } else {
                        mIsDefaultBtn.setChecked(false);
                    }
                    // Only a successful load reveals the form; after a failure it stays hidden.
                    mScrollView.setVisibility(View.VISIBLE);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }
}
