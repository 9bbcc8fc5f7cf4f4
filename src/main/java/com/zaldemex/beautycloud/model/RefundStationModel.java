/*
 * Holds one step of a refund-progress list: a title and a single string that carries both its time
 * and its state, set and read as given.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 退款进度对应的model: a step title and its time and state.
 */
public class RefundStationModel implements Serializable {
	private String title;
	private String timeAndStation;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTimeAndStation() {
		return timeAndStation;
	}

	public void setTimeAndStation(String timeAndStation) {
		this.timeAndStation = timeAndStation;
	}
}
