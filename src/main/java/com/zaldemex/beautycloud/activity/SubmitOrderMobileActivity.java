/*
 * Edits a mobile number and returns it to the calling screen with result code
 * Constants.MOBILE_MODIFY and the extra "MOBILE_NUMBER". The confirm button returns the edited
 * text, while the back arrow and the system back key both return the number the screen was opened
 * with, so leaving without confirming undoes the edit. The button is made unclickable and restyled
 * whenever the field is empty.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.view.ClearableEditText;

public class SubmitOrderMobileActivity extends BaseActivity {
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.mobileNumber)
	ClearableEditText mobileNumber;
	@InjectView(R.id.tureBtn)
	Button tureBtn;
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order_mobile);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}

	private void initData() {
		activity = this;
		Intent intent = getIntent();
		// getStringExtra gives null when the caller passes no "mobile" extra, and then both back
		// paths return null.
		mobile = intent.getStringExtra("mobile");
	}

	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.mobile));
		mobileNumber.setText(mobile);
	}

	private void setListener() {
		tureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent();
				// Sends the field's current text, not the number passed in.
				mIntent.putExtra("MOBILE_NUMBER", mobileNumber.getText().toString());
				activity.setResult(Constants.MOBILE_MODIFY, mIntent);
				finish();
			}
		});
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent();
				mIntent.putExtra("MOBILE_NUMBER", mobile);
				activity.setResult(Constants.MOBILE_MODIFY, mIntent);
				finish();
			}
		});

		mobileNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The watcher is attached after initView sets the text, so this runs only on later
				// edits; until then the button keeps the state it has in the layout.
				if (s.length() > 0){
					tureBtn.setClickable(true);
					tureBtn.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
				}
				else {
					tureBtn.setClickable(false);
					tureBtn.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed, which finishes the screen.
		Intent mIntent = new Intent();
		mIntent.putExtra("MOBILE_NUMBER", mobile);
		activity.setResult(Constants.MOBILE_MODIFY, mIntent);
		super.onBackPressed();
		finish();
	}
}
