/*
 * Holds one project of a salon: the salon id, the project id, a single picture, title, price,
 * number of buyers and a type, all as Strings. Unlike the salon list rows, itemPic here is one
 * String rather than a list.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 美容汇项目对应的model: one project of a salon.
 */
public class BeautySalonMyProject implements Serializable {
	private String beautyId;
	private String itemId;
	private String itemPic;
	private String itemTitle;
	private String price;
	private String shopPeopleNum;
	private String itemType;

	public void setBeautyId(String beautyId) {
		this.beautyId = beautyId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemPic(String itemPic) {
		this.itemPic = itemPic;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setShopPeopleNum(String shopPeopleNum) {
		this.shopPeopleNum = shopPeopleNum;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
}
