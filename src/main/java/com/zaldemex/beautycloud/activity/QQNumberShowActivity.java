/*
 * Shows a simple screen titled from the binding_qq string, with a back image and a button, and
 * both of them close the page through finishPage. onCreate sets the layout and has ButterKnife
 * fill the annotated fields. Only then does it run initData, initView and setListener, because the
 * last two dereference those fields. Session start and end are reported to MobclickAgent from
 * onResume and onPause.
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.umeng.analytics.MobclickAgent;

public class QQNumberShowActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.removeBindingBtn)
    Button removeBindingBtn;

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
        setContentView(R.layout.activity_qq_number_show);
        // This must follow setContentView, because injection looks the ids up in the layout just
        // set; called earlier, it would find no views and throw.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // Context
        activity = this;
    }

    private void initView() {
        // The shared header's right-hand text is hidden here because this screen has no use for
        // it.
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.binding_qq));
    }

    private void setListener() {
        // 解除绑定
        removeBindingBtn.setOnClickListener(this);
        // 返回按钮
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks from both registered views end in finishPage; ids from any other view fall
        // through and do nothing.
        switch (view.getId()) {
            case R.id.backImage:
                finishPage();
                break;
            case R.id.removeBindingBtn:
                finishPage();
                break;
        }
    }
}
