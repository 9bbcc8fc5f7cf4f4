/*
 * Holds one comment: its author (uid, username, face), time, text and pictures; what it belongs to
 * (sourceId, sourceType, key); whether it answers someone (is_reply, replyUid); and three scores.
 * Everything except the picture list is a String that starts null.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论对应的model: one comment with its author and scores.
 */
public class CommentModel implements Serializable {
	/**
	 * Starts empty; getImage returns this list itself and setImage stores the given list, so
	 * caller and model share one list.
	 */
	private List<String> image = new ArrayList<String>();
	private String username;
	private String time;
	private String content;
	private String face;
	private String uid;
	private String key;
	private String sourceId;
	private String sourceType;
	/**
	 * is_reply and replyUid are set independently; nothing here clears replyUid when is_reply
	 * changes.
	 */
	private String is_reply;
	private String replyUid;
	/**
	 * The three score fields are text like the rest, with no range check or combined value.
	 */
	private String e_scores;
	private String s_scores;
	private String x_scores;

	public List<String> getImage() {
		return image;
	}

	public void setImage(List<String> image) {
		this.image = image;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public void setKey(String key) {
		this.key = key;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setIs_reply(String is_reply) {
		this.is_reply = is_reply;
	}

	public void setReplyUid(String replyUid) {
		this.replyUid = replyUid;
	}

	public void setE_scores(String e_scores) {
		this.e_scores = e_scores;
	}

	public void setS_scores(String s_scores) {
		this.s_scores = s_scores;
	}

	public void setX_scores(String x_scores) {
		this.x_scores = x_scores;
	}
}
