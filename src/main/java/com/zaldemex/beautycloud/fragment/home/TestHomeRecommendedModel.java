/*
 * Serializable data holder for one recommended-list entry. It keeps two groups of fields side by
 * side: one for alert-style posts (title, company, source, content, images, counters) and one for
 * activities (image, try and join counts, start and end times). A list type string and a jump type
 * and location sit alongside them. Every field is a String except the image list, and each getter
 * and setter only reads or writes its field, so no conversion, validation or defaulting happens
 * here. Which group gets filled is up to whoever builds the object, and nothing here checks that
 * recommendedType matches the filled fields.
 */
package com.zaldemex.beautycloud.fragment.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Serializable lets the object travel in an Intent extra or Bundle, and its String
 * and ArrayList fields serialize with it.
 */
public class TestHomeRecommendedModel implements Serializable{
	/**
	 * Jump type and location are stored as given and returned unchanged; how they are read is left
	 * to the caller.
	 */
	private String activititiesJumpType;
	private String activititiesJumpLocation;
	
	/**
	 * Kept as free text; nothing here limits it to a fixed set of values.
	 */
	private String recommendedType;//推荐列表类型
	
	/**
	 * The praised flag is a String, not a boolean, so callers compare text rather than test a
	 * value; it is null until set.
	 */
	private String recommendedAlertsHasPraised;//是否被该用户点赞过
	private String recommendedAlertsTitle;//标题
	private String recommendedAlertsId;//美丽动态id
	private String recommendedAlertsCompanyId;//美丽动态companyId
	private String recommendedAlertsSource;//来源
	/**
	 * Named as an activity field but declared among the alerts fields; its getter and setter
	 * follow the same plain pattern as the rest.
	 */
	private String recommendedActivityStartTime;//活动开始时间
	private String recommendedAlertsCompanyLogo;//美丽动态companyLogo
	private String recommendedAlertsTime;//时间
	private String recommendedAlertsCate;//美丽动态行业
	private String recommendedAlertsContent;//美丽动态显示内容
	/**
	 * This is the only field with an initial value, so a new object returns an empty list rather
	 * than null until setRecommendedAlertsImages replaces it.
	 */
	private List<String> recommendedAlertsImages = new ArrayList<String>();//图片
	/**
	 * The comment, view and praise counts are Strings, so converting them to numbers and handling
	 * null or non-numeric text falls to the reader.
	 */
	private String recommendedAlertsCommentNumber;//评论数
	private String recommendedAlertsPvNumber;//浏览数
	private String recommendedAlertsPraiseNumber;//点赞数
	
