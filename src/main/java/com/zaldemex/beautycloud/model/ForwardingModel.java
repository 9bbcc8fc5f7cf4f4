/*
 * Holds one forwarding of a dynamic: the forwarding user's id, name and picture, the time, any
 * text added while forwarding, and the key of the dynamic. All six values are Strings kept exactly
 * as set.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 转发对应的model: one user who forwarded a dynamic.
 */
public class ForwardingModel implements Serializable {
	private String userName;
	private String userForwardeTime;
	private String userForwardeContent;
	private String userImageUrl;
	private String userId;
	/**
	 * Links this forward to a dynamic; it is separate from userId, which names the forwarding
	 * user.
	 */
	private String dynamicKey;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserForwardeTime() {
		return userForwardeTime;
	}

	public void setUserForwardeTime(String userForwardeTime) {
		this.userForwardeTime = userForwardeTime;
	}

	public String getUserForwardeContent() {
		return userForwardeContent;
	}

	public void setUserForwardeContent(String userForwardeContent) {
		this.userForwardeContent = userForwardeContent;
	}

	public String getUserImageUrl() {
		return userImageUrl;
	}

	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDynamicKey(String dynamicKey) {
		this.dynamicKey = dynamicKey;
	}
}
