/*
 * Lets the user enter a promotion description and a favorable value, pick one project, and post
 * them to the server. The project is picked in BeauticanSelectProjectActivity, and its result
 * fills the project card and sets item_id. The submit button is enabled only while the
 * description, the myCoupon text and item_id are all non-empty. That check is repeated in both
 * text watchers and after each selection result. Submitting sends an asynchronous POST whose
 * handler shows a dialog, parses the reply, and then either finishes the screen or alerts the
 * message.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Beautican add sales promotion  美容服务管理-营销管理-添加促销策略
 */
public class BeauticanAddSalesPromotionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are filled by ButterKnife.inject in onCreate and are null before that call, so
     * nothing may touch them earlier.
     */
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.promotionDesc)
    EditText promotionDesc;
    @InjectView(R.id.plateformSurportTv)
    TextView plateformSurportTv;
    @InjectView(R.id.myCoupon)
    EditText myCoupon;
    @InjectView(R.id.sureBuy)
    Button sureBuy;
    @InjectView(R.id.addImageView)
    ImageView addImageView;
    @InjectView(R.id.projectLayout)
    LinearLayout projectLayout;
    @InjectView(R.id.projectImage)
    ImageView projectImage;
    @InjectView(R.id.projectName)
    TextView projectName;
    @InjectView(R.id.projectPrice)
    TextView projectPrice;
    @InjectView(R.id.modifyBtn)
    Button modifyBtn;
    @InjectView(R.id.projectIntro)
    TextView projectIntro;


    private String desc;
    private String favorable;
    private String item_intro;
    private String item_name;
    private String item_price;
    /**
     * Empty means no project is chosen. Only onActivityResult changes it, and the enabling checks,
     * the selection intent and the request all read it.
     */
    private String item_id = "";
    private List<String> itemImage = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set in initData and used when onActivityResult displays the project image.
     */
    private DisplayImageOptions options;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so analytics sees each visible period of
        // this screen.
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
        setContentView(R.layout.activity_beautican_add_sales_promotion);
        // Must follow setContentView so the ids exist. initData runs first so that activity and
        // options are set before listeners can fire.
        ButterKnife.inject(this);
        initData();
        initView();
        initListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // activity is inherited. It is set here before any click handler or request uses it as the
        // Context.
        activity = this;
        options = Options.getListOptions413();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.profile_register_beautican_sales_promotion_manager));
    }

    private void initListener() {
        backImage.setOnClickListener(this);
        sureBuy.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        modifyBtn.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        // setOnClickListener turns clickability on, so this call has to come after it for the
        // button to start disabled.
        sureBuy.setClickable(false);

        promotionDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the other inputs as they are now. Example: desc "a" with an empty coupon
                // stays disabled. Typing "5" into the coupon then fires the other watcher, which
                // enables the button if item_id is set.
                if (s.length() > 0 && myCoupon.getText().length() > 0 && !StringUtils.isEmpty(item_id)) {
                    sureBuy.setClickable(true);
                    sureBuy.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                } else {
                    sureBuy.setClickable(false);
                    sureBuy.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });

        myCoupon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && promotionDesc.getText().length() > 0 && !StringUtils.isEmpty(item_id)) {
                    sureBuy.setClickable(true);
                    sureBuy.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                } else {
                    sureBuy.setClickable(false);
                    sureBuy.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.addImageView:
                // Sends the current item_id, empty if none is chosen, to the selection screen. The
                // choice comes back to onActivityResult.
                Intent intent = new Intent(activity, BeauticanSelectProjectActivity.class);
                intent.putExtra("item_id", item_id);
                startActivityForResult(intent, Constants.SELECT_PROJECT_CODE);
                break;
            case R.id.modifyBtn:
                // Same launch as addImageView with the same request code, so onActivityResult
                // handles both results alike.
                Intent modifyintent = new Intent(activity, BeauticanSelectProjectActivity.class);
                modifyintent.putExtra("item_id", item_id);
                startActivityForResult(modifyintent, Constants.SELECT_PROJECT_CODE);
                break;
            case R.id.sureBuy:
                startAddPromotion();
                break;
            // projectLayout registers this listener but has no case of its own, so its clicks end
            // here and do nothing.
            default:
                break;
        }
    }

    /**
     * 活动促销添加
     */
    private void startAddPromotion() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Device fields come from AppUtils and StringUtils. key and uid default to "" when nothing
        // is stored, and String.valueOf turns the stored value into text.
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        // item_id is already a String, so appending "" leaves it unchanged.
        params.put("item_id", String.valueOf(item_id + ""));
        params.put("desc", promotionDesc.getText().toString());
        params.put("favorable", myCoupon.getText().toString());
        client.post("https://api.salon.example/Beautician/addPromote", params, new AsyncHttpResponseHandler() {

            // Starts at the non-zero value 100, so if the content is empty or onFailure runs,
            // onFinish takes the error branch. Only a parsed error of 0 reaches success.
            int resultCode = 100;
            // Stays "" when the content is empty, so in that case the alert is shown with empty
            // text.
            String msg = "";

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_modify));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:content:" + content);
                if (!StringUtils.isEmpty(content)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        // The error field is read as a string and then parsed. For example,
                        // {"error":"0"} gives 0 and leaves msg empty, while
                        // {"error":"2","msg":"x"} gives 2 and sets msg to "x".
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode != 0) {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        // A missing field or bad JSON replaces msg with the parse-error string.
                        // resultCode keeps whatever it already had, so a non-zero error that was
                        // parsed before msg failed still leads to an alert.
                        e.printStackTrace();
                        msg = getString(R.string.data_parms_error);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // resultCode stays at its non-zero start here, so onFinish alerts this network
                // message.
                msg = getString(R.string.net_error);
            }

            @Override
            public void onFinish() {
                // Runs after onSuccess or onFailure, so the dialog opened in onStart is closed
                // here before one outcome is shown.
                super.onFinish();
                closeRequestDialog();
                if (resultCode == 0) {
                    alert(getString(R.string.add_seccess));
                    // The screen closes only after the server reports error 0.
                    finish();
                } else {
                    alert(msg);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String item_name;
        String item_intro;
        String item_price;
        // Starts as an empty list so the size check below has a list even when reading the extras
        // throws before it is reassigned.
        List<String> item_image = new ArrayList<>();
        String tmpId = "";
        // If data is null, the first getStringExtra throws and the catch blanks the texts. tmpId
        // then stays "", so the else branch clears the choice.
        try {
            item_name = data.getStringExtra("PROJECT_NAME");
            item_image = data.getStringArrayListExtra("PROJECT_IMAGE");
            item_intro = data.getStringExtra("PROJECT_INTRO");
            item_price = data.getStringExtra("PROJECT_PRICE");
            tmpId = data.getStringExtra("PROJECTID");
        } catch (Exception e) {
            item_name = "";
            item_intro = "";
            item_price = "";
        }
        // A non-empty PROJECTID swaps the add icon for the filled project card and stores the id.
        // Anything else clears item_id and shows the add icon again.
        if (!StringUtils.isEmpty(tmpId)) {
            addImageView.setVisibility(View.GONE);
            projectLayout.setVisibility(View.VISIBLE);
            // Only the first image of the project is shown on the card.
            if (item_image.size() > 0)
                imageLoader.displayImage(item_image.get(0), projectImage, options);
            projectIntro.setText(item_intro);
            projectName.setText(item_name);
            projectPrice.setText(item_price);
            item_id = tmpId;
        } else {
            addImageView.setVisibility(View.VISIBLE);
            projectLayout.setVisibility(View.GONE);
            item_id = "";
        }

        // Same three-part check as the text watchers. It is needed here because changing item_id
        // fires neither watcher, so without it a newly chosen project would leave the button
        // disabled.
        if (promotionDesc.length() > 0 && myCoupon.getText().length() > 0 && !StringUtils.isEmpty(item_id)) {
            sureBuy.setClickable(true);
            sureBuy.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
        } else {
            sureBuy.setClickable(false);
            sureBuy.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
        }
    }
}
