package com.zaldemex.beautycloud.model;

/**
 * Project that can be booked, with the number of people who have done it.
 */
public class AppointmentProjectModel extends BeauticanServiceProjectModel {
	private String use_num;

	public String getUse_num() {
		return use_num;
	}

	public void setUse_num(String use_num) {
		this.use_num = use_num;
	}
}
