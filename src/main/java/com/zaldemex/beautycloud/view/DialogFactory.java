package com.zaldemex.beautycloud.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;

/**
 * 旧版界面的对话框。加载对话框就是新版 ui.view.DialogFactory 的那个。
 */
public class DialogFactory extends com.zaldemex.beautycloud.ui.view.DialogFactory {

	/**
	 * 创建网络请求时的加载对话框
	 */
	public static Dialog creatRequestDialog(Context context, String msg) {
		return createLoadingRequestDialog(context, msg);
	}

	/**
	 * 创建提示对话框：显示一段消息，点“确定”关闭
	 */
	public static Dialog creatToastDialog(Context context, String msg) {
		final Dialog dialog = new Dialog(context, R.style.app_dialog_style);
		dialog.setContentView(R.layout.dialog_factory_toast);
		TextView message = (TextView) dialog.findViewById(R.id.dialogFactoryToastMessage);
		message.setText(msg);
		dialog.findViewById(R.id.dialogFactoryToastSure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}
}
