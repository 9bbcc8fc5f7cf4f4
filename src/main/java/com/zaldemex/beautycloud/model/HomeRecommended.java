/*
 * Holds one home-page recommendation whose type string marks the kind, with fields for both kinds
 * side by side: id, title, intro, category, logo, name, source, description, follow state, a salon
 * id and two image lists. RecommendedBeauty and RecommendedItem subclass it without adding
 * members, so either can sit in a list typed as HomeRecommended. Nothing here checks type against
 * which fields are filled.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐对应的model: a recommended salon (type 1) or a recommended project (type 2).
 */
public class HomeRecommended implements Serializable {
	/**
	 * A String, so a caller tests it with equals rather than ==.
	 */
	private String type;
	private String id;
	private List<String> projectImage = new ArrayList<String>();
	private String title;
	private String intro;
	private String cate;
	private String logo;
	private String name;
	private String source;
	private String desc;
	/**
	 * imgList and projectImage are separate lists that both start empty. Their getters return a
	 * list, not null, until a setter is passed null.
	 */
	private List<String> imgList = new ArrayList<String>();
	private String isFollow;
	private String beauty_id;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<String> getProjectImage() {
		return projectImage;
	}

	public void setProjectImage(List<String> projectImage) {
		this.projectImage = projectImage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public String getBeauty_id() {
		return beauty_id;
	}

	public void setBeauty_id(String beauty_id) {
		this.beauty_id = beauty_id;
	}
}
