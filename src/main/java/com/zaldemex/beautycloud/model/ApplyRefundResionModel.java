/*
 * Pairs one refund reason text and its id with a selection flag held as a boxed Boolean.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

public class ApplyRefundResionModel implements Serializable {
	private String applyRefundResion;
	private Boolean isSelect;
	private String reasonID;
	public String getReasonID() {
		return reasonID;
	}
	public void setReasonID(String reasonID) {
		this.reasonID = reasonID;
	}
	public String getApplyRefundResion() {
		return applyRefundResion;
	}
	public void setApplyRefundResion(String applyRefundResion) {
		this.applyRefundResion = applyRefundResion;
	}
	/**
	 * Returns the boxed value, which is null until setIsSelect runs; unboxing it in a condition
	 * then throws.
	 */
	public Boolean isSelect() {
		return isSelect;
	}
	public void setIsSelect(Boolean isSelect) {
		this.isSelect = isSelect;
	}
	

}
