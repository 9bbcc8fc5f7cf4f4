/*
 * Serializable holder pairing a beautician id with a header title; both fields stay null until
 * their setters run and are stored exactly as given, unchecked.
 */
package com.zaldemex.beautycloud.bean;

import java.io.Serializable;

public class AppointmentBeauticianObject implements Serializable {
    private String beauticianId;
    private String headTitle;

    public String getBeauticianId() {
        return beauticianId;
    }

    public void setBeauticianId(String beauticianId) {
        this.beauticianId = beauticianId;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }
}
