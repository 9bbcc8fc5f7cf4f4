/*
 * Holds one forward of a post: the forwarder's uid and username and the words added when
 * forwarding, stored by setters exactly as given.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 转发内容对应的model: one forwarder and the words added when forwarding.
 */
public class TransmitContent implements Serializable {
	private String uid;
	private String content;
	private String username;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
