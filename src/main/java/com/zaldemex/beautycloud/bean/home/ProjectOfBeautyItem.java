/*
 * Represents a beauty salon linked to a project and builds a list of them from a JSON array.
 * parseProjectOfBeautyItemList logs the input, then fills one object per element through the
 * setters, keeping array order; the getters just return what was set.
 */
package com.zaldemex.beautycloud.bean.home;

import com.zaldemex.beautycloud.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Beauty salon cooperating on a project
 */
public class ProjectOfBeautyItem implements Serializable {
    private String beautyUid;
    private String beautyName;
    private String beautyAddress;
    /**
     * Longitude, latitude and distance are stored as the text received; nothing here converts or
     * checks them, so map or distance math must parse them first.
     */
    private String beautyLng;
    private String beautyLat;
    private String distance;

    /**
     * Each element must be an object with all six keys: beautyUid, beautyName, beautyAddress,
     * beautyLng, beautyLat and distance. If any key is missing, JSONException is thrown and the
     * partly built list is dropped. A null array fails on length(), and an empty one returns an
     * empty list.
     */
    public static List<ProjectOfBeautyItem> parseProjectOfBeautyItemList(JSONArray beauty) throws JSONException {
        Logger.e("项目合作的美容院数据："+beauty);
        List<ProjectOfBeautyItem> projectOfBeautyItemList = new ArrayList<>();
        for (int i = 0; i < beauty.length(); i++) {
            ProjectOfBeautyItem projectOfBeautyItem = new ProjectOfBeautyItem();
            projectOfBeautyItem.setBeautyUid(beauty.getJSONObject(i).getString("beautyUid"));
            projectOfBeautyItem.setBeautyName(beauty.getJSONObject(i).getString("beautyName"));
            projectOfBeautyItem.setBeautyAddress(beauty.getJSONObject(i).getString("beautyAddress"));
            projectOfBeautyItem.setBeautyLng(beauty.getJSONObject(i).getString("beautyLng"));
            projectOfBeautyItem.setBeautyLat(beauty.getJSONObject(i).getString("beautyLat"));
            projectOfBeautyItem.setDistance(beauty.getJSONObject(i).getString("distance"));
            projectOfBeautyItemList.add(projectOfBeautyItem);
        }
        return projectOfBeautyItemList;
    }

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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
