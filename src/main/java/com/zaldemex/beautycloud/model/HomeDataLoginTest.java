/*
 * Carries one feed entry as a flat set of text fields and string lists, with a getter and setter
 * for each field and no other behaviour. The fields fall into groups held side by side in the same
 * object: a post with its author, counts and flags; publisher details; an origin-prefixed set; a
 * recommended article; a recommended activity; a banner; and activity jump settings. The class
 * does not tie any group to dataType, dynamicType or recommendedType, and no setter fills or
 * clears another field. Lists start empty, and every other field reads as null until set.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the fields, and adding
 * a field stops earlier serialized copies from reading back. Default serialization also matches
 * fields by name, so a renamed field would lose its stored value.
 */
public class HomeDataLoginTest implements Serializable {

    /**
     * Key of this entry. originKey is a separate field, and this class never copies between the
     * two.
     */
    private String dynamicKey;
    private String uid;
    private String username;
    private String beautyId;
    /**
     * forwardUsername sits beside username and originUserName as a third, independent name field.
     */
    private String forwardUsername;
    private String face;
    private String content;
    /**
     * Starts as an empty ArrayList, so getImageLists returns a list rather than null until
     * setImageLists(null) is called. Deserialization skips this initializer and takes the list
     * from the stream.
     */
    private List<String> imageLists = new ArrayList<>();
    private String video;
    private String thumb;
    /**
     * addTime and client are kept as text exactly as set. originAddTime and originClient are their
     * separate counterparts.
     */
    private String addTime;
    private String client;
    /**
     * Counts are text, so compareTo ranks "9" above "10". Parse them with Integer.parseInt before
     * comparing or adding, and treat null as unset.
     */
    private String shareNumber;
    private String commentNumber;
    private String praiseNumber;
    /**
     * hasPraise and isPraise are two independent fields: setting one does not change the other, so
     * code must read the one its source filled.
     */
    private String hasPraise;
    private String isPraise;
    private String dataType;
    private String dynamicType;
    /**
     * Flags are strings, not booleans, and stay null until set; each is passed through unchanged.
     */
    private String isShield;      //是否屏蔽
    private String beautyLogo;
    private String isShare;       //是否分享
    private String isTransmit;    //是否转发
    private String isComment;    //是否评论
    private String isFollow;     //是否关注

    /**
     * Publisher fields are a group of their own beside username, face and addTime. No accessor
     * copies between them, so setting username leaves publisherName null.
     */
    private String publisherImageUrl;
    private String publisherName;
    private String publisheTime;
    private String publisheSource;
    private String publishContant;

    /**
     * The origin-prefixed fields mirror top-level ones, such as originContent beside content and
     * originImageList beside imageLists, but each is stored and set on its own.
     */
    private String originKey;
    private String originAddTime;
    private String originClient;
    private String originContent;
    /**
     * Starts empty, like imageLists. The two lists are distinct objects unless a caller passes the
     * same list to both setters.
     */
    private List<String> originImageList = new ArrayList<>();
    private String originVideo;
    private String originThumb;
    private String originUid;
    private String originUserName;
    /**
     * Starts as an empty list. Elements are kept as given, and serializing this object needs each
     * element to be serializable.
     */
    private List<TransmitContent> transmitContents = new ArrayList<>();

    /**
     * roleType and dynamicUid are plain text. dynamicUid is kept apart from uid and originUid, and
     * no accessor relates the three.
     */
    private String roleType;
    private String dynamicUid;

