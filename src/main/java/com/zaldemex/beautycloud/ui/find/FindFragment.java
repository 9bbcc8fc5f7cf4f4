/*
 * Find tab page. Once the views are bound it wires three entry rows to open the shop list, the
 * scanner or a web page, and sizes a spacer view to match the status bar. Analytics page start and
 * end are reported in onResume and onPause under the same page name, so each visit is recorded as
 * one matched pair.
 */
package com.zaldemex.beautycloud.ui.find;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.base.fragment.BaseFragment;
import com.zaldemex.beautycloud.ui.find.beauty.BeautyListActivity_;
import com.zaldemex.beautycloud.ui.find.scan.ScanActivity;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Describes:发现fragment
 */
@EFragment(R.layout.ui_main_find_fragment)
public class FindFragment extends BaseFragment {
    /**
     * Only the talk, beauty, scan and hardware rows get click listeners in init; the subject and
     * flash rows are bound but left unwired.
     */
    @ViewById
    LinearLayout mTalkLayout, mBeautyLayout, mScanLayout, mHardWareLayout, mSubjectLayout, mFlashLayout;
    @ViewById
    TextView mNum;
    @ViewById
    View mView;

    @AfterViews
    protected void init() {
        mTalkLayout.setOnClickListener(onClickTalk);
        mBeautyLayout.setOnClickListener(onClickBeauty);
        mScanLayout.setOnClickListener(onClickScan);
        mHardWareLayout.setOnClickListener(onClickHardWare);

        // On API 19 and above the spacer gets the status bar's height and the full screen width.
        // On older versions it is set to GONE, so it takes no space at all.
        if (Build.VERSION.SDK_INT >= 19) {
            // The cast needs the spacer's parent to be a LinearLayout, so its params are
            // LinearLayout.LayoutParams.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
            linearParams.height = Global.getStatusHeight(activity);
            linearParams.width = AppContext.sWidthPix;
            mView.setLayoutParams(linearParams);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    // 以下为点击后的事件
    protected View.OnClickListener onClickTalk = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    protected View.OnClickListener onClickBeauty = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the generated subclass of the shop list activity, which is the class that is
            // actually registered and launched.
            startNewActivity(new Intent(activity, BeautyListActivity_.class));
        }
    };

    protected View.OnClickListener onClickScan = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startNewActivity(new Intent(activity, ScanActivity.class));
        }
    };

    protected View.OnClickListener onClickHardWare = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The web activity gets the page to load through the "url" extra.
            Intent mIntent = new Intent(activity, WebViewActivity_.class);
            mIntent.putExtra("url", "http://api.salon.example/v3/Single/hardware");
            startNewActivity(mIntent);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // The name string must match the one in onPageEnd exactly, or the start and end are not
        // counted as the same page.
        MobclickAgent.onPageStart("FindFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("FindFragment");
    }
}
