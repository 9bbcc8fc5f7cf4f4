/*
 * Shows the result of a points exchange: the goods name, order number and goods picture passed in
 * the launching intent, with buttons to view orders or return to the store. onCreate sets the
 * layout and binds the views, then runs initData, initView and setListener in that order, since
 * initView needs the extras and display options read first.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class IntefralExchangeSuccessActivity extends BaseActivity {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.itemTitleTv)
    TextView itemTitleTv;
    @InjectView(R.id.qcCodeImage)
    ImageView qcCodeImage;
    @InjectView(R.id.itemPassword)
    TextView itemPassword;
    @InjectView(R.id.toMyOrder)
    Button toMyOrder;
    @InjectView(R.id.toInterfralStore)
    Button toInterfralStore;

    /**
     * The shared Universal Image Loader singleton; its displayImage call loads the picture URL
     * asynchronously into the bound ImageView.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    private String goodTitle;
    private String orderNum;
    private String goodPic;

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
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intefral_exchange_succcess);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }
    private void initData(){
        options = Options.getListOptions413();

        Intent intent = getIntent();
        // Missing extras come back as null, and string concatenation then shows the text null
        // after the label.
        goodTitle = intent.getStringExtra("goodTitle");
        orderNum = intent.getStringExtra("orderNum");
        goodPic = intent.getStringExtra("goodPic");
    }
    private void initView(){
        // Hides the title bar's right-side text; this screen sets no listener for it.
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.exchange_success_title));

        itemTitleTv.setText("商品名称:"+goodTitle);
        itemPassword.setText("订单编号:"+orderNum);
        // The picture goes into qcCodeImage using the options read in initData, so initData must
        // run first.
        imageLoader.displayImage(goodPic,qcCodeImage,options);
    }
    private void setListener(){
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //  跳转到订单管理
        toMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,OrderManagerActivity.class);
                startActivity(intent);
                // Calling finish after startActivity removes this screen, so backing out of order
                // management skips it.
                finish();
            }
        });
        // 返回积分商城
        toInterfralStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and, when its static instance is set, the exchange details
                // screen.
                finish();
                // instence is a static reference on the details screen, and the null check skips
                // it when that reference is not set.
                if (IntefralExchangeDetailsActivity.instence != null)
                    IntefralExchangeDetailsActivity.instence.finish();
            }
        });
    }

}
