/*
 * Holds one product listing as plain strings: id, link, title, image, current and original price,
 * sales, source, coupon, commission and an explained flag. It implements Serializable, so Java
 * serialization can write and restore it. Every field starts as the empty string, so getters
 * return "" rather than null unless a setter has stored null.
 */
package com.common.lib.bean;

import java.io.Serializable;

public final class GoodsBean implements Serializable {

    private String goods_id = "";//	商品id

    private String goods_url = "";//	商品链接

    private String goods_name = "";//	商品标题
    private String img = "";//	商品图片
    /**
     * Prices are kept as text and nothing here parses them, so callers must convert them before
     * comparing or doing arithmetic.
     */
    private String price = "";//	当前价格
    private String old_price = "";//	原始价格
    private String sales_volume = "";//	月销量
    private String from = "";//	来源
    private String coupon_amount = "";//	优惠卷劵
    private String commission = "";//	佣金
    private String is_explain = "";//	是否已讲解(0未讲解，1已讲解)

    public final String getCommission() {
        return this.commission;
    }

    public final String getCoupon_amount() {
        return this.coupon_amount;
    }

    public final String getFrom() {
        return this.from;
    }

    public final String getGoods_id() {
        return this.goods_id;
    }

    public final String getGoods_name() {
        return this.goods_name;
    }

    public final String getGoods_url() {
        return this.goods_url;
    }

    public final String getImg() {
        return this.img;
    }

    public final String getOld_price() {
        return this.old_price;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getSales_volume() {
        return this.sales_volume;
    }

    /**
     * Getter for is_explain. The value is a string, so test it with equals("1") rather than with a
     * numeric comparison.
     */
    public final String is_explain() {
        return this.is_explain;
    }

    public final void setCommission(String commission) {
        this.commission = commission;
    }

    public final void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public final void setFrom(String from) {
        this.from = from;
    }

    public final void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public final void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public final void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setSales_volume(String sales_volume) {
        this.sales_volume = sales_volume;
    }

    /**
     * Setter paired with is_explain(). It accepts any string, including null, without checking for
     * "0" or "1".
     */
    public final void set_explain(String is_explain) {
        this.is_explain = is_explain;
    }
}
