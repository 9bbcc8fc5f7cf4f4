/*
 * Holds one entry of a beautician's schedule, which is either a day entry or a time-slot entry.
 * The static parser turns two JSON arrays into one flat list of these entries. Day entries fill
 * only day and txt, and slot entries fill only time, type and status, so the fields that are not
 * filled stay null.
 */
package com.zaldemex.beautycloud.bean.beautician;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 美容师时间表数据
 */
public class BeauticianTimePlanObject implements Serializable{
    private String day;   //日期
    private String txt;   //日期文本
    private String time;  //时间
    private String type;  //类型
    private String status;  //状态

    /**
     * Builds one list in two passes: every day entry comes first, then every slot entry. For
     * example, 7 days and 10 slots give 17 items, and the first slot is at index 7. A missing key
     * in any element throws JSONException, and no list is returned.
     */
    public static List<BeauticianTimePlanObject> parseBeauticianTimePlanObject(JSONArray jsonArrayDay, JSONArray jsonArrayTimePlan) throws JSONException {
        List<BeauticianTimePlanObject> beauticianTimePlanObjectArrayList = new ArrayList<>();
        BeauticianTimePlanObject beauticianTimePlanObject;
        // Day entries are added first, so callers can tell the two kinds apart by index, using
        // jsonArrayDay.length() as the boundary.
        for (int i = 0; i < jsonArrayDay.length(); i++) {
            beauticianTimePlanObject = new BeauticianTimePlanObject();
            beauticianTimePlanObject.setDay(jsonArrayDay.getJSONObject(i).getString("day"));
            beauticianTimePlanObject.setTxt(jsonArrayDay.getJSONObject(i).getString("txt"));
            beauticianTimePlanObjectArrayList.add(beauticianTimePlanObject);
        }

        // A slot entry is a separate object, not attached to any day entry, so its day and txt
        // stay null.
        for (int j = 0; j < jsonArrayTimePlan.length(); j++) {
            beauticianTimePlanObject = new BeauticianTimePlanObject();
            beauticianTimePlanObject.setTime(jsonArrayTimePlan.getJSONObject(j).getString("time"));
            beauticianTimePlanObject.setType(jsonArrayTimePlan.getJSONObject(j).getString("type"));
            beauticianTimePlanObject.setStatus(jsonArrayTimePlan.getJSONObject(j).getString("status"));
            beauticianTimePlanObjectArrayList.add(beauticianTimePlanObject);
        }

        return beauticianTimePlanObjectArrayList;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
