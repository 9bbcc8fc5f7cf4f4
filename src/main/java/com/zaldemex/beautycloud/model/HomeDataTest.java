/*
 * Holds, in one flat Serializable bean, the data for several kinds of home-page entries: the
 * talent, advertising, activities, topic and project, beauty and alerts fields, each group with
 * its own getters and setters. There is no logic beyond those accessors, so a caller fills only
 * the group it needs, and every other field keeps its default of null, 0 or an empty list. The int
 * Type field sits beside these groups, but nothing in the class links its value to which group is
 * filled. The three list fields start as empty ArrayList instances and are handed out and replaced
 * by reference, with no copying.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class structure.
 * Changing fields or non-private methods can change that value, and a stream written before such a
 * change then fails to deserialize with InvalidClassException.
 */
public class HomeDataTest implements Serializable {
	/**
	 * A primitive int, so it reads 0 until setType is called; only getType and setType touch it.
	 */
	private int Type ;
	/** 主页__推荐用户标题 */
	private String titleName;
	/** 主页__添加时间 */  
	private String recommendedTime ;
	/** 主页__来源于谁 */  
	private String recommendedSourceFrom ; 
	/** 主页___人才Id */  
	private String userUid ; 
	/** 主页__头像 */  
	private String talentImageUrl ; 
	/** 主页__类型 */  
	private String talentType ; 
	/** 主页__人才名字 */  
	private String talentName ; 
	/** 主页__热度 */  
	private String talentFanceNumber ; 
	/** 主页__说明 */  
	private String talentInstruction ; 
	/** 主页__是否关注了 */
	private Boolean IsAttentionedTalent ; 
	
	/** 主页_广告Id */  
	private String advertisingId ; 
	/** 主页_广告图片 */  
	private String advertisingImageUrl ; 
	/** 广告跳转类型 */
	private String advertisingJumpType ;
	/** 广告跳转地址 */
	private String advertisingJumpLocation ;
	

	/** 主页_活动的图片 */  
	private String activitiesImageView ; 
	/** 主页_活动status（已评论数） */  
	private String activitiesTrailsNumber ; 
	/** 主页_活动status2（已参与数） */  
	private String activitiesInvolvementedNumber ; 
	/** 主页_活动status2（结束距离当前时间/已结束）*/  
	private String activitiesEndDistence ; 
	/** 主页_活动标题 */  
	private String activitiesKey ; 
	/** 主页_活动开始时间 */  
	private String activitiesStartTime ; 
	/** 活动跳转类型 */
	private String activititiesJumpType ;
	/** 活动跳转地址 */
	private String activititiesJumpLocation ;

	
 /**
  * 专题评论数量
  */
	private String topicCommentNumber;
 /**
  * 名称 
  */
	private String topicName;
/**
 * 项目的key 
 */
	private String projectKey;	
	/**
	 * 项目的名称 
	 */
	private String projectName;
	/**
	 * 专题的访问关键字 
	 */	
	private String topicKey;
	

	public String getTopicKey() {
		return topicKey;
	}
	public void setTopicKey(String topicKey) {
		this.topicKey = topicKey;
	}
	public String getProjectKey() {
		return projectKey;
	}
	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	/** 美容汇id */
	private String beautyId;
	/** 美容汇头像 */
	private String beautyLogo;
	/** 美容汇名字 */
	private String beautyName;
	/** 美容汇描述 */
	private String beaudyDescribe;
		

	/** 美容汇图片 */
	private List<String> beautyImages = new ArrayList<String>();
	/** 项目封面图片 */
	private String projectImage ;
	
	/** 项目最佳角色 */  
	private String projectRole ; 
	
	/**
	 * Starts as an empty ArrayList, so getHomeProjectItems returns a usable list on a new
	 * instance. ArrayList writes out its elements, so each HomeProjectItem stored here must be
	 * serializable at runtime or serializing this bean throws NotSerializableException.
	 */
	private List<HomeProjectItem> homeProjectItems=new ArrayList<HomeProjectItem>();
	
	/**  项目theme Id */	
	private String alertsCompleteId ; 
	
