package com.zaldemex.beautycloud.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 预约第一步：选择体验时间，再去选择体验地址。
 * 以 startActivityForResult 打开时（修改预约）把选中的时间 reserve_time 返回。
 */
public class AppointmentTimeSelectActivity extends BaseActivity {

	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.allLayout)
	LinearLayout allLayout;
	@InjectView(R.id.timeSelectLayout)
	RelativeLayout timeSelectLayout;
	@InjectView(R.id.whatTimeExperience)
	TextView whatTimeExperience;
	@InjectView(R.id.nextStep)
	Button nextStep;

	public static AppointmentTimeSelectActivity instance = null;
	private String order_id;
	private String item_id;
	private String beautician_uid;
	private String reserve_time = "";// 时间戳（秒）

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
		setContentView(R.layout.activity_appointment_time_select);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}

	private void initData() {
		instance = this;
		activity = this;
		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		item_id = intent.getStringExtra("item_id");
		beautician_uid = intent.getStringExtra("beautician_uid");
	}

	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.old_screens_time_title));
	}

	private void setListener() {
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		timeSelectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});
		nextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(reserve_time)) {
					alert(getString(R.string.old_screens_what_time_experience));
				} else if (getCallingActivity() != null) {
					Intent mIntent = new Intent();
					mIntent.putExtra("reserve_time", reserve_time);
					setResult(RESULT_OK, mIntent);
					finish();
				} else {
					// 进入选择体验地址的页面
					Intent intent = new Intent(activity, AppointmentAddressSelectActivity.class);
					intent.putExtra("orderId", order_id);
					intent.putExtra("reserve_time", reserve_time);
					intent.putExtra("item_id", item_id);
					intent.putExtra("beautician_uid", beautician_uid);
					activity.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 先选日期，再选时间
	 */
	private void showDateDialog() {
		final Calendar calendar = Calendar.getInstance();
		DatePickerDialog dateDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				calendar.set(year, month, day);
				new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
						calendar.set(Calendar.SECOND, 0);
						reserve_time = String.valueOf(calendar.getTimeInMillis() / 1000);
						whatTimeExperience.setText(StringUtils.timestamp2Date(reserve_time));
						nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dateDialog.getDatePicker().setMinDate(calendar.getTimeInMillis() - 1000);
		dateDialog.show();
	}
}
