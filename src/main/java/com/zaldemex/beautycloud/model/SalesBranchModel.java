/*
 * Holds one branch: name, address, longitude, latitude, id, phone and distance, all as Strings.
 * Coordinates are text, so map code must parse them before use, e.g. "116.40" to 116.40.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 网点对应的model: a branch with its address, phone and position.
 */
public class SalesBranchModel implements Serializable {
	private String name;
	private String address;
	private String longitude;
	private String latitude;
	private String id;
	private String tel;
	/**
	 * distance is stored as given; nothing here computes it from the coordinates.
	 */
	private String distance;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public void setId(String id) {
		this.id = id;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
