/*
 * Holds the app's shared fixed values as public static final fields of one class with no methods:
 * string keys, integer codes, fade-animation and timing settings, tab type lists, and sample data
 * arrays. Nothing here changes at run time. Because the keys are plain strings, two constants with
 * equal text are interchangeable. The integer codes stay distinct only because their numbers are
 * chosen by hand.
 */
package com.zaldemex.beautycloud.config;

public class Constants {

    /***TODO 配置常量**/
    //调试常量
    public static final boolean DEFAULT_DEBUG = false;

    public static final String APP_CONFIG = "config";


    //日志标识
    public static final String DEFAULT_TAG = "BeautyCloud";


    //透明度动画
    public static final float fromAlpha = 0.3f;
    /**
     * Paired with fromAlpha and durationMillis: a fade goes from 0.3 (partly see-through) to 1.0
     * (fully opaque) over 1000 ms.
     */
    public static final float toAlpha = 1.0f;
    public static final long durationMillis = 1000;


    /*标识*/

    public static final String PROJECT_IMAGE = "PROJECT_IMAGE";
    /**
     * In this run each key's text is the same as its constant name, so the values stay unique as
     * long as the names do.
     */
    public static final String PROJECT_PRICE = "PROJECT_PRICE";
    public static final String PROJECT_NAME = "PROJECT_NAME";
    public static final String PROJECT_INTRO = "PROJECT_INTRO";
    public static final String BEAUTY_SALON_NAME = "BEAUTY_SALON_NAME";
    public static final String BEAUTICAN_NAME = "BEAUTICAN_NAME";
    public static final String BEAUTY_SALON_ID = "BEAUTY_SALON_ID";
    public static final String PROJECTID = "PROJECTID";
    public static final String BEAUTICAN_ID = "BEAUTICAN_ID";
    public static final String SEARCH_KEYWORD = "SEARCH_KEYWORD";
    public static final String BEAUTY_SALON_AREA_CODE = "BEAUTY_SALON_AREA_CODE";
    public static final String PROJECT_SERVICE_ORDER_TYPE = "PROJECT_SERVICE_ORDER_TYPE";


    /**
     * Unlike the keys above, the text has underscores the name lacks ("NET_PHOTO_URL"), so a
     * search by value must use the underscored form.
     */
    public static final String NETPHOTOURL = "NET_PHOTO_URL";
    public static final String TOTAL_IMAGES = "TOTAL_IMAGES";
    public static final String INDEX = "INDEX";
    /**
     * Has a slash at both ends, unlike IMAGE_VIDEO_PATH below, so the two cannot be swapped when
     * joining paths.
     */
    public static final String IMAGE_PATH = "/meiliyun/";
    public static final String IMAGE_PRIVIEW_LIST = "preview_list";
    public static final String IMAGE_PRIVIEW_POSTION = "preview_postion";

    public static final String USER_NAME = "USER_NAME";
    public static final String MOBILE_NUMBER = "MOBILE_NUMBER";

    public static final String SQUARE_TYPE = "SQUARE_TYPE";

    public static final String USERADRESS = "USERADRESS";
    public static final String USERTEL = "USERTEL";
    public static final String USERTELNUMBER = "USERTELNUMBER";
    public static final String USERADRESS_ID = "USERADRESS_ID";

    public static final String SELECT_COUPONS_ID = "SELECT_COUPONS_ID";

    public static final String SELECT_COUPONS_MONEY = "SELECT_COUPONS_MONEY";

    /**
     * Across this class the codes 1 to 12 each appear once: SELECT_COUPONS is 12, while 10 and 11
     * belong to APPOINTMENT_BEAUTY_SALON and BEAUTY_SALON_SEARCH. A new code needs 13 or higher to
     * stay distinct.
     */
    public static final int RESULT_CODE_AREA_SELECT = 1;
    public static final int RESULT_CODE_SIGNATURE = 2;
    public static final int RESULT_CODE_MODIFY_USER_NAME = 3;

    public static final int SELECT_ADDRESS = 4;
    public static final int SELECT_BEAUTY_SALON = 5;
    public static final int SELECT_BEAUTICAN = 6;
    public static final int MODIFY_USER_INFO = 7;
    public static final int SELECT_PROJECT_CODE = 8;

    public static final int MOBILE_MODIFY = 9;
    public static final int SELECT_COUPONS = 12;

