/*
 * Carries one chat message: who sent it (role, uid, nickname, face), what it holds (type, content)
 * and when (time), plus two flags. Nothing here links type to width and height; they are plain
 * Strings stored as set.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 美疗师聊天对应的model: one chat message; width and height are a picture's size.
 */
public class BeauticanChartModel implements Serializable {
	private String role;
	private String content;
	private String nickname;
	private String face;
	private String time;
	private String uid;
	private String type;
	/**
	 * Primitive, so a new message starts with isSending false until setIsSending(true) is called.
	 */
	private boolean isSending;
	/**
	 * Boxed Boolean, so it is null until set; using isBeautican() directly in a condition unboxes
	 * it and throws NullPointerException while it is null.
	 */
	private Boolean isBeautican;
	private String width;
	private String height;

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isSending() {
		return isSending;
	}

	public void setIsSending(boolean isSending) {
		this.isSending = isSending;
	}

	public Boolean isBeautican() {
		return isBeautican;
	}

	public void setIsBeautican(Boolean isBeautican) {
		this.isBeautican = isBeautican;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}
