/*
 * Holds one points-exchange order: status, order id, goods picture, title, score, count, goods id
 * and price, plus a picked flag.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 积分兑换订单对应的model: one exchange order and whether it is picked.
 */
public class OrderModel implements Serializable {
	private String status;
	/**
	 * A Boolean object rather than a boolean, so it is null until setIsSelect is called. Unboxing
	 * that null, as in if (order.isSelect()), throws NullPointerException.
	 */
	private Boolean isSelect;
	private String orderId;
	/**
	 * goodPic is a single String here, unlike the list used in IntefralStoreModel.
	 */
	private String goodPic;
	private String goodScore;
	private String num;
	private String goodTitle;
	private String goodId;
	private String goodPrice;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(Boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGoodPic() {
		return goodPic;
	}

	public void setGoodPic(String goodPic) {
		this.goodPic = goodPic;
	}

	public String getGoodScore() {
		return goodScore;
	}

	public void setGoodScore(String goodScore) {
		this.goodScore = goodScore;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getGoodTitle() {
		return goodTitle;
	}

	public void setGoodTitle(String goodTitle) {
		this.goodTitle = goodTitle;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public void setGoodPrice(String goodPrice) {
		this.goodPrice = goodPrice;
	}
}
