/*
 * Holds one cell of a service-time picker: a type string, a header time, a day's slot time, a full
 * flag and a picked flag.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 服务时间对应的model: a slot header (timeType 1) or a day's slot (timeType 2).
 */
public class TimeSelectModel implements Serializable {
	private String timeType;
	private String headTime;
	/**
	 * isFull is a String while isSelect is a boolean, so the two are tested differently: one by
	 * comparing text, the other with a plain if.
	 */
	private String isFull;
	/**
	 * False until setIsSelect(true) is called.
	 */
	private boolean isSelect;
	private String bodyTime;

	public String getTimeType() {
		return timeType;
	}

	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}

	public String getHeadTime() {
		return headTime;
	}

	public void setHeadTime(String headTime) {
		this.headTime = headTime;
	}

	public String getIsFull() {
		return isFull;
	}

	public void setIsFull(String isFull) {
		this.isFull = isFull;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getBodyTime() {
		return bodyTime;
	}

	public void setBodyTime(String bodyTime) {
		this.bodyTime = bodyTime;
	}
}
