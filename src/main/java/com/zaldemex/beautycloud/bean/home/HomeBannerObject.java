/*
 * Holds one home-page banner: an activity id, a picture URL and three jump fields that tell the
 * tapping code where to go. The static parser turns a JSON array into banners in array order. It
 * logs the raw array first.
 */
package com.zaldemex.beautycloud.bean.home;

import com.zaldemex.beautycloud.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeBannerObject implements Serializable {
    private String activityId;
    private String jump_type;   //跳转类型
    private String jump_location;  //跳转目标
    private String jump_class;
    private String picUrl;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public String getJump_location() {
        return jump_location;
    }

    public void setJump_location(String jump_location) {
        this.jump_location = jump_location;
    }

    public String getJump_class() {
        return jump_class;
    }

    public void setJump_class(String jump_class) {
        this.jump_class = jump_class;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Every element must have all five keys (activityId, picUrl, jump_type, jump_location,
     * jump_class). The first missing key throws JSONException, and no list is returned. An empty
     * array gives an empty list.
     */
    public static List<HomeBannerObject> parseHomeBannerObject(JSONArray jsonArray) throws JSONException {
        // The whole incoming array is written to the log before parsing, so it is recorded even
        // when parsing then fails.
        Logger.e("主页广告Banner数据：" + jsonArray);
        List<HomeBannerObject> homeBannerObjectList = new ArrayList<> ();
        HomeBannerObject homeBannerObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            homeBannerObject = new HomeBannerObject();
            homeBannerObject.setActivityId(jsonArray.getJSONObject(i).getString("activityId"));
            homeBannerObject.setPicUrl(jsonArray.getJSONObject(i).getString("picUrl"));
            homeBannerObject.setJump_type(jsonArray.getJSONObject(i).getString("jump_type"));
            homeBannerObject.setJump_location(jsonArray.getJSONObject(i).getString("jump_location"));
            homeBannerObject.setJump_class(jsonArray.getJSONObject(i).getString("jump_class"));
            homeBannerObjectList.add(homeBannerObject);
        }
        return homeBannerObjectList;
    }
}
