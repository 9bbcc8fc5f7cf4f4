/*
 * Static builders for three app dialogs: a loading indicator, a success notice and a failure
 * notice. Each one uses its own style and layout, writes the given text into that layout's text
 * view and sets the window width to AppContext.sWidthPix. The dialogs are returned without being
 * shown, so the caller must call show() and later dismiss().
 */
package com.zaldemex.beautycloud.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.config.AppContext;

public class DialogFactory {
	/**
	 * 创建加载model对话框
	 */
	public static Dialog createLoadingRequestDialog(Context context,
			String loadStr) {
		Dialog dialog = new Dialog(context, R.style.app_dialog_style);
		dialog.setContentView(R.layout.app_dialog_loading);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Sets the width on the window's current attributes to the screen width stored in
		// AppContext.
		lp.width = AppContext.sWidthPix;
		TextView loading = (TextView) dialog.findViewById(R.id.mLoading);
		loading.setText(loadStr);
		return dialog;
	}

	public static Dialog createLoadingSuccessDialog(Context context,
			String loadStr) {
		// The success and failure dialogs use the transparent style, unlike the loading dialog.
		Dialog dialog = new Dialog(context, R.style.app_dialog_style_transparent);
		dialog.setContentView(R.layout.app_dialog_loading_success);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = AppContext.sWidthPix;
		TextView loading = (TextView) dialog.findViewById(R.id.mLoadingSuccess);
		loading.setText(loadStr);
		return dialog;
	}
	
	public static Dialog createLoadingFailDialog(Context context,
			String loadStr) {
		Dialog dialog = new Dialog(context, R.style.app_dialog_style_transparent);
		dialog.setContentView(R.layout.app_dialog_loading_fail);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = AppContext.sWidthPix;
		TextView loading = (TextView) dialog.findViewById(R.id.mLoadingFail);
		loading.setText(loadStr);
		return dialog;
	}
}
