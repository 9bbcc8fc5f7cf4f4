/*
 * Shows the order confirmation after a payment. onCreate unpacks the paid-item list that the
 * payment screen sends as element 0 of an ArrayList extra and sets AppContext.mIsBackRefresh. init
 * fills a list with these items, adds a header with an optional promotion banner and a footer
 * button, and sizes a status-bar spacer.
 */
package com.zaldemex.beautycloud.ui.home.buy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.PayItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ui_pay_success)
public class PaySuccessActivity extends BaseActivity {

    @ViewById
    ImageView mBackImg;
    @ViewById
    ImageView mBackHome;
    @ViewById
    ListView mListView;

    protected View mHeadView;
    protected LinearLayout mActivityLayout;
    protected TextView mActivityContent;
    protected TextView mGetBtn;

    protected View mFooterView;
    protected Button mToBuy;

    protected PaySuccessAdapter paySuccessAdapter;

    protected List<PayItemObject> payItemObjectArrayList = new ArrayList<PayItemObject>();

    /**
     * Static reference to the status-bar spacer view, set in init and cleared in onDestroy.
     */
    public static View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();

        // Unwraps the list that toSuccessPage packed as element 0.
        payItemObjectArrayList = (List<PayItemObject>) getIntent().getParcelableArrayListExtra("payItemObjectArrayList").get(0);
        AppContext.mIsBackRefresh = true;

    }

    @Override
    protected void onDestroy() {
        mView = null;
        super.onDestroy();
    }

    @AfterViews
    protected void init() {
        mBackImg.setOnClickListener(onClickBack);
        mBackHome.setOnClickListener(onClickBackHome);
        initListView();

        mView = findViewById(R.id.mView);
        // From KitKat on, the spacer is as tall as the status bar and as wide as the screen; on
        // older versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
            linearParams.height = Global.getStatusHeight(activity);
            linearParams.width = AppContext.sWidthPix;
            mView.setLayoutParams(linearParams);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    private void initListView() {
        mHeadView = getLayoutInflater().inflate(R.layout.ui_pay_success_head, null);
        mActivityLayout = (LinearLayout) mHeadView.findViewById(R.id.mActivityLayout);
        mActivityContent = (TextView) mHeadView.findViewById(R.id.mActivityContent);
        mGetBtn = (TextView) mHeadView.findViewById(R.id.mGetBtn);
        // Header and footer are added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(mHeadView);

        mFooterView = getLayoutInflater().inflate(R.layout.ui_pay_success_footer, null);
        mToBuy = (Button) mFooterView.findViewById(R.id.mToBuy);
        // The footer button uses the same handler as the back arrow.
        mToBuy.setOnClickListener(onClickBack);
        mListView.addFooterView(mFooterView);

        paySuccessAdapter = new PaySuccessAdapter(this, payItemObjectArrayList);
        mListView.setAdapter(paySuccessAdapter);

        // Reads only the first item, so the list must not be empty.
        mActivityContent.setText("" + payItemObjectArrayList.get(0).getActivityTxt());

        // The banner shows only when both the promotion text and its URL are non-empty.
        if (StringUtils.isEmpty(payItemObjectArrayList.get(0).getActivityTxt()) || StringUtils.isEmpty(payItemObjectArrayList.get(0).getActivityUrl())) {
            mActivityLayout.setVisibility(View.GONE);
        } else {
            mActivityLayout.setVisibility(View.VISIBLE);
        }

        mGetBtn.setOnClickListener(onClickGetBtn);
    }

    protected OnClickListener onClickGetBtn = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // Opens the first item's promotion URL in the web view with mIsHaveInput set to true.
            Intent intent = new Intent(activity, WebViewActivity_.class);
            intent.putExtra("url", payItemObjectArrayList.get(0).getActivityUrl());
            intent.putExtra("mIsHaveInput", true);
            Global.startNewActivity(activity, intent);
        }
    };

    protected OnClickListener onClickBackHome = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            backToHome();
        }
    };

}
