/*
 * Shows the user's points balance, which the caller passes in the "integral" extra, and links to
 * two web pages about the points rules and how to earn points. The store and order buttons only
 * show a "stay tuned" dialog. onCreate reads the extra before the view-injection callback init
 * runs, so init can put the value into mIntegralNum.
 */
package com.zaldemex.beautycloud.ui.profile.property;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的积分页面
 */
@EActivity(R.layout.ui_profile_integral)
public class ProfileIntegralActivity extends BaseStatusBarActivity {
    @ViewById
    ImageView mBackImg;
    @ViewById
    View mView;
    @ViewById
    TextView mIntegralNum;
    @ViewById
    RelativeLayout mStoreBtn, mOrderBtn;
    @ViewById
    TextView mRoles;
    @ViewById
    Button mHowGetIntegralBtn;

    /**
     * The default "0" is replaced in onCreate by the intent extra, which is null if the caller did
     * not supply one.
     */
    protected String integral = "0";
    /**
     * The order entry and the store entry both show the same placeholder dialog instead of opening
     * a page.
     */
    protected View.OnClickListener onClickOrder = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRequestFailDialog("敬请期待");
        }
    };
    protected View.OnClickListener onClickStore = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRequestFailDialog("敬请期待");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        integral = getIntent().getStringExtra("integral");
        setPadding();
    }

    /**
     * Opens the shared WebViewActivity_ and passes the page address in the "url" extra;
     * onClickHowGetIntegral does the same with a different page.
     */
    protected View.OnClickListener onClickRoles = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(BaseActivity.activity, WebViewActivity_.class);
            intent.putExtra("url", "http://api.shop.example/v3/Single/integral_rules");
            startNewActivity(intent);
        }
    };
    protected View.OnClickListener onClickHowGetIntegral = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(BaseActivity.activity, WebViewActivity_.class);
            intent.putExtra("url", "http://api.shop.example/v3/Single/get_integral");
            startNewActivity(intent);
        }
    };

    /**
     * Runs after the injected views are bound, wires every button and displays the balance read in
     * onCreate.
     */
    @AfterViews
    protected void init() {
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        mStoreBtn.setOnClickListener(onClickStore);
        mOrderBtn.setOnClickListener(onClickOrder);
        mRoles.setOnClickListener(onClickRoles);
        mHowGetIntegralBtn.setOnClickListener(onClickHowGetIntegral);
        mIntegralNum.setText(integral);
    }
}