    /**
     * Holds the recommended type as text. Nothing in this class checks it against which
     * recommended fields are filled.
     */
    private String recommendedType;  //编辑推荐返回类型

//    编辑推荐科普文章信息
    private String recommendedAlertsId;  //科普Id
    /**
     * Article fields are only set one by one, so an instance can hold a title with no id; nothing
     * here requires them together.
     */
    private String recommendedAlertsCompanyId;  //企业ID
    private String recommendedAlertsTitle;  //标题
    private String recommendedAlertsCompanyLogo;  //企业Logo
    private String recommendedAlertsTime;  //科普文章添加时间
    private String recommendedAlertsCate;  //科普文章分类
    private String recommendedAlertsSource;  //科普文章出处
    private String recommendedAlertsContent;  //科普文章类容
    /**
     * Starts empty, so an article with no pictures reads as size 0 rather than null unless
     * setRecommendedAlertsImages(null) is called.
     */
    private List<String> recommendedAlertsImages = new ArrayList<>();  //图片
    private String recommendedAlertsCommentNumber;  //评论数量
    private String recommendedAlertsPraiseNumber;  //赞数量
    private String recommendedAlertsPvNumber; //pv

//    编辑推荐创美活动
    private String recommendedActivityId;   //活动id
    private String recommendedActivityImage;   //活动图片
    /**
     * Times and dates are plain text, so compareTo orders them by characters, not by time. Any
     * value whose digits are not zero-padded sorts wrong, as with "9" after "10", so parse them
     * before comparing.
     */
    private String recommendedActivityStartTime;   //活动开始时间
    private String recommendedActivityTryNumber;  //尝试数量
    private String recommendedActivityJoinNumber;  //参加人数
    private String recommendedActivityDeadLine;  //截止日期

//    Banner 图
    private String advertisingId;   //Banner图ID
    private String advertisingImageUrl;   //Banner图URL
    private String advertisingDetailsUrl;   //Banner图详情URL
    private String advertisingJumpType;   //Banner图跳转类型
    private String advertisingJumpLocation;   //Banner图跳转地址

//   活动实验室
    private String activititiesJumpType;   //活动实验室跳转类型
    private String activititiesJumpLocation;   //活动实验室跳转地址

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

    /**
     * Returns the start time exactly as set, with no parsing or time-zone handling.
     */
    public String getRecommendedActivityStartTime() {
        return recommendedActivityStartTime;
    }

    public void setRecommendedActivityStartTime(String recommendedActivityStartTime) {
        this.recommendedActivityStartTime = recommendedActivityStartTime;
    }

    public String getOriginKey() {
        return originKey;
    }

    public void setOriginKey(String originKey) {
        this.originKey = originKey;
    }

    public String getOriginAddTime() {
        return originAddTime;
    }

    public void setOriginAddTime(String originAddTime) {
        this.originAddTime = originAddTime;
    }

    public String getOriginClient() {
        return originClient;
    }

    public void setOriginClient(String originClient) {
        this.originClient = originClient;
    }

    public String getOriginContent() {
        return originContent;
    }

    public void setOriginContent(String originContent) {
        this.originContent = originContent;
    }

    /**
     * Returns the live list, so adding to it changes this object's origin images without calling
     * the setter.
     */
    public List<String> getOriginImageList() {
        return originImageList;
    }

    /**
     * Keeps the caller's list by reference without copying it; null is accepted.
     */
    public void setOriginImageList(List<String> originImageList) {
        this.originImageList = originImageList;
    }

    public String getOriginVideo() {
        return originVideo;
    }

    public void setOriginVideo(String originVideo) {
        this.originVideo = originVideo;
    }

    public String getOriginThumb() {
        return originThumb;
    }

    public void setOriginThumb(String originThumb) {
        this.originThumb = originThumb;
    }

    public String getOriginUid() {
        return originUid;
    }

    public void setOriginUid(String originUid) {
        this.originUid = originUid;
    }

    public String getOriginUserName() {
        return originUserName;
    }

    public void setOriginUserName(String originUserName) {
        this.originUserName = originUserName;
    }

    /**
     * Returns null when the flag was never set, so getIsShield().equals(...) would throw
     * NullPointerException. Comparing with a non-null value first, as value.equals(getIsShield()),
     * returns false instead.
     */
    public String getIsShield() {
        return isShield;
    }

    public void setIsShield(String isShield) {
        this.isShield = isShield;
    }

