/*
 * Holds one booking as twelve strings with plain accessors: status, face, username, item title,
 * reserve time, beauty, two coordinates, order id, two mobile numbers and a uid.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 预约管理对应的model: one booking as the beautician sees it.
 */
public class AppointmentManagerModel implements Serializable {
	/**
	 * status is a raw string, and nothing here limits it to known values.
	 */
	private String status;
	private String face;
	private String username;
	private String item_title;
	/**
	 * reserve_time is stored as received; any formatting is left to the caller.
	 */
	private String reserve_time;
	private String beauty;
	/**
	 * Coordinates are strings that must be parsed before use, and both start null.
	 */
	private String longitude;
	private String latitude;
	private String order_id;
	/**
	 * user_mobile and beauty_mobile are kept apart, so a caller must choose the one it needs.
	 */
	private String user_mobile;
	private String beauty_mobile;
	private String uid;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getItem_title() {
		return item_title;
	}

	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}

	public String getReserve_time() {
		return reserve_time;
	}

	public void setReserve_time(String reserve_time) {
		this.reserve_time = reserve_time;
	}

	public String getBeauty() {
		return beauty;
	}

	public void setBeauty(String beauty) {
		this.beauty = beauty;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getUser_mobile() {
		return user_mobile;
	}

	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	public String getBeauty_mobile() {
		return beauty_mobile;
	}

	public void setBeauty_mobile(String beauty_mobile) {
		this.beauty_mobile = beauty_mobile;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
