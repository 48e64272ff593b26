/*
 * Holds one goods line of an order as text: order and record ids, thumbnail, name, specs, price
 * and quantity. It implements Serializable, which lets OrderModle1 hold a list of these in its own
 * serializable state.
 */
package com.pelviren.xiaomeistore.mode;

import java.io.Serializable;

public class OrderListItemModel implements Serializable {

    private String order_id;
    private String rec_id;
    private String goods_thumb;
    private String goods_name;
    private String specs;
    /**
     * Price and quantity are strings, so a line total needs both parsed first. For example,
     * "12.50" and "2" give 25.00, while a null or non-numeric value fails at the parse.
     */
    private String goods_price;
    private String goods_number;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }
}
