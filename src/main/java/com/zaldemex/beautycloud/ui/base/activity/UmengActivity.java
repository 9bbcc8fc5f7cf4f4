/*
 * Base activity that reports each resume and pause to MobclickAgent, so the analytics library sees
 * when every subclassed screen enters and leaves the foreground.
 */
package com.zaldemex.beautycloud.ui.base.activity;

import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计：每个页面的使用时长在 onResume 与 onPause 之间计算
 */
public class UmengActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
