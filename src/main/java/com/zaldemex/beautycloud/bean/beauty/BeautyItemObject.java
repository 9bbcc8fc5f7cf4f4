/*
 * Describes one beauty salon for list and detail views, with its identity, photos, address,
 * coordinates, score, bed count, distance and follow flag. Every scalar, including the coordinates
 * and counts, is kept as a String. Callers must parse these values before any arithmetic or map
 * use. Instances are filled through setters elsewhere.
 */
package com.zaldemex.beautycloud.bean.beauty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 美容院Object
 */
public class BeautyItemObject implements Serializable{
    private String beautyUid;   //美容院id
    private String beautyName;  //美容院名称
    /**
     * Starts as an empty list, so the getter is not null by default. The setter keeps the caller's
     * list reference rather than a copy.
     */
    private List<String> beautyPic = new ArrayList<>();   //美容院相册URL列表
    private String beautyAddress;  //美容院地址
    /**
     * Longitude and latitude are stored as text, so converting them to numbers for a map is the
     * caller's job, and a bad string fails there rather than here.
     */
    private String beautyLng;  //美容院经度
    private String beautyLat;  //美容院纬度
    private String beautyEvalScore;  //美容院评分
    private String bedNum;   //在线床位数
    private String distance;   //距离
    /**
     * This is a String flag, not a boolean, so callers compare it against the value the server
     * sends.
     */
    private String isFollow;   //是否关注

    public String getBeautyUid() {
        return beautyUid;
    }

    public void setBeautyUid(String beautyUid) {
        this.beautyUid = beautyUid;
    }

    public String getBeautyName() {
        return beautyName;
    }

    public void setBeautyName(String beautyName) {
        this.beautyName = beautyName;
    }

    public List<String> getBeautyPic() {
        return beautyPic;
    }

    public void setBeautyPic(List<String> beautyPic) {
        this.beautyPic = beautyPic;
    }

    public String getBeautyAddress() {
        return beautyAddress;
    }

    public void setBeautyAddress(String beautyAddress) {
        this.beautyAddress = beautyAddress;
    }

    public String getBeautyLng() {
        return beautyLng;
    }

    public void setBeautyLng(String beautyLng) {
        this.beautyLng = beautyLng;
    }

    public String getBeautyLat() {
        return beautyLat;
    }

    public void setBeautyLat(String beautyLat) {
        this.beautyLat = beautyLat;
    }

    public String getBeautyEvalScore() {
        return beautyEvalScore;
    }

    public void setBeautyEvalScore(String beautyEvalScore) {
        this.beautyEvalScore = beautyEvalScore;
    }

    public String getBedNum() {
        return bedNum;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }
}
