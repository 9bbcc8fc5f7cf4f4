/*
 * Describes one goods item in the points store: id, title, price, points needed, exchange count,
 * type and a list of picture strings. Price and points are Strings, so comparing a user's points
 * with needIntefral needs parsing first, e.g. "300" to 300.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城对应的model: one goods item and the points it needs.
 */
public class IntefralStoreModel implements Serializable {
	private String goodId;
	private String goodTitle;
	private String price;
	private String needIntefral;
	private String exchangeNum;
	private String type;
	/**
	 * Starts empty. setGoodPic stores the given list itself, so later edits to that list show
	 * through getGoodPic.
	 */
	private List<String> goodPic = new ArrayList<String>();

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getGoodTitle() {
		return goodTitle;
	}

	public void setGoodTitle(String goodTitle) {
		this.goodTitle = goodTitle;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNeedIntefral() {
		return needIntefral;
	}

	public void setNeedIntefral(String needIntefral) {
		this.needIntefral = needIntefral;
	}

	public String getExchangeNum() {
		return exchangeNum;
	}

	public void setExchangeNum(String exchangeNum) {
		this.exchangeNum = exchangeNum;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getGoodPic() {
		return goodPic;
	}

	public void setGoodPic(List<String> goodPic) {
		this.goodPic = goodPic;
	}
}
