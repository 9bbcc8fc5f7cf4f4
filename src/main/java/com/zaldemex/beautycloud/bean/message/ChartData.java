/*
 * Carries one chat message as plain strings plus two local flags. Every field is set and read
 * through its accessor, and nothing here checks or converts the values.
 */
package com.zaldemex.beautycloud.bean.message;

import java.io.Serializable;

/**
 * One chat message: sender, content, send time and, for a picture, its size. isSending and
 * isSendFail hold the local send state of a message of our own.
 */
public class ChartData implements Serializable {
    private String senderUid;
    private String content;
    private String senderFace;
    private String sendTime;
    private String senderRole;
    /**
     * type is kept as the raw string, and nothing here limits its values.
     */
    private String type;
    /**
     * Width and height stay strings, so parse them before sizing a view.
     */
    private String width;
    private String height;
    /**
     * Both flags start false, so a message built or read back without setting them counts as
     * neither sending nor failed.
     */
    private boolean isSending;
    private boolean isSendFail;

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderFace() {
        return senderFace;
    }

    public void setSenderFace(String senderFace) {
        this.senderFace = senderFace;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSenderRole() {
        return senderRole;
    }

    public void setSenderRole(String senderRole) {
        this.senderRole = senderRole;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public boolean getIsSending() {
        return isSending;
    }

    /**
     * The setters only store the flag; a list showing this message must be refreshed to see the
     * change.
     */
    public void setIsSending(boolean isSending) {
        this.isSending = isSending;
    }

    public boolean getIsSendFail() {
        return isSendFail;
    }

    public void setIsSendFail(boolean isSendFail) {
        this.isSendFail = isSendFail;
    }
}
