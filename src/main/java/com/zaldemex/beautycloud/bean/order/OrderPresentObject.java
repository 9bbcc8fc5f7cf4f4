package com.zaldemex.beautycloud.bean.order;

/**
 * An order that can be given to a friend (赠送), with the time it was bought.
 */
public class OrderPresentObject extends OrderItemObject {
    private String buyTime;

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }
}
