/*
 * Lets the user forward an existing dynamic post, adding a reason of their own. initData reads the
 * post key, author name and image, post text and image list from the launching intent, and clears
 * the application's forwarding flag. initView then shows a preview of the post. Tapping the
 * right-hand text sends the key and the reason to the server. On error 0 the flag is set and the
 * screen closes; otherwise an alert shows the server message or a network error.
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
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发话题界面
 *
 */
public class ForwardeDynamicActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.dynamicContent)
    EditText dynamicContent;
    @InjectView(R.id.forwardeImage)
    ImageView forwardeImage;
    @InjectView(R.id.forwardeContant)
    TextView forwardeContant;
    @InjectView(R.id.userName)
    TextView userName;

    private Application application;
    private String dynamicKey;
    private String userImage;
    private String userNameString;
    private String dynamicContentString;
    /**
     * The empty list is replaced in initData by the list from the intent, which initView then
     * reads.
     */
    private ArrayList<String> imageList = new ArrayList<String>();
    private String content;
    private String msg;

    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();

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
        setContentView(R.layout.activity_forwarde_topic);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    /**
     * 数据的初始化
     */
    private void initData() {
        activity = this;
        options = Options.getListOptions413();
        application = Application.getApplication();
        // Cleared here and set to true only after a successful forward, so its value after this
        // screen tells whether a forward succeeded.
        application.isForwardingFragmentUpdate = false;
        Intent intent = getIntent();
        dynamicKey = intent.getStringExtra("dynamicKey");
        userImage = intent.getStringExtra("userImage");
        userNameString = intent.getStringExtra("userName");
        dynamicContentString = intent.getStringExtra("dynamicContent");
        imageList = intent.getStringArrayListExtra("imageList");
    }

    /**
     * view的初始化
     */
    private void initView() {

        rightText.setText(getString(R.string.send));
        title.setText(getString(R.string.forwarding));

        // The preview picks the first post image if there is one, else the author's image, else
        // the bundled default icon. For example, with an empty list and a non-empty userImage, the
        // author's image is shown.
        if (imageList.size() > 0) {
            imageLoader.displayImage(imageList.get(0), forwardeImage, options);
        } else if (!StringUtils.isEmpty(userImage)) {
            imageLoader.displayImage(userImage, forwardeImage, options);
        } else {
            forwardeImage.setImageResource(R.drawable.icon_app_default_user_image);
        }

        userName.setText(userNameString);
        forwardeContant.setText(dynamicContentString);

    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        backImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键的点击
            case R.id.backImage:
                finishPage();
                break;
            case R.id.rightText:
                startCheckForwarde();
                break;
        }
    }

    /**
     * 上传动态转发内容
     */
    private void startCheckForwarde() {
        // The reason is read at tap time; the connection is checked before it, so when offline the
        // network alert wins even if the field is empty.
        content = dynamicContent.getText().toString();
        if (NetWorkUtils.isConnected(activity)) {
            if (!StringUtils.isEmpty(content)) {
                AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                RequestParams requestParams = new RequestParams();
                requestParams.put("visitor", AppUtils.getClientType());
                requestParams.put("unique_id", AppUtils.getDriverId(activity));
                requestParams.put("client", AppUtils.getDriverName());
                requestParams.put("rate", StringUtils.screenRate(activity) + "");
                // The login key and uid come from shared preferences with empty-string defaults
                // and are sent as strings.
                requestParams.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
                requestParams.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));

                requestParams.put("dynamicKey", dynamicKey);
                requestParams.put("content", content);

                asyncHttpClient.post("https://api.salon-app.example/Dynamic/transmit", requestParams, new AsyncHttpResponseHandler() {
                    // -1 doubles as the network-error marker: with no onFailure override, a failed
                    // request keeps -1 and onFinish shows the network message.
                    int resultCode = -1;

                    @Override
                    public void onStart() {
                        super.onStart();
                        alert(getString(R.string.now_up_load_info));
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        if (!StringUtils.isEmpty(content)) {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                resultCode = Integer.parseInt(jsonObject.getString("error"));
                                if (resultCode != 0) {
                                    msg = jsonObject.getString("msg");
                                }
                            } catch (JSONException e) {
                                // A body that cannot be parsed is handled the same way as a
                                // network failure.
                                resultCode = -1;
                                e.printStackTrace();
                            }
                        } else {
                            resultCode = -1;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeRequestDialog();
                        // Three outcomes: 0 marks the forward done and closes the page, -1 shows
                        // the network error, and any other code shows the server's msg.
                        if (resultCode == 0) {
                            alert("转发成功");
                            application.isForwardingFragmentUpdate = true;
                            finishPage();
                        } else if (resultCode == -1) {
                            alert(getString(R.string.net_error));
                        } else {
                            alert(msg);
                        }
                    }
                });

            } else {
                alert("请输入转发理由");
            }
        } else {
            alert(getString(R.string.net_error));
        }
    }

}