	/**  项目叙事ProductId */	
	private String alertsProductId ; 
	/**  项目叙事PublishTime */	
	private String alertsPublishTime ; 
	/**  项目叙事ImageView */	
	private String alertsImageView ; 
	/**  项目叙事Name */	
	private String alertsName ; 
	/**  项目叙事Role */	
	private String alertsRole ; 
	/**  项目叙事ShopName */	
	private String alertsShopName ; 
	/**  项目叙事Source */	
	private String alertsSource ; 
	
	/**  项目叙事Content */	
	private String alertsContent ; 
	/**  项目叙事ContentImageView */	
	private List<String> alertsContentImageView =new ArrayList<>(); 
	/**  项目叙事ContentText */	
	private String alertsContentText ; 
	/**  项目叙事LookedTimes */	
	private String alertsLookedTimes ; 
	/**  项目叙事CommentTimes */	
	private String alertsCommentTimes ; 
	/**  项目叙事PraiseTimes */	
	private String alertsPraiseTimes ; 
	/**  项目叙事isPraised */	
	private Boolean isPraised ; 
	/**  项目叙事moreTag */	
	private String moreTag ; 
	
	/**
	 * Jump type and jump location are independent strings; nothing here checks that a location is
	 * present when a type is set.
	 */
	public String getAdvertisingJumpType() {
		return advertisingJumpType;
	}
	public void setAdvertisingJumpType(String advertisingJumpType) {
		this.advertisingJumpType = advertisingJumpType;
	}
	public String getAdvertisingJumpLocation() {
		return advertisingJumpLocation;
	}
	public void setAdvertisingJumpLocation(String advertisingJumpLocation) {
		this.advertisingJumpLocation = advertisingJumpLocation;
	}
	public String getActivititiesJumpType() {
		return activititiesJumpType;
	}
	public void setActivititiesJumpType(String activititiesJumpType) {
		this.activititiesJumpType = activititiesJumpType;
	}
	public String getActivititiesJumpLocation() {
		return activititiesJumpLocation;
	}
	public void setActivititiesJumpLocation(String activititiesJumpLocation) {
		this.activititiesJumpLocation = activititiesJumpLocation;
	}
	

