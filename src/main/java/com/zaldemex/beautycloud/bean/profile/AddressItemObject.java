/*
 * Holds one address record and builds a list of them from a JSON array. parseAddressItemObject
 * reads each array element as an object and copies seven string fields into a new instance through
 * its setters, keeping array order. The resulting objects are plain Serializable holders with
 * getters and setters and no validation of their own.
 */
package com.zaldemex.beautycloud.bean.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 地址实体
 */
public class AddressItemObject implements Serializable {
	private String addressId;
	private String receiver;
	private String areacode;
	private String zone;
	private String address;
	private String contacts;
	/**
	 * Stored as the raw JSON string rather than a boolean, so whatever text the server sends is
	 * kept as-is.
	 */
	private String isDefault;
	/**
	 * Builds one AddressItemObject per array element, in array order, and returns an empty list
	 * for an empty array. getJSONObject and getString throw JSONException when an element is not
	 * an object or any of the seven keys is missing. One bad element therefore aborts the whole
	 * parse, and no partial list is returned.
	 */
	public static List<AddressItemObject> parseAddressItemObject(JSONArray jsonArray) throws JSONException {
		List<AddressItemObject> addressItemObjectArrayList = new ArrayList<AddressItemObject>();
		for (int i = 0; i < jsonArray.length(); i++) {
			AddressItemObject addressItemObject = new AddressItemObject();
			addressItemObject.setAddressId(jsonArray.getJSONObject(i).getString("addressId"));
			addressItemObject.setReceiver(jsonArray.getJSONObject(i).getString("receiver"));
			addressItemObject.setAreacode(jsonArray.getJSONObject(i).getString("areacode"));
			addressItemObject.setZone(jsonArray.getJSONObject(i).getString("zone"));
			addressItemObject.setAddress(jsonArray.getJSONObject(i).getString("address"));
			addressItemObject.setContacts(jsonArray.getJSONObject(i).getString("contacts"));
			addressItemObject.setIsDefault(jsonArray.getJSONObject(i).getString("isDefault"));
			addressItemObjectArrayList.add(addressItemObject);
		}
		return addressItemObjectArrayList;
	}
	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getAreacode() {
		return areacode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
