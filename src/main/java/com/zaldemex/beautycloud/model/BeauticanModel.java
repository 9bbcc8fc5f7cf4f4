package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 美疗师对应的model: a beautician that can be chosen for a booking.
 */
public class BeauticanModel implements Serializable {
	private boolean isSelect;
	private String face;
	private String uid;
	private String username;
	private String score;
	private String serviceNum;
	private String serviceZone;

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setServiceNum(String serviceNum) {
		this.serviceNum = serviceNum;
	}

	public void setServiceZone(String serviceZone) {
		this.serviceZone = serviceZone;
	}
}
