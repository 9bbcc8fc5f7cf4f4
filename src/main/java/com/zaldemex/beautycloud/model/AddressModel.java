/*
 * Serializable holder for one delivery address: short code, recipient name, detailed address,
 * contact phone, area, id and a default flag. Each value is kept as a String and is only read or
 * written through plain getters and setters.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

public class AddressModel implements Serializable {
	private String code;//短码
	private String userName;//收货人用户名
	private String address;//详细地址
	private String contactWay;//联系电话
	/**
	 * The default flag is text, not a boolean, so callers compare it as a string; it is null until
	 * set.
	 */
	private String isDefault;//是否是默认
	private String addressId;//地址id
	private String area;//地区
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getContactWay() {
		return contactWay;
	}
	public void setContactWay(String contactWay) {
		this.contactWay = contactWay;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	public String getAddressId() {
		return addressId;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
}
