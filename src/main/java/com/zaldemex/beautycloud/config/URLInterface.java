/*
 * Holds the fixed strings the client uses to talk to its server, with no methods and no state that
 * changes. One group is full endpoint addresses, each built by appending a path such as
 * "/Login/third" to the shared base address. The other group is bare key names, such as "mobile",
 * "verify", "uid", "data", "error" and "msg", used for request parameters and response fields.
 * Callers pick an endpoint constant, attach parameters under these keys, and read replies by the
 * same keys. Every value is a compile-time constant, so Java copies it into each class that uses
 * it, and those classes must be recompiled after any edit here.
 */
package com.zaldemex.beautycloud.config;

/**
 * All members are static constants, so callers read them through the class name. Some constants
 * hold equal values: GET_CHART_RECOVER and GET_LERTTER_LIST, JUDGITEM_IS_BUY and JUDGEITEM,
 * GET_REPORT_REASION and TO_REPORT_REASON_LIST, and GOODS_SUBMIT_ORDER_URL and
 * SUBMIT_GOODS_ORDER_URL. LOGIN_KEY and REGISTER_PASSWORD also both hold "key". Editing one
 * constant in such a pair leaves its partner unchanged. Changing BASECAL_URL moves every endpoint
 * built from it, but has no effect on the key-name constants.
 */
public class URLInterface {
	/**服务器地址*/
	public static final String BASECAL_URL = "https://api.salonapp.example";

	/*第三方登陆*/
	/**请求地址*/
	public static final String THIRD_LOGIN_URL		= BASECAL_URL + "/Login/third";
	/**第三方账户绑定*/
	public static final String THIRD_BIND_URL		= BASECAL_URL + "/UserCenter/bind";
	/**第三方账户解绑*/
	public static final String THIRD_UNBIND_URL		= BASECAL_URL + "/UserCenter/unBind";
	
	/**绑定手机*/
	public static final String BINDMOBILE_SEND_MESSAGE = BASECAL_URL + "/BindMobile/bindMobile";
	/*验证手机号修改手机号向新号码发送验证码*/
	public static final String VERIFY_MOBILE_CODE = BASECAL_URL + "/BindMobile/updateMobile";
	
