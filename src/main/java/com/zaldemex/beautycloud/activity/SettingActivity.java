/*
 * Settings screen that shows the stored user name and sends each row to a sub-screen, the
 * app-store page or logout. onCreate injects the views, reads "userName" from shared preferences,
 * fills the header and the name, and makes this activity the click listener of every row and
 * button. onClick then dispatches on the clicked view's id. Logout wipes shared preferences but
 * carries three stored values across the wipe.
 */
package com.zaldemex.beautycloud.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置页
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.AccountSafeLayout)
    RelativeLayout AccountSafeLayout;
    @InjectView(R.id.accountName)
    TextView accountName;
    @InjectView(R.id.noticeSettingLayout)
    RelativeLayout noticeSettingLayout;
    @InjectView(R.id.privacyLayout)
    RelativeLayout privacyLayout;
    @InjectView(R.id.generalLayout)
    RelativeLayout generalLayout;
    @InjectView(R.id.scoreLayout)
    RelativeLayout scoreLayout;
    @InjectView(R.id.senToFriends)
    RelativeLayout senToFriends;
    @InjectView(R.id.suggestionsAndFeedbackLayout)
    RelativeLayout suggestionsAndFeedbackLayout;
    @InjectView(R.id.aboutBeautyCloud)
    RelativeLayout aboutBeautyCloud;
    @InjectView(R.id.exitAccount)
    Button exitAccount;

    /**
     * Read once in initData; String.valueOf turns the stored value into text, and a missing entry
     * gives the default "". It is not re-read in onResume.
     */
    private String userNickName;

    @Override
    public void onResume() {
        // Umeng session tracking, paired with onPause.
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
        // Views are injected before initView and setListener use them, and initData runs first so
        // the name is ready for initView.
        setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        userNickName = String.valueOf(SharedPreferencesUtil.get(activity, "userName", ""));
    }

    private void initView() {
        // The header's right-hand text is hidden on this screen.
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.setting));
        accountName.setText(userNickName);
    }

    private void setListener() {
        AccountSafeLayout.setOnClickListener(this);
        noticeSettingLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        senToFriends.setOnClickListener(this);
        suggestionsAndFeedbackLayout.setOnClickListener(this);
        generalLayout.setOnClickListener(this);
        aboutBeautyCloud.setOnClickListener(this);
        backImage.setOnClickListener(this);
        exitAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.backImage:
                finishPage();
                break;
            case R.id.scoreLayout:
                try {
                    // Builds a market: link for this app's own package and adds NEW_TASK to the
                    // intent; if no installed app handles the link, the ActivityNotFoundException
                    // is caught and an alert is shown.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    alert(getString(R.string.no_app_market));
                }
                break;
            case R.id.AccountSafeLayout:
                // Each sub-screen row opens its activity through the inherited startNewActivity
                // with a plain Intent.
                startNewActivity(activity, new Intent(activity, AccountSafeActivity.class));
                break;
            case R.id.noticeSettingLayout:
                startNewActivity(activity, new Intent(activity, NoticeSettingActivity.class));
                break;
            case R.id.generalLayout:
                startNewActivity(activity, new Intent(activity, GeneralActivity.class));
                break;
            case R.id.senToFriends:
                startNewActivity(activity, new Intent(activity, TellFriendsActivity.class));
                break;
            case R.id.suggestionsAndFeedbackLayout:
                startNewActivity(activity, new Intent(activity, SuggestionsAndFeedbackActivity.class));
                break;
            case R.id.aboutBeautyCloud:
                startNewActivity(activity, new Intent(activity, AboutBeautyCloudActivity.class));
                break;
            // Account, avatar and unique_id are read before the clear because the clear removes
            // them; they are written back afterwards.
            case R.id.exitAccount:
                //账号
                String tmpAccount = String.valueOf(SharedPreferencesUtil.get(activity, "tmp_account", ""));
                //头像
                String tmpImage = String.valueOf(SharedPreferencesUtil.get(activity, "userFace", ""));
                //ID
                String tmpClientId = String.valueOf(SharedPreferencesUtil.get(activity, "unique_id", ""));
                // setIsLogin and the puts below come after the clear, so they survive it.
                SharedPreferencesUtil.clear(activity);
                SharedPreferencesUtil.setIsLogin(activity, false);
                //page置100
                SharedPreferencesUtil.put(activity, "page", "100");
                SharedPreferencesUtil.put(activity, "tmp_account", tmpAccount);
                // The avatar read under "userFace" is written back under "tmp_face", so userFace
                // itself stays cleared.
                SharedPreferencesUtil.put(activity, "tmp_face", tmpImage);
                SharedPreferencesUtil.put(activity, "unique_id", tmpClientId);
                // Closes the screen through the inherited finishPage, which the back image also
                // uses.
                finishPage();
                break;
            default:
                break;
        }
    }
}
