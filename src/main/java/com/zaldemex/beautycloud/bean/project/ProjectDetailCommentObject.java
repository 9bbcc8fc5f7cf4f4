/*
 * Serializable holder for one evaluation: its key, the evaluating user's uid, name and face, a
 * time, an effect score, the text and its images. It has no parser, so whoever builds it fills the
 * fields through setters. The score and time stay strings, so formatting or sorting by them needs
 * a conversion first.
 */
package com.zaldemex.beautycloud.bean.project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectDetailCommentObject implements Serializable {
	private String evalKey;// 评价id
	private String evalUid;// 用户uid
	private String evalUserName;// 用户名
	private String evalUserFace;// 用户头像
	private String evalTime;// 评论时间
	private String effectScore;// 效果评分
	private String evaluateContent;// 评价内容
	/**
	 * Starts as an empty list, so an evaluation without images returns an empty list instead of
	 * null, unless setEvaluateImg is called with null. The getter returns this same list, not a
	 * copy.
	 */
	private List<String> evaluateImg = new ArrayList<String>();// 评论图片

	public String getEvalKey() {
		return evalKey;
	}

	public void setEvalKey(String evalKey) {
		this.evalKey = evalKey;
	}

	public String getEvalUid() {
		return evalUid;
	}

	public void setEvalUid(String evalUid) {
		this.evalUid = evalUid;
	}

	public String getEvalUserName() {
		return evalUserName;
	}

	public void setEvalUserName(String evalUserName) {
		this.evalUserName = evalUserName;
	}

	public String getEvalUserFace() {
		return evalUserFace;
	}

	public void setEvalUserFace(String evalUserFace) {
		this.evalUserFace = evalUserFace;
	}

	public String getEvalTime() {
		return evalTime;
	}

	public void setEvalTime(String evalTime) {
		this.evalTime = evalTime;
	}

	public String getEffectScore() {
		return effectScore;
	}

	public void setEffectScore(String effectScore) {
		this.effectScore = effectScore;
	}

	public String getEvaluateContent() {
		return evaluateContent;
	}

	public void setEvaluateContent(String evaluateContent) {
		this.evaluateContent = evaluateContent;
	}

	public List<String> getEvaluateImg() {
		return evaluateImg;
	}

	public void setEvaluateImg(List<String> evaluateImg) {
		this.evaluateImg = evaluateImg;
	}

}
