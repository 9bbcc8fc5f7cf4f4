/*
 * Describes one project a beautician serves or can apply for, adding a selection flag, an apply
 * count and an apply state to the title, price, intro and picture fields. AppointmentProjectModel
 * extends this class, so any field added here also appears on booking projects.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 美疗师服务项目对应的model: a project a beautician serves or may apply for, with its
 * apply state.
 */
public class BeauticanServiceProjectModel implements Serializable {
	/**
	 * False on a new instance; the class keeps no link between this flag and is_apply or
	 * applyNumber.
	 */
	private boolean isSelect;
	private String title;
	private String item_id;
	private String intro;
	private String price;
	/**
	 * Starts empty, and it is handed out and replaced by reference, not copied.
	 */
	private List<String> img = new ArrayList<String>();
	private String id;
	/**
	 * The only int among the values, so it reads 0 before it is set, while is_apply reads null.
	 */
	private int applyNumber;
	private String cate;
	private String is_apply;

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<String> getImg() {
		return img;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getApplyNumber() {
		return applyNumber;
	}

	public void setApplyNumber(int applyNumber) {
		this.applyNumber = applyNumber;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public String getIs_apply() {
		return is_apply;
	}

	public void setIs_apply(String is_apply) {
		this.is_apply = is_apply;
	}
}