	public String getUserUid() {
		return userUid;
	}
	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}
	/**
	 * Returns the primitive, so 0 means either never set or set to 0, and the class cannot tell
	 * those apart.
	 */
	public int getType() {
		return Type;
	}
	/**
	 * Assigns to the capitalized field directly, with no range check, so any int value is
	 * accepted.
	 */
	public void setType(int type) {
		Type = type;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public String getTalentImageUrl() {
		return talentImageUrl;
	}

	public String getRecommendedSourceFrom() {
		return recommendedSourceFrom;
	}
	public void setRecommendedSourceFrom(String recommendedSourceFrom) {
		this.recommendedSourceFrom = recommendedSourceFrom;
	}
	public String getActivitiesStartTime() {
		return activitiesStartTime;
	}
	public void setActivitiesStartTime(String activitiesStartTime) {
		this.activitiesStartTime = activitiesStartTime;
	}
	public void setTalentImageUrl(String talentImageUrl) {
		this.talentImageUrl = talentImageUrl;
	}
	public String getTalentType() {
		return talentType;
	}
	public void setTalentType(String talentType) {
		this.talentType = talentType;
	}
	public String getTalentName() {
		return talentName;
	}
	public void setTalentName(String talentName) {
		this.talentName = talentName;
	}
	/**
	 * Counts such as this one are held as text and never parsed here. Any arithmetic or sorting
	 * must convert the string and handle null or non-numeric values itself.
	 */
	public String getTalentFanceNumber() {
		return talentFanceNumber;
	}
	public void setTalentFanceNumber(String talentFanceNumber) {
		this.talentFanceNumber = talentFanceNumber;
	}
	public String getTalentInstruction() {
		return talentInstruction;
	}
	public void setTalentInstruction(String talentInstruction) {
		this.talentInstruction = talentInstruction;
	}
	

	/**
	 * Returns the Boolean wrapper as stored, which is null until setIsAttentionedTalent runs.
	 * Unboxing a null result, for example in an if test, throws NullPointerException.
	 */
	public Boolean isAttentionedTalent() {
		return IsAttentionedTalent;
	}
	/**
	 * Accepts null as well as TRUE or FALSE, so a caller can reset the flag to unset.
	 */
	public void setIsAttentionedTalent(Boolean isAttentionedTalent) {
		IsAttentionedTalent = isAttentionedTalent;
	}
	public String getAdvertisingId() {
		return advertisingId;
	}
	public void setAdvertisingId(String advertisingId) {
		this.advertisingId = advertisingId;
	}
	public String getAdvertisingImageUrl() {
		return advertisingImageUrl;
	}
	public void setAdvertisingImageUrl(String advertisingImageUrl) {
		this.advertisingImageUrl = advertisingImageUrl;
	}
	public String getAlertsCompleteId() {
		return alertsCompleteId;
	}
	public void setAlertsCompleteId(String alertsCompleteId) {
		this.alertsCompleteId = alertsCompleteId;
	}
	public String getAlertsProductId() {
		return alertsProductId;
	}
	public void setAlertsProductId(String alertsProductId) {
		this.alertsProductId = alertsProductId;
	}
	public String getAlertsPublishTime() {
		return alertsPublishTime;
	}
	public void setAlertsPublishTime(String alertsPublishTime) {
		this.alertsPublishTime = alertsPublishTime;
	}
	public String getAlertsImageView() {
		return alertsImageView;
	}
	public void setAlertsImageView(String alertsImageView) {
		this.alertsImageView = alertsImageView;
	}
	public String getAlertsName() {
		return alertsName;
	}
	public void setAlertsName(String alertsName) {
		this.alertsName = alertsName;
	}
	public String getAlertsRole() {
		return alertsRole;
	}
	public void setAlertsRole(String alertsRole) {
		this.alertsRole = alertsRole;
	}
	public String getAlertsShopName() {
		return alertsShopName;
	}
	public void setAlertsShopName(String alertsShopName) {
		this.alertsShopName = alertsShopName;
	}
	public String getAlertsSource() {
		return alertsSource;
	}
	public void setAlertsSource(String alertsSource) {
		this.alertsSource = alertsSource;
	}
	public String getAlertsContent() {
		return alertsContent;
	}
	public void setAlertsContent(String alertsContent) {
		this.alertsContent = alertsContent;
	}
	/**
	 * Returns the live list, not a copy, so adding to the result changes this bean's content
	 * images directly.
	 */
	public List<String> getAlertsContentImageView() {
		return alertsContentImageView;
	}
	/**
	 * Keeps the caller's list reference as is, so later changes the caller makes to that list show
	 * up here. Passing null makes the getter return null instead of the initial empty list.
	 */
	public void setAlertsContentImageView(List<String> alertsContentImageView) {
		this.alertsContentImageView = alertsContentImageView;
	}
	public String getAlertsContentText() {
		return alertsContentText;
	}
	public void setAlertsContentText(String alertsContentText) {
		this.alertsContentText = alertsContentText;
	}
	public String getAlertsLookedTimes() {
		return alertsLookedTimes;
	}
	public void setAlertsLookedTimes(String alertsLookedTimes) {
		this.alertsLookedTimes = alertsLookedTimes;
	}
	public String getAlertsCommentTimes() {
		return alertsCommentTimes;
	}
	public void setAlertsCommentTimes(String alertsCommentTimes) {
		this.alertsCommentTimes = alertsCommentTimes;
	}
	/**
	 * Kept as a string separate from isPraised; setting one leaves the other unchanged, so a
	 * caller updating praise state must set both.
	 */
	public String getAlertsPraiseTimes() {
		return alertsPraiseTimes;
	}
	public void setAlertsPraiseTimes(String alertsPraiseTimes) {
		this.alertsPraiseTimes = alertsPraiseTimes;
	}
	/**
	 * Like isAttentionedTalent, returns a Boolean that is null until set, so unboxing it without a
	 * null check throws NullPointerException.
	 */
	public Boolean isPraised() {
		return isPraised;
	}

	public void setIsPraised(Boolean isPraised) {
		this.isPraised = isPraised;
	}
	public String getMoreTag() {
		return moreTag;
	}
	public void setMoreTag(String moreTag) {
		this.moreTag = moreTag;
	}
	public String getActivitiesImageView() {
		return activitiesImageView;
	}
	public void setActivitiesImageView(String activitiesImageView) {
		this.activitiesImageView = activitiesImageView;
	}
	public String getActivitiesTrailsNumber() {
		return activitiesTrailsNumber;
	}
	public void setActivitiesTrailsNumber(String activitiesTrailsNumber) {
		this.activitiesTrailsNumber = activitiesTrailsNumber;
	}
	public String getActivitiesInvolvementedNumber() {
		return activitiesInvolvementedNumber;
	}
	public void setActivitiesInvolvementedNumber(
			String activitiesInvolvementedNumber) {
		this.activitiesInvolvementedNumber = activitiesInvolvementedNumber;
	}
	public String getActivitiesEndDistence() {
		return activitiesEndDistence;
	}
	public void setActivitiesEndDistence(String activitiesEndDistence) {
		this.activitiesEndDistence = activitiesEndDistence;
	}
	public String getActivitiesKey() {
		return activitiesKey;
	}
	public void setActivitiesKey(String activitiesKey) {
		this.activitiesKey = activitiesKey;
	}
	public String getProjectImage() {
		return projectImage;
	}
	public void setProjectImage(String projectImage) {
		this.projectImage = projectImage;
	}
	public String getProjectRole() {
		return projectRole;
	}
	public void setProjectRole(String projectRole) {
		this.projectRole = projectRole;
	}
	/**
	 * Returns the same list object that setHomeProjectItems stored, or the initial empty list;
	 * callers that modify it change this bean.
	 */
	public List<HomeProjectItem> getHomeProjectItems() {
		return homeProjectItems;
	}
	/**
	 * Replaces the whole list by reference; a null argument leaves later getHomeProjectItems calls
	 * returning null.
	 */
	public void setHomeProjectItems(List<HomeProjectItem> homeProjectItems) {
		this.homeProjectItems = homeProjectItems;
	}
	/**
	 * Reads a field declared further down. Its position does not matter, because the field
	 * initializer runs during construction, before any method can be called.
	 */
	public List<HomeRecommendedItem> getHomeRecommendedItems() {
		return homeRecommendedItems;
	}
	public void setHomeRecommendedItems(
			List<HomeRecommendedItem> homeRecommendedItems) {
		this.homeRecommendedItems = homeRecommendedItems;
	}
	/**
	 * Initialized to an empty ArrayList like the other list fields. Each HomeRecommendedItem it
	 * holds must be serializable at runtime for the whole bean to serialize.
	 */
	private List<HomeRecommendedItem> homeRecommendedItems=new ArrayList<HomeRecommendedItem>();
	public String getRecommendedTime() {
		return recommendedTime;
	}
	public void setRecommendedTime(String recommendedTime) {
		this.recommendedTime = recommendedTime;
	}
	public String getBeautyId() {
		return beautyId;
	}
	public void setBeautyId(String beautyId) {
		this.beautyId = beautyId;
	}
	public String getBeautyLogo() {
		return beautyLogo;
	}
	public void setBeautyLogo(String beautyLogo) {
		this.beautyLogo = beautyLogo;
	}
	public String getBeautyName() {
		return beautyName;
	}
	public void setBeautyName(String beautyName) {
		this.beautyName = beautyName;
	}
	public String getBeaudyDescribe() {
		return beaudyDescribe;
	}
	public void setBeaudyDescribe(String beaudyDescribe) {
		this.beaudyDescribe = beaudyDescribe;
	}
	/**
	 * Returns the live image list, so mutations through it are visible to every holder of this
	 * bean.
	 */
	public List<String> getBeautyImages() {
		return beautyImages;
	}
	/**
	 * Stores the given list without copying; null replaces the initial empty list.
	 */
	public void setBeautyImages(List<String> beautyImages) {
		this.beautyImages = beautyImages;
	}
	public String getTopicName() {
		return topicName;
	}
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
	/**
	 * Like the other counters, this is a plain string with no default, so it is null on a new
	 * instance until set.
	 */
	public String getTopicCommentNumber() {
		return topicCommentNumber;
	}
	public void setTopicCommentNumber(String topicCommentNumber) {
		this.topicCommentNumber = topicCommentNumber;
	}
	
	
}
