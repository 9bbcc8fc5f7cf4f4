/*
 * Holds one shielded entry, with fields for a salon (id, title, logo) and for a user (name, uid,
 * image, signature), plus a shield type and a shield id. Nothing in the class ties shieldType to
 * which group of fields is filled, so callers decide which fields to read. Every field is a
 * String, null until its setter runs, and the class is Serializable.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 屏蔽对应的model: a shielded user or salon.
 */
public class ShieldingModel implements Serializable {
	/**
	 * A String, so a caller tests it with equals rather than ==.
	 */
	private String shieldType;
	private String shieldId;
	private String beautyId;
	private String beautyTitle;
	private String beautyLog;
	private String userName;
	private String userUid;
	private String imageUrl;
	private String userSing;

	public String getShieldType() {
		return shieldType;
	}

	public void setShieldType(String shieldType) {
		this.shieldType = shieldType;
	}

	public void setShieldId(String shieldId) {
		this.shieldId = shieldId;
	}

	public String getBeautyId() {
		return beautyId;
	}

	public void setBeautyId(String beautyId) {
		this.beautyId = beautyId;
	}

	public String getBeautyTitle() {
		return beautyTitle;
	}

	public void setBeautyTitle(String beautyTitle) {
		this.beautyTitle = beautyTitle;
	}

	public String getBeautyLog() {
		return beautyLog;
	}

	public void setBeautyLog(String beautyLog) {
		this.beautyLog = beautyLog;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserUid() {
		return userUid;
	}

	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUserSing() {
		return userSing;
	}

	public void setUserSing(String userSing) {
		this.userSing = userSing;
	}
}
