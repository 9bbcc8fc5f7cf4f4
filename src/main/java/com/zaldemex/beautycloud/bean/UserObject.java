/*
 * Holds the signed-in user's id, key and beautician flag as plain strings with accessors.
 */
package com.zaldemex.beautycloud.bean;

import java.io.Serializable;

/**
 * 登录用户：uid、登录秘钥 key、是否美容师（"1" 是），登录后缓存为 "USEROBJECT"
 */
public class UserObject implements Serializable {
    /**
     * All three fields start as "", so the getters return a non-null value unless a setter is
     * given null.
     */
    private String uid = "";
    private String key = "";
    private String isBeautician = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIsBeautician() {
        return isBeautician;
    }

    public void setIsBeautician(String isBeautician) {
        this.isBeautician = isBeautician;
    }
}
