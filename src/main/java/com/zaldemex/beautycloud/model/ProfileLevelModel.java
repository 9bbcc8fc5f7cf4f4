/*
 * Holds one row of the level instructions: an id, a title, the experience it gives and a time
 * string, all Strings. Experience is text, so adding rows up, e.g. "5" and "10" to 15, needs
 * parsing first.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 等级说明对应的model: one way to gain experience.
 */
public class ProfileLevelModel implements Serializable {
	private String id;
	private String levelInstructionsTitle;
	/**
	 * Stored exactly as set; no range or number format is checked.
	 */
	private String levelInstructionsExperience;
	private String levelInstructionsTime;

	public void setId(String id) {
		this.id = id;
	}

	public String getLevelInstructionsTitle() {
		return levelInstructionsTitle;
	}

	public void setLevelInstructionsTitle(String levelInstructionsTitle) {
		this.levelInstructionsTitle = levelInstructionsTitle;
	}

	public String getLevelInstructionsExperience() {
		return levelInstructionsExperience;
	}

	public void setLevelInstructionsExperience(String levelInstructionsExperience) {
		this.levelInstructionsExperience = levelInstructionsExperience;
	}

	public String getLevelInstructionsTime() {
		return levelInstructionsTime;
	}

	public void setLevelInstructionsTime(String levelInstructionsTime) {
		this.levelInstructionsTime = levelInstructionsTime;
	}
}
