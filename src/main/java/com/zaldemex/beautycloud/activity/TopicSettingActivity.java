/*
 * Lets the user edit a topic's picture, name and tag, then posts the changes to the server.
 * onCreate injects the views, initData copies the topic fields from the launching Intent, initView
 * fills the views from them, and setListener routes clicks to onClick. The tag comes back from
 * TopicFlagSerlectActivity through onActivityResult into tagId. The picture comes from the last
 * entry of the static Bimp.drr list, which onRestart and saveData read and clearData empties.
 * saveData sends a form POST whose handler records an outcome code that onFinish turns into an
 * alert, and on success it also clears the picture state and closes the screen.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.FileUtils;
import com.zaldemex.beautycloud.utils.ImageDownLoader;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.PictureUtil;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic Setting Activity
 */
public class TopicSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These annotated fields stay null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.topicImage)
    ImageView topicImage;
    @InjectView(R.id.topicName)
    EditText topicName;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    /**
     * Only tagId starts as an empty string; initData then overwrites all five with Intent extras,
     * and any missing extra becomes null.
     */
    private String topicId, topicImageUrl, topicNameS, topicCate, tagId = "";

    @InjectView(R.id.cateId)
    TextView cateId;
    @InjectView(R.id.tag)
    RelativeLayout tagLayout;

    /**
     * umeng statistics onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * umeng statistics onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_setting);
        // Must come before initView and setListener, which both dereference the injected fields.
        ButterKnife.inject(this);

        // initData has to run first because initView reads options, topicImageUrl, topicNameS and
        // topicCate.
        initData();
        initView();
        setListener();
    }

    /**
     * get intent data
     */
    private void initData() {
        activity = this;
        options = Options.getListOptions413();
        Intent intent = getIntent();
        topicId = intent.getStringExtra("topicId");
        topicImageUrl = intent.getStringExtra("topicImage");
        topicNameS = intent.getStringExtra("topicName");
        topicCate = intent.getStringExtra("topicCate");
        // tagId is later replaced by onActivityResult and sent as tag_id by saveData.
        tagId = intent.getStringExtra("topicCateId");

    }

    /**
     * init all view
     */
    private void initView() {
        title.setText(getString(R.string.setting));
        rightText.setText("保存");
        // With no URL the image view keeps whatever the layout gives it.
        if (!StringUtils.isEmpty(topicImageUrl)) {
            imageLoader.displayImage(topicImageUrl, topicImage, options);
        }
        topicName.setText(topicNameS);
        cateId.setText(topicCate);

    }

    /**
     * set listener to the view
     */
    private void setListener() {
        backImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        topicImage.setOnClickListener(this);
        tagLayout.setOnClickListener(this);

    }

    /**
     * view click event
     *
     * @param view target view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImage://return
                // Empties the shared Bimp picture state before leaving, so a picture chosen here
                // is not picked up by the next screen that reads it.
                clearData();
                finishPage();
                break;
            case R.id.topicImage:
                // When this activity comes back to the foreground, onRestart shows the last
                // picture in Bimp.drr in topicImage.
                startActivity(new Intent(activity, ShowImageActivity.class));
                break;
            case R.id.tag:
                Intent intent0 = new Intent(activity,
                        TopicFlagSerlectActivity.class);
                // Request code 1 is the only one onActivityResult uses to update the tag text.
                startActivityForResult(intent0, 1);
                break;
            case R.id.rightText://save data
                saveData();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String cityS;
        // without result data, keep the current tag text
        try {
            // If the result Intent is null, this call throws NullPointerException and the catch
            // below runs; in that case tagId becomes an empty string.
            cityS = data.getStringExtra("AddAddressArea");
            tagId = data.getStringExtra("AddAddressCode");
        } catch (Exception e) {
            cityS = cateId.getText().toString();
            tagId = "";
        }

        // tagId has already been changed above for every request code; only the shown text depends
        // on the code.
        switch (requestCode) {
            case 1:
                cateId.setText(cityS);
                break;
            default:
                break;
        }
    }

    /**
     * save data
     */
    private void saveData() {
        String nameS = topicName.getText().toString();
        String faceS;
        // A picked picture takes precedence: the last Bimp.drr entry is converted by
        // PictureUtil.bitmapToString and sent as face, otherwise the existing URL is sent
        // unchanged.
        if (Bimp.drr.size() > 0) {
            faceS = PictureUtil.bitmapToString(Bimp.drr.get(Bimp.drr.size() - 1).getUrl());
        } else {
            faceS = topicImageUrl;
        }

        // With no connection nothing is sent and only the network error alert appears.
        if (NetWorkUtils.isConnected(activity)) {//has network
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            // String.valueOf over the stored value, defaulting to an empty string when the user
            // has never logged in.
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            params.put("topic_key", topicId);
            params.put("face", faceS);
            params.put("subject", nameS);
            params.put("tag_id", tagId);
            client.post("https://api.shop.example/Topic/edit", params, new AsyncHttpResponseHandler() {
                // 100 stays when the reply fails to parse, so onFinish
                // falls through to alerting errorMsg, the parse-error text.
                int resultCode = 100;
                // Holds the server's msg when error is non-zero, or the parse-error text.
                String errorMsg = "";

                @Override
                public void onStart() {
                    super.onStart(); 
                    showRequestDialog("正在保存...");
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // -1 marks a transport failure; onFinish shows the network error for it.
                    resultCode = -1;
                }

                @Override
                public void onSuccess(String recordsData) {
                    super.onSuccess(recordsData); 
                    LogUtils.e("TAG:onSuccess" + recordsData);
                    if (!StringUtils.isEmpty(recordsData)) {
                        try {
                            JSONObject jsonObject = new JSONObject(recordsData);
                            // The error field is read as a string and parsed; 0 means success, and
                            // any other value takes the server's msg. For example,
                            // {"error":"3","msg":"m"} leaves resultCode 3 and errorMsg "m".
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode != 0) {
                                errorMsg = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCode = 100;
                            errorMsg = getString(R.string.data_parms_error);
                        }
                    } else {
                        // An empty body is reported the same way as a failed request.
                        resultCode = -1;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish(); 
                    closeRequestDialog();
                    // onFinish runs after either onSuccess or onFailure, so this branch is the
                    // single place the outcome reaches the user and the dialog is closed.
                    if (resultCode == 0) {
                        alert(getString(R.string.modify_success));
                        clearData();
                        finish();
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

    /**
     * clear cache about picture select
     */
    private void clearData() {
        // Resets the static picture selection: both Bimp lists, the max counter, the act_bool flag
        // and the directory FileUtils.deleteDir removes.
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        FileUtils.deleteDir();
        Bimp.act_bool = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shows the newest picked picture from local storage, falling back to the default image
        // resource.
        if (Bimp.drr.size() > 0) {
            ImageDownLoader.showLocationImage(Bimp.drr.get(Bimp.drr.size() - 1).getUrl(), topicImage,
                    R.drawable.icon_app_default_image_90);

        }

    }
}
