/*
 * A plain View with no drawing of its own, so it only takes up space in the layout.
 */
package com.zaldemex.beautycloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拍摄页的录制进度条位置（TakeVedioActivity 只绑定它，未设置进度）。
 */
public class ProgressView extends View {

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
