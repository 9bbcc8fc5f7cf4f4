package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 评分统计对应的model: the average score, the number of comments and how many of them gave
 * one score.
 */
public class BeautySalonCommentDetailsModel implements Serializable {
	private String thisTypeKey;
	private String totalCommentNumber;
	private String evaryCommentNumber;

	public String getThisTypeKey() {
		return thisTypeKey;
	}

	public void setThisTypeKey(String thisTypeKey) {
		this.thisTypeKey = thisTypeKey;
	}

	public String getTotalCommentNumber() {
		return totalCommentNumber;
	}

	public void setTotalCommentNumber(String totalCommentNumber) {
		this.totalCommentNumber = totalCommentNumber;
	}

	public String getEvaryCommentNumber() {
		return evaryCommentNumber;
	}

	public void setEvaryCommentNumber(String evaryCommentNumber) {
		this.evaryCommentNumber = evaryCommentNumber;
	}
}
