/*
 * Shows the details of a completed purchase and offers three exits. initData copies the item
 * title, order number, payment time, quantity, total, item id, order id and beautician id from the
 * launching Intent, and initView puts them on screen. Viewing the order, going back to shopping
 * and booking an appointment each finish this screen. Each of them also closes the earlier
 * purchase screens through their public static instance fields, so those screens are not left open
 * behind the next one. Only the booking path may also close AppointmentProjectActivity.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.StringUtils;

/**
 * 支付成功界面
 * 
 */
public class AppointmentBuySuccessActivity extends BaseActivity {

	@InjectView(R.id.backImage)
	ImageView backImage;

	@InjectView(R.id.rightText)
	TextView rightText;

	@InjectView(R.id.title)
	TextView title;

	@InjectView(R.id.projectName)
	TextView projectName;

	@InjectView(R.id.orderNumber)
	TextView orderNumber;

	@InjectView(R.id.payTime)
	TextView payTime;

	@InjectView(R.id.number)
	TextView number;

	@InjectView(R.id.totalPrice)
	TextView totalPrice;

	@InjectView(R.id.lookOrder)
	RelativeLayout lookOrder;

	@InjectView(R.id.goBuyLayout)
	RelativeLayout goBuyLayout;

	@InjectView(R.id.currentAppointment)
	Button currentAppointment;

	private String itemTitle;

	private String orderno;

	private String time;

	private String num;

	private String total;

	private String item_id;

	private String afterOderId;
	/**
	 * May be null or empty. The appointment click passes it on and, when it is empty, also closes
	 * the project list screen.
	 */
	private String beautican_id;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_buy_success);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}

	private void initData() {
		activity = this;
		Intent intent = getIntent();
		itemTitle = intent.getStringExtra("itemTitle");
		orderno = intent.getStringExtra("orderno");
		time = intent.getStringExtra("time");
		num = intent.getStringExtra("num");
		total = intent.getStringExtra("total");
		item_id = intent.getStringExtra("item_id");
		afterOderId = intent.getStringExtra("afterOderId");
		try{
			beautican_id = intent.getStringExtra("beautican_id");
		}catch(Exception e){
			beautican_id = "";
		}
	}

	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.buy_complate));
		projectName.setText(itemTitle);
		orderNumber.setText(orderno);
		// The time extra is converted by StringUtils.timestamp2Date before it is displayed.
		payTime.setText(StringUtils.timestamp2Date(time));
		number.setText(num);
		// The suffix is concatenated directly, so a total of "99" shows as "99RMB", and a missing
		// extra shows as "nullRMB".
		totalPrice.setText(total + "RMB");
	}

	private void setListener() {
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lookOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each static instance is finished only if it is set. The details screen is then
				// reopened with orderStation "1" for the new order.
				if (AppointmentSubmitOrderActivity.instance != null)
					AppointmentSubmitOrderActivity.instance.finish();
				if (AppointmentProjectDetailsActivity.instence != null)
					AppointmentProjectDetailsActivity.instence.finish();
				Intent intent = new Intent(activity,
						AppointmentProjectDetailsActivity.class);
				intent.putExtra("item_id", item_id);
				// The order id arrives as the "afterOderId" extra and is passed on under the key
				// "order_id".
				intent.putExtra("order_id", afterOderId);
				intent.putExtra("orderStation", "1");
				activity.startActivity(intent);
				finish();
			}
		});
		goBuyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish only asks for the screen to close, so the lines after it still run and
				// close the earlier screens.
				finish();
				if (AppointmentSubmitOrderActivity.instance != null)
					AppointmentSubmitOrderActivity.instance.finish();
				if (AppointmentProjectDetailsActivity.instence != null)
					AppointmentProjectDetailsActivity.instence.finish();
			}
		});

		currentAppointment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs the beautician id at error level before navigating.
				LogUtils.e("购买成功:"+beautican_id);
				
				Intent intent = new Intent(activity,
						AppointmentTimeSelectActivity.class);
				// The time screen receives the beautician under the key "beautician_uid", which is
				// spelled differently from this screen's own field and extra.
				intent.putExtra("order_id", afterOderId);
				intent.putExtra("item_id", item_id);
				intent.putExtra("beautician_uid", beautican_id);
				activity.startActivity(intent);
				finish();
				if (AppointmentSubmitOrderActivity.instance != null)
					AppointmentSubmitOrderActivity.instance.finish();
				if (AppointmentProjectDetailsActivity.instence != null)
					AppointmentProjectDetailsActivity.instence.finish();
				// With no beautician chosen, AppointmentProjectActivity is also closed if its
				// static instance is set. When a beautician was chosen, that screen stays
				// open.
				if (StringUtils.isEmpty(beautican_id)
						&& AppointmentProjectActivity.instance != null) {
					AppointmentProjectActivity.instance.finish();
				}
			}
		});

	}

}
