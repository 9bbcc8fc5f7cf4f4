/*
 * Extends HomeDynamic with a key, a type, a topic id, a subject, an image list, praise, forward
 * and comment counts, and a nickname. Each value is set and read one by one through accessors.
 */
package com.zaldemex.beautycloud.model;

import java.util.ArrayList;
import java.util.List;

/**
 * TA发布的对应的model: a published dynamic (type 1 an original post, 3 a forward) with its
 * counts; the rest is as in a home dynamic.
 */
public class TaPublishedModel extends HomeDynamic {
	private String key;
	private String type;
	private String topicId;
	private String subject;
	/**
	 * This class's own image list, which starts empty. TaDynamic adds a separate dynamicImages
	 * list, so the two are not the same object.
	 */
	private List<String> images = new ArrayList<String>();
	/**
	 * Counts are Strings, so a value such as "12" must be parsed to 12 before it can be
	 * incremented.
	 */
	private String praiseNum;
	private String transmitNum;
	private String commentNum;
	private String nickname;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getTransmitNum() {
		return transmitNum;
	}

	public void setTransmitNum(String transmitNum) {
		this.transmitNum = transmitNum;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
