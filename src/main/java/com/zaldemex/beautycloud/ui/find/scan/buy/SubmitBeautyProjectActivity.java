/*
 * Shows an order-confirmation screen for one beauty project. onCreate reads the item details and a
 * contact mobile from the launching Intent; after the views are bound, the screen fills in the
 * picture, name, intro and price, computes the total, and hides the quantity buttons and the
 * coupon, new-user and discount rows. The submit button stays disabled until a mobile is known.
 * Tapping the mobile row opens a profile screen for a result, and a returned phone number enables
 * the button. Submitting forwards the order values to a payment screen for a logged-in user, and
 * otherwise goes to login.
 */
package com.zaldemex.beautycloud.ui.find.scan.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentProfileInfoActivity_;
import com.zaldemex.beautycloud.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ui_home_project_submit_order)
public class SubmitBeautyProjectActivity extends BaseActivity {
	public static SubmitBeautyProjectActivity instance = null;
	@ViewById ScrollView mScrollView;
	@ViewById View mView;
	@ViewById ImageView mBackImg;
	@ViewById ImageView mProjectImg,mSubtractBtn,mAddBtn;
	@ViewById TextView mProjectName,mProjectIntro,mTotalPrice,mNum;
	@ViewById LinearLayout mLayout2,mProjectLayout;
	@ViewById LinearLayout mCouponLayout,mNewUserLayout,mMobileLayout,mKnockImageLayout;
	@ViewById TextView mKnockImage,mPreferentialPrice,mTotal,mMobile,mIsCanRefund,mSubmitBtn,mNewUserTag,mCouponMoney,mCouponNum;
	@ViewById LinearLayout mLayout1;
	@ViewById LinearLayout mBottomLayout;
	@ViewById View mCouponLine;
	@ViewById TextView mHavePreferentialPriceHead;
	
	/**
	 * Only totalPrice and total are computed here; the discount fields keep their 0 default, so
	 * total equals unit times buy_num.
	 */
	protected float unit = 0f,totalPrice = 0f,total = 0f,preferential_unit = 0f,total_preferntial = 0f,
			new_user_favorable = 0f,knock_minus = 0f;
	protected int buy_num = 1;
	protected String itemId = "",itemTitle = "",itemPrice = "",itemIntro="",mobile="",remain="" ,hasTradePass = "";
	protected List<String> itemPic = new ArrayList<String>();
	/**
	 * The mobile passed in at launch, normalised to "" when empty. It is kept apart from mobile,
	 * which a profile result can replace, and both are forwarded as separate extras.
	 */
	protected String user_mobile = "";
	

