/*
 * Recolours the thin line under a platform dialog's title with the app theme colour, and does
 * nothing when the platform has no such line.
 */
package com.zaldemex.beautycloud.support;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zaldemex.beautycloud.R;

/**
 * 对话框样式
 */
public class CustomDialog {

    /**
     * 标题下的分割线改为主题色；须在 show() 之后调用，此时对话框的视图才存在
     */
    public static void dialogTitleLineColor(Context context, Dialog dialog) {
        // getIdentifier returns 0 when the platform has no "titleDivider" id, and then no lookup
        // is made.
        int id = context.getResources().getIdentifier("titleDivider", "id", "android");
        View divider = id == 0 ? null : dialog.findViewById(id);
        if (divider != null) {
            divider.setBackgroundColor(context.getResources().getColor(R.color.app_theme_color));
        }
    }
}
