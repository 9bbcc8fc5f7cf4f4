/*
 * Turns a JSON array of time entries into serializable title and mark pairs, one per element,
 * keeping array order.
 */
package com.zaldemex.beautycloud.bean.beautician;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BeauticianTimeItemObject implements Serializable {
    private String title;
    /**
     * mark is stored as given; this class does not interpret its value.
     */
    private String mark;

    /**
     * Called by BeauticianTimeObject for each group's time array. An empty array yields an empty
     * list. A missing title or mark throws JSONException.
     */
    public static List<BeauticianTimeItemObject> parseBeauticianTimeItemObject(JSONArray jsonArray) throws JSONException {
        List<BeauticianTimeItemObject> beauticianTimeItemObjectArrayList = new ArrayList<BeauticianTimeItemObject>();
        BeauticianTimeItemObject beauticianTimeItemObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            beauticianTimeItemObject = new BeauticianTimeItemObject();
            beauticianTimeItemObject.setTitle(jsonArray.getJSONObject(i).getString("title"));
            beauticianTimeItemObject.setMark(jsonArray.getJSONObject(i).getString("mark"));
            beauticianTimeItemObjectArrayList.add(beauticianTimeItemObject);
        }
        return beauticianTimeItemObjectArrayList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
