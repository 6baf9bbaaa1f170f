/*
 * Plain holder of two strings and an int tradeType. Nothing here links them or checks that either
 * string is set, so an unset field reads as null.
 */
package com.common.lib.bean;

public class ProductTn {
    private String h5PayUrl;
    private String tn;
    private int tradeType;

    public String getH5PayUrl() {
        return this.h5PayUrl;
    }

    public String getTn() {
        return this.tn;
    }

    public int getTradeType() {
        return this.tradeType;
    }

    public void setH5PayUrl(String h5PayUrl) {
        this.h5PayUrl = h5PayUrl;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }
}
