/*
 * Serializable holder for one evaluation of a beautician: who left it, when, three separate
 * scores, the written content and a list of images. It has no parser of its own, so the code that
 * builds it must fill each field through the setters. The scores and the time are plain strings
 * with no range or format checks.
 */
package com.zaldemex.beautycloud.bean.beautician;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeauticianCommentObject implements Serializable {
    private String evalKey;
    private String evalUid;
    private String evalUserName;
    private String evalUserFace;
    private String evalTime;
    /**
     * Each of the three scores is stored as text, exactly as set.
     */
    private String skillScore;
    private String timeScore;
    private String communicationScore;
    private String evaluateContent;
    /**
     * Starts as an empty list in the constructor, so getEvaluateImg returns non-null unless
     * setEvaluateImg is given null.
     */
    private List<String> evaluateImg;

    public BeauticianCommentObject() {
        evaluateImg = new ArrayList<String>();
    }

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

    public String getSkillScore() {
        return skillScore;
    }

    public void setSkillScore(String skillScore) {
        this.skillScore = skillScore;
    }

    public String getTimeScore() {
        return timeScore;
    }

    public void setTimeScore(String timeScore) {
        this.timeScore = timeScore;
    }

    public String getCommunicationScore() {
        return communicationScore;
    }

    public void setCommunicationScore(String communicationScore) {
        this.communicationScore = communicationScore;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    /**
     * Returns the live list rather than a copy, so adding images through it changes this object.
     */
    public List<String> getEvaluateImg() {
        return evaluateImg;
    }

    /**
     * Keeps the supplied reference as is, replacing the default list.
     */
    public void setEvaluateImg(List<String> evaluateImg) {
        this.evaluateImg = evaluateImg;
    }
}
