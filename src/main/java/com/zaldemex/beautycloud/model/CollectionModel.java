/*
 * Carries one collected entry in a single flat shape shared by every kind of collection entry.
 * Each kind fills only some of the fields and leaves the rest null or empty. The type field says
 * which kind it is, and the class does not enforce which fields go with which type. Forwarded
 * content is a list of TransmitContent objects. Author data, counts and the is* flags are Strings
 * stored as set.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏对应的model: one collected item (dynamic, article, special or topic).
 */
public class CollectionModel implements Serializable {
	/**
	 * Held as text; it is the only field here that tells the kinds apart.
	 */
	private String type;
	/**
	 * Starts as an empty ArrayList, and the getter hands out this list itself, so adding through
	 * it changes the model. Serializing this object also serializes each TransmitContent, so the
	 * elements must be Serializable for ObjectOutputStream to succeed.
	 */
	private List<TransmitContent> transmitContents = new ArrayList<TransmitContent>();
	/**
	 * pic and img are two independent picture lists, each starting empty; filling one does not
	 * fill the other.
	 */
	private List<String> pic = new ArrayList<String>();
	private String content;
	private String title;
	private String articleId;
	private String desc;
	private String tagName;
	private String specialId;
	private String face;
	private String uid;
	private String nickname;
	private String time;
	private String client;
	/**
	 * Counts are text, so bumping one means parsing, adding 1 and storing the result back; for
	 * example, "12" becomes "13".
	 */
	private String praiseNum;
	private String transmitNum;
	private String commentNum;
	/**
	 * key is an identifier kept separately from articleId and specialId; none of the three is
	 * derived from another here.
	 */
	private String key;
	private List<String> img = new ArrayList<String>();
	/**
	 * thumb and video are separate from the picture lists; setting them does not add anything to
	 * pic or img.
	 */
	private String thumb;
	private String score;
	private String roleType;
	private String video;
	/**
	 * The four is* values are Strings, not booleans, so they hold whatever text the setter
	 * received.
	 */
	private String isTransmit;
	private String isComment;
	private String isPraise;
	private String isFollow;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<TransmitContent> getTransmitContents() {
		return transmitContents;
	}

	public void setTransmitContents(List<TransmitContent> transmitContents) {
		this.transmitContents = transmitContents;
	}

	public List<String> getPic() {
		return pic;
	}

	public void setPic(List<String> pic) {
		this.pic = pic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getSpecialId() {
		return specialId;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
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

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<String> getImg() {
		return img;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setIsTransmit(String isTransmit) {
		this.isTransmit = isTransmit;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}
}
