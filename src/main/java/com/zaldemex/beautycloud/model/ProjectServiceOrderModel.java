/*
 * Holds one project service order: a picture list, item title, total price, count, status, order
 * id and the salon's phone number, all set and read through accessors. Price and count are
 * Strings, so they are shown as given and must be parsed before any sums.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目服务订单对应的model.
 */
public class ProjectServiceOrderModel implements Serializable {
	/**
	 * Starts empty, and setItemPic keeps the caller's list itself rather than a copy.
	 */
	private List<String> itemPic = new ArrayList<String>();
	private String itemTitle;
	private String totalPrice;
	private String num;
	private String status;
	private String orderId;
	private String beautyTel;

	public List<String> getItemPic() {
		return itemPic;
	}

	public void setItemPic(List<String> itemPic) {
		this.itemPic = itemPic;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getBeautyTel() {
		return beautyTel;
	}

	public void setBeautyTel(String beautyTel) {
		this.beautyTel = beautyTel;
	}
}
