/*
 * Holds one system notice as strings: its id, title, content, send time and read flag, each stored
 * through a plain setter.
 */
package com.zaldemex.beautycloud.bean.message;

import java.io.Serializable;

/**
 * One system notice (系统消息) with its read flag.
 */
public class SystemMessageItemObject implements Serializable {
    private String noticeId;
    private String title;
    private String content;
    private String sendTime;
    /**
     * isRead is a string, not a boolean, so compare it as text with the expected value rather than
     * testing it for truth.
     */
    private String isRead;

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
