/*
 * Holds one entry of the message list: the other party, the latest message and its time, the
 * unread count and whether the entry is a system notice. All of these are plain strings with
 * getters and setters and no logic.
 */
package com.zaldemex.beautycloud.bean.message;

import java.io.Serializable;

/**
 * Message system corresponding bean
 */
public class MessageListItemObject implements Serializable {

    /*UserFrom*/
    private String targetUid;//	目标用户UID
    private String targetFace;// 	头像地址
    private String targetName;//	昵称
    /*chatMessage*/
    private String lastTime;
    private String lastContent;//	最后一条消息
    /**
     * Kept as text like the other fields, so showing a badge or comparing with zero needs parsing
     * first, and an unset count is null rather than 0.
     */
    private String unReadNum;//	未读条数
    /*Other*/
    private String isSysNotice;//	是否是系统通知

    public String getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public String getTargetFace() {
        return targetFace;
    }

    public void setTargetFace(String targetFace) {
        this.targetFace = targetFace;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getIsSysNotice() {
        // Returns the flag string unchanged; which values count as true is not decided here.
        return isSysNotice;
    }

    public void setIsSysNotice(String isSysNotice) {
        this.isSysNotice = isSysNotice;
    }
}