	private String recommendedActivityId;//id
	/**
	 * The activity image is a single String, unlike the list used for alerts images.
	 */
	private String recommendedActivityImage;//背景图片
	private String recommendedActivityTryNumber;//试用人数
	private String recommendedActivityJoinNumber;//参与人数
	/**
	 * The deadline and start time are stored as the text given, with no format check or parsing.
	 */
	private String recommendedActivityDeadLine;//结束时间
	public String getActivititiesJumpType() {
		return activititiesJumpType;
	}
	public void setActivititiesJumpType(String activititiesJumpType) {
		this.activititiesJumpType = activititiesJumpType;
	}
	public String getActivititiesJumpLocation() {
		return activititiesJumpLocation;
	}
	public void setActivititiesJumpLocation(String activititiesJumpLocation) {
		this.activititiesJumpLocation = activititiesJumpLocation;
	}
	public String getRecommendedAlertsHasPraised() {
		return recommendedAlertsHasPraised;
	}
	public void setRecommendedAlertsHasPraised(String recommendedAlertsHasPraised) {
		this.recommendedAlertsHasPraised = recommendedAlertsHasPraised;
	}
	public String getRecommendedAlertsTitle() {
		return recommendedAlertsTitle;
	}
	public void setRecommendedAlertsTitle(String recommendedAlertsTitle) {
		this.recommendedAlertsTitle = recommendedAlertsTitle;
	}
	public String getRecommendedType() {
		return recommendedType;
	}
	public void setRecommendedType(String recommendedType) {
		this.recommendedType = recommendedType;
	}
	public String getRecommendedAlertsId() {
		return recommendedAlertsId;
	}
	public void setRecommendedAlertsId(String recommendedAlertsId) {
		this.recommendedAlertsId = recommendedAlertsId;
	}
	public String getRecommendedAlertsCompanyId() {
		return recommendedAlertsCompanyId;
	}
	public void setRecommendedAlertsCompanyId(String recommendedAlertsCompanyId) {
		this.recommendedAlertsCompanyId = recommendedAlertsCompanyId;
	}
	public String getRecommendedAlertsCompanyLogo() {
		return recommendedAlertsCompanyLogo;
	}
	public void setRecommendedAlertsCompanyLogo(String recommendedAlertsCompanyLogo) {
		this.recommendedAlertsCompanyLogo = recommendedAlertsCompanyLogo;
	}
	public String getRecommendedActivityStartTime() {
		return recommendedActivityStartTime;
	}
	public void setRecommendedActivityStartTime(String recommendedActivityStartTime) {
		this.recommendedActivityStartTime = recommendedActivityStartTime;
	}
	public String getRecommendedAlertsTime() {
		return recommendedAlertsTime;
	}
	public void setRecommendedAlertsTime(String recommendedAlertsTime) {
		this.recommendedAlertsTime = recommendedAlertsTime;
	}
	public String getRecommendedAlertsCate() {
		return recommendedAlertsCate;
	}
	public void setRecommendedAlertsCate(String recommendedAlertsCate) {
		this.recommendedAlertsCate = recommendedAlertsCate;
	}
	public String getRecommendedAlertsSource() {
		return recommendedAlertsSource;
	}
	public void setRecommendedAlertsSource(String recommendedAlertsSource) {
		this.recommendedAlertsSource = recommendedAlertsSource;
	}
	public String getRecommendedAlertsContent() {
		return recommendedAlertsContent;
	}
	public void setRecommendedAlertsContent(String recommendedAlertsContent) {
		this.recommendedAlertsContent = recommendedAlertsContent;
	}
	/**
	 * Returns the live list, not a copy, so adding to or removing from it changes this object.
	 */
	public List<String> getRecommendedAlertsImages() {
		return recommendedAlertsImages;
	}
	/**
	 * Stores the caller's list by reference. Passing null makes the getter return null, and a list
	 * whose class is not Serializable makes serializing this object fail.
	 */
	public void setRecommendedAlertsImages(List<String> recommendedAlertsImages) {
		this.recommendedAlertsImages = recommendedAlertsImages;
	}
	public String getRecommendedAlertsCommentNumber() {
		return recommendedAlertsCommentNumber;
	}
	public void setRecommendedAlertsCommentNumber(
			String recommendedAlertsCommentNumber) {
		this.recommendedAlertsCommentNumber = recommendedAlertsCommentNumber;
	}
	public String getRecommendedAlertsPraiseNumber() {
		return recommendedAlertsPraiseNumber;
	}
	public void setRecommendedAlertsPraiseNumber(
			String recommendedAlertsPraiseNumber) {
		this.recommendedAlertsPraiseNumber = recommendedAlertsPraiseNumber;
	}
	public String getRecommendedAlertsPvNumber() {
		return recommendedAlertsPvNumber;
	}
	public void setRecommendedAlertsPvNumber(String recommendedAlertsPvNumber) {
		this.recommendedAlertsPvNumber = recommendedAlertsPvNumber;
	}
	public String getRecommendedActivityId() {
		return recommendedActivityId;
	}
	public void setRecommendedActivityId(String recommendedActivityId) {
		this.recommendedActivityId = recommendedActivityId;
	}
	public String getRecommendedActivityImage() {
		return recommendedActivityImage;
	}
	public void setRecommendedActivityImage(String recommendedActivityImage) {
		this.recommendedActivityImage = recommendedActivityImage;
	}
	public String getRecommendedActivityTryNumber() {
		return recommendedActivityTryNumber;
	}
	public void setRecommendedActivityTryNumber(
			String recommendedActivityTryNumber) {
		this.recommendedActivityTryNumber = recommendedActivityTryNumber;
	}
	public String getRecommendedActivityJoinNumber() {
		return recommendedActivityJoinNumber;
	}
	public void setRecommendedActivityJoinNumber(
			String recommendedActivityJoinNumber) {
		this.recommendedActivityJoinNumber = recommendedActivityJoinNumber;
	}
	public String getRecommendedActivityDeadLine() {
		return recommendedActivityDeadLine;
	}
	public void setRecommendedActivityDeadLine(String recommendedActivityDeadLine) {
		this.recommendedActivityDeadLine = recommendedActivityDeadLine;
	}
	
	
	
}
