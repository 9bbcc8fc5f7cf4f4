/*
 * Holds one salon comment together with the project it concerns: who wrote it and when, its text
 * and pictures, three separate scores, and the project's id, title, description and pictures. The
 * two picture lists start empty, so a fresh comment has empty lists rather than null. All other
 * values are Strings that start null.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 美容汇评论对应的model: one comment on a salon, its three scores and the project it is about.
 */
public class BeautySalonComment implements Serializable {
	private String commentTime;
	private String commentUid;
	private String commentFace;
	private String commentNickname;
	private String commentContent;
	/**
	 * The three scores are kept apart as text; nothing here averages them or limits their range,
	 * so a value such as "4.5" or "" is stored as given.
	 */
	private String conditionScore;
	private String serviceScore;
	private String effetScore;
	private String itemId;
	private String itemTitle;
	private String itemDesc;
	/**
	 * itemPic belongs to the project and commentPic to the comment; they are separate lists, and
	 * setting one leaves the other untouched.
	 */
	private List<String> itemPic = new ArrayList<String>();
	private List<String> commentPic = new ArrayList<String>();

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public void setCommentUid(String commentUid) {
		this.commentUid = commentUid;
	}

	public String getCommentFace() {
		return commentFace;
	}

	public void setCommentFace(String commentFace) {
		this.commentFace = commentFace;
	}

	public String getCommentNickname() {
		return commentNickname;
	}

	public void setCommentNickname(String commentNickname) {
		this.commentNickname = commentNickname;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getConditionScore() {
		return conditionScore;
	}

	public void setConditionScore(String conditionScore) {
		this.conditionScore = conditionScore;
	}

	public String getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(String serviceScore) {
		this.serviceScore = serviceScore;
	}

	public String getEffetScore() {
		return effetScore;
	}

	public void setEffetScore(String effetScore) {
		this.effetScore = effetScore;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	public List<String> getItemPic() {
		return itemPic;
	}

	public void setItemPic(List<String> itemPic) {
		this.itemPic = itemPic;
	}

	public List<String> getCommentPic() {
		return commentPic;
	}

	/**
	 * Stores the given list itself; a caller that keeps adding to its list after this call changes
	 * what getCommentPic returns.
	 */
	public void setCommentPic(List<String> commentPic) {
		this.commentPic = commentPic;
	}
}
