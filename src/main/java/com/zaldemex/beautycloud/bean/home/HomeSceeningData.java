package com.zaldemex.beautycloud.bean.home;

import java.io.Serializable;

/**
 * One chosen screening (筛选) condition: the condition key and the value picked for it.
 */
public class HomeSceeningData implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
