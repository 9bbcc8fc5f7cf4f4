/*
 * Serializable holder for one return-cash record: promotion and item ids, item title, a beautician
 * uid, description, favorable text, money text, a start and end time, an is_out flag and remaining
 * days. Every field is a String set and read unchanged through plain accessors, with no parsing,
 * so dates, amounts and the flag must be interpreted by the caller.
 */
package com.zaldemex.beautycloud.bean.profile;

import java.io.Serializable;

public class ProfileReturnCashObject implements Serializable {
	private String promoteId;
	private String itemId;
	private String itemTitle;
	private String beauticianUid;
	private String desc;
	private String favorable;
	private String moneyTxt;
	private String startTime;
	private String endTime;
	/**
	 * Same is_out and remaindays pair as on ProfileCouponItemObject, stored as text with no check.
	 */
	private String is_out;
	private String remaindays;
	public String getMoneyTxt() {
		return moneyTxt;
	}
	public void setMoneyTxt(String moneyTxt) {
		this.moneyTxt = moneyTxt;
	}
	public String getPromoteId() {
		return promoteId;
	}
	public void setPromoteId(String promoteId) {
		this.promoteId = promoteId;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}



	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getBeauticianUid() {
		return beauticianUid;
	}

	public void setBeauticianUid(String beauticianUid) {
		this.beauticianUid = beauticianUid;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFavorable() {
		return favorable;
	}

	public void setFavorable(String favorable) {
		this.favorable = favorable;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getIs_out() {
		return is_out;
	}

	public void setIs_out(String is_out) {
		this.is_out = is_out;
	}

	public String getRemaindays() {
		return remaindays;
	}

	public void setRemaindays(String remaindays) {
		this.remaindays = remaindays;
	}
}
