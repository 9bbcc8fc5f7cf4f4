package com.zaldemex.beautycloud.bean.beautician;

/**
 * One project in a salon's project list: a beautician project with its current and original
 * price and the column it is listed under.
 */
public class BeauticianProjectItemObject extends BeauticianProjectObject {
    private String columnType;
    private String currentPrice;
    private String originalPrice;

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }
}
