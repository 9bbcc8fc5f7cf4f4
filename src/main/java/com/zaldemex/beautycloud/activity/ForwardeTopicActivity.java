/*
 * Shows a preview of a post being forwarded, built from intent extras, and sends the user's typed
 * reason to the transmit endpoint. onCreate sets the layout, binds the views, then initData reads
 * the extras, initView fills the preview and setListener wires the back image and the send text.
 * Tapping send runs startCheckForwarde, which checks connectivity and non-empty input before
 * posting device, session and post-key parameters. The response handler's onSuccess records a
 * result code and message, and onFinish reports them and closes the page on success.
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

public class ForwardeTopicActivity extends BaseActivity implements View.OnClickListener{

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

    /**
     * Key of the post being forwarded; it is sent as discuss_key.
     */
    private String dynamicKey;
    private String dynamicContentString;
    private String userNameString;
    private String userImage;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * The empty list is replaced in initData by the intent's imageList extra, and initView uses
     * only its first entry.
     */
    private ArrayList<String> imageList = new ArrayList<String>();
    /**
     * Holds the reason read from dynamicContent on send; the handler's onSuccess parameter of the
     * same name shadows it inside the callback.
     */
    private String content;
    /**
     * Server message kept from a reply whose error code is nonzero; onFinish shows it.
     */
    private String msg;

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to the analytics agent; it is paired with the onPause call so each
        // visit is counted between resume and pause.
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

        // Must follow setContentView so the lookups find the layout's views; initView and
        // setListener depend on the fields being set.
        ButterKnife.inject(this);

        initData();
        initView();

        setListener();
    }

    private void initData() {
        // activity comes from BaseActivity and serves as the Context for the network, preference
        // and utility calls below.
        activity = ForwardeTopicActivity.this;
        imageLoader = ImageLoader.getInstance();
        options = Options.getListOptions413();

        Intent i = getIntent();
        dynamicKey = i.getStringExtra("dynamicKey");
        userImage = i.getStringExtra("userImage");
        userNameString = i.getStringExtra("userName");
        dynamicContentString = i.getStringExtra("dynamicContent");
        imageList = i.getStringArrayListExtra("imageList");

    }

    private void initView() {
        rightText.setText(getString(R.string.send));
        title.setText(getString(R.string.forwarding));

        // The preview image is the first attached image, otherwise the poster's avatar URL,
        // otherwise a default drawable. For example, two images show the first one, while no
        // images and a blank userImage show the default.
        if (imageList.size()>0){
            imageLoader.displayImage(imageList.get(0),forwardeImage,options);
        }else if(!StringUtils.isEmpty(userImage)){
            imageLoader.displayImage(userImage,forwardeImage,options);
        }else{
            forwardeImage.setImageResource(R.drawable.icon_app_default_user_image);
        }
        userName.setText(userNameString);
        forwardeContant.setText(dynamicContentString);
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two listed are ignored.
        switch (v.getId()){
            case R.id.backImage:
                finishPage();
                break;
            case R.id.rightText:
                startCheckForwarde();
                break;
        }
    }

    private void startCheckForwarde() {
        content = dynamicContent.getText().toString();
        // Connectivity is checked before the input, so an offline user sees the network error even
        // when the reason is empty.
        if (NetWorkUtils.isConnected(activity)){
            if (!StringUtils.isEmpty(content)){
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("visitor", AppUtils.getClientType());
                params.put("unique_id", AppUtils.getDriverId(activity));
                params.put("client", AppUtils.getDriverName());
                params.put("rate", StringUtils.screenRate(activity)+"");
                // The login key and uid come from shared preferences, and appending an empty
                // string turns each stored value into a String parameter.
                params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "")+"");
                params.put("uid", SharedPreferencesUtil.get(activity, "uid", "")+"");
                params.put("discuss_key", dynamicKey);
                params.put("content", content);

                // The post runs asynchronously; this method returns at once and the outcome
                // arrives through the handler callbacks.
                client.post("https://api.topicapp.example/Topic/transmit", params, new AsyncHttpResponseHandler() {
                    // -1 marks a reply that was never parsed. onFinish treats it like a network
                    // error and shows the network error message.
                    int resultCode = -1;

                        @Override
                        public void onStart() {
                            super.onStart();
                            alert(getString(R.string.now_up_load_info));
                        }

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            // An error of 0 means success; any other code also stores the server's
                            // msg. For example, a reply with error "3" and msg "x" sets resultCode
                            // to 3, and onFinish then shows x.
                            if (!StringUtils.isEmpty(content)) {
                                try {
                                    JSONObject jo = new JSONObject(content);
                                    String error = jo.getString("error");
                                    int errorInt = Integer.parseInt(error);
                                    if (errorInt != 0) {
                                        msg = jo.getString("msg");
                                    }
                                    resultCode = errorInt;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    resultCode = -1;
                                }
                            } else {
                                resultCode = -1;
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            closeRequestDialog();
                            // onFinish runs however the request ended, so the dialog is closed in
                            // every case before the result is reported.
                            if (resultCode == 0) {
                                alert("转发成功");
                                finishPage();
                            } else if(resultCode == -1){
                                alert(getString(R.string.net_error));
                            }else {
                                alert(msg);
                            }
                        }
                    }
                );
            }else{
                // An empty reason sends nothing and prompts the user to enter one.
                alert("请输入转发理由");
            }
        } else{
            alert(getString(R.string.net_error));
        }
    }
}
