/*
 * Carries one record as a set of private text fields plus one list of image strings, reachable
 * only through a getter and a setter per field. No method reads or changes any field other than
 * its own, so values go in through setters and come out through getters unchanged. There is no
 * validation, parsing or default beyond the empty image list. Every value is a String, counts and
 * flags included, so any arithmetic or true/false test happens in the code that reads it.
 * Implementing Serializable lets a whole instance be written out and read back with Java
 * serialization.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes it, and instances serialized before such a change then fail to read
 * back with InvalidClassException.
 */
public class HomeAlerts implements Serializable {

    private String key;
    private String uid;
    private String logo;
    private String title;
    private String cate;
    private String resource;
    private String content;
    /**
     * Starts as an empty ArrayList, so getImg returns a usable list until setImg is given null. On
     * deserialization this initializer does not run, and the list comes from the stream instead.
     */
    private List<String> img = new ArrayList<>();
    /**
     * Counts are kept as text, so reading "12" and adding one needs Integer.parseInt first, since
     * "12" + 1 yields "121". An unset count is null, not zero.
     */
    private String commentNum;
    private String praiseNum;
    private String pv;
    private String addTime;
    private String completeId;
    private String productId;
    private String hasPraise;
    private String score;
    /**
     * The alerts-prefixed fields form a second set beside key through productId. No accessor
     * copies between the two sets, so setting content leaves alertsContent untouched.
     */
    private String alertsImageView;
    private String alertsName;
    private String alertsRole;
    private String alertsShopName;
    private String alertsSource;
    private String alertsContent;
    private String alertsContentImageView;
    private String alertsContentText;
    private String alertsLookedTimes;
    private String alertsCommentTimes;
    private String alertsPraiseTimes;

    public String getHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(String hasPraise) {
        this.hasPraise = hasPraise;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this object's images.
     */
    public List<String> getImg() {
        return img;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show through getImg. Passing
     * null makes getImg return null.
     */
    public void setImg(List<String> img) {
        this.img = img;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getCompleteId() {
        return completeId;
    }

    public void setCompleteId(String completeId) {
        this.completeId = completeId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAlertsImageView() {
        return alertsImageView;
    }

    public void setAlertsImageView(String alertsImageView) {
        this.alertsImageView = alertsImageView;
    }

    public String getAlertsName() {
        return alertsName;
    }

    public void setAlertsName(String alertsName) {
        this.alertsName = alertsName;
    }

    public String getAlertsRole() {
        return alertsRole;
    }

    public void setAlertsRole(String alertsRole) {
        this.alertsRole = alertsRole;
    }

    public String getAlertsShopName() {
        return alertsShopName;
    }

    public void setAlertsShopName(String alertsShopName) {
        this.alertsShopName = alertsShopName;
    }

    public String getAlertsSource() {
        return alertsSource;
    }

    public void setAlertsSource(String alertsSource) {
        this.alertsSource = alertsSource;
    }

    public String getAlertsContent() {
        return alertsContent;
    }

    public void setAlertsContent(String alertsContent) {
        this.alertsContent = alertsContent;
    }

    public String getAlertsContentImageView() {
        return alertsContentImageView;
    }

    public void setAlertsContentImageView(String alertsContentImageView) {
        this.alertsContentImageView = alertsContentImageView;
    }

    public String getAlertsContentText() {
        return alertsContentText;
    }

    public void setAlertsContentText(String alertsContentText) {
        this.alertsContentText = alertsContentText;
    }

    public String getAlertsLookedTimes() {
        return alertsLookedTimes;
    }

    public void setAlertsLookedTimes(String alertsLookedTimes) {
        this.alertsLookedTimes = alertsLookedTimes;
    }

    public String getAlertsCommentTimes() {
        return alertsCommentTimes;
    }

    public void setAlertsCommentTimes(String alertsCommentTimes) {
        this.alertsCommentTimes = alertsCommentTimes;
    }

    public String getAlertsPraiseTimes() {
        return alertsPraiseTimes;
    }

    /**
     * Accepts any text, non-numeric values such as "abc" and null included; nothing here checks
     * it.
     */
    public void setAlertsPraiseTimes(String alertsPraiseTimes) {
        this.alertsPraiseTimes = alertsPraiseTimes;
    }
}
