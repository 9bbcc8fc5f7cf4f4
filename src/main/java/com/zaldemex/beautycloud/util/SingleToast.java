/*
 * Keeps the last Toast and cancels it before showing a new one, so messages replace each other
 * instead of queueing.
 */
package com.zaldemex.beautycloud.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 同一时间只显示一个 Toast：新的提示先取消上一个
 */
public class SingleToast {
    private final Context context;
    private Toast toast;

    public SingleToast(Context context) {
        this.context = context;
    }

    /**
     * 底部提示（Toast 的默认位置）
     */
    public void showButtomToast(String msg) {
        show(msg, false);
    }

    /**
     * 屏幕中间提示
     */
    public void showMiddleToast(String msg) {
        show(msg, true);
    }

    private void show(String msg, boolean middle) {
        if (toast != null) {
            toast.cancel();
        }
        // A new Toast is made each time, so centre gravity from an earlier middle toast does not
        // carry over to a bottom one.
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (middle) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
