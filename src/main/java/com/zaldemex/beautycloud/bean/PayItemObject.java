/*
 * Builds one serializable payment record per order in a JSON array. Each record combines that
 * order's id, order number and total with item, beautician and venue details that the caller
 * passes in once. The static parser reads only three keys from each array element and copies every
 * other value from its arguments into each record. All values, including the total and the
 * coordinates, stay strings, so any numeric use needs conversion by the caller. The constructor
 * gives each record an empty picture list, which the parser then replaces with the caller's list.
 */
package com.zaldemex.beautycloud.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PayItemObject implements Serializable {
    private String orderId;
    private String orderno;
    private String total;
    /**
     * Defaults to an empty list from the constructor; the parser swaps in the caller's list, so
     * records from one parse share a single list instance.
     */
    private List<String> itemPic;
    private String itemTitle;
    private String itemId;
    private String time;
    private String beautyUid;
    private String beautyEdit;
    private String beauticianName;
    private String isBuyFromBeautician;
    private String beautyName;
    private String isReserveEdit;
    private String beauticianMobile;
    private String beautyLng;
    private String beautyLat;
    private String beautyAddress;
    private String beauticianUid;
    private String batchno;
    private String type;
    private String bankCode;
    private String activityTxt;
    private String activityUrl;

    /**
     * Walks the array in order and yields one record per element. A two-element array gives two
     * records, each with its own orderId, orderno and total, but the same values for every other
     * field. Those three keys must exist in each element, and each element must be a JSON object,
     * or a JSONException propagates and no list is returned. An empty array yields an empty list.
     * The activityUrl and activityTxt arguments come in that order, the reverse of the field
     * order, and both are strings, so swapped arguments still compile.
     */
    public static List<PayItemObject> parsePayItemObject(JSONArray jsonArray, String itemId, String itemTitle, List<String> itemPic, String time, String beauticianUid, String beautyEdit, String beauticianName, String isBuyFromBeautician, String beautyName, String isReserveEdit, String beauticianMobile, String beautyLng, String beautyLat, String beautyAddress, String beautyUid, String batchno, String type, String bankCode, String activityUrl, String activityTxt) throws JSONException {
        List<PayItemObject> payItemObjectArrayList = new ArrayList<PayItemObject>();
        PayItemObject payItemObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            payItemObject = new PayItemObject();
            // Each getJSONObject(i) call looks the element up again; the three reads all fetch the
            // same object.
            payItemObject.setOrderId(jsonArray.getJSONObject(i).getString("orderId"));
            payItemObject.setOrderno(jsonArray.getJSONObject(i).getString("orderno"));
            payItemObject.setTotal(jsonArray.getJSONObject(i).getString("total"));
            payItemObject.setItemId(itemId);
            payItemObject.setItemTitle(itemTitle);
            // Stores the passed reference, not a copy, so a later change to that list shows in
            // every record from this call; a null argument leaves the field null.
            payItemObject.setItemPic(itemPic);
            payItemObject.setTime(time);
            payItemObject.setBeauticianUid(beauticianUid);
            payItemObject.setBeautyEdit(beautyEdit);
            payItemObject.setBeauticianName(beauticianName);
            payItemObject.setIsBuyFromBeautician(isBuyFromBeautician);
            payItemObject.setBeautyName(beautyName);
            payItemObject.setBeautyUid(beautyUid);
            payItemObject.setIsReserveEdit(isReserveEdit);
            payItemObject.setBeauticianMobile(beauticianMobile);
            payItemObject.setBeautyAddress(beautyAddress);
            payItemObject.setBeautyLng(beautyLng);
            payItemObject.setBeautyLat(beautyLat);
            payItemObject.setBatchno(batchno);
            payItemObject.setType(type);
            payItemObject.setBankCode(bankCode);
            payItemObject.setActivityUrl(activityUrl);
            payItemObject.setActivityTxt(activityTxt);
            payItemObjectArrayList.add(payItemObject);
        }
        return payItemObjectArrayList;
    }

    /**
     * Starts the picture list empty, so getItemPic returns a non-null list on objects built
     * without the parser until setItemPic is given null.
     */
    public PayItemObject() {
        itemPic = new ArrayList<String>();
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    /**
     * Returns the total as text, exactly as read from the order's JSON.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the live list, so callers that add or remove pictures change this record and any
     * others sharing the list.
     */
    public List<String> getItemPic() {
        return itemPic;
    }

    /**
     * Keeps the given reference as is; null is accepted and replaces the default empty list.
     */
    public void setItemPic(List<String> itemPic) {
        this.itemPic = itemPic;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBeautyUid() {
        return beautyUid;
    }

    public void setBeautyUid(String beautyUid) {
        this.beautyUid = beautyUid;
    }

    public String getBeautyEdit() {
        return beautyEdit;
    }

    public void setBeautyEdit(String beautyEdit) {
        this.beautyEdit = beautyEdit;
    }

    public String getBeauticianName() {
        return beauticianName;
    }

    public void setBeauticianName(String beauticianName) {
        this.beauticianName = beauticianName;
    }

    public String getIsBuyFromBeautician() {
        return isBuyFromBeautician;
    }

    public void setIsBuyFromBeautician(String isBuyFromBeautician) {
        this.isBuyFromBeautician = isBuyFromBeautician;
    }

    public String getBeautyName() {
        return beautyName;
    }

    public void setBeautyName(String beautyName) {
        this.beautyName = beautyName;
    }

    public String getIsReserveEdit() {
        return isReserveEdit;
    }

    public void setIsReserveEdit(String isReserveEdit) {
        this.isReserveEdit = isReserveEdit;
    }

    public String getBeauticianMobile() {
        return beauticianMobile;
    }

    public void setBeauticianMobile(String beauticianMobile) {
        this.beauticianMobile = beauticianMobile;
    }

    /**
     * Coordinates are kept as the strings supplied; nothing here checks that they parse as
     * numbers.
     */
    public String getBeautyLng() {
        return beautyLng;
    }

    public void setBeautyLng(String beautyLng) {
        this.beautyLng = beautyLng;
    }

    public String getBeautyLat() {
        return beautyLat;
    }

    public void setBeautyLat(String beautyLat) {
        this.beautyLat = beautyLat;
    }

    public String getBeautyAddress() {
        return beautyAddress;
    }

    public void setBeautyAddress(String beautyAddress) {
        this.beautyAddress = beautyAddress;
    }

    public String getBeauticianUid() {
        return beauticianUid;
    }

    public void setBeauticianUid(String beauticianUid) {
        this.beauticianUid = beauticianUid;
    }

    public String getBatchno() {
        return batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getActivityTxt() {
        return activityTxt;
    }

    public void setActivityTxt(String activityTxt) {
        this.activityTxt = activityTxt;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
