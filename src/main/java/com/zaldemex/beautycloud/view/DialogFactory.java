/*
 * Builds the older screens' dialogs in app_dialog_style. sureDialog sets the content layout and
 * makes the dialogFactoryToastSure button dismiss the dialog; the public builders then fill in
 * their texts. The dialogs are returned unshown, so the caller must call show().
 */
package com.zaldemex.beautycloud.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.Options;

/**
 * 旧版界面的对话框。加载对话框就是新版 ui.view.DialogFactory 的那个。
 */
public class DialogFactory extends com.zaldemex.beautycloud.ui.view.DialogFactory {

	/**
	 * 创建网络请求时的加载对话框
	 */
	public static Dialog creatRequestDialog(Context context, String msg) {
		// Delegates to the inherited loading dialog.
		return createLoadingRequestDialog(context, msg);
	}

	/**
	 * 创建提示对话框：显示一段消息，点“确定”关闭
	 */
	public static Dialog creatToastDialog(Context context, String msg) {
		// Each layout passed to sureDialog must contain dialogFactoryToastSure, or the listener
		// setup fails on a null view.
		Dialog dialog = sureDialog(context, R.layout.dialog_factory_toast);
		((TextView) dialog.findViewById(R.id.dialogFactoryToastMessage)).setText(msg);
		return dialog;
	}

	/**
	 * 评论提示对话框：项目图片、名称、消费时间和简介，点“确定”关闭
	 */
	public static Dialog creatCommentToastDialog(Context context, String title, String time, String desc, String pic) {
		Dialog dialog = sureDialog(context, R.layout.dialog_factory_comment);
		((TextView) dialog.findViewById(R.id.dialogFactoryCommentTitle)).setText(title);
		((TextView) dialog.findViewById(R.id.dialogFactoryCommentTime)).setText(time);
		((TextView) dialog.findViewById(R.id.dialogFactoryCommentDesc)).setText(desc);
		// The picture is loaded asynchronously by Universal Image Loader, so the dialog may appear
		// before it arrives.
		ImageLoader.getInstance().displayImage(pic, (ImageView) dialog.findViewById(R.id.dialogFactoryCommentPic), Options.getListOptions413());
		return dialog;
	}

	private static Dialog sureDialog(Context context, int layout) {
		// Declared final so the click listener can dismiss this same dialog.
		final Dialog dialog = new Dialog(context, R.style.app_dialog_style);
		dialog.setContentView(layout);
		dialog.findViewById(R.id.dialogFactoryToastSure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}
}
