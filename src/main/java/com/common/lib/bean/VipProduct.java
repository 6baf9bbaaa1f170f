/*
 * Describes one purchasable product: a number string, an original price, a promotion price, a
 * promotion value, a tag, a day count and a selection flag. It implements Serializable, so
 * instances can be written and read with Java serialization.
 */
package com.common.lib.bean;

import java.io.Serializable;

public class VipProduct implements Serializable {
    /**
     * isSelect is serialized along with the rest, so a selection made before serializing survives
     * in the copy; it is read with isSelect() and written with setSelect().
     */
    private boolean isSelect;
    private String number;
    /**
     * The prices and promotion are ints defaulting to 0; nothing derives promotionPrice from
     * originalPrice, so each must be set.
     */
    private int originalPrice;
    private String productTag;
    private int promotion;
    private int promotionPrice;
    private int vipDay;

    public String getNumber() {
        return this.number;
    }

    public int getOriginalPrice() {
        return this.originalPrice;
    }

    public String getProductTag() {
        return this.productTag;
    }

    public int getPromotion() {
        return this.promotion;
    }

    public int getPromotionPrice() {
        return this.promotionPrice;
    }

    public int getVipDay() {
        return this.vipDay;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setProductTag(String productTag) {
        this.productTag = productTag;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public void setPromotionPrice(int promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setVipDay(int vipDay) {
        this.vipDay = vipDay;
    }
}
