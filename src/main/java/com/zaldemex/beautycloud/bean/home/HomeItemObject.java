/*
 * Holds one home-page service item with its identity, photos, intro, score, service count, new and
 * special flags, pricing and duration. Every scalar, including prices and flags, is kept as a
 * String, so callers parse or compare the text themselves. No parsing or price logic lives here;
 * other code fills the fields through the setters.
 */
package com.zaldemex.beautycloud.bean.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页项目Object
 */
public class HomeItemObject implements Serializable {
    private String itemId;  //项目ID
    private String itemTitle;  //项目标题
    /**
     * Starts as an empty list so the getter is not null by default. The setter stores the given
     * reference.
     */
    private List<String> itemPic = new ArrayList<>();  //项目相册URL列表
    private String itemIntro;  //项目介绍
    private String evalScore;   //评分
    private String serveNum;   //服务人数
    /**
     * isNew and isSpecial are String flags, not booleans, so their meaning depends on the exact
     * text the server sends.
     */
    private String isNew;   //是否是新品
    private String newTag;   //新品标签
    private String isSpecial;  //是否是特价
    /**
     * price, specialPrice, minus and marketPrice are stored separately as text, and nothing here
     * derives one from another. Any discount arithmetic must parse them first.
     */
    private String price;  //价格
    private String specialPrice; //特价
    private String cateName;
    /**
     * The duration is kept as text, and no unit is fixed by this class.
     */
    private String serviceDuration;  //服务时长
    private String minus;  //立减数金额
    private String marketPrice;  //明码标价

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

    public String getServiceDuration() {
        return serviceDuration;
    }

    public void setServiceDuration(String serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public String getMinus() {
        return minus;
    }

    public void setMinus(String minus) {
        this.minus = minus;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
}
