/*
 * Holds one user who praised something: avatar URL, name, uid and the time of the praise. Each is
 * a String, set and read through accessors with no checks.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 点赞对应的model: one user who praised.
 */
public class PraiseModel implements Serializable {
	private String userImageUrl;
	private String userName;
	private String uid;
	/**
	 * The time is kept as given and is not parsed here.
	 */
	private String time;

	public String getUserImageUrl() {
		return userImageUrl;
	}

	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
