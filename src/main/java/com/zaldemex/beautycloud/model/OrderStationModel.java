/*
 * Holds one row of a shipping-progress list: content text and a time, with a flag marking the row
 * that shows the order number.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 物流状态对应的model: the order number row or one station with its time.
 */
public class OrderStationModel implements Serializable {
	/**
	 * Defaults to false, so a row counts as a station unless setIsOrderNumber(true) is called.
	 */
	private boolean isOrderNumber;
	private String content;
	private String time;

	public boolean isOrderNumber() {
		return isOrderNumber;
	}

	public void setIsOrderNumber(boolean isOrderNumber) {
		this.isOrderNumber = isOrderNumber;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