    public static final int MAX_IMAGE_SIZE = 9;
    /**
     * 60 * 1000 = 60000 ms, one minute.
     */
    public static final int MAX_VIDEO_TIME = 60 * 1000;//允许录制的视频长度 :ms
    /**
     * Has no slashes, so a separator must be added on each side when it is joined into a path.
     */
    public static final String IMAGE_VIDEO_PATH = "meiliyun";

    public static final int APPOINTMENT_BEAUTY_SALON = 10;
    public static final int BEAUTY_SALON_SEARCH = 11;

    public static final String LOGIN_KEY = "loginKey";
    //是否第一次使用app
    public static final String IS_FIRST_USE_APP = "isFirstUseApp";


    public static final String UID = "uid";
    /**
     * The text is "key", not "password", so stored entries appear under that shorter name.
     */
    public static final String PASSWORD = "key";
    public static final String IS_LOGIN = "islogin";
    public static final String VERIFY_CODE = "verify_code";
    public static final String RANDOM_KEY = "random_key";
    public static final String MOBILE = "mobile";
    /**
     * Has the same text as profile_userName, so the two constants name the same entry.
     */
    public static final String userName = "userName";

    /**
     * A full remote image address rather than a key, unlike the fields around it.
     */
    public static final String QRCode = "http://a.hiphotos.baidu.com/baike/g%3D0%3Bw%3D268/sign=7bcb659c9745d688b302b7afd3ff4f28/2934349b033b5bb571dc8c5133d3d539b600bc12.jpg";

    /**
     * 60 * 1000 = 60000, the same number as MAX_VIDEO_TIME but typed long, giving one minute in
     * milliseconds.
     */
    public static final long MOBILE_VERIFY_TIME = 60 * 1000;

    /**
     * Three type values held as text; index i holds the number i + 1, e.g. index 0 holds "1" and
     * index 2 holds "3".
     */
    public static final String[] SQUARE_FRAGMENT_TYPE = {"1", "2", "3"};

    /**
     * Four order filter values; index 0, "ALL", is the unfiltered choice, followed by three
     * narrower ones.
     */
    public static final String[] PROJECT_SERVICE_ORDER_FRAGMENT_TYPE = {"ALL", "NOTSPENDING", "NOTCOMMENT","REFUNDSINGLE"};
    /*****TODO TEST DATA *******/

    public static final String[] TEST_PROJECT_IMAGE_URL = {
            "http://q.138job.com/UploadFiles/UserLogPic/2013-6/2013-06-26-03-52-5195-4832.jpg",
            "http://www.maxitas.com/file/upload/201409/25/21-08-47-55-1.jpg",
            "http://www.bjbaokang.com/uploads/allimg/140512/1-140512141144149.jpg",
            "http://a1.att.hudong.com/45/20/28300542145133137776202990932_950.jpg",
            "http://img.itc.cn/photo/o5DGMi3Zpkx",
            "http://images.woman91.com/picture/14334711532137.jpg"};
    /**
     * The sample arrays have different lengths (six project images, four project names), so using
     * one array's index on another can run past its end; index 5, for example, exists only in the
     * image list.
     */
    public static final String[] TEST_BEAUTY_SALON_PROJECT_NAME = {"美白祛斑颐颜刮痧", "淋巴排毒花容月貌", "美白补水魔力保湿", "纤体瘦身至尊养生"};

    /**
     * Nine entries; the first and last are the same name, so looking up a position by name finds
     * index 0 before index 8.
     */
    public static final String[] TEST_BEAUTY_SALON_NAME = {"琉璃时光SPA国际连锁机构", "美露美容院", "创美美容院", "思美美容院", "含香美容院", "羽化蝶美容院", "魅力女人美容院", "迪兰朵美容院", "琉璃时光SPA国际连锁机构"};
    public static final String[] TEST_PROJECT_ROLE = {"美白", "保湿", "瘦脸", "护肤", "祛斑", "护理"};

    public static final String[] TEST_BEAUTYSALON_IMAGE_URL = {
            "http://img.138jm.com/KEditorUpImages/2013-12/2013-12-19-10-12-4054-9738.jpg",
            "http://www.bhk88.com/img/aHR0cDovL3BpYzUxLm5pcGljLmNvbS9maWxlLzIwMTQxMDIwLzEzMDA0MzMyXzE5MDA0OTY0MjAwMF8yLmpwZw==.jpg",
            "http://www.jiajujiazhuang.com/images/120926/055922O27-.jpg",
            "http://i1.s1.dpfile.com/pc/46cad947c78d319cbef8643af0dc53c3%28700x700%29/thumb.jpg"};

