/*
 * Lets the user edit their nickname and posts it to the server. onCreate injects views, puts the
 * current name from the intent extra userName into the edit box, and wires the back and finish
 * buttons. Finish posts the text; on error 0 the activity returns the edited name under
 * RESULT_CODE_MODIFY_USER_NAME and closes, and otherwise it alerts and stays open. Back returns
 * the unchanged old name under the same result code, so the caller always receives a userName
 * extra.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class ProfileModifyUserNameActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.backImage)ImageView backImage;
    @InjectView(R.id.rightText)TextView rightText;
    @InjectView(R.id.title)TextView title;
    @InjectView(R.id.userNameText)EditText userNameText;
    /**
     * The name the screen opened with; back returns it so the caller can restore its display.
     */
    private String oldUserName;
    private String newUserName;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_modify_user_name);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        Intent intent = getIntent();
        oldUserName = intent.getStringExtra("userName");
    }

    private void initView() {
        rightText.setText(getString(R.string.finished));
        title.setText(getString(R.string.modify_nick_name));
        userNameText.setText(oldUserName);
    }

    private void setListener() {
        rightText.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())    {
            case R.id.backImage:
                Intent mIntent0 = new Intent();
                mIntent0.putExtra("userName",oldUserName);
                // Uses the same result code as a successful change, so the caller must read the
                // userName extra rather than the code to know the outcome.
                setResult(Constants.RESULT_CODE_MODIFY_USER_NAME,mIntent0);
                finishPage();
                break;
            case R.id.rightText:
                startModifyUserName();
                break;
        }
    }

    //把新昵称提交到服务器修改
    private void startModifyUserName() {
        if(NetWorkUtils.isConnected(activity))
        {

            // Captured when finish is tapped and sent as params; onFinish puts the edit box's text
            // at that later moment into the result.
            newUserName = userNameText.getText().toString();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity,"uid","")));
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("type","4");
            params.put("params", newUserName);
            client.post("https://api.shop.example/UpdateInfo/updateInfo", params, new AsyncHttpResponseHandler() {
                // Starts at -1 so that a null body, a parse failure, or onSuccess never running
                // all lead to the network-error alert.
                int resultCode = -1;
                String msg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_modify));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:onSuccess:content:" + content);
                    // Only null is checked here; an empty body fails in the JSONObject constructor
                    // and leaves resultCode at -1.
                    if (content != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            // Any nonzero error code takes the server's msg, which onFinish
                            // alerts.
                            if(resultCode!=0)
                            {
                                msg = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    LogUtils.e("TAG:resultCode:"+resultCode);
                    // On success the new name goes back to the caller before the page closes, and
                    // all other outcomes keep the page open for another try.
                    if(resultCode==0)
                    {
                        alert(getString(R.string.modify_success));
                        Intent mIntent = new Intent();
                        mIntent.putExtra("userName",userNameText.getText().toString());
                        activity.setResult(Constants.RESULT_CODE_MODIFY_USER_NAME,mIntent);
                        finishPage();
                    }else if(resultCode==-1){
                        alert(getString(R.string.net_error));
                    }else{
                        alert(msg);
                    }
                }

            });
        }else{
            alert(getString(R.string.net_error));
        }

    }
}
