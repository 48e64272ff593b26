/*
 * Holds one goods tile as four text properties (id, name, thumbnail and shop price), each stored
 * and returned unchanged by its getter and setter.
 */
package com.pelviren.xiaomeistore.mode;

public class XiaoMeiManModel {

    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    /**
     * The price is text, so parse it before sorting or arithmetic and allow for null.
     */
    private String shop_price;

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

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }
}
