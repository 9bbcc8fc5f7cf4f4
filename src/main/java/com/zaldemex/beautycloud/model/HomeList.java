/*
 * Holds one hot-recommendation talent entry as a Serializable bean of eight string fields, each
 * with a plain getter and setter and no validation, so every field is null until set.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one and field changes can break reading
 * earlier serialized data.
 */
public class HomeList implements Serializable{
	/** 热门推荐__人才Id */  
	private String userUid;
	/** 热门推荐__ 头像 */  
	private String talentImageUrl;
	/** 热门推荐__类型*/  
	private String talentType;
	/** 热门推荐__人才名字 */  
	private String talentName;
	/** 热门推荐__ 热度*/  
	private String talentFanceNumber;
	/** 热门推荐__ 说明*/  
	private String talentInstruction;
	/** 热门推荐__ 是否被关注了*/  
	private String isFollow;
	/** 热门推荐__ 粉丝数量*/  
	private String fansNum;
	
	public String getUserUid() {
		return userUid;
	}
	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}
	public String getTalentImageUrl() {
		return talentImageUrl;
	}
	public void setTalentImageUrl(String talentImageUrl) {
		this.talentImageUrl = talentImageUrl;
	}
	public String getTalentType() {
		return talentType;
	}
	public void setTalentType(String talentType) {
		this.talentType = talentType;
	}
	public String getTalentName() {
		return talentName;
	}
	public void setTalentName(String talentName) {
		this.talentName = talentName;
	}
	/**
	 * talentFanceNumber and fansNum are two separate count strings; setting one does not touch the
	 * other.
	 */
	public String getTalentFanceNumber() {
		return talentFanceNumber;
	}
	public void setTalentFanceNumber(String talentFanceNumber) {
		this.talentFanceNumber = talentFanceNumber;
	}
	public String getTalentInstruction() {
		return talentInstruction;
	}
	public void setTalentInstruction(String talentInstruction) {
		this.talentInstruction = talentInstruction;
	}
	/**
	 * Returns the follow state as stored text, with no conversion to a boolean.
	 */
	public String getIsFollow() {
		return isFollow;
	}
	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}
	public String getFansNum() {
		return fansNum;
	}
	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

}
