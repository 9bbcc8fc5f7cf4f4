/*
 * Holds one home-page advertisement: the picture URL shown, an id, a jump type and jump target, a
 * details URL and a list of image strings. All of these are set and read through plain accessors.
 * Implementing Serializable lets the whole object, including its list, go through Java
 * serialization.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告对应的model: a banner picture and where tapping it jumps to.
 */
public class HomeAdvertising implements Serializable {
	private String advertisingImageUrl;
	private String advertisingId;
	private String advertisingJumpType;
	private String advertisingJumpLocation;
	/**
	 * Starts as an empty list, so getImages never returns null unless setImages is given null.
	 */
	private List<String> images = new ArrayList<String>();
	private String advertisingDetailsUrl;

	public String getAdvertisingImageUrl() {
		return advertisingImageUrl;
	}

	public void setAdvertisingImageUrl(String advertisingImageUrl) {
		this.advertisingImageUrl = advertisingImageUrl;
	}

	public String getAdvertisingId() {
		return advertisingId;
	}

	public void setAdvertisingId(String advertisingId) {
		this.advertisingId = advertisingId;
	}

	public String getAdvertisingJumpType() {
		return advertisingJumpType;
	}

	public void setAdvertisingJumpType(String advertisingJumpType) {
		this.advertisingJumpType = advertisingJumpType;
	}

	public String getAdvertisingJumpLocation() {
		return advertisingJumpLocation;
	}

	public void setAdvertisingJumpLocation(String advertisingJumpLocation) {
		this.advertisingJumpLocation = advertisingJumpLocation;
	}

	public List<String> getImages() {
		return images;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show up here.
	 */
	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getAdvertisingDetailsUrl() {
		return advertisingDetailsUrl;
	}

	public void setAdvertisingDetailsUrl(String advertisingDetailsUrl) {
		this.advertisingDetailsUrl = advertisingDetailsUrl;
	}
}
