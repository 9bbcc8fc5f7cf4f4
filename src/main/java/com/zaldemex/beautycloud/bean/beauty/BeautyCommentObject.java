/*
 * Holds one review with its reviewer fields, time, score, text and image list. Every scalar is
 * kept as a String, so any numeric use of envScore or evalTime needs parsing by the caller. No
 * parsing logic lives here; other code fills it through the setters.
 */
package com.zaldemex.beautycloud.bean.beauty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 美容院评论Object
 */
public class BeautyCommentObject implements Serializable{
	private String evalKey;
	private String evalUid;
	private String evalUserName;
    private String evalUserFace;
    private String evalTime;
	private String envScore;
    private String evaluateContent;
    /**
     * Starts as an empty list, so getEvaluateImg is not null unless setEvaluateImg is given null.
     * The setter stores the list reference it is passed, so later changes to that list show up
     * here.
     */
    private List<String> evaluateImg = new ArrayList<>();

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

    public String getEnvScore() {
        return envScore;
    }

    public void setEnvScore(String envScore) {
        this.envScore = envScore;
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
