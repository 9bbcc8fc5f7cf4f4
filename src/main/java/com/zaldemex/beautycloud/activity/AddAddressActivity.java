/*
 * Form screen for adding an address. The user types a consignee name, a detailed address and a
 * phone number, picks an area in AreaSelectActivity, and the values are posted to an address
 * endpoint. onCreate binds the views, sets the default flag, wires the listeners and then disables
 * the save button. Three text watchers and the area result each re-check that all four inputs are
 * filled and switch the button's clickability and background. The area's display text lives in
 * areaSelect, its code in userAreaId, and isDefault follows the checkbox. startSaveAdress adds
 * device and login params to the form values, and onFinish reports the server's answer.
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

/**
 * Clicks on the area picker, save button and back arrow are all routed to onClick here, keyed by
 * view id.
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener{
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

    private String nickname;
    private String userArea;
    /**
     * Sent as the area param. It starts empty and is replaced only when the picker returns an area
     * name that StringUtils does not treat as empty.
     */
    private String userAreaId="";

    private String address;
    private String contact;
    /**
     * Kept as a string because it goes into the request params unchanged.
     */
    private String isDefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        // Must follow setContentView, because the injector looks the views up in the layout just
        // set. Before this call every injected field is null.
        ButterKnife.inject(this);

        initData();
        initView();
        setListener();
        // setOnClickListener in setListener turns clickability back on, so the button can only be
        // disabled after the listeners are wired. Moving this line above setListener would leave
        // save clickable on an empty form.
        saveInfo.setClickable(false);
    }

    private void initData() {
        // Stores this in the inherited activity field, which the Intent and the utility calls
        // below use as their Context. It has to be set before any click or request runs.
        activity = this;
        isDefault = "1"; //新增加默认为默认地址，如果无需修改为不默认地址，需要修改控件和默认
    }
    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.add_new_address));
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can track the time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private void setListener() {
        areaSelect.setOnClickListener(this);
        saveInfo.setOnClickListener(this);
        backImage.setOnClickListener(this);

        // Every toggle overwrites isDefault, so the value sent is whatever the checkbox shows at
        // save time.
        isCommentAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isDefault="1"; //是默认地址
                }else{
                    isDefault="2"; //不是默认地址
                }
            }
        });

        consigneeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Save is enabled only when the name, details and phone are non-empty and
                // areaSelect holds text other than the R.string.area placeholder. For example,
                // name "Li", details and phone filled, but no area picked yet: the placeholder
                // test fails, so the button stays unclickable with the init background.
                if(editable.length()>0 && areaSelect.getText().length()>0
                        && !areaSelect.getText().equals(getString(R.string.area)) && detailsAddress.getText().length()>0
                        && contactPhoneNumber.getText().length()>0 ){
                    saveInfo.setClickable(true);
                    saveInfo.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                }else{
                    saveInfo.setClickable(false);
                    saveInfo.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
        detailsAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same four-field rule as the name watcher. This field's text comes from editable
                // and the other three are read from their views.
                if (editable.length() > 0 && areaSelect.getText().length() > 0
                        && !areaSelect.getText().equals(getString(R.string.area)) && consigneeName.getText().length() > 0
                        && contactPhoneNumber.getText().length() > 0) {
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule again. Each watcher fires only for its own field, so every watcher
                // must repeat the full check.
                if (editable.length() > 0 && areaSelect.getText().length() > 0
                        && !areaSelect.getText().equals(getString(R.string.area)) && detailsAddress.getText().length() > 0
                        && consigneeName.getText().length() > 0) {
                    saveInfo.setClickable(true);
                    saveInfo.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                }else{
                    saveInfo.setClickable(false);
                    saveInfo.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.areaSelect:
                Intent intent = new Intent(activity,AreaSelectActivity.class);
                // The "code" extra is passed to the picker with the value "0" as given.
                intent.putExtra("code","0");
                // Matched against requestCode in onActivityResult to tell the area result apart.
                startActivityForResult(intent, Constants.RESULT_CODE_AREA_SELECT);
                break;
            case R.id.saveInfo:
                startSaveAdress();
                break;
            case R.id.backImage:
                finishPage();
                break;
        }
    }

    private void startSaveAdress() {
        // The text is read at click time, so the last edits are sent even if a watcher just ran.
        nickname = consigneeName.getText().toString();
        address = detailsAddress.getText().toString();
        contact = contactPhoneNumber.getText().toString();

        // When offline, no request is built and only the network error alert appears.
        if(NetWorkUtils.isConnected(activity)){ //访问网络
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));// 客户端统一id
            params.put("client", AppUtils.getDriverName());// 客户端设备名称
            params.put("rate", StringUtils.screenRate(activity) + "");// 屏幕密度
            // Both stored values default to an empty string when absent. String.valueOf converts
            // whatever type was stored into the string param.
            Object loginKey = SharedPreferencesUtil.get(activity, "loginKey", "");
            params.put("key", String.valueOf(loginKey));
            Object uid = SharedPreferencesUtil.get(activity, "uid", "");
            params.put("uid", String.valueOf(uid));

            params.put("nickname", nickname);
            params.put("area", userAreaId);
            params.put("address", address);
            params.put("contact", contact);
            params.put("isDefault", isDefault);

            client.post("https://api.shop.example/Address/addAddress",params, new AsyncHttpResponseHandler() {
                // 100 stands for "no result parsed yet". A parsed error field replaces it, while
                // onFailure and JSON errors set it to -1. If content is empty it stays 100, so
                // onFinish alerts errorMsg, which is still "".
                int resultCode = 100;
                String errorMsg = "";
                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.add_ing));
                }
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:"+content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject object = new JSONObject(content);

                            // The error field is read as a string and parsed to an int; 0 means
                            // success, and only then is no msg read.
                            resultCode = Integer.parseInt(object.getString("error"));
                            if(resultCode != 0){
                                errorMsg = object.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCode = -1;
                        }

                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    resultCode = -1;
                }

                // The HTTP client calls this after onSuccess or onFailure. It closes the dialog
                // opened in onStart, then maps the code: 0 shows the success text and closes the
                // page, -1 shows the network error, and any other value shows the server's msg.
                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    if(resultCode == 0){
                        alert(getString(R.string.add_success));
                        finishPage();
                    }else if(resultCode == -1){
                        alert(getString(R.string.net_error));
                    }else{
                        alert(errorMsg);
                    }
                }
            });
        }else{
            alert(getString(R.string.net_error));
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These defaults survive if reading the extras throws.
        String tmpArea = "";
        String tmpAreaId = "";
        // If data is null, getStringExtra throws a NullPointerException. The empty catch swallows
        // it, leaving both values as "".
        try {
            tmpArea = data.getStringExtra("AddAddressArea");
            tmpAreaId = data.getStringExtra("AddAddressCode");
        } catch (Exception e) {
        }
        switch (requestCode) {
            case Constants.RESULT_CODE_AREA_SELECT: // 选择地区
                // Only a non-empty area name updates the label and the code. Otherwise the earlier
                // choice is kept.
                if (!StringUtils.isEmpty(tmpArea)) {
                    areaSelect.setText(tmpArea);
                    userAreaId=tmpAreaId;

                    // Sets the label to a dark text color now that it shows a chosen area.
                    areaSelect.setTextColor(Color.parseColor("#1B1B1B"));
                    // Setting areaSelect's text triggers none of the three watchers, so the
                    // four-field check has to run here as well.
                    if(consigneeName.getText().length()>0 && areaSelect.getText().length()>0
                            && !areaSelect.getText().equals(getString(R.string.area)) && detailsAddress.getText().length()>0
                            && contactPhoneNumber.getText().length()>0 ){
                        saveInfo.setClickable(true);
                        saveInfo.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));

                    }else{
                        saveInfo.setClickable(false);
                        saveInfo.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                    }
                }
                break;
        }
    }


}
