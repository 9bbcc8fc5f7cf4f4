package com.zaldemex.beautycloud.support.config;

/**
 * 配置文件
 * 
 */
public class Constants {
    public static final String APP_CONFIG = "config";
    public static final String SELECT_COUPONS_ID = "SELECT_COUPONS_ID"; // SELECT_COUPONS_ID
    public static final String SELECT_COUPONS_MONEY = "SELECT_COUPONS_MONEY"; // SELECT_COUPONS_MONEY
    public static final String USEROBJECT = "USEROBJECT";
    // 请求后台加载缓存数据
    public static final String RECENT_LOGIN_USER = "RECENT_LOGIN_USER";
    public static final String THIRD_LOGIN = "THIRD_LOGIN";// 第三方登录uid
    public static final String RESULT_REQUEST_PAY_PASSWORD = "RESULT_REQUEST_PAY_PASSWORD";// 支付密码
    public static final String HOME_TOP_OBJECT = "HOME_TOP_OBJECT";// 首页顶部所有缓存数据
    // 跳转请求码
    public static final int RESULT_REQUEST_PROFILE_INFO = 1000; // 头像跳转
    public static final int RESULT_REQUEST_BEAUTICIAN = 1001; // 美容师跳转
    public static final int RESULT_REQUEST_BEAUTY = 1002; // 美容跳转
    public static final int RESULT_REQUEST_PROJECT = 1003; // 项目跳转
    public static final int RESULT_REQUEST_TIME = 1004; // 时间跳转
    public static final int RESULT_REQUEST_AREA = 1005; // 地区跳转
    public static final int RESULT_REQUEST_BEAUTICIAN_DETAIL = RESULT_REQUEST_BEAUTICIAN * 10 + 1;// 美容师详情跳转
    public static final int RESULT_REQUEST_BEAUTY_DETAIL = RESULT_REQUEST_BEAUTY * 10 + 2;// 美容详情跳转
    public static final int RESULT_REQUEST_PROJECT_DETAIL = RESULT_REQUEST_PROJECT * 10 + 3; // 项目详情跳转
    public static final int RESULT_REQUEST_VERIFY_PAY_PASSWORD = 13; // 验证支付密码

    public static final int SELECT_COUPONS = 12; // 选择优惠券

    // 本地图片缓存路径
    public static final String IMAGE_CATCH_PATH = "zaldemex/beautycloud/Cache/image";

    // request fail dialog handler time（请求失败dialog 停留时间）
    public static final long RequestFailDialogHandlerTime = 2000;

    // request success dialog handler time（请求成功dialog 停留时间）
    public static final long RequestSuccessDialogHandlerTime = 1000;
    // 选择图片最大张数
    public static final int MAX_PHOTO_SELECT_NUMBER = 9;
    // 聊天cell显示时间
    public static final long SHOW_TIME = 5 * 60;

    public static final int SHOWTIME = 28 * 1000;
    /**
     * 透明度
     */
    public static final float fromAlpha = 0.30f;
    public static final float toAlpha = 1.0f;
    public static final long durationMillis = 3000;

    public static final String COLOR_TRANSPARENT = "#00000000";
    public static final String COLOR_1 = "#BF000000";

    /**
     * 用户头像 locations = RECENT_LOGIN_USER + "_" + mobile
     * @param mobile
     * @return
     */
    public static String getUserFace(String mobile){
    	return RECENT_LOGIN_USER + "_" + mobile;
    }
    
    /**
     * 获取缓存列表缓存数据 locations = HOME_TOP_OBJECT + "_" + areacode + "_" + cateId +
     * "_" + sortType + "_" + listType + "_" + sceeningData + "_" + p;
     * 
     * @param areacode 地区
     * @param cateId 项目
     * @param sortType 排序方式
     * @param listType 列表方式
     * @param sceeningData 筛选
     * @param p 页码
     * @return 缓存key
     */
    public static String getHomeListData(String areacode, String cateId, String sortType, String listType, String sceeningData, int p) {
    	return HOME_TOP_OBJECT + "_" + areacode + "_" + cateId + "_" + sortType + "_" + listType + "_" + sceeningData + "_" + p;
    }
    
    /**
     * 项目介绍缓存信息
     * @param itemId 项目ID
     * @return
     */
    public static String getProjectIntroduce(String itemId){
    	return "PROJECT_INTRODUCE_" + itemId;
    }
    
    /**
     * 列表缓存key
     * @param uid 用户uid
     * @param target_uid 目标uid
     * @return 缓存key
     */
    public static String getBeauticianCharList(String uid,String target_uid){
    	return "BEAUTICIAN_CHART_LIST_OF_" + uid + "_AND_" + target_uid;
    }

}
