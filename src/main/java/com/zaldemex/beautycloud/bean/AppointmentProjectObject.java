package com.zaldemex.beautycloud.bean;

import java.io.Serializable;

/**
 * Project row of the appointment project picker; headTitle is its section header.
 */
public class AppointmentProjectObject implements Serializable {
    private String headTitle;

    public String getHeadTitle() {
        return headTitle;
    }
}
