/*
 * Holds one beautician row for a chooser list: identity (uid, username, face), rating and service
 * figures as text, and a selection flag. Only the flag is a primitive; every other field is a
 * String that starts null.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 美疗师对应的model: a beautician that can be chosen for a booking.
 */
public class BeauticanModel implements Serializable {
	/**
	 * Starts false on each new instance; nothing here clears the flag on other instances, so
	 * keeping a single selection across a list is up to the code that calls setIsSelect.
	 */
	private boolean isSelect;
	private String face;
	private String uid;
	private String username;
	private String score;
	private String serviceNum;
	private String serviceZone;

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getServiceNum() {
		return serviceNum;
	}

	public void setServiceNum(String serviceNum) {
		this.serviceNum = serviceNum;
	}

	public String getServiceZone() {
		return serviceZone;
	}

	public void setServiceZone(String serviceZone) {
		this.serviceZone = serviceZone;
	}
}
