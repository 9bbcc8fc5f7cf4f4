/*
 * Serializable holder pairing an address id with a header title; both fields stay null until their
 * setters run and are stored as given, with no parsing or checks.
 */
package com.zaldemex.beautycloud.bean;

import java.io.Serializable;

public class AppointmentAddressObject implements Serializable {
    private String addressId;
    private String headTitle;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }
}
