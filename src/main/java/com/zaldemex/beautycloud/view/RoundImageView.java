/*
 * Adds nothing beyond the XML constructor, so all drawing and attributes come from
 * CircleImageView.
 */
package com.zaldemex.beautycloud.view;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 圆形头像。圆形裁剪由 CircleImageView 完成（布局里只能用 centerCrop）。
 */
public class RoundImageView extends CircleImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
