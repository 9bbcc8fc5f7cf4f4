/*
 * Screen for editing an existing address. It fills the form from intent extras, keeps the save
 * button's clickable state and background in step with whether every field is filled and an area
 * is chosen, opens AreaSelectActivity to pick an area, and posts the edited address to the server.
 * Data moves from the intent into the private fields in initData, then into the views in initView.
 * startSaveAdress then reads the current view text, plus the fields code, addressId and isDefault,
 * into the request. onCreate must run initData before initView, because initView reads those
 * fields. setListener runs last, so the setText calls in initView fire none of the text watchers.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyAddressActivity extends BaseActivity implements
        View.OnClickListener {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.consigneeName)
    EditText consigneeName;
    @InjectView(R.id.areaSelect)
    TextView areaSelect;
    @InjectView(R.id.detailsAddress)
    EditText detailsAddress;
    @InjectView(R.id.contactPhoneNumber)
    EditText contactPhoneNumber;
    @InjectView(R.id.isCommentAddress)
    CheckBox isCommentAddress;
    @InjectView(R.id.saveInfo)
    Button saveInfo;

    /**
     * These defaults are replaced in initData by getStringExtra, which returns null for any extra
     * the caller did not supply. isDefault uses "1" for a checked box and "2" for an unchecked
     * one.
     */
    private String addressId ="";
    private String userName = "";
    private String code = "";
    private String area = "";
    private String address = "";
    private String contactWay = "";
    private String isDefault = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // activity is the Context that later calls pass to the area Intent, the network check,
        // AppUtils and SharedPreferencesUtil.
        activity = this;
        Intent modifyDataIntent = getIntent();
        addressId = modifyDataIntent.getStringExtra("addressId");
        userName = modifyDataIntent.getStringExtra("userName");
        code = modifyDataIntent.getStringExtra("code");
        area = modifyDataIntent.getStringExtra("area");
        address = modifyDataIntent.getStringExtra("address");
        contactWay = modifyDataIntent.getStringExtra("contactWay");
        isDefault = modifyDataIntent.getStringExtra("isDefault");
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.modify_address));
        consigneeName.setText(userName);
        areaSelect.setText(area);
        detailsAddress.setText(address);
        contactPhoneNumber.setText(contactWay);
        // Only the exact string "1" checks the box; any other value, such as "2", leaves it
        // unchecked.
        if(isDefault.equals("1")) {
            isCommentAddress.setChecked(true);
        }else {
            isCommentAddress.setChecked(false);
        }
        // Save starts enabled because the form opens prefilled. The watchers and onActivityResult
        // re-evaluate it once the user edits.
        saveInfo.setClickable(true);
        saveInfo.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
    }

    private void setListener() {
        areaSelect.setOnClickListener(this);
        saveInfo.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // This listener is the only code after initData that changes isDefault. The value it sets
        // is sent to the server unchanged.
        isCommentAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = "1";
                } else {
                    isDefault = "2";
                }
            }
        });
        // Each of the three text watchers applies the same rule. Save is enabled only when its own
        // text is non-empty, the area text is non-empty and differs from R.string.area, and the
        // other two edit fields are non-empty. For example, clearing the phone field gives
        // s.length() of 0, so Save becomes unclickable and shows the init background.
        consigneeName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field being edited is checked through s, and the other two are read from
                // their views, so the rule holds whichever field changes.
                if (s.length() > 0 && areaSelect.getText().length() > 0 && !areaSelect.getText().equals(getString(R.string.area)) && detailsAddress.getText().length() > 0 && contactPhoneNumber.getText().length() > 0) {
                    saveInfo.setClickable(true);
                    saveInfo.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                } else {
                    saveInfo.setClickable(false);
                    saveInfo.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
        detailsAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule, with detailsAddress as the field being edited.
                if (s.length() > 0 && areaSelect.getText().length() > 0 && !areaSelect.getText().equals(getString(R.string.area)) && consigneeName.getText().length() > 0 && contactPhoneNumber.getText().length() > 0) {
                    saveInfo.setClickable(true);
                    saveInfo.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                } else {
                    saveInfo.setClickable(false);
                    saveInfo.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
        contactPhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule, with contactPhoneNumber as the field being edited.
                if (s.length() > 0 && areaSelect.getText().length() > 0 && !areaSelect.getText().equals(getString(R.string.area)) && detailsAddress.getText().length() > 0 && consigneeName.getText().length() > 0) {
                    saveInfo.setClickable(true);
                    saveInfo.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                } else {
                    saveInfo.setClickable(false);
                    saveInfo.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // MobclickAgent.onPause and onResume are called in matching lifecycle methods so the
        // analytics session for this screen starts and stops with it.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        // Only areaSelect, saveInfo and backImage register this listener, so other ids fall
        // through with no action.
        switch (v.getId()) {
            case R.id.areaSelect:
                Intent chooseCategory = new Intent(activity, AreaSelectActivity.class);
                chooseCategory.putExtra("code", "0");
                // The constant is used as the request code, and onActivityResult matches it to
                // recognise the picker's reply.
                startActivityForResult(chooseCategory, Constants.RESULT_CODE_AREA_SELECT);
                break;
            case R.id.saveInfo:
                startSaveAdress();
                break;
            case R.id.backImage:
                finishPage();
                break;

        }
    }

    /**
     * resultCode is not checked; a reply is accepted whenever the picker returns a non-empty area
     * name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String tmpArea = "";
        String tmpAreaId = "";
        // If data is null, getStringExtra throws NullPointerException. The catch swallows it and
        // leaves both temporaries as "", so the branch below does nothing.
        try {
            tmpArea = data.getStringExtra("AddAddressArea");
            tmpAreaId = data.getStringExtra("AddAddressCode");
        } catch (Exception e) {
        }

        switch (requestCode) {
            case Constants.RESULT_CODE_AREA_SELECT:
                if (!StringUtils.isEmpty(tmpArea)) {
                    areaSelect.setText(tmpArea);
                    // code holds the picker's id, not the display text. It is what startSaveAdress
                    // sends as the "area" parameter.
                    code = tmpAreaId;
                    areaSelect.setTextColor(Color.parseColor("#1B1B1B"));
                    // areaSelect has no text watcher, so setting its text fires nothing. The same
                    // enable rule as the watchers is therefore repeated here by hand.
                    if (consigneeName.getText().length() > 0 && areaSelect.getText().length() > 0 && !areaSelect.getText().equals(getString(R.string.area)) && detailsAddress.getText().length() > 0 && contactPhoneNumber.getText().length() > 0) {
                        saveInfo.setClickable(true);
                        saveInfo.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                    } else {
                        saveInfo.setClickable(false);
                        saveInfo.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                    }
                }
                break;
        }
    }

    /**
     * 提交用户地址
     */
    private void startSaveAdress() {
        // With no connection, no request is made and only the network-error alert appears.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            // key and uid are read from shared preferences with a "" default and turned into
            // strings with String.valueOf.
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            params.put("nickname", consigneeName.getText().toString());
            params.put("area", code);
            params.put("addressId", addressId);
            params.put("address", detailsAddress.getText().toString());
            params.put("contact", contactPhoneNumber.getText().toString());
            // addressId identifies the record being edited. isDefault carries "1" or "2" from the
            // checkbox.
            params.put("isDefault", isDefault);
            client.post("https://api.shop.example/Address/saveAddress", params, new AsyncHttpResponseHandler() {
                // resultCode and errorMsg carry the outcome from onSuccess or onFailure to
                // onFinish. Left at 100, the outcome counts as a server error, so onFinish shows
                // errorMsg.
                int resultCode = 100;
                String errorMsg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.modify_ing));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject dataValue = new JSONObject(content);
                            // The "error" field is read as a string and parsed to an int. A value
                            // of 0 means success, and any other value also reads the "msg" text.
                            resultCode = Integer.parseInt(dataValue.getString("error"));
                            if (resultCode != 0) {
                                errorMsg = dataValue.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON is reported to the user the same way
                            // as a network failure, through -1.
                            resultCode = -1;
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // A transport failure sets -1, which onFinish shows as the network-error
                    // message.
                    resultCode = -1;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // In this handler, onFinish runs after onSuccess or onFailure, so it closes
                    // the dialog opened in onStart and acts on the final resultCode. For example,
                    // 0 shows the success message and leaves the page, while -1 shows the network
                    // error.
                    closeRequestDialog();
                    if (resultCode == 0) {
                        alert(getString(R.string.modify_success));
                        finishPage();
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
