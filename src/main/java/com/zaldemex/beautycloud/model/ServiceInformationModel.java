/*
 * Carries one service entry's kind and time as plain strings, set and read through accessors, and
 * is Serializable so Java serialization can write and read it whole.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 服务信息对应的model: a service kind and its time.
 */
public class ServiceInformationModel implements Serializable {
	/**
	 * Both fields are kept as given, with no format check or parsing, and stay null until set.
	 */
	private String serviceTime;
	private String serviceCate;

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getServiceCate() {
		return serviceCate;
	}

	public void setServiceCate(String serviceCate) {
		this.serviceCate = serviceCate;
	}
}
