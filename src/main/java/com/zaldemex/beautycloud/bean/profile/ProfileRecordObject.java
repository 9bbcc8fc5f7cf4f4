/*
 * Holds one balance record as four strings with plain accessors. Nothing is parsed, so amounts
 * must be converted before any sum.
 */
package com.zaldemex.beautycloud.bean.profile;

import java.io.Serializable;

/**
 * One balance record (余额明细): the amount, the balance left, a remark and the time.
 */
public class ProfileRecordObject implements Serializable {
    /**
     * Every field starts null, so a record missing a value returns null from its getter.
     */
    private String remain;
    private String remark;
    private String time;
    private String wallet;

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }
}
