/*
 * Plain Serializable holder for a city's name, code and a firstPY string, with a no-argument
 * constructor and getters and setters, but no parsing or validation of its own.
 */
package com.zaldemex.beautycloud.bean.profile;

import java.io.Serializable;

/**
 * 城市实体类
 */
public class CityData implements Serializable {
	private String cityName;
	private String firstPY;
	private String cityCode;

	public CityData() {
		super();
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getFirstPY() {
		return firstPY;
	}

	public void setFirstPY(String firstPY) {
		this.firstPY = firstPY;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
