package com.zaldemex.beautycloud.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldemex.beautycloud.R;

/**
 * 网络图片加载（universal-image-loader），加载中、地址为空或失败时显示默认图
 */
public class ImageLoadTool {

    private static final DisplayImageOptions options = buildOptions(R.drawable.icon_app_default_image_413);
    private static final DisplayImageOptions userOptions = buildOptions(R.drawable.icon_app_default_user_image);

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
        display(imageView, url, options);
    }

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
        display(imageView, url, userOptions);
    }

    /**
     * 第一次使用时初始化 ImageLoader，磁盘缓存放在 FileUtils.getPictureCacheDir()
     */
    private static void display(ImageView imageView, String url, DisplayImageOptions displayOptions) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(imageView.getContext().getApplicationContext())
                    .diskCache(new UnlimitedDiskCache(FileUtils.getPictureCacheDir()))
                    .build());
        }
        imageLoader.displayImage(url, imageView, displayOptions);
    }
}
