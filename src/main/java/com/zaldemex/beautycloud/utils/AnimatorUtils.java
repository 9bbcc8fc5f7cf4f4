package com.zaldemex.beautycloud.utils;

/**
 * 弹出窗口的动画，即 util.AnimatorUtils
 */
public class AnimatorUtils extends com.zaldemex.beautycloud.util.AnimatorUtils {
}
