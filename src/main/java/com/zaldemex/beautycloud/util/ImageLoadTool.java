/*
 * Shows network images through the ImageLoader singleton using one of two option sets that differ
 * only in their placeholder drawable. Every load method except loadBeauticianImage goes through
 * loadImage with the general placeholder. ImageLoader must be initialised before any call.
 */
package com.zaldemex.beautycloud.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldemex.beautycloud.R;

/**
 * 网络图片加载（universal-image-loader，由 config.Application 启动时初始化），加载中、地址为空或失败时显示默认图
 */
public class ImageLoadTool {

    /**
     * Both option sets are built once when the class loads and shared by all instances. Both cache
     * in memory and on disk, so a repeated url is not downloaded again.
     */
    private static final DisplayImageOptions options = buildOptions(R.drawable.icon_app_default_image_413);
    private static final DisplayImageOptions userOptions = buildOptions(R.drawable.icon_app_default_user_image);

    /**
     * The same drawable is used while loading, for a null or empty url, and on failure.
     */
    private static DisplayImageOptions buildOptions(int defaultImage) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void loadImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * This and the next three methods pass straight through to loadImage, so they share its
     * options and placeholder.
     */
    public void loadHomeProjectImage(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    public void loadMidImage(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    public void loadMidBankImage(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    public void loadDetailMidImage(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    /**
     * 头像，默认图为默认头像
     */
    public void loadBeauticianImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, userOptions);
    }
}
