/*
 * Holds one beautician row for a list, with an id, a face image value and a name. The static
 * parser builds these from a JSON array in the array's order, one object per element. firstPY is
 * not read from JSON; it stays null until setFirstPY is called.
 */
package com.zaldemex.beautycloud.bean.beautician;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyBeauticianItemObject implements Serializable{
    private String beauticianUid;
    private String beauticianFace;
    private String beauticianName;
    /**
     * The parser never fills this field, so it is null unless setFirstPY was called after parsing.
     */
    private String firstPY;

    /**
     * Reads the beauticianUid, beauticianFace and beauticianName keys from each element. If any
     * key is missing, JSONException is thrown and the partly built list is lost. An empty array
     * gives an empty list.
     */
    public static List<MyBeauticianItemObject> parseMyBeauticianItemObject(JSONArray jsonArray) throws JSONException {
        List<MyBeauticianItemObject> myBeauticianItemObjectArrayList = new ArrayList<>();
        MyBeauticianItemObject myBeauticianItemObject;

        for (int i = 0; i < jsonArray.length(); i++) {
            myBeauticianItemObject = new MyBeauticianItemObject();
            myBeauticianItemObject.setBeauticianUid(jsonArray.getJSONObject(i).getString("beauticianUid"));
            myBeauticianItemObject.setBeauticianFace(jsonArray.getJSONObject(i).getString("beauticianFace"));
            myBeauticianItemObject.setBeauticianName(jsonArray.getJSONObject(i).getString("beauticianName"));
            myBeauticianItemObjectArrayList.add(myBeauticianItemObject);
        }
        return myBeauticianItemObjectArrayList;
    }

    public String getBeauticianUid() {
        return beauticianUid;
    }

    public void setBeauticianUid(String beauticianUid) {
        this.beauticianUid = beauticianUid;
    }

    public String getBeauticianFace() {
        return beauticianFace;
    }

    public void setBeauticianFace(String beauticianFace) {
        this.beauticianFace = beauticianFace;
    }

    public String getBeauticianName() {
        return beauticianName;
    }

    public void setBeauticianName(String beauticianName) {
        this.beauticianName = beauticianName;
    }

    public String getFirstPY() {
        return firstPY;
    }

    public void setFirstPY(String firstPY) {
        this.firstPY = firstPY;
    }
}
