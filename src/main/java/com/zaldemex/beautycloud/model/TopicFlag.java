/*
 * Holds one topic tag as an id and a name plus a selection flag, which starts false and changes
 * only through setIsSelect.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 话题标签对应的model.
 */
public class TopicFlag implements Serializable {
	private boolean isSelect;
	private String flagId;
	private String flagName;

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getFlagId() {
		return flagId;
	}

	public void setFlagId(String flagId) {
		this.flagId = flagId;
	}

	public String getFlagName() {
		return flagName;
	}

	public void setFlagName(String flagName) {
		this.flagName = flagName;
	}
}
