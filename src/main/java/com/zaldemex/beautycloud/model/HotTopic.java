/*
 * Holds one hot topic: publish time, key, face image, subject, content, follow state, and
 * discussion and read counts, all as Strings set and read through accessors. Because counts and
 * time are Strings, any sorting or summing needs parsing first.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 热门话题对应的model.
 */
public class HotTopic implements Serializable {
	private String publishTime;
	private String key;
	private String face;
	private String subject;
	private String content;
	/**
	 * isFollow is a String flag, not a boolean, so callers compare its text.
	 */
	private String isFollow;
	private String discussNum;
	private String readNum;

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public String getDiscussNum() {
		return discussNum;
	}

	public void setDiscussNum(String discussNum) {
		this.discussNum = discussNum;
	}

	public void setReadNum(String readNum) {
		this.readNum = readNum;
	}
}
