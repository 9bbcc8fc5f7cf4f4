/*
 * Every named getter returns options with the same 413 placeholder, so they differ only in name.
 * Each call builds a new options object.
 */
package com.zaldemex.beautycloud.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zaldemex.beautycloud.R;

/**
 * universal-image-loader 的显示配置，按图片尺寸（宽_高）命名；加载中、地址为空和加载失败时显示默认图。
 */
public class Options {

    public static DisplayImageOptions getListOptions413() {
        return getListOptions(R.drawable.icon_app_default_image_413);
    }

    public static DisplayImageOptions getListOptions138_104() {
        return getListOptions(R.drawable.icon_app_default_image_413);
    }

    public static DisplayImageOptions getListOptions192_144() {
        return getListOptions(R.drawable.icon_app_default_image_413);
    }

    public static DisplayImageOptions getListOptions466_229() {
        return getListOptions(R.drawable.icon_app_default_image_413);
    }

    public static DisplayImageOptions getListOptions640_293() {
        return getListOptions(R.drawable.icon_app_default_image_413);
    }

    public static DisplayImageOptions getListOptions640_320() {
        return getListOptions(R.drawable.icon_app_default_image_413);
    }

    public static DisplayImageOptions getListOptions640_400() {
        return getListOptions(R.drawable.icon_app_default_image_413);
    }

    /**
     * Unlike ImageLoadTool's options, these rotate images by their EXIF orientation and decode to
     * RGB_565 (2 bytes per pixel, no alpha).
     */
    static DisplayImageOptions getListOptions(int defaultImage) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
