/*
 * Converts a JSON array into serializable item id and title pairs, one per element, kept in array
 * order.
 */
package com.zaldemex.beautycloud.bean.beautician;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BeauticianCertItemObject implements Serializable {
    /**
     * Holds the itemId text as read, with no trimming or validation.
     */
    private String itemId;
    private String itemTitle;

    /**
     * Requires both itemId and itemTitle on every element. A missing key or a non-object element
     * throws JSONException, and no partial list reaches the caller. An empty array returns an
     * empty list.
     */
    public static List<BeauticianCertItemObject> parseBeauticianCertItemObject(JSONArray jsonArray) throws JSONException {
        List<BeauticianCertItemObject> beauticianCertItemObjectArrayList = new ArrayList<BeauticianCertItemObject>();
        BeauticianCertItemObject beauticianCertItemObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            beauticianCertItemObject = new BeauticianCertItemObject();
            beauticianCertItemObject.setItemId(jsonArray.getJSONObject(i).getString("itemId"));
            beauticianCertItemObject.setItemTitle(jsonArray.getJSONObject(i).getString("itemTitle"));
            beauticianCertItemObjectArrayList.add(beauticianCertItemObject);
        }
        return beauticianCertItemObjectArrayList;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }
}
