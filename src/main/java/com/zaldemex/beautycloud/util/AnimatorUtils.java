/*
 * Slides a view from translationY = height back to 0 at a fixed speed.
 */
package com.zaldemex.beautycloud.util;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 弹出窗口的动画
 */
public class AnimatorUtils {

    /**
     * 内容从下移 height 处滑回原位，速度为 speed 像素/秒
     */
    public static void setY(View view, int height, long speed) {
        // Duration is |height| * 1000 / speed ms, e.g. 600 px at 1200 px/s gives 500 ms.
        ObjectAnimator.ofFloat(view, "translationY", height, 0).setDuration(Math.abs(height) * 1000L / speed).start();
    }
}
