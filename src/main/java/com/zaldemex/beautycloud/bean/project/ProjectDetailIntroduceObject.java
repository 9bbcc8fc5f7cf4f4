/*
 * Holds the introduction data for one project and builds it from a single JSON object.
 * parseProjectDetailIntroduceObject copies flat string fields directly and turns the itemPic and
 * cert strings into string lists through StringUtils.getUrl. It hands the opear string to
 * ProjectDetailIntroduceOpearObject for operation steps and the beauty array to
 * ProjectOfBeautyItem. Every field outside these lists stays a string, prices and flags included.
 * Because the class is Serializable, Java serialization of an instance also needs the list
 * elements to be serializable.
 */
package com.zaldemex.beautycloud.bean.project;

import com.zaldemex.beautycloud.bean.home.ProjectOfBeautyItem;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailIntroduceObject implements Serializable {
	private String itemTitle;// 标题
	/**
	 * Defaults to an empty list, but the parser always replaces it with whatever
	 * StringUtils.getUrl returns.
	 */
	private List<String> itemPic = new ArrayList<String>();// 标题图片
	private String itemIntro;// 标题描述
	private String isNew;// 是否是新项目
	private String newTag;// 该项目新品标签
	private String minus;//优惠金额
	private String isSpecial;// 是否是特价商品
	private String price;// 项目价格
	private String specialPrice;// 特价
	private String cateName;// 项目的分类名
	private String newDiscount;// 优惠描述
	private String serviceDuration;//服务时长
	private String basic;// 项目概述标签描述
	private String service;// 服务保障
	/**
	 * Filled from the JSON key quickSupport rather than a key matching its name, so renaming
	 * either side must keep that mapping.
	 */
	private String isQuick;
	/**
	 * Operation steps built from the opear string; the list is empty when that string is ten
	 * characters or fewer.
	 */
	private List<ProjectDetailIntroduceOpearObject> projectDetailIntroduceOpearObjectList = new ArrayList<ProjectDetailIntroduceOpearObject>();
	private List<String> cert = new ArrayList<String>();// 服务认证
	private String isCollect;// 是否被收藏
	private String marketPrice;// 市场价格
	/**
	 * The parser replaces this default with the list built from the beauty array.
	 */
	private List<ProjectOfBeautyItem> projectOfBeautyItemList = new ArrayList<ProjectOfBeautyItem>();//项目所属美容师
	
	/**
	 * Each getString and getJSONArray call throws JSONException when its key is missing, so all
	 * twenty keys must be present, and one absent key abandons the whole object. Fields are filled
	 * in a fixed order, but none depends on another.
	 */
	public static ProjectDetailIntroduceObject parseProjectDetailIntroduceObject(JSONObject jsonObject) throws JSONException {
		// Logs the raw input through Logger.e before any field is read, so the log shows the
		// payload even when parsing then fails.
		Logger.e("项目介绍数据：" + jsonObject);
		ProjectDetailIntroduceObject projectDetailIntroduceObject = new ProjectDetailIntroduceObject();
		projectDetailIntroduceObject.setItemTitle(jsonObject.getString("itemTitle"));
		// itemPic arrives as one string; StringUtils.getUrl turns it into the list the field
		// holds.
		projectDetailIntroduceObject.setItemPic(StringUtils.getUrl(jsonObject.getString("itemPic")));
		projectDetailIntroduceObject.setItemIntro(jsonObject.getString("itemIntro"));
		projectDetailIntroduceObject.setIsNew(jsonObject.getString("isNew"));
		projectDetailIntroduceObject.setNewTag(jsonObject.getString("newTag"));
		projectDetailIntroduceObject.setMinus(jsonObject.getString("minus"));
		projectDetailIntroduceObject.setIsSpecial(jsonObject.getString("isSpecial"));
		// Prices stay text: price, specialPrice and marketPrice are copied without numeric
		// parsing, so an empty or non-numeric value passes straight through.
		projectDetailIntroduceObject.setPrice(jsonObject.getString("price"));
		projectDetailIntroduceObject.setSpecialPrice(jsonObject.getString("specialPrice"));
		projectDetailIntroduceObject.setCateName(jsonObject.getString("cateName"));
		
		projectDetailIntroduceObject.setNewDiscount(jsonObject.getString("newDiscount"));
		projectDetailIntroduceObject.setServiceDuration(jsonObject.getString("serviceDuration"));
		projectDetailIntroduceObject.setBasic(jsonObject.getString("basic"));
		projectDetailIntroduceObject.setService(jsonObject.getString("service"));
		// The JSON key here is quickSupport, while the field it sets is isQuick.
		projectDetailIntroduceObject.setIsQuick(jsonObject.getString("quickSupport"));
		// cert goes through the same string-to-list conversion as itemPic.
		projectDetailIntroduceObject.setCert(StringUtils.getUrl(jsonObject.getString("cert")));
		projectDetailIntroduceObject.setIsCollect(jsonObject.getString("isCollect"));
		projectDetailIntroduceObject.setMarketPrice(jsonObject.getString("marketPrice"));
		// opear is read as a string, not an object, and parsed in a second pass. A value of ten
		// characters or fewer gives an empty step list.
		projectDetailIntroduceObject.setProjectDetailIntroduceOpearObjectList(ProjectDetailIntroduceOpearObject.parseProjectDetailIntroduceOpearObject(jsonObject.getString("opear")));
		// beauty must be a JSON array, since getJSONArray throws otherwise; ProjectOfBeautyItem
		// builds the list from it.
		projectDetailIntroduceObject.setProjectOfBeautyItemList(ProjectOfBeautyItem.parseProjectOfBeautyItemList(jsonObject.getJSONArray("beauty")));
		
		return projectDetailIntroduceObject;
	}

	public String getMinus() {
		return minus;
	}

	public void setMinus(String minus) {
		this.minus = minus;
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

	public String getItemIntro() {
		return itemIntro;
	}

	public void setItemIntro(String itemIntro) {
		this.itemIntro = itemIntro;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getNewTag() {
		return newTag;
	}

	public void setNewTag(String newTag) {
		this.newTag = newTag;
	}

	public String getIsSpecial() {
		return isSpecial;
	}

	public void setIsSpecial(String isSpecial) {
		this.isSpecial = isSpecial;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(String specialPrice) {
		this.specialPrice = specialPrice;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getNewDiscount() {
		return newDiscount;
	}

	public void setNewDiscount(String newDiscount) {
		this.newDiscount = newDiscount;
	}

	public String getServiceDuration() {
		return serviceDuration;
	}

	public void setServiceDuration(String serviceDuration) {
		this.serviceDuration = serviceDuration;
	}

	public String getBasic() {
		return basic;
	}

	public void setBasic(String basic) {
		this.basic = basic;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public List<ProjectDetailIntroduceOpearObject> getProjectDetailIntroduceOpearObjectList() {
		return projectDetailIntroduceOpearObjectList;
	}

	public void setProjectDetailIntroduceOpearObjectList(List<ProjectDetailIntroduceOpearObject> projectDetailIntroduceOpearObjectList) {
		this.projectDetailIntroduceOpearObjectList = projectDetailIntroduceOpearObjectList;
	}

	public List<String> getCert() {
		return cert;
	}

	public void setCert(List<String> cert) {
		this.cert = cert;
	}

	public String getIsQuick() {
		return isQuick;
	}

	public void setIsQuick(String isQuick) {
		this.isQuick = isQuick;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public List<ProjectOfBeautyItem> getProjectOfBeautyItemList() {
		return projectOfBeautyItemList;
	}

	public void setProjectOfBeautyItemList(List<ProjectOfBeautyItem> projectOfBeautyItemList) {
		this.projectOfBeautyItemList = projectOfBeautyItemList;
	}
}
