/*
 * Lets the user turn two kinds of notices on or off with checkboxes that are kept in step with the
 * server. On create it binds the views, loads the current settings with a GET if the network is
 * up, and then attaches listeners; the GET's result sets the boxes without firing those listeners.
 * Each user toggle posts the new value, and if the post fails or there is no network the box is
 * flipped back, again silently, to its previous state. Both requests send the same client and
 * login parameters, read from AppUtils and SharedPreferencesUtil.
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeSettingActivity extends BaseActivity implements View.OnClickListener {
    
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    
    @InjectView(R.id.reciveNotice)
    CheckBox reciveNotice;
    @InjectView(R.id.reciveFriendNotice)
    CheckBox reciveFriendNotice;
    
    /**
     * Raw setting strings from the last load; they stay null until a response with error 0
     * arrives, and onFinish compares them with "1".
     */
    private String push;
    private String renew;
    private String guard;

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
        setContentView(R.layout.activity_notice_setting);
        ButterKnife.inject(this);
        initData();
        initView();
        // The GET starts before setListener runs, but its result is applied through
        // setCheckedSilently, which attaches the listeners itself, so the loaded values never post
        // back.
        getNetData();
        setListener();
    }
    
    /**
     * Without a connection only an alert is shown, and the boxes keep whatever state they start
     * with.
     */
    private void getNetData(){
        if (NetWorkUtils.isConnected(activity)) {
            getNoticeData();
        } else {
            alert(getString(R.string.net_error));
        }
    }

    private void getNoticeData() {
        // The handler is created here on the UI thread, so its callbacks can update the dialog and
        // checkboxes directly.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        // The login key and user id come from shared preferences and are turned into strings by
        // appending an empty string; they are sent even when nothing is stored.
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
        httpClient.get("https://api.salonapp.example/Setting/getSetting", params, new AsyncHttpResponseHandler() {
            // Starts at 100 so that a request which never reaches onSuccess counts as a failure in
            // onFinish.
            int resultCode = 100;

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_loading));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:onSuccess:" + content);
                // An empty body sets -1 and malformed JSON or a missing key sets 100; the settings
                // are read only when "error" parses to 0.
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jObject.getString("error"));
                        if (resultCode == 0) {
                            JSONObject jo = jObject.getJSONObject("setting");
                            push = jo.getString("push");
                            renew = jo.getString("renew");
                            guard = jo.getString("guard");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = 100;
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after success or failure, so the dialog always closes here and
                // resultCode decides between applying the settings and alerting.
                super.onFinish();
                closeRequestDialog();
                if (resultCode == 0) {
                    // Any value other than "1" unchecks the box, for example "2", which is what
                    // setModifySetting sends for off.
                    if (push.equals("1")){
                        setCheckedSilently(reciveNotice, true);
                    }else{
                        setCheckedSilently(reciveNotice, false);
                    }
                    
                    if (renew.equals("1")){
                        setCheckedSilently(reciveFriendNotice, true);
                    }else{
                        setCheckedSilently(reciveFriendNotice, false);
                    }
                } else {
                    alert(getString(R.string.net_error));
                }
            }
        });
    }

    private void initData() {
        activity = this;
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.setting_notice));
        
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        // Checked sends "1" and unchecked sends "2", with type "1" for this box and "2" for
        // reciveFriendNotice; setModifySetting later uses the type to pick which box to roll back.
        reciveNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    setModifySetting("1", "1");
                }else{
                    setModifySetting("2", "1");
                }
            }
        });
        reciveFriendNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    setModifySetting("1", "2");
                }else{
                    setModifySetting("2", "2");
                }
            }
        });
    }
    
    /**
     * Detaches both checkbox listeners before changing the box so the change does not post a new
     * setting, then calls setListener to attach them again; setListener also sets the back
     * button's click listener to this once more.
     */
    private void setCheckedSilently(CheckBox box, boolean checked) {
        reciveNotice.setOnCheckedChangeListener(null);
        reciveFriendNotice.setOnCheckedChangeListener(null);
        box.setChecked(checked);
        setListener();
    }

    /**
     * isChecked is the value sent as _param ("1" on, "2" off) and type picks the setting ("1" for
     * reciveNotice, "2" for reciveFriendNotice). Both are final because the handler reads them in
     * onFinish to undo the toggle.
     */
    private void setModifySetting(final String isChecked, final String type){
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            final RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
            params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
            params.put("type", type);
            params.put("_param", isChecked);
            
            httpClient.post("https://api.salonapp.example/Setting/addSetting", params, new AsyncHttpResponseHandler() {
                // Same defaults as in getNoticeData: 100 until a parsed reply says otherwise, and
                // msg stays empty unless a nonzero code comes with one.
                int resultCode = 100;
                String msg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_modify));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("修改通知:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject jObject = new JSONObject(content);
                            resultCode = Integer.parseInt(jObject.getString("error"));
                            if (resultCode != 0) {
                                // The server message is read only for a nonzero code; onFinish
                                // falls back to the generic network text when msg is empty.
                                msg = jObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCode = 100;
                        }
                    } else {
                        resultCode = -1;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    if (resultCode != 0) {
                        alert(StringUtils.isEmpty(msg) ? getString(R.string.net_error) : msg);
                        // Undoes the user's toggle: a failed "1" unchecks the box and a failed "2"
                        // checks it, silently so the reverse value is not posted. For type "2"
                        // with isChecked "1", reciveFriendNotice is set back to false.
                        setCheckedSilently("1".equals(type) ? reciveNotice : reciveFriendNotice, !"1".equals(isChecked));
                    }
                }
            });
        } else {
            alert(getString(R.string.net_error));
            // The same rollback applies at once when offline, since no request is made.
            setCheckedSilently("1".equals(type) ? reciveNotice : reciveFriendNotice, !"1".equals(isChecked));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back image has this activity as its click listener, so any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.backImage:
                finishPage();
                break;
        }
    }
}
