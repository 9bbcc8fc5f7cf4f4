/*
 * Exposes ClearableEditText under the ui.view package with only the two-argument constructor that
 * layout inflation calls.
 */
package com.zaldemex.beautycloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldemex.beautycloud.view.ClearableEditText;

/**
 * 登录、验证码、金额等输入框：有内容时右侧显示清除图标（同旧版的ClearableEditText）。
 */
public class LoginEditText extends ClearableEditText {

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
