/*
 * Represents one row of the salon list. The beauty* fields describe a salon, the item* fields
 * describe a project, and listType says which kind the row is. Both groups exist on every
 * instance, and the class does not check listType against the fields that were set. Values other
 * than listType and the two picture lists are Strings kept as set.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 美容汇列表对应的model: a salon row (listType 1) or a project row (listType 2).
 */
public class BeautySalonModel implements Serializable {
	private String beautyId;
	/**
	 * beautyPic and itemPic each start as an empty list. A salon row's itemPic and a project row's
	 * beautyPic are therefore empty lists, not null, unless a setter put null there.
	 */
	private List<String> beautyPic = new ArrayList<String>();
	private String beautyTitle;
	private String beautyDesc;
	private String beautyScore;
	/**
	 * Coordinates are stored as text and not parsed here; a caller that needs numbers must convert
	 * them itself.
	 */
	private String longitude;
	private String latitude;
	private String beautyCommentNum;
	/**
	 * Distance is set as ready text and not computed from longitude and latitude, so changing the
	 * coordinates leaves it unchanged.
	 */
	private String beautySalonDistance;
	/**
	 * An int, so a row whose type was never set reads 0, which is neither the salon value 1 nor
	 * the project value 2.
	 */
	private int listType;
	private String itemId;
	private String itemTitle;
	private List<String> itemPic = new ArrayList<String>();
	private String itemDesc;
	private String itemPrice;
	private String itemShopNum;

	public String getBeautyId() {
		return beautyId;
	}

	public void setBeautyId(String beautyId) {
		this.beautyId = beautyId;
	}

	public List<String> getBeautyPic() {
		return beautyPic;
	}

	public void setBeautyPic(List<String> beautyPic) {
		this.beautyPic = beautyPic;
	}

	public String getBeautyTitle() {
		return beautyTitle;
	}

	public void setBeautyTitle(String beautyTitle) {
		this.beautyTitle = beautyTitle;
	}

	public String getBeautyDesc() {
		return beautyDesc;
	}

	public void setBeautyDesc(String beautyDesc) {
		this.beautyDesc = beautyDesc;
	}

	public String getBeautyScore() {
		return beautyScore;
	}

	public void setBeautyScore(String beautyScore) {
		this.beautyScore = beautyScore;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getBeautyCommentNum() {
		return beautyCommentNum;
	}

	public void setBeautyCommentNum(String beautyCommentNum) {
		this.beautyCommentNum = beautyCommentNum;
	}

	public String getBeautySalonDistance() {
		return beautySalonDistance;
	}

	public void setBeautySalonDistance(String beautySalonDistance) {
		this.beautySalonDistance = beautySalonDistance;
	}

	public int getListType() {
		return listType;
	}

	public void setListType(int listType) {
		this.listType = listType;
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

	public List<String> getItemPic() {
		return itemPic;
	}

	public void setItemPic(List<String> itemPic) {
		this.itemPic = itemPic;
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	public String getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}

	public String getItemShopNum() {
		return itemShopNum;
	}

	public void setItemShopNum(String itemShopNum) {
		this.itemShopNum = itemShopNum;
	}
}