    public String getBeautyLogo() {
        return beautyLogo;
    }

    public void setBeautyLogo(String beautyLogo) {
        this.beautyLogo = beautyLogo;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getRecommendedAlertsTitle() {
        return recommendedAlertsTitle;
    }

    public void setRecommendedAlertsTitle(String recommendedAlertsTitle) {
        this.recommendedAlertsTitle = recommendedAlertsTitle;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public String getDynamicKey() {
        return dynamicKey;
    }

    public void setDynamicKey(String dynamicKey) {
        this.dynamicKey = dynamicKey;
    }

    /**
     * Returns the stored list itself, so callers adding images through it change this object
     * directly.
     */
    public List<String> getImageLists() {
        return imageLists;
    }

    /**
     * Replaces the list by reference. A null argument makes getImageLists return null.
     */
    public void setImageLists(List<String> imageLists) {
        this.imageLists = imageLists;
    }

    public String getIsTransmit() {
        return isTransmit;
    }

    public void setIsTransmit(String isTransmit) {
        this.isTransmit = isTransmit;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * Returns the stored text. Integer.parseInt on a null result throws NumberFormatException, so
     * check for null first.
     */
    public String getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(String praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public String getDynamicUid() {
        return dynamicUid;
    }

    public void setDynamicUid(String dynamicUid) {
        this.dynamicUid = dynamicUid;
    }

    public String getPublisherImageUrl() {
        return publisherImageUrl;
    }

    public void setPublisherImageUrl(String publisherImageUrl) {
        this.publisherImageUrl = publisherImageUrl;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getPublisheTime() {
        return publisheTime;
    }

    public void setPublisheTime(String publisheTime) {
        this.publisheTime = publisheTime;
    }

    public String getPublisheSource() {
        return publisheSource;
    }

    public void setPublisheSource(String publisheSource) {
        this.publisheSource = publisheSource;
    }

    public String getPublishContant() {
        return publishContant;
    }

    public void setPublishContant(String publishContant) {
        this.publishContant = publishContant;
    }

    public String getShareNumber() {
        return shareNumber;
    }

    public void setShareNumber(String shareNumber) {
        this.shareNumber = shareNumber;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(String hasPraise) {
        this.hasPraise = hasPraise;
    }

    /**
     * Returns beautyId as stored. beautyLogo is a separate field and is not derived from it.
     */
    public String getBeautyId() {
        return beautyId;
    }

    public void setBeautyId(String beautyId) {
        this.beautyId = beautyId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getForwardUsername() {
        return forwardUsername;
    }

    public void setForwardUsername(String forwardUsername) {
        this.forwardUsername = forwardUsername;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    /**
     * Returns the live list, so elements added here become part of what is serialized with this
     * object.
     */
    public List<TransmitContent> getTransmitContents() {
        return transmitContents;
    }

    /**
     * Stores the given list by reference, with its elements kept as given.
     */
    public void setTransmitContents(List<TransmitContent> transmitContents) {
        this.transmitContents = transmitContents;
    }

    public String getRecommendedType() {
        return recommendedType;
    }

    /**
     * Accepts any text, and the value does not clear or fill any other recommended field.
     */
    public void setRecommendedType(String recommendedType) {
        this.recommendedType = recommendedType;
    }

    public String getRecommendedAlertsId() {
        return recommendedAlertsId;
    }

    public void setRecommendedAlertsId(String recommendedAlertsId) {
        this.recommendedAlertsId = recommendedAlertsId;
    }

    public String getRecommendedAlertsCompanyId() {
        return recommendedAlertsCompanyId;
    }

    public void setRecommendedAlertsCompanyId(String recommendedAlertsCompanyId) {
        this.recommendedAlertsCompanyId = recommendedAlertsCompanyId;
    }

    public String getRecommendedAlertsCompanyLogo() {
        return recommendedAlertsCompanyLogo;
    }

    public void setRecommendedAlertsCompanyLogo(String recommendedAlertsCompanyLogo) {
        this.recommendedAlertsCompanyLogo = recommendedAlertsCompanyLogo;
    }

    public String getRecommendedAlertsTime() {
        return recommendedAlertsTime;
    }

    public void setRecommendedAlertsTime(String recommendedAlertsTime) {
        this.recommendedAlertsTime = recommendedAlertsTime;
    }

    public String getRecommendedAlertsCate() {
        return recommendedAlertsCate;
    }

    public void setRecommendedAlertsCate(String recommendedAlertsCate) {
        this.recommendedAlertsCate = recommendedAlertsCate;
    }

    public String getRecommendedAlertsSource() {
        return recommendedAlertsSource;
    }

    public void setRecommendedAlertsSource(String recommendedAlertsSource) {
        this.recommendedAlertsSource = recommendedAlertsSource;
    }

    public String getRecommendedAlertsContent() {
        return recommendedAlertsContent;
    }

    public void setRecommendedAlertsContent(String recommendedAlertsContent) {
        this.recommendedAlertsContent = recommendedAlertsContent;
    }

    /**
     * Returns the live list of article images. It is null only if null was set or read back from a
     * stream.
     */
    public List<String> getRecommendedAlertsImages() {
        return recommendedAlertsImages;
    }

    public void setRecommendedAlertsImages(List<String> recommendedAlertsImages) {
        this.recommendedAlertsImages = recommendedAlertsImages;
    }

    public String getRecommendedAlertsCommentNumber() {
        return recommendedAlertsCommentNumber;
    }

    public void setRecommendedAlertsCommentNumber(String recommendedAlertsCommentNumber) {
        this.recommendedAlertsCommentNumber = recommendedAlertsCommentNumber;
    }

    public String getRecommendedAlertsPraiseNumber() {
        return recommendedAlertsPraiseNumber;
    }

    public void setRecommendedAlertsPraiseNumber(String recommendedAlertsPraiseNumber) {
        this.recommendedAlertsPraiseNumber = recommendedAlertsPraiseNumber;
    }

    public String getRecommendedAlertsPvNumber() {
        return recommendedAlertsPvNumber;
    }

    public void setRecommendedAlertsPvNumber(String recommendedAlertsPvNumber) {
        this.recommendedAlertsPvNumber = recommendedAlertsPvNumber;
    }

    public String getRecommendedActivityId() {
        return recommendedActivityId;
    }

    public void setRecommendedActivityId(String recommendedActivityId) {
        this.recommendedActivityId = recommendedActivityId;
    }

    public String getRecommendedActivityImage() {
        return recommendedActivityImage;
    }

    public void setRecommendedActivityImage(String recommendedActivityImage) {
        this.recommendedActivityImage = recommendedActivityImage;
    }

    public String getRecommendedActivityTryNumber() {
        return recommendedActivityTryNumber;
    }

    public void setRecommendedActivityTryNumber(String recommendedActivityTryNumber) {
        this.recommendedActivityTryNumber = recommendedActivityTryNumber;
    }

    public String getRecommendedActivityJoinNumber() {
        return recommendedActivityJoinNumber;
    }

    public void setRecommendedActivityJoinNumber(String recommendedActivityJoinNumber) {
        this.recommendedActivityJoinNumber = recommendedActivityJoinNumber;
    }

    public String getRecommendedActivityDeadLine() {
        return recommendedActivityDeadLine;
    }

    public void setRecommendedActivityDeadLine(String recommendedActivityDeadLine) {
        this.recommendedActivityDeadLine = recommendedActivityDeadLine;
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

    public String getAdvertisingDetailsUrl() {
        return advertisingDetailsUrl;
    }

    /**
     * Stores the details URL as given, with no check that it is well formed, so any text or null
     * is accepted.
     */
    public void setAdvertisingDetailsUrl(String advertisingDetailsUrl) {
        this.advertisingDetailsUrl = advertisingDetailsUrl;
    }
}
