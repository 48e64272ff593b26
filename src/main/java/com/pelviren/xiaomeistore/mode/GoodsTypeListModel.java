/*
 * Holds one goods row of a category listing as six text properties plus an int goods_collect, each
 * behind a plain getter and setter.
 */
package com.pelviren.xiaomeistore.mode;

public class GoodsTypeListModel {

    private String goods_id;
    private String goods_name;
    private String brand_name;
    private String specs;
    /**
     * The price stays as text, so parse it before sorting or summing.
     */
    private String shop_price;
    /**
     * The image value is kept as given, and nothing here builds or checks an address from it.
     */
    private String goods_img;
    /**
     * This field is a primitive int, so it reads 0 until set, while the string fields read null
     * instead.
     */
    private int goods_collect;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public int getGoods_collect() {
        return goods_collect;
    }

    public void setGoods_collect(int goods_collect) {
        this.goods_collect = goods_collect;
    }
}
