/*
 * Holds one order as plain strings plus a list of picture urls, filled and read only through
 * accessors. No field is checked or converted here. Callers parse amounts, coordinates and flags
 * themselves and must allow for null, since every string field starts null. itemPic is the only
 * field with a default, an empty list.
 */
package com.zaldemex.beautycloud.bean.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One order in the order lists, with its project, beautician, salon and the flags that decide
 * which actions (book, refund, give) it offers. Flags and amounts are kept as the server sends
 * them.
 */
public class OrderItemObject implements Serializable {
    /**
     * orderId and orderno are separate fields, and nothing here keeps them in step.
     */
    private String orderId;
    private String orderType;
    private String orderno;
    private String itemId;
    private String itemTitle;
    /**
     * total is a string, so parse it before any arithmetic or comparison.
     */
    private String total;
    /**
     * status and statusTxt are set independently, so a caller that changes one must set the other
     * itself.
     */
    private String status;
    private String statusTxt;
    /**
     * time is kept as given; no parsing or time zone is applied here.
     */
    private String time;
    /**
     * qrcode and exchangeCode are separate strings, and no link between them is kept here.
     */
    private String qrcode;
    /**
     * The beautician fields and the beauty (salon) fields are filled separately, so one group can
     * be set while the other stays null.
     */
    private String beauticianUid;
    private String beauticianName;
    private String beautyUid;
    private String beautyName;
    private String beautyEdit;
    /**
     * The is* fields hold flags as strings. Call equals on the constant so that a null flag reads
     * as not set instead of throwing.
     */
    private String isBuyFromBeautician;
    private String isPresent;
    private String isReceive;
    private String receiveStatus;
    private String isReserveEdit;
    /**
     * beauticianMobile is a raw string, and nothing here checks its format.
     */
    private String beauticianMobile;
    private String exchangeCode;
    private String itemIntro;
    private String beautyAddress;
    /**
     * Longitude and latitude are strings. Parse both before using them on a map, and expect null
     * if they were never set.
     */
    private String beautyLng;
    private String beautyLat;
    private String isRefundAble;
    private String isReserveAble;
    private String isPresentAble;
    /**
     * Starts as an empty list, so getItemPic returns non-null unless setItemPic is given null.
     */
    private List<String> itemPic = new ArrayList<String>();

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusTxt() {
        return statusTxt;
    }

    public void setStatusTxt(String statusTxt) {
        this.statusTxt = statusTxt;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getBeauticianUid() {
        return beauticianUid;
    }

    public void setBeauticianUid(String beauticianUid) {
        this.beauticianUid = beauticianUid;
    }

    public String getBeauticianName() {
        return beauticianName;
    }

    public void setBeauticianName(String beauticianName) {
        this.beauticianName = beauticianName;
    }

    public String getBeautyUid() {
        return beautyUid;
    }

    public void setBeautyUid(String beautyUid) {
        this.beautyUid = beautyUid;
    }

    public String getBeautyName() {
        return beautyName;
    }

    public void setBeautyName(String beautyName) {
        this.beautyName = beautyName;
    }

    public String getBeautyEdit() {
        return beautyEdit;
    }

    public void setBeautyEdit(String beautyEdit) {
        this.beautyEdit = beautyEdit;
    }

    public String getIsBuyFromBeautician() {
        return isBuyFromBeautician;
    }

    public void setIsBuyFromBeautician(String isBuyFromBeautician) {
        this.isBuyFromBeautician = isBuyFromBeautician;
    }

    public void setIsPresent(String isPresent) {
        this.isPresent = isPresent;
    }

    public String getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(String isReceive) {
        this.isReceive = isReceive;
    }

    public void setReceiveStatus(String receiveStatus) {
        this.receiveStatus = receiveStatus;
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

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getItemIntro() {
        return itemIntro;
    }

    public void setItemIntro(String itemIntro) {
        this.itemIntro = itemIntro;
    }

    public String getBeautyAddress() {
        return beautyAddress;
    }

    public void setBeautyAddress(String beautyAddress) {
        this.beautyAddress = beautyAddress;
    }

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

    public String getIsRefundAble() {
        return isRefundAble;
    }

    public void setIsRefundAble(String isRefundAble) {
        this.isRefundAble = isRefundAble;
    }

    public String getIsReserveAble() {
        return isReserveAble;
    }

    public void setIsReserveAble(String isReserveAble) {
        this.isReserveAble = isReserveAble;
    }

    public String getIsPresentAble() {
        return isPresentAble;
    }

    public void setIsPresentAble(String isPresentAble) {
        this.isPresentAble = isPresentAble;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this order's pictures.
     */
    public List<String> getItemPic() {
        return itemPic;
    }

    /**
     * Stores the caller's list itself, so later changes made through that list show up here.
     */
    public void setItemPic(List<String> itemPic) {
        this.itemPic = itemPic;
    }
}
