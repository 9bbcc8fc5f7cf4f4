/*
 * Holds one option of a home-page filter as a name and a value. HomeConditionObject uses this
 * parser for each filter's "item" array.
 */
package com.zaldemex.beautycloud.bean.home;

import com.zaldemex.beautycloud.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeConditionItemObject implements Serializable{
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
     * Reads name and value from each element in order. A missing key throws JSONException, and
     * that exception passes up through HomeConditionObject's parser. An empty array gives an empty
     * list.
     */
    public static List<HomeConditionItemObject> parseHomeConditionItemObject(JSONArray jsonArray) throws JSONException {
        Logger.e("主页分类数据：" + jsonArray);
        List<HomeConditionItemObject> homeConditionItemObjectArrayList = new ArrayList<> ();
        HomeConditionItemObject homeConditionItemObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            homeConditionItemObject = new HomeConditionItemObject();
            homeConditionItemObject.setName(jsonArray.getJSONObject(i).getString("name"));
            homeConditionItemObject.setValue(jsonArray.getJSONObject(i).getString("value"));
            homeConditionItemObjectArrayList.add(homeConditionItemObject);
        }
        return homeConditionItemObjectArrayList;
    }
}
