/*
 * Shows the screen after a quick payment: a list with one row per paid appointment item, under a
 * header banner driven by the first item's activity text and URL. onCreate reads the items from
 * the launching intent, then the injected init sizes the static top view and builds the header and
 * adapter. The static mView is shared with the adapter, which recolors it while its call popup is
 * open, and onDestroy clears it.
 */
package com.zaldemex.beautycloud.ui.order.appointment_buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.PayItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ui_pay_success_quick)
public class PayQuickSuccessActivity extends BaseActivity {

	@ViewById
	ListView mListView;
	
	protected LinearLayout mActivityLayout;
	protected TextView mActivityContent;
	protected TextView mGetBtn;
	
	@ViewById
	ImageView mBackImg;
	@ViewById
	ImageView mBackHome;
	public static View mView;

	protected PayQuickSuccessAdapter paySuccessAdapter;
	protected List<PayItemObject> payItemObjectArrayList = new ArrayList<PayItemObject>();
	protected View mHeadView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Takes element 0 of the parcelable list extra and casts it to the whole item list, so the
		// launcher must pass the item list itself as that first element.
		payItemObjectArrayList = (List<PayItemObject>) getIntent().getParcelableArrayListExtra(
				"payItemObjectArrayList").get(0);
		setPadding();
		appContext.mIsBackRefresh = true;
	}

	@Override
	protected void onDestroy() {
		// Clears the static view only when it belongs to this instance, so a newer instance's view
		// survives and a destroyed activity is not kept reachable through it.
		if (mView != null && mView.getContext() == this) {
			mView = null;
		}
		super.onDestroy();
	}

	/**
	 * Runs after view injection, which follows onCreate, so the item list is already filled when
	 * the adapter is built here.
	 */
	@AfterViews
	protected void init() {
		mBackImg.setOnClickListener(onClickBack);
		mBackHome.setOnClickListener(onClickBackHome);
		mView = (View) findViewById(R.id.mView);
		initListView();
		// On KitKat and later the placeholder becomes a strip as tall as the status bar and as
		// wide as the screen; older versions hide it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView
					.getLayoutParams(); // 取控件mView当前的布局参数
			linearParams.height = Global.getStatusHeight(activity);// 控件的高设成状态栏高度
			linearParams.width = appContext.sWidthPix;
			mView.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件mView

		} else {
			mView.setVisibility(View.GONE);
		}
	}

	private void initListView() {
		mHeadView = getLayoutInflater().inflate(R.layout.ui_pay_success_quick_head,
				null);
		mActivityLayout = (LinearLayout) mHeadView.findViewById(R.id.mActivityLayout);
		mActivityContent = (TextView) mHeadView.findViewById(R.id.mActivityContent);
		mGetBtn = (TextView) mHeadView.findViewById(R.id.mGetBtn);

		// The header is added before setAdapter, since older ListView versions reject
		// addHeaderView once an adapter is set.
		mListView.addHeaderView(mHeadView);
		paySuccessAdapter = new PayQuickSuccessAdapter(PayQuickSuccessActivity.this,
				payItemObjectArrayList);
		mListView.setAdapter(paySuccessAdapter);
		
		mActivityContent.setText(""+ payItemObjectArrayList.get(0).getActivityTxt());
		// Only item 0 drives the banner, so the list needs at least one item; the banner shows
		// only when both its text and its URL are non-empty.
		if (StringUtils.isEmpty(payItemObjectArrayList.get(0).getActivityTxt()) ||  StringUtils.isEmpty(payItemObjectArrayList.get(0).getActivityUrl())) {
			mActivityLayout.setVisibility(View.GONE);
		} else {
			mActivityLayout.setVisibility(View.VISIBLE);
		}
		
		mGetBtn.setOnClickListener(onClickGetBtn);
	
	}
	
	protected View.OnClickListener onClickGetBtn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Launches from the static activity held by BaseActivity and opens item 0's activity
			// URL in the web view.
			Intent intent = new Intent(BaseActivity.activity,WebViewActivity_.class);
			intent.putExtra("url", payItemObjectArrayList.get(0).getActivityUrl());
			intent.putExtra("mIsHaveInput", true);
			Global.startNewActivity(BaseActivity.activity, intent);
		}
	};

	protected View.OnClickListener onClickBackHome = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			backToHome();
		}
	};

}
