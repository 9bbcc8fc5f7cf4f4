/*
 * Forwards the launching intent, with its extras such as url and title, to the newer web page
 * screen, then closes itself so back skips this empty page.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zaldemex.beautycloud.ui.WebViewActivity_;

/**
 * 旧版打开网页的入口（extra url、title）：网页由新版的 ui.WebViewActivity 显示，
 * 这里把同一个 Intent 转给它后关闭。
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copying the intent keeps every extra and flag; only the target class changes.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, WebViewActivity_.class);
        startActivity(intent);
        finish();
    }
}
