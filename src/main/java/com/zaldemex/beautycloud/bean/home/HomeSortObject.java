/*
 * Turns a JSON array of sort options into a list of name and value pairs for the home page, one
 * object per array element, in array order.
 */
package com.zaldemex.beautycloud.bean.home;

import com.zaldemex.beautycloud.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Home page sort option
 */
public class HomeSortObject implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Logs the whole input array, then reads name and value from each element. A missing key
     * throws JSONException and no list is returned, while an empty array gives an empty list; for
     * example [{"name":"a","value":"1"}] yields one item.
     */
    public static List<HomeSortObject> parseHomeSortObject(JSONArray sorts) throws JSONException {
        Logger.e("主页排序数据："+sorts);
        List<HomeSortObject> homeHomeSortObjectArrayList = new ArrayList<>();
        for (int i = 0; i < sorts.length(); i++) {
            HomeSortObject homeSortObject = new HomeSortObject();
            homeSortObject.setName(sorts.getJSONObject(i).getString("name"));
            homeSortObject.setValue(sorts.getJSONObject(i).getString("value"));
            homeHomeSortObjectArrayList.add(homeSortObject);
        }
        return homeHomeSortObjectArrayList;
    }
}
