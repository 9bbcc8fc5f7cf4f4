/*
 * Shows a local image file through ImageLoader, with the placeholder passed to
 * Options.getListOptions.
 */
package com.zaldemex.beautycloud.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 显示本地图片
 */
public class ImageDownLoader {

    /**
     * 显示本地路径path的图片；path为空或读取失败时显示defaultImage
     */
    public static void showLocationImage(String path, ImageView imageView, int defaultImage) {
        String uri = StringUtils.isEmpty(path) ? null : ImageDownloader.Scheme.FILE.wrap(path);
        ImageLoader.getInstance().displayImage(uri, imageView, Options.getListOptions(defaultImage));
    }
}
