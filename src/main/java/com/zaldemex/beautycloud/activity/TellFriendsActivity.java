/*
 * Screen that shows an app QR code image for sharing with friends. onCreate inflates the layout,
 * binds views with ButterKnife, then runs initData, initView and setListener in that order.
 * initData prepares the display options that initView passes to the shared ImageLoader when it
 * loads a remote image into appQrCode. A click on the back image reaches onClick, which closes the
 * page through finishPage.
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class TellFriendsActivity extends BaseActivity implements View.OnClickListener {


    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.appQrCode)
    ImageView appQrCode;
    /**
     * getInstance returns the library's shared loader rather than a new one per activity.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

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
        setContentView(R.layout.activity_tell_friends);

        // Injection must come before initView and setListener, because both dereference the bound
        // fields.
        ButterKnife.inject(this);

        // Runs before initView so that options is set before displayImage uses it.
        initData();

        initView();

        setListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        activity = this;

        options = Options.getListOptions413();
    }

    /**
     * 初始化View
     */
    private void initView() {

        // Hides the right-hand title bar text; only backImage gets a click listener on this page.
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.setting_send_to_friends));

        // Loads the remote image into appQrCode with the options from initData.
        imageLoader.displayImage("http://a.hiphotos.baidu.com/baike/g%3D0%3Bw%3D268/sign=7bcb659c9745d688b302b7afd3ff4f28/2934349b033b5bb571dc8c5133d3d539b600bc12.jpg"
                , appQrCode, options);
    }


    /**
     * 设置事件监听
     */
    private void setListener() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // backImage is the only view registered with this listener, so this is the only case
            // that acts; the default ignores any other id.
            case R.id.backImage:
                finishPage();
                break;

            default:
                break;
        }
    }
}
