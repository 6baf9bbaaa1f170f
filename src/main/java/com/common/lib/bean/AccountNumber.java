/*
 * Holds one account number with its number type, price, product tag, stats code and item type. It
 * is Serializable, so it can be passed whole between components. It implements the adapter
 * library's MultiItemEntity, so a list adapter can read its row type.
 */
package com.common.lib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class AccountNumber implements Serializable, MultiItemEntity {

    private String number;
    private String numberType;
    private float price;
    private String productTag;
    private int stats;
    private int type;

    /**
     * The only constructor requires the item type; every other field starts as null or 0.
     */
    public AccountNumber(int type) {
        this.type = type;
    }

    /**
     * Returns the type field, the same value as getType, so calling setType also changes the row
     * type the adapter sees.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    public String getNumberType() {
        return numberType;
    }

    public float getPrice() {
        return price;
    }

    public String getProductTag() {
        return productTag;
    }

    public int getStats() {
        return stats;
    }

    public int getType() {
        return type;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductTag(String productTag) {
        this.productTag = productTag;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public void setType(int type) {
        this.type = type;
    }
}
