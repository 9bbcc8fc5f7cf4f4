/*
 * Parses a two-level JSON schedule. Each outer element becomes a titled group, and
 * BeauticianTimeItemObject parses that element's nested time array into the group's entries. Order
 * at both levels follows the arrays.
 */
package com.zaldemex.beautycloud.bean.beautician;

import com.zaldemex.beautycloud.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BeauticianTimeObject implements Serializable {
    private String title;
    private List<BeauticianTimeItemObject> beauticianTimeItemObjectList;

    public static List<BeauticianTimeObject> parseBeauticianTimeObject(JSONArray jsonArray) throws JSONException {
        // The raw array goes to Logger.e before any parsing, so this call happens even when
        // parsing later fails.
        Logger.e("美疗师时间数据：" + jsonArray);
        List<BeauticianTimeObject> beauticianTimeObjectArrayList = new ArrayList<BeauticianTimeObject>();
        BeauticianTimeObject beauticianTimeObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            beauticianTimeObject = new BeauticianTimeObject();
            beauticianTimeObject.setTitle(jsonArray.getJSONObject(i).getString("title"));
            // Requires a time array on every element. A missing or non-array value throws
            // JSONException, and a failure in any inner entry aborts the whole outer parse.
            beauticianTimeObject.setBeauticianTimeItemObjectList(BeauticianTimeItemObject.parseBeauticianTimeItemObject(jsonArray.getJSONObject(i).getJSONArray("time")));
            beauticianTimeObjectArrayList.add(beauticianTimeObject);
        }
        return beauticianTimeObjectArrayList;
    }

    /**
     * Gives groups built without the parser a non-null, empty entry list by default.
     */
    public BeauticianTimeObject() {
        beauticianTimeItemObjectList = new ArrayList<BeauticianTimeItemObject>();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BeauticianTimeItemObject> getBeauticianTimeItemObjectList() {
        return beauticianTimeItemObjectList;
    }

    public void setBeauticianTimeItemObjectList(List<BeauticianTimeItemObject> beauticianTimeItemObjectList) {
        this.beauticianTimeItemObjectList = beauticianTimeItemObjectList;
    }
}
