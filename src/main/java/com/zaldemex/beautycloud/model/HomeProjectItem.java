/*
 * Carries one home-page project item: its name, content text, a key, praise and comment counts and
 * two image lists, filled and read through accessors. The counts are Strings, so a caller must
 * parse them before doing arithmetic. The class is Serializable, and both lists start empty.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页项目对应的model: one project item with its pictures and counts.
 */
public class HomeProjectItem implements Serializable {
	/**
	 * Image strings for the item. It starts empty, so getProjectItemImage returns a list, not
	 * null, until setProjectItemImage replaces it.
	 */
	private List<String> projectItemImage = new ArrayList<String>();
	private String projectItemName;
	private String projectItemContent;
	private String projectItemKey;
	private String projectItemPraiseNumber;
	private String projectItemCommentNumber;
	private String projectItemHasPraise;
	/**
	 * Has a getter and no setter, so callers fill it by adding to the returned list, which is the
	 * same list object on every call.
	 */
	private List<String> imageList = new ArrayList<String>();

	public List<String> getProjectItemImage() {
		return projectItemImage;
	}

	public void setProjectItemImage(List<String> projectItemImage) {
		this.projectItemImage = projectItemImage;
	}

	public String getProjectItemName() {
		return projectItemName;
	}

	public void setProjectItemName(String projectItemName) {
		this.projectItemName = projectItemName;
	}

	public String getProjectItemContent() {
		return projectItemContent;
	}

	public void setProjectItemContent(String projectItemContent) {
		this.projectItemContent = projectItemContent;
	}

	public String getProjectItemKey() {
		return projectItemKey;
	}

	public void setProjectItemKey(String projectItemKey) {
		this.projectItemKey = projectItemKey;
	}

	public String getProjectItemPraiseNumber() {
		return projectItemPraiseNumber;
	}

	public void setProjectItemPraiseNumber(String projectItemPraiseNumber) {
		this.projectItemPraiseNumber = projectItemPraiseNumber;
	}

	public String getProjectItemCommentNumber() {
		return projectItemCommentNumber;
	}

	public void setProjectItemCommentNumber(String projectItemCommentNumber) {
		this.projectItemCommentNumber = projectItemCommentNumber;
	}

	public void setProjectItemHasPraise(String projectItemHasPraise) {
		this.projectItemHasPraise = projectItemHasPraise;
	}

	public List<String> getImageList() {
		return imageList;
	}
}
