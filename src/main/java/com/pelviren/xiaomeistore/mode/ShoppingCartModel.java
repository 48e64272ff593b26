/*
 * Holds one cart row as nine text properties plus two quantity helpers. Both helpers parse
 * goods_number on each call, so it must be set to a plain integer string before either is used.
 */
package com.pelviren.xiaomeistore.mode;

import java.io.Serializable;

/**
 * One cart row. addNum/subNum give the count one up or one down (never below 1); the caller stores it.
 */
public class ShoppingCartModel implements Serializable {

    private String rec_id;
    private String goods_id;
    /**
     * The quantity is text, for example "3". Values such as "3.0", " 3" or null make both helpers
     * throw NumberFormatException.
     */
    private String goods_number;
    private String goods_price;
    private String market_price;
    private String goods_img;
    private String brand_name;
    private String goods_name;
    private String specs;

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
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

    /**
     * Parses the stored count and adds one without writing back: "3" gives 4, and goods_number
     * stays "3". "2147483647" wraps to Integer.MIN_VALUE.
     */
    public int addNum() {
        return Integer.parseInt(goods_number) + 1;
    }

    public int subNum() {
        // The result is clamped at 1: "3" gives 2, "1" gives 1, and "0" also gives 1, since max(1,
        // -1) is 1.
        return Math.max(1, Integer.parseInt(goods_number) - 1);
    }
}
