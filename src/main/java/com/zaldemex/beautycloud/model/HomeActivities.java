/*
 * Holds one home-page activity: its id and title, a picture, two participant counts, its start and
 * end timing, and where tapping it should lead. Every field is a String, so counts and times come
 * in as text and are returned unchanged, with no parsing or checks.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 首页活动对应的model.
 */
public class HomeActivities implements Serializable {
	/**
	 * time is kept apart from activityStartTime; setting one leaves the other as it was.
	 */
	private String time;
	private String activityId;
	private String activityTitle;
	private String activitiesImageView;
	/**
	 * The two counts are text, so comparing them needs parsing first; as Strings, "30" is greater
	 * than "120".
	 */
	private String activitiesTrailsNumber;
	private String activitiesInvolvementedNumber;
	private String activityStartTime;
	/**
	 * Stored as ready text; nothing here computes it from activityStartTime or the current clock.
	 */
	private String activitiesEndDistence;
	/**
	 * Jump type and jump location are stored side by side, with no check that the location suits
	 * the type.
	 */
	private String activititiesJumpType;
	private String activititiesJumpLocation;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getActivitiesImageView() {
		return activitiesImageView;
	}

	public void setActivitiesImageView(String activitiesImageView) {
		this.activitiesImageView = activitiesImageView;
	}

	public String getActivitiesTrailsNumber() {
		return activitiesTrailsNumber;
	}

	public void setActivitiesTrailsNumber(String activitiesTrailsNumber) {
		this.activitiesTrailsNumber = activitiesTrailsNumber;
	}

	public String getActivitiesInvolvementedNumber() {
		return activitiesInvolvementedNumber;
	}

	public void setActivitiesInvolvementedNumber(String activitiesInvolvementedNumber) {
		this.activitiesInvolvementedNumber = activitiesInvolvementedNumber;
	}

	public void setActivityStartTime(String activityStartTime) {
		this.activityStartTime = activityStartTime;
	}

	public String getActivitiesEndDistence() {
		return activitiesEndDistence;
	}

	public void setActivitiesEndDistence(String activitiesEndDistence) {
		this.activitiesEndDistence = activitiesEndDistence;
	}

	public String getActivititiesJumpType() {
		return activititiesJumpType;
	}

	public void setActivititiesJumpType(String activititiesJumpType) {
		this.activititiesJumpType = activititiesJumpType;
	}

	public String getActivititiesJumpLocation() {
		return activititiesJumpLocation;
	}

	public void setActivititiesJumpLocation(String activititiesJumpLocation) {
		this.activititiesJumpLocation = activititiesJumpLocation;
	}
}
