/*
 * Holds one home-page filter with a label, a key and its option list. The parser builds each
 * filter and parses its "item" array through HomeConditionItemObject. positionOf maps a chosen
 * value back to an option index.
 */
package com.zaldemex.beautycloud.bean.home;

import com.zaldemex.beautycloud.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 主页筛选Object
 */
public class HomeConditionObject implements Serializable{
    private String label;
    private String key;
    /**
     * Starts empty, and the placeholder filter built for an empty input keeps it empty.
     */
    private List<HomeConditionItemObject> homeConditionItemObjectList = new ArrayList<>();

    public List<HomeConditionItemObject> getHomeConditionItemObjectList() {
        return homeConditionItemObjectList;
    }

    public void setHomeConditionItemObjectList(List<HomeConditionItemObject> homeConditionItemObjectList) {
        this.homeConditionItemObjectList = homeConditionItemObjectList;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The position of the item holding the given value, or 0, the first option, when none holds it.
     */
    public int positionOf(String value) {
        for (int i = 0; i < homeConditionItemObjectList.size(); i++) {
            // String.valueOf turns null into the text "null", so a null argument matches an option
            // whose value is null or the literal "null", and nothing throws.
            if (String.valueOf(homeConditionItemObjectList.get(i).getValue()).equals(String.valueOf(value))) {
                return i;
            }
        }
        // This 0 is also returned when the list is empty, as with the placeholder, so check the
        // size before using the index.
        return 0;
    }

    public static List<HomeConditionObject> parseHomeConditionObject(JSONArray jsonArray) throws JSONException {
        Logger.e("首页筛选数据：" + jsonArray);
        List<HomeConditionObject> homeConditionObjectArrayList = new ArrayList<> ();
        HomeConditionObject homeConditionObject;
        // With one or more filters, each element needs label, key and an "item" array, or
        // JSONException is thrown.
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                homeConditionObject = new HomeConditionObject();
                homeConditionObject.setLabel(jsonArray.getJSONObject(i).getString("label"));
                homeConditionObject.setKey(jsonArray.getJSONObject(i).getString("key"));
                homeConditionObject.setHomeConditionItemObjectList(HomeConditionItemObject.parseHomeConditionItemObject(jsonArray.getJSONObject(i).getJSONArray("item")));
                homeConditionObjectArrayList.add(homeConditionObject);
            }
        } else {
            // no conditions: add a single empty placeholder entry
            homeConditionObject = new HomeConditionObject();
            // An empty input still gives a one-element list, so callers never get an empty result
            // from this parser.
            homeConditionObject.setLabel("无");
            homeConditionObject.setKey("");
            homeConditionObjectArrayList.add(homeConditionObject);
        }
        return homeConditionObjectArrayList;
    }
}
