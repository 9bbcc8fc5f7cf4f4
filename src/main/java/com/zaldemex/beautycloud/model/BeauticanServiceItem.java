/*
 * Stores one service project of a beautician: its pictures, title, price and usage count, plus the
 * ids that link it to a project (item_id), a beautician (beautican_id) and to itself (id). All
 * values are Strings except images, a list that starts empty.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 美疗师服务项目对应的model: one project a beautician serves.
 */
public class BeauticanServiceItem implements Serializable {
	/**
	 * getImages returns this live list and setImages stores the caller's list as is, so both sides
	 * share one list; setImages(null) makes getImages return null.
	 */
	private List<String> images = new ArrayList<String>();
	private String title;
	private String price;
	/**
	 * use_num is text; parse it before comparing counts, since as Strings "9" sorts after "10".
	 */
	private String use_num;
	private String item_id;
	private String beautican_id;
	private String id;
	private String intro;
	private String cate;

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUse_num() {
		return use_num;
	}

	public void setUse_num(String use_num) {
		this.use_num = use_num;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getBeautican_id() {
		return beautican_id;
	}

	public void setBeautican_id(String beautican_id) {
		this.beautican_id = beautican_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}
}
