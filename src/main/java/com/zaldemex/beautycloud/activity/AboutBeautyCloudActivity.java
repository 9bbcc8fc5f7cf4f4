/*
 * Forwards to AboutAppActivity_ and finishes at once, so this activity never shows a layout and
 * pressing back from the about screen does not return here.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zaldemex.beautycloud.ui.profile.feedback.AboutAppActivity_;

/**
 * 设置→关于：版本号和检测更新由新版的 AboutAppActivity 显示，这里打开它后关闭
 */
public class AboutBeautyCloudActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AboutAppActivity_.class));
        finish();
    }
}
