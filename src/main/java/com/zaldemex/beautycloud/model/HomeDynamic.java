/*
 * Carries one home-feed post as a Serializable bean. It holds the poster's identity and avatar,
 * the post text, images or video with a thumbnail, share, comment and praise counts kept as
 * strings, and flags for the viewer. A parallel set of origin fields describes an original post.
 * Flags are string codes rather than booleans; the field comments list the expected values, and
 * nothing here validates them. The imageLists, originImageList and transmitContents lists start
 * empty and are handed out and replaced by reference. No serialVersionUID is declared, so
 * structural changes alter the one the JVM derives.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页动态对应的model
 *
 */
public class HomeDynamic implements Serializable{

	/**
	 * 美容汇logo
	 */
	private String beautyLogo;
	/**
	 * 美容汇id
	 */
	private String beautyId;
	/**
	 * 美容汇名称
	 */
	private String username;
	/**
	 * 动态发布时间
	 */
	private String addTime;
	/** 
	* 添加动态的来源 1--android手机安卓 2--美丽云 3--美容汇
	*/
	private String client;
	/**
	 * 动态内容
	 */
	private String content;
	/**
	 * 用户id
	 */
	private String uid;
	/**
	 * 用户头像
	 */
	private String face;
	/**
	 * 被转发用户名
	 */
	private String forwardUsername;
	/**
	 * 角色类型
	 */
	private String roleType;
	/**
	 * 类型,标识当前动态是图片视频还是转发的多个内容
	 */
	private String dynamicType;
	/**
	 * 转载的对象key
	 */
	private String dynamicKey;
	/**
	 * 上次转发时的用户ID
	 */
	private String dynamicUid;
	/**
	 * 是否已经转发
	 */
	private String isTransmit;
	/**
	 * 是否已经评论过
	 */
	private String  isComment;
	/**
	 * 是否关注当前用户 0--not follow 1--follow
	 */
	private String isFollow;
	/**
	 * isShare是否可以分享
	 */
	private String isShare;
	/**
	 * 是否已经赞过 1---赞过  0---未赞过
	 */
	private String isPraise;
	/**
	 * 发表秀视频的链接
	 */
	private String video;
	/**
	 * 发表秀缩略图
	 */
	private String thumb;
	/**
	 * Has no comment of its own and exists alongside isPraise. The two are never synchronized
	 * here, so setting one leaves the other as it was.
	 */
	private String hasPraise;

	/**
	 * 是否显示转发框
	 */
	private String isShield;
	/**
	 * 发布人的头像，jsonString
	 */
	private String publisherImageUrl;
	/**
	 * 动态源
	 */
	private String originKey;
	/**
	 * The origin accessors read fields that stay null unless a caller sets them; no constructor or
	 * default fills them.
	 */
	public String getOriginKey() {
		return originKey;
	}
	public void setOriginKey(String originKey) {
		this.originKey = originKey;
	}
	/**
	 * 原动态发布时间
	 */
	private String originAddTime;
	/**
	 * Returns the original post's time as stored text, with no parsing or format check.
	 */
	public String getOriginAddTime() {
		return originAddTime;
	}
	public void setOriginAddTime(String originAddTime) {
		this.originAddTime = originAddTime;
	}
	/**
	 * 原动态来源
	 */
	private String originClient;
	/**
	 * 原动态内容
	 */
	private String originContent;
	/**
	 * 名称
	 */
	private String originUserName;
	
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
	 * 发起者的名称
	 */
	private String publisherName;
	/**
	 * 发表时间
	 */
	private String publisheTime;
	/**
	 * 发表来源
	 */
	private String publisheSource;
	/**
	 * 秀图片的链接
	 */
	private List<String> imageLists=new ArrayList<String>();
	/**
	 * 发表的内容
	 */
	private String publishContant;
	/**
	 * 分享数
	 */
	private String shareNumber;
	/**
	 * 评论数
	 */
	private String commentNumber;
	/**
	 * 点赞数
	 */
	private String praiseNumber;
	
	/**
	 * 转发的参数
	 */
	private List<TransmitContent> transmitContents=new ArrayList<TransmitContent>();
	
	/**
	 * Starts empty, so an entry with no origin images yields an empty list rather than null, as
	 * long as setOriginImageList is never given null.
	 */
	private List<String> originImageList=new ArrayList<String>();
	private String originVideo;
	private String originThumb;
	private String originUid;
	/**
	 * Origin video and thumb are independent strings; nothing here requires a thumbnail when a
	 * video is set.
	 */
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
	 * Returns the live list, not a copy, so changes through it alter this bean.
	 */
	public List<String> getOriginImageList() {
		return originImageList;
	}
	/**
	 * Stores the caller's list reference directly; null replaces the initial empty list.
	 */
	public void setOriginImageList(List<String> originImageList) {
		this.originImageList = originImageList;
	}
	public String getHasPraise() {
		return hasPraise;
	}
	public void setHasPraise(String hasPraise) {
		this.hasPraise = hasPraise;
	}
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
	public String getIsShare() {
		return isShare;
	}
	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}
	/**
	 * Returns the raw code string; the field comment gives 1 for praised and 0 for not. Comparing
	 * with "1".equals(...) avoids both parsing and a null dereference.
	 */
	public String getIsPraise() {
		return isPraise;
	}
	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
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
	/**
	 * Returns the source code as stored (1, 2 or 3 per the field comment); other values pass
	 * through unchecked.
	 */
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
	 * Returns the live list. Each TransmitContent element must be serializable at runtime for this
	 * bean to serialize.
	 */
	public List<TransmitContent> getTransmitContents() {
		return transmitContents;
	}
	/**
	 * Replaces the list by reference without copying; null makes later reads return null.
	 */
	public void setTransmitContents(List<TransmitContent> transmitContents) {
		this.transmitContents = transmitContents;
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
	public String getDynamicUid() {
		return dynamicUid;
	}
	public void setDynamicUid(String dynamicUid) {
		this.dynamicUid = dynamicUid;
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
	/**
	 * Returns the follow code string (0 or 1 per the field comment) without validation.
	 */
	public String getIsFollow() {
		return isFollow;
	}
	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}
	/**
	 * Per its field comment, the value is a JSON string; it is returned as stored, with no parsing
	 * here.
	 */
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
	/**
	 * Returns the live image list, so mutations through it are visible to every holder of this
	 * bean.
	 */
	public List<String> getImageLists() {
		return imageLists;
	}
	public void setImageLists(List<String> imageLists) {
		this.imageLists = imageLists;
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
	/**
	 * Counts have no default, so a new instance returns null here, and the praise count is set
	 * separately from isPraise and hasPraise.
	 */
	public String getPraiseNumber() {
		return praiseNumber;
	}
	public void setPraiseNumber(String praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	
	
}
