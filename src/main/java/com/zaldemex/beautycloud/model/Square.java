/*
 * Holds one square post: who posted it (role type, id, name, avatar), where it came from, its
 * text, its forward, comment and praise counts, publish time, an image list, a video and its
 * thumbnail, and several String flags. Getters and setters move values in and out one at a time
 * with no checks, and the class is Serializable. All counts and flags are Strings, so callers
 * compare text and parse numbers themselves.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广场动态对应的model.
 */
public class Square implements Serializable {
	private String roleType;
	private String userId;
	private String userName;
	private String userImage;
	private String sourceFrom;
	private String squareContent;
	private String forwardingNumber;
	private String commentNumber;
	/**
	 * The praise count is text, so after a praise a caller must parse it, add one and write it
	 * back, e.g. "7" to "8".
	 */
	private String praiseNumber;
	private String pubTime;
	/**
	 * Starts empty, so getImages gives a list, not null. setImages keeps the caller's list object
	 * itself, so later changes to that list show here.
	 */
	private List<String> images = new ArrayList<String>();
	/**
	 * video and videoThumb are independent Strings, and nothing ties them to images, so a post may
	 * carry both or neither.
	 */
	private String video;
	private String videoThumb;
	/**
	 * hasPraise is a String flag, so a caller tests its text rather than a boolean.
	 */
	private String hasPraise;
	private String dynamicKey;
	private String isFollow;
	private String TYPE;
	private String isTransmit;
	private String isComment;
	private String isPraise;

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public String getSquareContent() {
		return squareContent;
	}

	public void setSquareContent(String squareContent) {
		this.squareContent = squareContent;
	}

	public String getForwardingNumber() {
		return forwardingNumber;
	}

	public void setForwardingNumber(String forwardingNumber) {
		this.forwardingNumber = forwardingNumber;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(String commentNumber) {
		this.commentNumber = commentNumber;
	}

	public String getPraiseNumber() {
		return praiseNumber;
	}

	public void setPraiseNumber(String praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getVideoThumb() {
		return videoThumb;
	}

	public void setVideoThumb(String videoThumb) {
		this.videoThumb = videoThumb;
	}

	public String getHasPraise() {
		return hasPraise;
	}

	public void setHasPraise(String hasPraise) {
		this.hasPraise = hasPraise;
	}

	public String getDynamicKey() {
		return dynamicKey;
	}

	public void setDynamicKey(String dynamicKey) {
		this.dynamicKey = dynamicKey;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public void setTYPE(String TYPE) {
		this.TYPE = TYPE;
	}

	public void setIsTransmit(String isTransmit) {
		this.isTransmit = isTransmit;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}
}
