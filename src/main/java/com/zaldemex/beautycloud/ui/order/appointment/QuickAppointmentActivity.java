/*
 * Quick appointment screen on the ui_order_appointment_quick layout; AndroidAnnotations injects
 * each @ViewById field from the view with the same id and then runs init, which only connects the
 * back image to the inherited onClickBack handler.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ui_order_appointment_quick)
public class QuickAppointmentActivity extends BaseStatusBarActivity {

	/**
	 * Injection resolves each field by a view id with the same name, so every field needs a
	 * matching view in the layout.
	 */
	@ViewById
	ImageView mBackImg;
	@ViewById
	LinearLayout mAddressLayout;
	@ViewById
	LinearLayout mProjectLayout;
	@ViewById
	TextView mProjectName;	
	@ViewById
	LinearLayout mProfileInfoLayout;
	@ViewById
	TextView mProfileInfo;	
	@ViewById
	LinearLayout mTimeLayout;
	@ViewById
	TextView mTime;	
	@ViewById
	TextView mBeautyName;
	@ViewById
	LinearLayout mBeauticianLayout;
	@ViewById
	TextView mBeauticianName;
	@ViewById
	Button mCurrentAppointmentBtn;
	
	/**
	 * Executes only once injection is done, so mBackImg is available; no other field is filled or
	 * wired here.
	 */
	@AfterViews
	protected void init(){

		mBackImg.setOnClickListener(onClickBack);
	}
		
}
