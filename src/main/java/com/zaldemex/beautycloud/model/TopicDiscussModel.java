/*
 * Holds one discussion post of a topic as plain fields that setters fill and getters read back,
 * with no logic between them. Counts and flags such as praiseNum, commentNum or isFollow are
 * strings kept exactly as set and are never parsed or checked here. The org_ group describes the
 * forwarded original, and transmitContents lists the forwards. The lists are ArrayLists of String
 * or of the Serializable TransmitContent, so a whole instance can go through Java object
 * serialization.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题讨论对应的model; the org_ fields describe the forwarded original.
 */
public class TopicDiscussModel implements Serializable {
	/**
	 * Each string field keeps null until its setter runs; nothing supplies a default.
	 */
	private String key;
	private String content;
	private String video;
	private String thumb;
	private String uid;
	private String face;
	private String praiseNum;
	private String isPraise;
	private String isComment;
	private String isShare;
	private String isRecommend;
	private String time;
	private String nickname;
	private String isFollow;
	private String hasPraise;
	private String publisherUid;
	/**
	 * Starts as an empty list, so getImgs gives an empty list rather than null until setImgs is
	 * called with null.
	 */
	private List<String> imgs = new ArrayList<String>();
	/**
	 * Also starts empty; setTransmitContents stores the caller's list itself, so later changes by
	 * the caller show through getTransmitContents.
	 */
	private List<TransmitContent> transmitContents = new ArrayList<TransmitContent>();
	private String commentNum;
	private String transmitNum;
	/**
	 * The four org_ strings and org_img are set on their own and are not tied to key or content,
	 * so a post that is not a forward simply leaves them null or empty.
	 */
	private String org_nickname;
	private String org_face;
	private String org_content;
	private String org_key;
	/**
	 * Starts empty; setOrg_img swaps in the given list reference without copying it.
	 */
	private List<String> org_img = new ArrayList<String>();

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public String getHasPraise() {
		return hasPraise;
	}

	public void setHasPraise(String hasPraise) {
		this.hasPraise = hasPraise;
	}

	public String getPublisherUid() {
		return publisherUid;
	}

	public void setPublisherUid(String publisherUid) {
		this.publisherUid = publisherUid;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	public List<TransmitContent> getTransmitContents() {
		return transmitContents;
	}

	public void setTransmitContents(List<TransmitContent> transmitContents) {
		this.transmitContents = transmitContents;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getTransmitNum() {
		return transmitNum;
	}

	public void setTransmitNum(String transmitNum) {
		this.transmitNum = transmitNum;
	}

	public String getOrg_nickname() {
		return org_nickname;
	}

	public void setOrg_nickname(String org_nickname) {
		this.org_nickname = org_nickname;
	}

	public String getOrg_face() {
		return org_face;
	}

	public void setOrg_face(String org_face) {
		this.org_face = org_face;
	}

	public String getOrg_content() {
		return org_content;
	}

	public void setOrg_content(String org_content) {
		this.org_content = org_content;
	}

	public String getOrg_key() {
		return org_key;
	}

	public void setOrg_key(String org_key) {
		this.org_key = org_key;
	}

	public void setOrg_img(List<String> org_img) {
		this.org_img = org_img;
	}
}
