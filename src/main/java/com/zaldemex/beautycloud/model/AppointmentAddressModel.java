/*
 * Serializable holder for one location entry: area code, uid, checked flag, picture list, title,
 * address, score, coordinates and distance. Every value except the flag and the picture list is a
 * String. Accessors only read or write fields; nothing is computed.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppointmentAddressModel implements Serializable {
	private String areCode;
	public String getAreCode() {
		return areCode;
	}

	public void setAreCode(String areCode) {
		this.areCode = areCode;
	}

	public String getBeautyUId() {
		return beautyUId;
	}

	public void setBeautyUId(String beautyUId) {
		this.beautyUId = beautyUId;
	}

	private String beautyUId;
	/**
	 * Boxed Boolean: it is null until setIsChecked runs, and unboxing null in a condition throws.
	 */
	private Boolean isChecked;
	
	/**
	 * Starts as an empty list, so getBeautyPic stays non-null until a setter passes null; the
	 * setter keeps the caller's list itself, not a copy.
	 */
	private  List<String> beautyPic= new ArrayList<String>();
	private String beautyTitle;
	private String beautyAddress;
	private String beautyScore;
	/**
	 * Longitude, latitude and distance are Strings, so any map or distance math must parse them
	 * first; distance is stored as given, not derived from the coordinates.
	 */
	private String longitude;
	private String latitude;
	private String distance;
	public Boolean isChecked() {
		return isChecked;
	}
	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}
	public List<String> getBeautyPic() {
		return beautyPic;
	}
	public void setBeautyPic(List<String> beautyPic) {
		this.beautyPic = beautyPic;
	}
	public String getBeautyTitle() {
		return beautyTitle;
	}
	public void setBeautyTitle(String beautyTitle) {
		this.beautyTitle = beautyTitle;
	}
	public String getBeautyAddress() {
		return beautyAddress;
	}
	public void setBeautyAddress(String beautyAddress) {
		this.beautyAddress = beautyAddress;
	}
	public String getBeautyScore() {
		return beautyScore;
	}
	public void setBeautyScore(String beautyScore) {
		this.beautyScore = beautyScore;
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
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
  
  
}
