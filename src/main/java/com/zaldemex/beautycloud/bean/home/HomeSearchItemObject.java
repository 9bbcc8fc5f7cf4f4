/*
 * Holds one home page search result as a plain serializable record: each field is text set through
 * its setter and read back through its getter, with no parsing, checks or shared state. Scores,
 * counts, prices and flags such as isNew and isSpecial are all kept as strings, so any comparison
 * or arithmetic needs them parsed first, and a field that was never set reads as null.
 */
package com.zaldemex.beautycloud.bean.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Project home search item
 */
public class HomeSearchItemObject implements Serializable {
    /**
     * The class implements Serializable, so each field must stay serializable; the String fields
     * are, while itemPic depends on whatever list is passed to setItemPic.
     */
    private String type;
    private String itemId;
    private String itemTitle;
    /**
     * Starts as an empty list rather than null, so a fresh object can be iterated without a null
     * check; only setItemPic can make it null.
     */
    private List<String> itemPic = new ArrayList<>();
    private String itemIntro;
    /**
     * Like skillScore, timeScore and communicationScore below, this is a string, and an unset
     * score is null, not zero.
     */
    private String evalScore;
    private String serveNum;
    private String isNew;
    private String newTag;
    private String isSpecial;
    /**
     * price, specialPrice and marketPrice are three separate strings with no link between them in
     * this class; nothing here picks which one applies when isSpecial is set.
     */
    private String price;
    private String specialPrice;
    private String cateName;
    private String beauticianUid;
    private String beauticianFace;
    private String beauticianName;
    private String serveZone;
    private String skillScore;
    private String timeScore;
    private String communicationScore;
    private String minus;
    private String serviceDuration;
    private String marketPrice;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this object's
     * pictures too.
     */
    public List<String> getItemPic() {
        return itemPic;
    }

    /**
     * Keeps the given reference as is, replacing the initial empty list; passing null makes
     * getItemPic return null.
     */
    public void setItemPic(List<String> itemPic) {
        this.itemPic = itemPic;
    }

    public String getItemIntro() {
        return itemIntro;
    }

    public void setItemIntro(String itemIntro) {
        this.itemIntro = itemIntro;
    }

    public String getEvalScore() {
        return evalScore;
    }

    public void setEvalScore(String evalScore) {
        this.evalScore = evalScore;
    }

    public String getServeNum() {
        return serveNum;
    }

    public void setServeNum(String serveNum) {
        this.serveNum = serveNum;
    }

    /**
     * Returns the flag as raw text with no check of its value, so callers must agree with the data
     * source on which strings mean yes.
     */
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

    public String getBeauticianUid() {
        return beauticianUid;
    }

    public void setBeauticianUid(String beauticianUid) {
        this.beauticianUid = beauticianUid;
    }

    public String getBeauticianFace() {
        return beauticianFace;
    }

    public void setBeauticianFace(String beauticianFace) {
        this.beauticianFace = beauticianFace;
    }

    public String getBeauticianName() {
        return beauticianName;
    }

    public void setBeauticianName(String beauticianName) {
        this.beauticianName = beauticianName;
    }

    public String getServeZone() {
        return serveZone;
    }

    public void setServeZone(String serveZone) {
        this.serveZone = serveZone;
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

    public String getMinus() {
        return minus;
    }

    public void setMinus(String minus) {
        this.minus = minus;
    }

    public String getServiceDuration() {
        return serviceDuration;
    }

    public void setServiceDuration(String serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
}
