/*
 * Serializable holder for one service item offered by a beautician: identity, pictures,
 * description, ratings, new and special status flags, several price values, duration and the
 * owning beautician. There is no parser here, so other code must fill it through the setters.
 * Every value, including prices, flags and duration, is a string with no conversion or checks.
 * Only the picture list has a default, an empty list set in the constructor.
 */
package com.zaldemex.beautycloud.bean.beautician;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeauticianProjectObject implements Serializable {
    private String itemId;
    private String itemTitle;
    /**
     * Shared by reference through getItemPic and setItemPic; neither copies the list, so outside
     * edits show here.
     */
    private List<String> itemPic;
    private String itemIntro;
    private String evalScore;
    private String serveNum;
    /**
     * isNew and isSpecial are string flags; this class does not interpret their values or tie
     * newTag or specialPrice to them.
     */
    private String isNew;
    private String newTag;
    private String isSpecial;
    /**
     * price, specialPrice, marketPrice and minus are independent strings; nothing here derives one
     * from another or compares them.
     */
    private String price;
    private String specialPrice;
    private String serviceDuration;
    private String hasCash;
    private String beauticianUid;
    private String minus;
    private String marketPrice;

    /**
     * Gives itemPic an empty list, so callers can add pictures to new objects without a null
     * check.
     */
    public BeauticianProjectObject() {
        itemPic = new ArrayList<String>();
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

    public List<String> getItemPic() {
        return itemPic;
    }

    /**
     * Accepts null, which removes the non-null default.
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

    public String getServiceDuration() {
        return serviceDuration;
    }

    public void setServiceDuration(String serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public String getHasCash() {
        return hasCash;
    }

    public void setHasCash(String hasCash) {
        this.hasCash = hasCash;
    }

    public String getBeauticianUid() {
        return beauticianUid;
    }

    public void setBeauticianUid(String beauticianUid) {
        this.beauticianUid = beauticianUid;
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
