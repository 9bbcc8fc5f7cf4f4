/*
 * Serializable holder of nine string fields for one coupon entry: an id, money text, denomination,
 * an is_out flag, remaining days, a start and end time, and a title and intro for its description.
 * There is no parsing here; each field is set and read back unchanged, so amounts, dates and the
 * flag must be converted by whoever uses them.
 */
package com.zaldemex.beautycloud.bean.profile;

import java.io.Serializable;

public class ProfileCouponItemObject implements Serializable {
	private String voucherId;
	private String moneyTxt;
	private String denomination;
	/**
	 * Flag kept as text, not a boolean; the values it may take are not checked here.
	 */
	private String is_out;
	/**
	 * Remaining days stay a string, so no arithmetic or range check happens on them in this class.
	 */
	private String remaindays;
	private String startTime;
	private String endTime;
	private String descTitle;
	private String descIntro;
	public String getMoneyTxt() {
		return moneyTxt;
	}
	public void setMoneyTxt(String moneyTxt) {
		this.moneyTxt = moneyTxt;
	}
	public String getVoucherId() {
		return voucherId;
	}
	public void setVoucherId(String voucherId) {
		this.voucherId = voucherId;
	}
	public String getDenomination() {
		return denomination;
	}
	public void setDenomination(String denomination) {
		this.denomination = denomination;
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
	public String getDescTitle() {
		return descTitle;
	}
	public void setDescTitle(String descTitle) {
		this.descTitle = descTitle;
	}
	public String getDescIntro() {
		return descIntro;
	}
	public void setDescIntro(String descIntro) {
		this.descIntro = descIntro;
	}
}