	/*注册登录*/

/**第三方账号请求地址*/
public static final String THE_THIRD_ACCOUNT_URL = BASECAL_URL + "/UserCenter/getUserBindList";


/**数据关键码*/
public static final String DATA= "data";
/**登录页面*/
public static final String LOGIN_URL 			= BASECAL_URL + "/Login/index";

/**注册页面*/
public static final String REGISTER_URL 		= BASECAL_URL + "/Register/index";

/**key参数名*/
public static final String LOGIN_KEY = "key";
/**随机数*/
public static final String RANDOM_KEY = "random_key";

/**上次登录时间*/
public static final String LAST_TIME = "lastTime";

/**获取手机验证码地址*/
public static final String GET_MOBILE_VERIFY	=     BASECAL_URL + "/Register/getVerify";	

/**注册密码传截参数*/
public static final String REGISTER_PASSWORD	=       "key"; 

/**手机号key参数名*/
public static final String MOBILE			=		"mobile";
/**密码参数名*/
public static final String PASSWORD			=		"password";
/**用户名参数名*/
public static final String NICK_NAME		=		"nickname";
/**验证码参数名*/
public static final String  VERIFY 			=  		"verify";

/**验证手机验证码地址*/
public static final String CHECK_REGISTER_VERIFY	= 	BASECAL_URL + "/Register/checkVeiry";
/**注册完善信息*/
public static final String REGISTER_COMPLETE_INFO	= 	BASECAL_URL + "/Register/completeInfo";
/**账号key*/
public static final String ACCOUNT	= 	"account";


/**初次找回获取验证码地址*/
public static final String FIRST_GET_VERIFY	=     BASECAL_URL + "/UserCenter/firstGetVerify";

/**初次找回手机号检验*/
public static final String CHECK_FIRST	=     BASECAL_URL + "/UserCenter/checkFirst";

/**二次找回获取验证码地址*/
public static final String TWO_GET_VERIFY	=     BASECAL_URL + "/UserCenter/twoGetVerify";

/**修改密码*/
public static final String MODIFY_PASSWORD	=     BASECAL_URL + "/UserCenter/updatePassword";



/**修改手机*/
public static final String UPDATE_MOBILE	=     BASECAL_URL + "/UserCenter/updateMobile";

/*用户个人主页*/
/**用户个人主页地址*/
public static final String USER_CENTER_URL		=		BASECAL_URL + "/UserCenter/getUserInfo";


/**修改个人信息中的字段*/
public static final String USER_UPDATE_INFO_URL =        BASECAL_URL + "/UpdateInfo/updateInfo";


/**类型参数名*/
public static final String TYPE				=		"type";
/*积分规则*/
public static final String INTEFRAL_ROLES_URL	=	 BASECAL_URL + "/Single/integral_rules";


/*我的私信*/
/**删除私信记录*/
public static final String DELETE_CHART		=		BASECAL_URL + "/Letter/del";
/**获取私信对象列表*/
public static final String GET_CUSTERMER	=		BASECAL_URL + "/Letter/getCustomerList";

/**私信屏蔽*/
public static final String SHIEL_CHART		=     	BASECAL_URL + "/Letter/shieldLetter";

/**私信回覆*/
public static final String GET_CHART_RECOVER =        BASECAL_URL + "/Letter/getLetterList";
/**私信列表*/
public static final String GET_LERTTER_LIST =        BASECAL_URL + "/Letter/getLetterList";

/**获取我的美容师列表*/
public static final String GET_MY_BEAUTICAN_LIST =           BASECAL_URL + "/Letter/getMyBeauticianList";
/**获取用户私信接收状态*/
public static final String GET_LETTER_SETTING =           BASECAL_URL + "/Letter/getLetterSetting";

/*我的屏蔽*/
/**我的屏蔽列表*/
public static final String GET_SHIELD_LIST_URL		=		BASECAL_URL + "/Shield/getUserShieldList";
/**屏蔽总数*/
public static final String GET_SHIELD_TOTAL_URL		=		BASECAL_URL + "/Shield/getShieldTotal";

/*我的预约*/
/**我的预约详情*/
public static final String GET_RESERVATION_DETAIL   = BASECAL_URL + "/ReserveOrder/detail";
/**美容师订单详情*/
public static final String GET_APPOINTMENT_DETAIL   =   BASECAL_URL + "/Reserve/detail";
/**预约项目分类*/
public static final String GET_RESERVATION_PROJECT_CATE = BASECAL_URL + "/ReserveItem/getItemCate";

/**预约相关数量*/
public static final String GET_RESERVATION_DATA = BASECAL_URL +"/ReserveOrder/getReserveAboutNum";
/**美容师预约项目列表*/
public static final String GET_RESERVATION_PROJECT = BASECAL_URL +"/ReserveItem/getItemList";
/**预约项目详情*/
public static final String GET_RESERVATION_ITEM_DETAIL = BASECAL_URL +"/ReserveItem/detail";

/**用户预约项目列表*/
public static final String GET_RESERVATION_ORDER_LIST = BASECAL_URL +"/ReserveOrder/getUserOrderList";

/**预约提交*/
public static final String  GET_SUBMIT_DETAIL = BASECAL_URL +"/ReserveOrder/submitDetail";
/**获取预约编辑信息*/
public static final String  GET_APPOINTMENT_INFO = BASECAL_URL +"/Reserve/getEditInfo";

/**用户取消预约*/
public static final String CANCEL_RESERVE = BASECAL_URL + "/Reserve/cancel";

/**获取制卡列表*/
public static final String GET_PROMOTE_LIST =          BASECAL_URL + "/Beautician/getPromoteList";

/**美容师制卡*/
public static final String SET_PROMOTE =          BASECAL_URL + "/Beautician/setPromote";

/**优惠券列表*/
public static final String GET_COUPONS_LIST = BASECAL_URL + "/Finance/getCouponsList";


/*评论详情*/
/**评论页面*/
public static final String MY_ORDER_COMMENT_URL		=		BASECAL_URL + "/Comment/myOrderCommentDetail";


/*用户订单列表*/
/**用户订单删除*/
public static final String DELETE_ORDER				=		BASECAL_URL + "/Order/delOrder";

/*动态模块*/

/**推荐列表*/
public static final String GET_RECOMMENDED_LIST                              =    BASECAL_URL + "/Recommend/getList";

/*广场评论*/
public static final String SQUARE_DYNAMIC_COMMENT_URL		=		BASECAL_URL + "/Dynamic/getCommentList";

/**转发列表*/
public static final String SQUARE_DYNAMIC_FORWARDING_URL		=		BASECAL_URL + "/Dynamic/getTransmitList";


/*话题评论*/
public static final String TOPIC_DISCCUSS_LURL		=		BASECAL_URL + "/Topic/getDiscussList";

/*话题详情*/
public static final String TOPIC_DISCCUSS_DETAIL		=		BASECAL_URL + "/Topic/getDiscussDetail";
/**设置话题*/
public static final String TOPIC_SETTING      =  BASECAL_URL + "/Topic/edit";



/*用户信息*/
/**点赞动态地址*/
public static final String MY_PRAISE_PUBLISH		    =		BASECAL_URL + "/Dynamic/getUserPraiseDynamicList";


/*修改密码*/
/**发送验证码，密码*/
public static final String SET_PASSWORD		    =		BASECAL_URL + "/Password";
/**发送验证码地址*/
public static final String GET_PASSWORD		    =		BASECAL_URL + "/Password/getVerify";

/**密码校验*/
public static final String GET_PASSWORD_CHECK		    =		BASECAL_URL + "/Password/checkVeiry";




/*用户订单页面*/
/**我的订单地址*/
public static final String GET_USER_ORDER_LIST_URL		=		BASECAL_URL + "/Order/getUserOrderList";

/*用户订单*/
/**提交订单*/
public static final String SUBMIT_ORDER_URL		=		BASECAL_URL + "/Order/submitOrder";

/*用户订单*/
/**订单详情*/
public static final String ORDER_DETAILS_URL		=		BASECAL_URL + "/Order/getOrderDetail";
/**订单提交*/
public static final String ORDER_DETAIL_URL		=		BASECAL_URL + "/Order/submitDetail";

/**用户使用用户订单*/
public static final String USER_ORDER_GOOD		=		BASECAL_URL + "/Order/useOrderGood";


/*积分详情*/
/**获取积分*/
public static final String HOW_TO_GET_INTEFRAL		=		BASECAL_URL + "/Single/get_integral";

/*用户中心*/
/**退款帮助*/
public static final String REFUND_HELP		=		BASECAL_URL + "/Single/refund_help";
/**用户协议*/
public static final String USER_AGREEMENT		=		BASECAL_URL + "/Single/user_agreement";

/*系统消息*/
/**系统消息列表*/
public static final String GET_SYSTEM_MESSAGE_URL		=      BASECAL_URL + "/Notice/getNoticeList";

/**删除系统消息*/
public static final String DELET_MESSAGE_URL		=      BASECAL_URL + "/Notice/delNotice";

/*预约里中美容师注册*/
/**获取信息*/
public static final String BEAUTICAN_REGISTER_INFO		=		BASECAL_URL + "/Beautician/rinfo";
/**美容师申请*/
public static final String REGISTER_BEAUTICAN		=		BASECAL_URL + "/Beautician/apply";
/**获取旗下项目*/
public static final String GET_BEAUTICAN_SERVICE_ITEM		=		BASECAL_URL + "/Beautician/getReserveItem";
/**确认订单*/
public static final String SURE_ORDER		=		BASECAL_URL + "/Reserve/confirm";
/**获取美容师服务时间*/
public static final String GET_SERVICE_TIME		=		BASECAL_URL + "/Beautician/getServiceTime";
/**修改美容师服务时间*/
public static final String MODIFY_TIME		=		BASECAL_URL + "/Beautician/setServiceTime";
/*预约里美容师信息修改*/
/**提交修改后的数据*/
public static final String UPDATA_INFO		=		BASECAL_URL + "/Beautician/update";

/*预约里美容师修改手机号*/
/**检查原手机号*/
public static final String MODIFY_BEAUTICAN_GET_MOBILE_VERIFY		=		BASECAL_URL + "/Beautician/getVerify";
/**更换手机号*/
public static final String MODIFY_BEAUTICAN_MOBILE_NUMBER		=		BASECAL_URL + "/Beautician/updateMobile";
/**设置预约异常*/
public static final String BEAUTICAN_SET_ABNORMAL		=		BASECAL_URL + "/Reserve/setAbnormal";

/**申请消耗品列表*/
public static final String GET_CONSUMABLE		=		BASECAL_URL + "/Beauty/getConsumable";
/**申请消耗品*/
public static final String APPLY_CONSUMABLE		=		BASECAL_URL + "/Beautician/applyConsumable";

/**预约评价列表*/
public static final String GET_COMMENT_LIST		=		BASECAL_URL + "/ReserveOrder/getEvaluateList";

/*预约消耗*/
/**美容师列表*/
public static final String GET_BEAUTICAN_LIST =		BASECAL_URL + "/Reserve/getBeauticianList";

/**预约消费*/
public static final String RESERVATION_CONSURME =		BASECAL_URL + "/ReserveOrder/consume";

/*预约退款*/
/**退款状态详情*/
public static final String GET_REFUND_STATION_URL	=		BASECAL_URL + "/Refund/getRefundStatusDetail";
/**预约购买*/
public static final String RESERVATION_BUY_URL	=		BASECAL_URL + "/ReserveOrder/build";

/**获取美容师选择时间*/
public static final String GET_APPOINTMENT_TIME	=		BASECAL_URL + "/Reserve/getTime";

/**我的等级*/
public static final String MY_LEVEL	=		BASECAL_URL + "/MyLevel/getMyLevel";

/**修改用户预约信息*/
public static final String MODIFY_APPOINTMENT_INFO		=	BASECAL_URL + "/Reserve/update";

/**扫码对账*/
public static final String SCANNING_QRCODE		=	BASECAL_URL + "/ReserveOrder/scanningQrcode";

/**申请项目*/
public static final String BEAUTY_SALON_APPLY_PROJECT		=	BASECAL_URL + "/Beautician/applyItem";

/**项目服务详情*/
public static final String GET_PROJECT_SERVICE_DETAILS_URL		=	BASECAL_URL + "/BeautyItem/getServiceDetail";

/**美容师制卡*/
public static final String BEAUTICAN_ADD_PROMOTE		=	BASECAL_URL + "/Beautician/addPromote";
/**美容师订单列表*/
public static final String GET_BEAUTICAN_ORDERLIST		=	BASECAL_URL + "/ReserveOrder/getBeauticianOrderList";
/**获取美容师制卡详情*/
public static final String GET_BEAUTICAN_PROMOTE_DETAIL		=	BASECAL_URL + "/Beautician/getPromoteDetail";
/**预约退款详情*/
public static final String GET_RESERVATION_REFUNDY_DETAIL		=	BASECAL_URL + "/ReserveOrder/getRefundDetail";
/**预约申请退款*/
public static final String RESERVATION_APPLY_REFUNDY		=	BASECAL_URL + "/ReserveOrder/refund";



/*义举里活动列表*/
/**义举列表*/
public static final String GET_BAR_LIST		=		BASECAL_URL + "/Activity/getBearList";

/*义举里活动列表*/
/**活动列表*/
public static final String GET_ACTIVITY_LIST		=		BASECAL_URL + "/Activity/getActivityList";

/**会员规则*/
public static final String MEMBER_ROLES		=		BASECAL_URL + "/Single/members_rules";

/**专题列表*/
public static final String TODAY_PROJECT		=		BASECAL_URL + "/Subject/getSubjectList";
/**商品列表*/
public static final String GOODS_LIST_URL		=		BASECAL_URL + "/Good/getGoodsList";

/**商品详情*/
public static final String GOOD_LIST_DETAILS		=		BASECAL_URL + "/Good/goodDetail";

/**地址列表*/
public static final String GET_ADDRESS_LIST_URL		=		BASECAL_URL + "/Address/getUserAddressList";

/**提交商品订单*/
public static final String GOODS_SUBMIT_ORDER_URL		=		BASECAL_URL + "/ExchangeOrder/submitOrder";

/**兑换订单物流*/
public static final String EXCHANGE_ORDER_LOGISTICS		=		BASECAL_URL + "/ExchangeOrder/logistics";
/**修改地址*/
public static final String MODIFY_ADDRESS_URL		=		BASECAL_URL + "/Address/saveAddress";
/**设置默认地址*/
public static final String SET_ADDRESS_STATION_URL		=		BASECAL_URL + "/Address/setStatus";

/**用户是否有默认地址*/
public static final String IS_HAVE_ADDRESS_URL		=	BASECAL_URL + "/Address/judeAddress";

/**删除收获地址*/
public static final String DELETE_ADDRESS_URL		=		BASECAL_URL + "/Address/delete";
/**添加地址*/
public static final String ADD_ADDRESS_URL		=		BASECAL_URL + "/Address/addAddress";
/**用户ID参数名*/
public static final String UID		=		"uid";
/**订单列表*/
public static final String GET_EXCHANGE_ORDER_LIST		=		BASECAL_URL + "/ExchangeOrder/getExchangeOrderList";
/**订单详情*/
public static final String EXCHANGE_ORDER_DETAILS_URL		=		BASECAL_URL + "/ExchangeOrder/detail";
/*提交商品订单*/
public static final String SUBMIT_GOODS_ORDER_URL		=		BASECAL_URL + "/ExchangeOrder/submitOrder";


/**获取文章详情*/
public static final String SUBJECT_ARTIVAL_DETAILS_URL		=		BASECAL_URL + "/Subject/getSubjectArticleDetail";
/**获取专题详情*/
public static final String SUBJECT_DETAILS_URL		=		BASECAL_URL + "/Subject/getSubjectDetail";

/**活动详情*/
public static final String ACTIVITY_DETAILS_URL		=		BASECAL_URL + "/Activity/getActivityDetail";

/**参与活动*/
public static final String APPLY_ACTIVITY_URL	=	BASECAL_URL + "/Activity/attendActivity";


/**APP使用优惠券*/
public static final String APP_COUPON_INFO	=	BASECAL_URL + "/Single/use_coupons";

/**获取消息通知设置*/
public static final String GET_NOTICE_SETTING_URL	=	BASECAL_URL + "/Setting/getSetting";
/**修改消息通知设置*/
public static final String MODIFY_NOTICE_SETTING_URL	=	BASECAL_URL + "/Setting/addSetting";

/**添加关注*/
public static final String ATTENTION	=	BASECAL_URL + "/User/follow";

/**用户中心*/
public static final String USER_HOME_PAGE_INFO	=	BASECAL_URL + "/UserCenter/getUserHomePageInfo";

/**TA首页*/
public static final String TA_HOME_URL		=		BASECAL_URL + "/UserCenter/getOtherUserInfo";
/**话题页接口*/
public static final String TOPIC_LIST_URL		=		BASECAL_URL + "/Topic/getTopicList";

/**快讯列表*/
public static final String GET_ALERT_LIST		=		BASECAL_URL + "/Flash/getList";

/**快讯详情*/
public static final String ALERTS_DETAILS_LIST		=		BASECAL_URL + "/Flash/detail";

/**获取城市*/
public static final String AREA_SELECTION		=		BASECAL_URL + "/Area/getCity";

/**获取附近美容院请求*/
public static final String BEAUTY_SALON_LIST_URL		=		BASECAL_URL + "/Beauty/getBeautyList";

/**获取预约美容院请求*/
public static final String GET_BEAUTYSALON_LIST		=		BASECAL_URL + "/Reserve/getBeautyList";

/**附件列表*/
public static final String GET_ANNEX_LIST		=		BASECAL_URL + "/Flash/getAnnexList";

/**用户点赞*/
public static final String PRAISE_URL	=	BASECAL_URL + "/Dynamic/praise";

/**购买须知*/
public static final String PRPJECT_DETAIL_PURCHASE_URL	=	BASECAL_URL + "/BeautyItem/getShoppingKnow";

/**美容院项目列表*/
public static final String BEAUTY_SALON_PROJECT_URL	=	BASECAL_URL + "/BeautyItem/getBeautyItemList";
/**判断就是购买的或关注的*/
public static final String JUDGITEM_IS_BUY	=	BASECAL_URL + "/BeautyItem/judgeItem";
/**判断就是购买的或关注的*/
public static final String JUDGEITEM	=	BASECAL_URL + "/BeautyItem/judgeItem";
/**项目详情*/
public static final String BEAUTY_SALON_DETAIL_URL	=	BASECAL_URL + "/BeautyItem/getItemDetail";
/**美容院信息*/
public static final String BEAUTY_SALON_DETAILS	=	BASECAL_URL + "/Beauty/getBeautyDetail";

/**美容院评论*/
public static final String BEAUTYSALON_COMMENT_DETAIL	=	BASECAL_URL + "/Comment/beautyCommentDetail";

/**美容院评论列表*/
public static final String GET_BEAUTY_SALON_COMMENT	=	BASECAL_URL + "/Comment/getBeautyCommentList";

/**美容院赞动态*/
public static final String BEAUTYSALON_PRAISE_URL	=	BASECAL_URL + "/Praise/getBeautyPraiseList";

/**预约美容院详情*/
public static final String APPONITMENT_BEAUTY_SALON_DETAIL	=	BASECAL_URL + "/Reserve/getBeautyDetail";

/**提交预约*/
public static final String START_RESERVATION	=	BASECAL_URL + "/Reserve";

/**美容院项目动态*/
public static final String BEAUTY_SALON_DYNAMIC_URL	=	BASECAL_URL + "/Beauty/dynamicList";

/**美容院动态详情*/
public static final String BEAUTY_SALON_DYNAMIC_DETAILS	=	BASECAL_URL + "/Beauty/dynamicDetail";

/**发布话题*/
public static final String PUBLISH_TOPIC_URL	=	BASECAL_URL + "/Topic/publish";

/**转发话题*/
public static final String TRANSMIT_TOPIC	=	BASECAL_URL + "/Topic/transmit";

/**话题讨论*/
public static final String PUBLISH_DISCCUSS_URL	=	BASECAL_URL + "/Topic/discuss";

/**关注话题*/
public static final String ATTENTION_TOPIC_URL	=	BASECAL_URL + "/Topic/follow";

/**获取话题详情*/
public static final String TOPIC_DETAILS_URL	=	BASECAL_URL + "/Topic/getTopicDetail";

/**推荐话题*/
public static final String RECOMMENDED_ROPIC	=	BASECAL_URL + "/Topic/recommend";

/**话题发布动态*/
public static final String PUBLISH_DYNAMIC	=	BASECAL_URL + "/Dynamic/publish";

/**获取标签*/
public static final String TOPIC_FLAG_URL	=	BASECAL_URL + "/Home/getTags";

/**美容师获取项目*/
public static final String BEUATY_SALON_PROJECT_SERVICE	=	BASECAL_URL + "/BeautyItem/getBeautyMyItemList";

/**首页信息登陆*/
public static final String HOME_LOGIN_URL	=	BASECAL_URL + "/Dynamic/getListWithInLogin";

/**首页信息没登录*/
public static final String HOME_UNLOGIN_URL	=	BASECAL_URL + "/Home/getListWithNotLogin";

/**点赞获取信息列表*/
public static final String SQUARE_DYNAMIC_PRAISE_URL	=	BASECAL_URL + "/Dynamic/getPraiseList";

/**转发动态*/
public static final String TRANSIMIT_URL	=	BASECAL_URL + "/Dynamic/transmit";

/**动态列表*/
public static final String SQUARE_GET_DYNAMIC_URL	=	BASECAL_URL + "/Dynamic/getDynamicList";

/**广场动态列表接口*/
public static final String SQUARE_DYNAMIC_LIST_URL	=	BASECAL_URL + "/Dynamic/getSquareList";

/**评论动态接口*/
public static final String COMMENT_URL	=	BASECAL_URL + "/Dynamic/comment";

/**收藏接口*/
public static final String COLLECT	=	BASECAL_URL + "/Dynamic/collect";

/**动态详情接口*/
public static final String SQUARE_DYNAMIC_DETAILS_URL	=	BASECAL_URL + "/Dynamic/detail";

/**举报接口*/
public static final String REPORT_URL	=	BASECAL_URL + "/Dynamic/report";
/**举报原因列表*/
public static final String GET_REPORT_REASION	=	BASECAL_URL + "/Report/reportReasonList";
/**举报原因列表*/
public static final String TO_REPORT_REASON_LIST	=	BASECAL_URL + "/Report/reportReasonList";

/**广场用户列表接口*/
public static final String SQUARE_USER_LIST_URL	=	BASECAL_URL + "/User/getUserList";

/**屏蔽用户接口*/
public static final String SHIELD_LIST	=	BASECAL_URL + "/User/shield";

/**收藏列表接口*/
public static final String GET_COLLECTION_URL	=	BASECAL_URL + "/Dynamic/getCollectionList";

/**删除动态接口*/
public static final String DELETE_DYNAMIC	=	BASECAL_URL + "/Dynamic/del";

/**足迹列表接口*/
public static final String GET_TRACK_LIST_URL	=	BASECAL_URL + "/Dynamic/getTrackList";

/**获得地市接口*/
public static final String AREA_URL	=	BASECAL_URL + "/Area";

/**用户活动列表接口*/
public static final String USER_ACTIVITY_LIST_URL	=	BASECAL_URL + "/Activity/getUserActivityList";

/**提交活动报告接口*/
public static final String USER_COMMIT_ACTIVITY_REPORT_URL	=	BASECAL_URL + "/Activity/submitReport";

/**钱包信息接口*/
public static final String GET_WALLET_INFO	=	BASECAL_URL + "/Finance/getWalletInfo";

/**记录列表接口*/
public static final String GET_RECORDLIST	=	BASECAL_URL + "/Finance/getRecordList";

/**绑定支付宝账号接口*/
public static final String BIND_APPLY_NUMBER	=	BASECAL_URL + "/Finance/setAlipayInfo";

/**获取可申请项目接口*/
public static final String BEAUTICAN_GET_APPLY_ITEM	=	BASECAL_URL + "/Beautician/getApplyItem";

/**关注列表*/
public static final String USER_ATTENTION_LIST_URL	=	BASECAL_URL + "/Attention/getUserAttentionList";

/**粉丝列表*/
public static final String USER_FANCE_LIST_URL	=	BASECAL_URL + "/Attention/getUserFansList";

/*个人中心*/
/**退款原因列表*/
public static final String GET_REFUNDREASON_LIST_URL		=		BASECAL_URL + "/Refund/getRefundReasonList";

/**评价预约订单*/
public static final String COMMENT_APPOINTMENT_ORDER_URL	=	BASECAL_URL + "/ReserveOrder/evaluate";

/**申请退款*/
public static final String APPLY_REFUND_URL	=		BASECAL_URL + "/Refund/applyRefund";

/**提交意见反馈*/
public static final String SUBMIT_ADVICE_URL		=		BASECAL_URL + "/Advice/submitAdvice";

/**消息详情*/
public static final String MESSAGE_DETAILS_URL		=		BASECAL_URL + "/Notice/getNoticeInfo";

/**发送私信*/
public static final String SEND_MESSAGE_URL		=		BASECAL_URL + "/Letter/sendPm";

/**客户端数别名称*/
public static final String CLIENT_NAME = "client";

/**客户端类型地址*/
public static final String FACE = "face";
/**客户端差别键值*/
public static final String CLIENT_TYPE = "visitor";
/**比率参数名*/
public static final String CLIENT_RATE = "rate";
/**设备唯一标识*/
public static final String CLIENT_INDENTIFIER = "unique_id";
/**错误关键码*/
public static final String Error = "error";
/**返回消息关键码*/
public static final String MSG = "msg";

/**后台消息关键码*/
public static final String BACK_MOBILE_CODE = "valid_code";

/*限制数量*/
/**限制数量参数名*/
public static final String LIMIT_NUMBER = "Limit";

}
