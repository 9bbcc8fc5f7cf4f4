/*
 * Holds one chat contact row: a list id, the contact's uid, face image and name, the time and text
 * of the last message, an unread count and a flag for whether the contact is a beautician.
 * Everything except that flag is a String.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 我的美疗师对应的model: one chat contact with its last message and unread count.
 */
public class MyBeauticanModel implements Serializable {
	private String listid;
	private String beauticianUid;
	private String beauticianFace;
	private String beauticianName;
	private String time;
	private String content;
	/**
	 * The unread count is a String, so a caller must parse it, e.g. "3" to 3, before testing
	 * whether it is above zero.
	 */
	private String unReader;
	/**
	 * A primitive boolean, so it is false until setIsBeautican(true) is called.
	 */
	private boolean isBeautican;

	public String getListid() {
		return listid;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public String getBeauticianUid() {
		return beauticianUid;
	}

	public void setBeauticianUid(String beauticianUid) {
		this.beauticianUid = beauticianUid;
	}

	public String getBeauticianFace() {
		return beauticianFace;
	}

	public void setBeauticianFace(String beauticianFace) {
		this.beauticianFace = beauticianFace;
	}

	public String getBeauticianName() {
		return beauticianName;
	}

	public void setBeauticianName(String beauticianName) {
		this.beauticianName = beauticianName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUnReader() {
		return unReader;
	}

	public void setUnReader(String unReader) {
		this.unReader = unReader;
	}

	public boolean isBeautican() {
		return isBeautican;
	}

	public void setIsBeautican(boolean isBeautican) {
		this.isBeautican = isBeautican;
	}
}