	/**
	 * Asks for a profile result under RESULT_REQUEST_PROFILE_INFO. onActivityResult matches that
	 * constant against the result code, so the profile screen must return it as its result code.
	 */
	protected View.OnClickListener onClickInfo = new View.OnClickListener() {
		public void onClick(View v) {
			Intent mIntent = new Intent(activity,AppointmentProfileInfoActivity_.class);
			startActivityForResult(mIntent,Constants.RESULT_REQUEST_PROFILE_INFO);
			activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
		}
	};
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Extras are read here, before the views are injected, so initView can use them.
		// getStringExtra yields null for any extra that was not supplied.
		itemId = getIntent().getStringExtra("itemId");
		itemTitle = getIntent().getStringExtra("itemTitle");
		itemPrice = getIntent().getStringExtra("itemPrice");
		itemIntro = getIntent().getStringExtra("itemIntro");
		mobile = getIntent().getStringExtra("mobile");
		remain = getIntent().getStringExtra("remain");
		hasTradePass = getIntent().getStringExtra("hasTradePass");
	    itemPic = getIntent().getStringArrayListExtra("itemPic");
	    if(StringUtils.isEmpty(mobile))
	    	user_mobile = "";
	    else
	    	user_mobile = mobile;
	}
	
	@AfterViews
	protected void init() {
		initView();
		setListener();
	}
	
	
	private void initView() {
		setPadding();
		setStatusView(mView);
		mSubtractBtn.setVisibility(View.GONE);
		mAddBtn.setVisibility(View.GONE);
		mCouponLayout.setVisibility(View.GONE);
		mCouponLine.setVisibility(View.GONE);
		mNewUserLayout.setVisibility(View.GONE);
		mKnockImageLayout.setVisibility(View.GONE);
		mIsCanRefund.setVisibility(View.GONE);
		mPreferentialPrice.setVisibility(View.GONE);
		mHavePreferentialPriceHead.setVisibility(View.GONE);
		// With no pictures, the loader is called with an empty URL rather than being skipped.
		if(itemPic.size() > 0){
			loadHomeProjectImage(mProjectImg, itemPic.get(0));
		}else{
			loadHomeProjectImage(mProjectImg, "");
		}
		mProjectName.setText(itemTitle);
		mProjectIntro.setText(itemIntro);
		buy_num = 1;
		// itemPrice must parse as a float or this throws; for example, "199.00" gives 199.0.
		unit = Float.parseFloat(itemPrice);
		if(StringUtils.isEmpty(mobile))
			mMobile.setText("请选择");
		else
			mMobile.setText(mobile);
		mNum.setText(""+buy_num);
		// Example: unit 199 and buy_num 1 give totalPrice 199, and total is 199 - 0 = 199, shown
		// as "¥" plus getPrice(199).
		totalPrice = (unit * buy_num);
		total = totalPrice - total_preferntial;
		mTotalPrice.setText(StringUtils.getPrice(totalPrice));
		Global.setTextSize(mTotalPrice, activity, 22.67f, 12f);
		
		mTotal.setText("¥" + StringUtils.getPrice(total));
		upLoadBtn();
	}
	
	/**
	 * Keeps submit enabled exactly when mobile is non-empty. It runs at setup and again after each
	 * profile result.
	 */
	protected void upLoadBtn(){
		if(StringUtils.isEmpty(mobile))
			mSubmitBtn.setEnabled(false);
		else
			mSubmitBtn.setEnabled(true);
	}
	
	private void setListener(){
		mBackImg.setOnClickListener(onClickBack);
		mMobileLayout.setOnClickListener(onClickInfo);
		mSubmitBtn.setOnClickListener(onClickSubmitOrder);
		upLoadBtn();
	}
	

	protected View.OnClickListener onClickSubmitOrder = new View.OnClickListener() {
		public void onClick(View v) {
			// mIsLogin comes from BaseActivity. num and total travel as strings, with total
			// already formatted by getPrice.
			if(mIsLogin){
				Intent mIntent = new Intent(activity,PayBeautyProjectOrderActivity_.class);
				mIntent.putExtra("itemTitle", itemTitle);
				mIntent.putExtra("itemId", itemId);
				mIntent.putExtra("num", ""+buy_num);
				mIntent.putExtra("hasTradePass", hasTradePass);
				mIntent.putExtra("total", StringUtils.getPrice(total));
				mIntent.putExtra("remain", remain);
				mIntent.putExtra("mobile", mobile);
				mIntent.putExtra("user_mobile", user_mobile);
					startNewActivity(mIntent);
			}else{
				toLoginActivity();
			}
		}
	};


@Override
protected void onActivityResult(int requestCode, int resultCode,
		Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	switch (resultCode) {
	case Constants.RESULT_REQUEST_PROFILE_INFO:
		String tmpMobile = data.getStringExtra("mUserTel");
		// An empty returned number keeps the previous mobile, but the button state is still
		// refreshed.
		if(!StringUtils.isEmpty(tmpMobile)){
			mobile = tmpMobile;
			mMobile.setText(mobile);
		}	
		upLoadBtn();
		break;

	default:
		break;
	}
}
}
