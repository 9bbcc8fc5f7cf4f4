/*
 * Turns the refund reasons JSON array into a list of id and text pairs, one object per element,
 * keeping the order the array gives.
 */
package com.zaldemex.beautycloud.bean.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Refund Reason(退款原因)
 */
public class RefundReasonObject implements Serializable {
    private String reasonId;
    private String reasonContent;

    /**
     * Reads reasonId and reasonContent from each element. If either key is missing, JSONException
     * is thrown and no list is returned, so two reasons yield a two-item list only when both are
     * complete. The id is kept as text, not a number.
     */
    public static List<RefundReasonObject> parseRefundReasonObject(JSONArray refundReason) throws JSONException {
        List<RefundReasonObject> refundReasonObjects = new ArrayList<>();
        for (int i = 0; i < refundReason.length(); i++) {
            RefundReasonObject refundReasonObject = new RefundReasonObject();
            refundReasonObject.setReasonId(refundReason.getJSONObject(i).getString("reasonId"));
            refundReasonObject.setReasonContent(refundReason.getJSONObject(i).getString("reasonContent"));

            refundReasonObjects.add(refundReasonObject);
        }
        return refundReasonObjects;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonContent() {
        return reasonContent;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }
}
