/*
 * A CheckBox with only the XML constructor, so its look and behaviour come entirely from layout
 * attributes.
 */
package com.zaldemex.beautycloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 图标加文字的勾选框（如“原图”），图标由布局的 android:button 给出。
 */
public class IconCheckBox extends CheckBox {

	public IconCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
