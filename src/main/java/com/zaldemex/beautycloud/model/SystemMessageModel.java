/*
 * Holds one system notice: an id, a title, content text, a time and a read flag, each a String set
 * and read through accessors.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 系统消息对应的model.
 */
public class SystemMessageModel implements Serializable {
	private String noticeId;
	private String titleName;
	private String messageContent;
	private String messageTime;
	/**
	 * isReader is a String, so the read state is tested by its text, and it is null until
	 * setIsReader is called.
	 */
	private String isReader;

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public String getIsReader() {
		return isReader;
	}

	public void setIsReader(String isReader) {
		this.isReader = isReader;
	}
}
