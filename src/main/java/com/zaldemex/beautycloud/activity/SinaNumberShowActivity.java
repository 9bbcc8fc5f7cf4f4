/*
 * Shows the Sina account binding screen. onCreate sets the layout, injects the views with
 * ButterKnife and then runs initData, initView and setListener in that order. The header's right
 * text is hidden and the title is set to the binding string. The back image and the remove-binding
 * button both simply close the page through finishPage. onResume and onPause forward session
 * events to MobclickAgent.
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

/**
 * 新浪绑定账号界面
 *
 */
public class SinaNumberShowActivity extends BaseActivity implements View.OnClickListener {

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
        setContentView(R.layout.activity_sina_number_show);
        // This must follow setContentView, because the views are looked up in that layout. It must
        // also come before initView and setListener, which dereference the injected fields.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // activity is not declared in this class, so it is an inherited field from BaseActivity;
        // it is pointed at this screen here.
        activity = this;
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.binding_sina));
    }

    private void setListener() {
        removeBindingBtn.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both handled ids lead to finishPage, so tapping either one closes the screen. Any other
        // id is ignored.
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
