/*
 * Wraps an AlertDialog in the app's own layout, with a title and two text views used as buttons.
 * The constructor shows the dialog immediately, so every setter changes a dialog that is already
 * on screen. The two setMessage overloads and setPositiveButton all write to the same mSure view,
 * so whichever of them runs last sets its text.
 */
package com.zaldemex.beautycloud.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.util.StringUtils;

public class AppAlertDialog {
	Context context;
	AlertDialog ad;
	TextView mTitle, mCancel, mSure;

	public AppAlertDialog(Context context) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		// show() comes before setContentView on the window, so the custom layout replaces the
		// default dialog content.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.app_alertdialog);
		mTitle = (TextView) window.findViewById(R.id.mTitle);
		mCancel = (TextView) window.findViewById(R.id.mCancel);
		mSure = (TextView) window.findViewById(R.id.mSure);
	}

	public void setTitle(int text) {
		mTitle.setText(text);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setMessage(int text) {
		mSure.setText(text);
	}

	public void setMessage(String message) {
		mSure.setText(message);
	}

	public void setPositiveButton(String message, View.OnClickListener clickListener) {
		mSure.setText(message);
		mSure.setOnClickListener(clickListener);
	}

	public void setNegativeButton(String message, View.OnClickListener clickListener) {
		// An empty label hides the cancel view entirely, zeroing its width and setting GONE. The
		// listener is still attached either way.
		if(StringUtils.isEmpty(message)){
			mCancel.setWidth(0);
			mCancel.setVisibility(View.GONE);
		}else{
			mCancel.setText(message);
		}
		mCancel.setOnClickListener(clickListener);
	}

	public void dismiss() {
		ad.dismiss();
	}
}
