/*
 * Application object that lives for the whole process and holds global state. Static fields carry
 * login, location, payment and share data between pages, and any page can read or overwrite them.
 * onCreate records the screen size and sets up one Baidu LocationClient whose listener stores
 * network fixes into latitude and longitude. The instance also tracks opened activities for
 * closeOtherActivity and stores Serializable objects as private files.
 */
package com.zaldemex.beautycloud.support.config;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zaldemex.beautycloud.bean.PayItemObject;
import com.zaldemex.beautycloud.support.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局应用对象：保存登录信息及页面间共享的变量、缓存对象、打开的页面和定位
 */
public class AppContext extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    private static AppContext instance;

    public static String uid = "";
    // 从其它页面返回时是否刷新数据
    public static boolean mIsBackRefresh = true;
    // 回到首页 / 订单页
    public static boolean mIsToHome = false;
    public static boolean mIsToOrder = false;
    // 屏幕宽高（像素）
    public static int sWidthPix;
    public static int sHeightPix;
    // 定位结果，未定位时为 ""
    public static String latitude = "";
    public static String longitude = "";
    // 支付：发起支付的页面、待支付订单、是否已设置支付密码
    public static String payActivity = "";
    public static List<PayItemObject> payItemObjectArrayList = new ArrayList<PayItemObject>();
    public static String hasTradePass = "";
    // 分享用的项目、美容师、美容院信息
    public static String tmp_item_tile = "";
    public static String tmp_item_id = "";
    public static String tmp_item_intro = "";
    public static List<String> tmp_item_pic = new ArrayList<String>();
    public static String tmp_beautician_info = "";
    public static String tmp_beauty_info = "";

    // 全局的定位对象
    public LocationClient mLocationClient;

    private final List<Activity> activityList = new ArrayList<Activity>();

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sWidthPix = getResources().getDisplayMetrics().widthPixels;
        sHeightPix = getResources().getDisplayMetrics().heightPixels;
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only network-based fixes update the coordinates; other fix types keep the last
                // values, which stay "" if there never was a network fix.
                if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    latitude = "" + location.getLatitude();
                    longitude = "" + location.getLongitude();
                }
                // One fix per start(): stopping lets the next start() ask again.
                mLocationClient.stop();
            }
        });
    }

    /**
     * 保存打开的页面
     */
    public void addActivity(Activity activity) {
        // Null and duplicate activities are ignored, so each one appears at most once.
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭保存的其它页面
     */
    public void closeOtherActivity() {
        // Finishes every tracked activity and then empties the list, so a later call finishes
        // nothing until new activities are added.
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * 退出应用：关闭保存的所有页面
     */
    public void exitApp() {
        closeOtherActivity();
    }

    /**
     * 缓存文件是否存在
     */
    public boolean isReadDataCache(String file) {
        return getFileStreamPath(file).exists();
    }

    /**
     * 保存缓存对象
     */
    public boolean saveObject(Serializable ser, String file) {
        // try-with-resources closes the stream on every path. Any error while opening or writing
        // is logged and reported as false.
        try (ObjectOutputStream out = new ObjectOutputStream(openFileOutput(file, MODE_PRIVATE))) {
            out.writeObject(ser);
            return true;
        } catch (Exception e) {
            Global.errorLog(e);
            return false;
        }
    }

    /**
     * 读取缓存对象，读不出时返回 null
     */
    public Serializable readObject(String file) {
        // A missing file, a bad stream or a class that no longer matches is logged and gives null,
        // so callers must check for null.
        try (FileInputStream fis = openFileInput(file);
             ObjectInputStream in = new ObjectInputStream(fis)) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            Global.errorLog(e);
            return null;
        }
    }

    /**
     * 删除缓存对象（如退出登录时的 "USEROBJECT"）
     */
    public void cleanCookie(String file) {
        // Removes the private file by name; a name with no file behind it leaves nothing to
        // delete.
        File data = getFileStreamPath(file);
        data.delete();
    }
}
