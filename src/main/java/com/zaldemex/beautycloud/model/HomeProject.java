/*
 * Describes one home-page project entry: cover image and role, subject fields including a list of
 * subject pictures, a tag title, a score and a list of HomeProjectItem entries. It is a
 * Serializable bean with plain accessors, and its two lists start empty and are handed out and
 * replaced by reference.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeProject implements Serializable {

	/**
	* 项目封面图片 
	*/
	private String projectImage ;
	/**
	* 项目最佳角色 
	*/
	private String projectRole ; 
	/**
	* 专题的图片 
	*/
	private List<String> subjectPic =new ArrayList<String>();
	/**
	* 专题的编号 
	*/
	private String subjectId ; 
	/**
	* 专题标题 
	*/
	private String subjectTitle ; 
	/**
	* 专题时间
	*/
	private String subjectTime ; 
	/**
	* 专题标签
	*/
	private String tagTitle ; 
	
	/**
	 * Stored as a string, with no numeric parsing or range check here.
	 */
	private String score ;
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	/**
	 * Returns the live list, not a copy, so changes through it alter this bean.
	 */
	public List<String> getSubjectPic() {
		return subjectPic;
	}
	/**
	 * Stores the given list reference as is; null replaces the initial empty list.
	 */
	public void setSubjectPic(List<String> subjectPic) {
		this.subjectPic = subjectPic;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getSubjectTitle() {
		return subjectTitle;
	}
	public void setSubjectTitle(String subjectTitle) {
		this.subjectTitle = subjectTitle;
	}
	public String getSubjectTime() {
		return subjectTime;
	}
	public void setSubjectTime(String subjectTime) {
		this.subjectTime = subjectTime;
	}
	public String getTagTitle() {
		return tagTitle;
	}
	public void setTagTitle(String tagTitle) {
		this.tagTitle = tagTitle;
	}
	public String getProjectImage() {
		return projectImage;
	}
	public void setProjectImage(String projectImage) {
		this.projectImage = projectImage;
	}
	public String getProjectRole() {
		return projectRole;
	}
	public void setProjectRole(String projectRole) {
		this.projectRole = projectRole;
	}
	public List<HomeProjectItem> getHomeProjectItems() {
		return homeProjectItems;
	}
	public void setHomeProjectItems(List<HomeProjectItem> homeProjectItems) {
		this.homeProjectItems = homeProjectItems;
	}
	/**
	 * Declared after its accessors, but its empty-list initializer still runs at construction.
	 * Each HomeProjectItem must be serializable at runtime for this bean to serialize.
	 */
	private List<HomeProjectItem> homeProjectItems=new ArrayList<HomeProjectItem>();

}
