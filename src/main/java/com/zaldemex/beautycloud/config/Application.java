/*
 * Extends the shared app context with static fields that the old screens read and write. It also
 * sets up the image loader once at start and keeps cityName updated from location callbacks.
 */
package com.zaldemex.beautycloud.config;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.util.FileUtils;

/**
 * 旧版页面使用的全局对象。定位（latitude、longitude、mLocationClient）和缓存来自 AppContext，
 * 这里再保存定位到的城市、预约选定的美容院和各页面的刷新标记。
 */
public class Application extends AppContext {

    // 定位到的城市，未定位时为 ""
    public static String cityName = "";

    // 预约时选定的美容院
    public static String BEAUTY_SALON_ID = "";
    public static String BEAUTY_SALON_NAME = "";
    /**
     * All three salon fields start as "", so readers get an empty string rather than null before a
     * salon is picked.
     */
    public static String BEAUTY_SALON_AREA_CODE = "";

    // 详情页的转发、评论、点赞列表是否需要刷新
    public static boolean isForwardingFragmentUpdate = false;
    public static boolean isCommentFragmentUpdate = false;
    public static boolean isPraisFramgnetUpdate = false;
    // 广场数据、登录后首页是否需要刷新
    public static boolean isUpDateSquareData = false;
    public static boolean isHomeLoginUpData = false;
    // 聊天记录已删除，聊天页需要重新加载
    public static boolean isDeleteChartData = false;

    public static Application getApplication() {
        // Casts the shared instance, which throws ClassCastException if the running application
        // object is not this class.
        return (Application) getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 两版页面（旧版直接、新版经 ImageLoadTool）都用 ImageLoader 显示图片
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(FileUtils.getPictureCacheDir()))
                .build());
        // Registered once in onCreate and never removed here.
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only network-based fixes update cityName; any other fix type leaves the last
                // city, or "", in place.
                if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    cityName = location.getCity();
                }
            }
        });
    }
}
