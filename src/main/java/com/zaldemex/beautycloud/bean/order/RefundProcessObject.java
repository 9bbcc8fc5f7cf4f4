/*
 * Turns the refund schedule JSON array into a list of title and content steps, one object per
 * element, in array order.
 */
package com.zaldemex.beautycloud.bean.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Application refund process content
 */
public class RefundProcessObject implements Serializable {
    private String title;
    private String content;

    /**
     * Each element must hold title and content; a missing key throws JSONException and discards
     * the list built so far, and an empty array returns an empty list. Unlike the home page
     * parsers, it logs nothing.
     */
    public static List<RefundProcessObject> parseRefundProcessObject(JSONArray refundSchedule) throws JSONException {
        List<RefundProcessObject> refundProcessObjectArrayList = new ArrayList<>();
        for (int i = 0; i < refundSchedule.length(); i++) {
            RefundProcessObject refundProcessObject = new RefundProcessObject();
            refundProcessObject.setTitle(refundSchedule.getJSONObject(i).getString("title"));
            refundProcessObject.setContent(refundSchedule.getJSONObject(i).getString("content"));

            refundProcessObjectArrayList.add(refundProcessObject);
        }
        return refundProcessObjectArrayList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
