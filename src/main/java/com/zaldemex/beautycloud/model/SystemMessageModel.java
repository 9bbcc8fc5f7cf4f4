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
	private String isReader;

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public void setIsReader(String isReader) {
		this.isReader = isReader;
	}
}
