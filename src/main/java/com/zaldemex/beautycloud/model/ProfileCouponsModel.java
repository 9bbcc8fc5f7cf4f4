/*
 * Holds one coupon: id, denomination, end time, item title and type as Strings, plus a picked
 * flag. The denomination is text, so totalling coupons needs parsing first.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 优惠券对应的model: one coupon and whether it is picked.
 */
public class ProfileCouponsModel implements Serializable {
	/**
	 * A primitive boolean, so a new coupon starts unpicked (false) until setIsSelect(true) is
	 * called.
	 */
	private boolean isSelect;
	private String id;
	private String denomination;
	private String endTime;
	private String itemTitle;
	private String type;

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDenomination() {
		return denomination;
	}

	public void setDenomination(String denomination) {
		this.denomination = denomination;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
