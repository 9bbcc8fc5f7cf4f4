/*
 * Ties one promotion, identified by id, to a project through item_id and item_title, with
 * favorable holding the offer as text. The class only stores these four Strings and returns them
 * unchanged; setting one id leaves the other as it was.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 促销对应的model: one sales promotion of a beautician for a project.
 */
public class BeauticanPromoteModel implements Serializable {
	private String id;
	private String item_id;
	private String item_title;
	private String favorable;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItem_title() {
		return item_title;
	}

	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}

	public String getFavorable() {
		return favorable;
	}

	public void setFavorable(String favorable) {
		this.favorable = favorable;
	}
}
