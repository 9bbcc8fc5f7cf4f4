/*
 * Turns a JSON array of history entries into serializable records, each holding a history id, a
 * mobile number and a real name, all kept as strings.
 */
package com.zaldemex.beautycloud.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UserInfoItemObject implements Serializable {
    /**
     * Unset fields stay null; only the parser or the setters fill them.
     */
    private String historyId;
    private String mobile;
    private String truename;

    /**
     * Reads the three keys from each element in array order. An empty array gives an empty list. A
     * missing key or a non-object element throws JSONException, and the records built so far are
     * discarded.
     */
    public static List<UserInfoItemObject> parseUserInfoItemObject(JSONArray jsonArray) throws JSONException {
        List<UserInfoItemObject> userInfoItemObjectArrayList = new ArrayList<UserInfoItemObject>();
        UserInfoItemObject userInfoItemObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            userInfoItemObject = new UserInfoItemObject();
            userInfoItemObject.setHistoryId(jsonArray.getJSONObject(i).getString("historyId"));
            userInfoItemObject.setMobile(jsonArray.getJSONObject(i).getString("mobile"));
            userInfoItemObject.setTruename(jsonArray.getJSONObject(i).getString("truename"));
            userInfoItemObjectArrayList.add(userInfoItemObject);
        }
        return userInfoItemObjectArrayList;
    }

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }
}
