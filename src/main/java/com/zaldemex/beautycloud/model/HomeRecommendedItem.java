/*
 * Holds one recommended project for the home page: a key, a name, content text, a role string, a
 * list of image strings and a salon id. Values are set one by one through setters and read back
 * unchanged, and the class is Serializable.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐项目对应的model.
 */
public class HomeRecommendedItem implements Serializable {
	private String recommendedItemBeautyId;
	private String recommendedItemKey;
	private String recommendedItemName;
	/**
	 * Starts empty, so getRecommendedItemImage returns a list rather than null.
	 * setRecommendedItemImage swaps in the caller's own list object.
	 */
	private List<String> recommendedItemImage = new ArrayList<String>();
	private String recommendedItemContent;
	/**
	 * The role is kept as a plain String, and no value range is checked here.
	 */
	private String recommendedItemRole;

	public void setRecommendedItemBeautyId(String recommendedItemBeautyId) {
		this.recommendedItemBeautyId = recommendedItemBeautyId;
	}

	public String getRecommendedItemKey() {
		return recommendedItemKey;
	}

	public void setRecommendedItemKey(String recommendedItemKey) {
		this.recommendedItemKey = recommendedItemKey;
	}

	public String getRecommendedItemName() {
		return recommendedItemName;
	}

	public void setRecommendedItemName(String recommendedItemName) {
		this.recommendedItemName = recommendedItemName;
	}

	public List<String> getRecommendedItemImage() {
		return recommendedItemImage;
	}

	public void setRecommendedItemImage(List<String> recommendedItemImage) {
		this.recommendedItemImage = recommendedItemImage;
	}

	public String getRecommendedItemContent() {
		return recommendedItemContent;
	}

	public void setRecommendedItemContent(String recommendedItemContent) {
		this.recommendedItemContent = recommendedItemContent;
	}

	public String getRecommendedItemRole() {
		return recommendedItemRole;
	}

	public void setRecommendedItemRole(String recommendedItemRole) {
		this.recommendedItemRole = recommendedItemRole;
	}
}
