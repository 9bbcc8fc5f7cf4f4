package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 地区对应的model: an area name, its code and whether it is the chosen one.
 */
public class AreaModel implements Serializable {
	private boolean isSelect;
	private String areaName;
	private String code;

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
