/*
 * Describes one entry in a follow list, with one group of fields for a user (userFace through
 * fansNum) and one for a salon (beautyLogo through beautyCommentNum). The class does nothing with
 * type: it neither chooses nor clears a group. A reader picks the getters from getType, and the
 * other group's values stay null unless something set them. All values, including counts and
 * scores, are Strings kept exactly as set.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 关注对应的model: a followed salon (type 1) or a followed user (type 2).
 */
public class AttentionModel implements Serializable {
	/**
	 * A String, so the type values are held as text rather than as numbers.
	 */
	private String type;
	/**
	 * Kept as text rather than a boolean, so any value the setter is given is stored, not only a
	 * yes/no pair.
	 */
	private String isFollow;
	private String userType;
	private String userFace;
	private String userName;
	private String userSign;
	private String userUid;
	/**
	 * Counts and scores in this class are text; a caller that does arithmetic on them must parse
	 * them and handle a null or non-numeric value.
	 */
	private String fansNum;
	private String beautyLogo;
	private String beautyName;
	private String beautyDesc;
	private String beautyUid;
	private String beautyScore;
	private String beautyCommentNum;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}

	public String getUserUid() {
		return userUid;
	}

	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}

	public String getFansNum() {
		return fansNum;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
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

	public String getBeautyDesc() {
		return beautyDesc;
	}

	public void setBeautyDesc(String beautyDesc) {
		this.beautyDesc = beautyDesc;
	}

	public String getBeautyUid() {
		return beautyUid;
	}

	public void setBeautyUid(String beautyUid) {
		this.beautyUid = beautyUid;
	}

	public String getBeautyScore() {
		return beautyScore;
	}

	public void setBeautyScore(String beautyScore) {
		this.beautyScore = beautyScore;
	}

	public String getBeautyCommentNum() {
		return beautyCommentNum;
	}

	public void setBeautyCommentNum(String beautyCommentNum) {
		this.beautyCommentNum = beautyCommentNum;
	}
}