    public static final String[] TEST_USER_IMAGE_URL = {
            "http://c.hiphotos.baidu.com/image/w%3D2048/sign=744a86ae0d3387449cc5287c6537d8f9/ac345982b2b7d0a28e9adc63caef76094a369af9.jpg",
            "http://www.bz55.com/uploads/allimg/120910/1-120910091204.jpg",
            "http://img2.3lian.com/2014/f2/7/d/39.jpg",
            "http://c.hiphotos.baidu.com/image/pic/item/f7246b600c3387448942fe90550fd9f9d62aa053.jpg",
            "http://f.hiphotos.baidu.com/image/pic/item/38dbb6fd5266d016fcb04fc4932bd40734fa35b5.jpg",
            "http://p.3761.com/pic/63821382064422.jpg",
            "http://h.hiphotos.baidu.com/zhidao/wh%3D450%2C600/sign=b4c7b27b8d5494ee8777071d18c5ccc8/eaf81a4c510fd9f9903366ad242dd42a2934a4c9.jpg",
            "http://www.qqbody.com/uploads/allimg/201306/23-085527_974.png",
            "http://www.qqzhi.com/uploadpic/2014-12-01/061315569.jpg",
            "http://www.iyi8.com/uploadfile/2015/0510/20150510123008147.jpg",
            "http://www.iyi8.com/uploadfile/2015/0510/20150510123009892.jpg",
            "http://a.hiphotos.baidu.com/image/pic/item/9d82d158ccbf6c8178e6a910be3eb13532fa4071.jpg"};

    /**
     * Eleven entries with one name repeated, so names cannot serve as unique ids for these sample
     * users.
     */
    public static final String[] TEST_USER_NAME = {"又是一个花妆季", "林晓雪", "东京逝↘巴黎", "对着天空呐喊爱的诺言", "谁动怒了青春", "_矢了魂的魄", "熟悉的氣息", "熟悉的氣息", "淺唱、那寂寞", "適得其反", "美容院"};

    //活动测试资源
    public static final String[] TEST_ACTIVITY_IMAGE_URL = {
            "http://media.example:802/Upload/2015/6/3/5a6e8dd2-185a-4e77-bdb6-0061831a46bb.jpg",
            "http://media.example:802/Upload/2015/5/8/171be0b2-dac7-49e9-a59a-5fb57612ca90.jpg",
            "http://media.example:802/Upload/2015/4/29/97dbbc8a-41fd-49f9-aa11-a0a267341799.jpg",
            "http://media.example:802/Upload/2015/4/14/c0df8c0f-5030-4787-b615-a580f417ced4.jpg",
            "http://media.example:802/Upload/2015/4/3/a8c5e872-0424-4fff-bd1a-5d6baf97ed69.jpg",
            "http://media.example:802/Upload/2015/3/17/2fae766d-ac67-491c-b30e-3d26d694b7d8.png",
            "http://media.example:802/Upload/2015/3/9/fb0b82b3-7cb1-43a2-9742-402974a267d2.jpg"};

    /**
     * Seven entries: index 0 is the "all" choice (全部), followed by six district names.
     */
    public static final String[] AREA_NAME = {"全部", "福田区", "罗湖区", "南山区", "龙岗区", "宝安区", "龙华区"};

    //检测共用常量
    public static final String TO_COMMENT_PROJECT = "invitation_comment_user";//评论服务
    //订单类型常量
    public static final String RESERVATION_DETERMINE = "reserve_determine";//单品预约确定
    public static final String RESERVATION_DETERMINE_USER = "reserve_determine_user";//单品订单确认，非余额支付
    public static final String RESERVATION_SUBMIT_BEAUTICAN = "reserve_submit_beautician";//单品预约提交预约
    public static final String RESERVATION_UPDATE_BEAUTICAN = "reserve_update_beautician";//单品预约修改信息
    public static final String CANCEL_RESERVATION = "reserve_cancel_beautician";//单品预约取消预约
    public static final String RESERVATION_ODER_PAY_FOR_BEAUTICIAN = "reserve_order_pay_for_beautician";//单品预约支付 余额支付
    public static final String REFUND_SUCCESS = "refund_success";//退款成功
    public static final String RESERVATION_ABNORMAL = "reserve_abnormal_user";//预约异常提示
    public static final String RESERVATION_UPDATA = "reserve_update";//预约更新提示

