/*
 * Holds one home-page category as an id and a name. The static parser builds these from a JSON
 * array in order, after logging the raw array.
 */
package com.zaldemex.beautycloud.bean.home;

import com.zaldemex.beautycloud.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 主页分类Object
 */
public class HomeCateObject implements Serializable {
    private String cateId;
    private String cateName;

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    /**
     * Each element must have cateId and cateName, or JSONException is thrown. An empty array gives
     * an empty list.
     */
    public static List<HomeCateObject> parseHomeCateObject(JSONArray jsonArray) throws JSONException {
        Logger.e("主页分类数据：" + jsonArray);
        List<HomeCateObject> homeCateObjectArrayList = new ArrayList<> ();
        HomeCateObject homeCateObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            homeCateObject = new HomeCateObject();
            homeCateObject.setCateId(jsonArray.getJSONObject(i).getString("cateId"));
            homeCateObject.setCateName(jsonArray.getJSONObject(i).getString("cateName"));
            homeCateObjectArrayList.add(homeCateObject);
        }
        return homeCateObjectArrayList;
    }
}
