/*
 * Serializable holder for one entry with two groups of string fields: user fields (uid, face,
 * name, fan count, sign, beautician flag) and beauty fields (uid, name, logos, description,
 * evaluation score and count), plus a type string. The fields are protected, so subclasses can
 * read and write them directly without going through the setters. Nothing here parses or
 * validates, and count-like values such as fansNum stay strings.
 */
package com.zaldemex.beautycloud.bean.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileFocusItem implements Serializable {
	protected String userUid;
	protected String isBeautician;
	protected String userFace;
	protected String userName;
	protected String fansNum;
	protected String userSign;
	/**
	 * Evaluation count is kept as text; its accessors sit just below it, apart from the other
	 * beauty accessors.
	 */
	protected String beautyEvalNum;
	public String getBeautyEvalNum() {
		return beautyEvalNum;
	}
	public void setBeautyEvalNum(String beautyEvalNum) {
		this.beautyEvalNum = beautyEvalNum;
	}

	/**
	 * Plain string with no checks on its value in this class, even though it sits among the beauty
	 * fields.
	 */
	protected String type;
	protected String beautyUid;
	protected String beautyName;
	/**
	 * Starts as an empty mutable list, so getBeautyLogo returns a list rather than null until
	 * setBeautyLogo replaces it. The getter hands out this same list, so adding to the returned
	 * list changes the object.
	 */
	protected List<String> beautyLogo = new ArrayList<String>();
	protected String beautyDesc;
	protected String beautyEvalScore;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBeautyUid() {
		return beautyUid;
	}

	public void setBeautyUid(String beautyUid) {
		this.beautyUid = beautyUid;
	}

	public String getBeautyName() {
		return beautyName;
	}

	public void setBeautyName(String beautyName) {
		this.beautyName = beautyName;
	}

	public List<String> getBeautyLogo() {
		return beautyLogo;
	}

	public void setBeautyLogo(List<String> beautyLogo) {
		this.beautyLogo = beautyLogo;
	}

	public String getBeautyDesc() {
		return beautyDesc;
	}

	public void setBeautyDesc(String beautyDesc) {
		this.beautyDesc = beautyDesc;
	}

	public String getBeautyEvalScore() {
		return beautyEvalScore;
	}

	public void setBeautyEvalScore(String beautyEvalScore) {
		this.beautyEvalScore = beautyEvalScore;
	}

	public String getUserUid() {
		return userUid;
	}

	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}

	public String getIsBeautician() {
		return isBeautician;
	}

	public void setIsBeautician(String isBeautician) {
		this.isBeautician = isBeautician;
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

	public String getFansNum() {
		return fansNum;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}
}
