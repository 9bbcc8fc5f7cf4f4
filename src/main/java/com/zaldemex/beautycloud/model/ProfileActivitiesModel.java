/*
 * Holds one of the user's activities: an id, an image URL, a time and an update flag. Each is a
 * String with plain accessors, and the class is Serializable.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 我的活动对应的model.
 */
public class ProfileActivitiesModel implements Serializable {
	private String activityId;
	private String activitiesImageUrl;
	private String activitiesTime;
	/**
	 * isUpdate is a String, so it is compared as text, and it is null until setIsUpdate is called.
	 */
	private String isUpdate;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivitiesImageUrl() {
		return activitiesImageUrl;
	}

	public void setActivitiesImageUrl(String activitiesImageUrl) {
		this.activitiesImageUrl = activitiesImageUrl;
	}

	public String getActivitiesTime() {
		return activitiesTime;
	}

	public void setActivitiesTime(String activitiesTime) {
		this.activitiesTime = activitiesTime;
	}

	public String getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}
}
