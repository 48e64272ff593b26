package com.pelviren.xiaomeistore.mode;

/**
 * Holds one ordered goods item as strings: thumbnail, name, price and quantity. Each has a plain
 * getter and setter.
 */
public class ByOrderSureModel {

    private String goods_thumb;
    private String goods_name;
    /**
     * Price and number are strings, so any arithmetic on them needs parsing first; both are null
     * until set.
     */
    private String goods_price;
    private String goods_number;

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
