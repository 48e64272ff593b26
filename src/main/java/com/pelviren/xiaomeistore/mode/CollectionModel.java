/*
 * Holds one entry as four text properties (id, name, market price and thumbnail), each set and
 * read through its own getter and setter with no checks or conversion.
 */
package com.pelviren.xiaomeistore.mode;

public class CollectionModel {

    private String goods_id;
    private String goods_name;
    /**
     * The price stays as text, so parse it before any arithmetic and allow for null.
     */
    private String market_price;
    private String goods_thumb;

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

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }
}