    //活动类型常量
    public static final String ACTIVITY_WINING = "activity_winning";//中奖信息
    public static final String ACTIVITY_UN_WINING = "activity_un_winning";//未中奖信息
    public static final String ROB_RED_PACKAGE = "rob_red_package";//抢到红包
    public static final String SEND_ACTIVITY = "send_activity";//送活动

    /**
     * Six entries, again starting with the "all" choice (全部) at index 0.
     */
    public static final String[] TYPE_NAME = {"全部", "美白", "防皱", "美体", "祛斑", "保湿"};

    /**
     * The first row has ten names. After it, the same nine-name block repeats row after row, so
     * most names occur many times and a name's first index is not unique to one row.
     */
    public static final String[] CONTRY_NAME = {"中国", "安道尔", "奥地利", "澳大利亚", "阿尔巴尼亚", "美国", "德国", "智利", "巴西", "坦桑尼亚",
            "安道尔", "奥地利", "澳大利亚", "阿尔巴尼亚", "美国", "德国", "智利", "巴西", "坦桑尼亚",
            "安道尔", "奥地利", "澳大利亚", "阿尔巴尼亚", "美国", "德国", "智利", "巴西", "坦桑尼亚",
            "安道尔", "奥地利", "澳大利亚", "阿尔巴尼亚", "美国", "德国", "智利", "巴西", "坦桑尼亚",
            "安道尔", "奥地利", "澳大利亚", "阿尔巴尼亚", "美国", "德国", "智利", "巴西", "坦桑尼亚",
            "安道尔", "奥地利", "澳大利亚", "阿尔巴尼亚", "美国", "德国", "智利", "巴西", "坦桑尼亚",
            "安道尔", "奥地利", "澳大利亚", "阿尔巴尼亚", "美国", "德国", "智利", "巴西", "坦桑尼亚",
            "安道尔", "奥地利", "澳大利亚", "阿尔巴尼亚", "美国", "德国", "智利", "巴西", "坦桑尼亚",
            "安道尔", "奥地利", "澳大利亚", "阿尔巴尼亚", "美国", "德国", "智利", "巴西", "坦桑尼亚",
            "安道尔", "奥地利", "澳大利亚", "阿尔巴尼亚", "美国", "德国", "智利", "巴西", "坦桑尼亚",
            "安道尔", "奥地利", "澳大利亚", "阿尔巴尼亚", "美国", "德国", "智利", "巴西", "坦桑尼亚",
            "安道尔", "奥地利", "澳大利亚", "阿尔巴尼亚", "美国", "德国", "智利", "巴西", "坦桑尼亚",
            "安道尔", "奥地利", "澳大利亚", "阿尔巴尼亚", "美国", "德国", "智利", "巴西", "坦桑尼亚",
            "安道尔", "奥地利", "澳大利亚", "阿尔巴尼亚", "美国", "德国", "智利", "巴西", "坦桑尼亚"};

    /**
     * The text ("AddAddressCode") differs from the constant name, and areaExtra follows the same
     * pattern; match on the text, not the name.
     */
    public static final String areaCode ="AddAddressCode" ;
    public static final String areaExtra = "AddAddressArea";
    public static final String signatureExtra ="signatureExtra" ;
    public static final String oldSignayureExtre = "oldSignayureExtre";

    /**
     * Most profile keys drop the "profile_" prefix in their text (e.g. "fansNum").
     * profile_userBeautican and profile_userBeautyAccount keep the prefix in their text.
     */
    public static final String profile_fansNum = "fansNum";
    public static final String profile_attentionNum = "attentionNum";
    public static final String profile_userFace = "userFace";
    /**
     * Has the same text as userName, "userName", so it reads and writes the same entry as that
     * constant.
     */
    public static final String profile_userName = "userName";
    public static final String profile_userSign = "userSign";
    public static final String profile_partNum = "partNum";
    public static final String profile_publishNum = "publishNum";
    public static final String profile_userBeautican = "profile_userBeautican";
    public static final String profile_waitDeliveryNum = "waitDeliveryNum";
    public static final String profile_unRaderNoticeNum = "unRaderNoticeNum";
    public static final String profile_orderWaitNum = "orderWaitNum";
    public static final String profile_userBeautyAccount = "profile_userBeautyAccount";


    public static final String  lastArea = "lastArea";
    /**
     * The text "pubsort" is shorter than the constant name, unlike the lastArea key above, whose
     * text matches its name.
     */
    public static final String PUBLISH_SORT = "pubsort";

}
