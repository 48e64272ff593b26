/*
 * Holds the details of one goods entry: one int flag and ten text properties, among them three
 * price fields and two counts. Each sits behind a plain getter and setter with no conversion or
 * validation.
 */
package com.pelviren.xiaomeistore.mode;

public class GoodsDetailsModel {

    /**
     * This field is a primitive int, so it reads 0 until set, while all other fields are strings
     * and stay null until set.
     */
    private int is_collected;
    private String goods_id;
    private String goods_name;
    /**
     * Three prices are kept side by side as text (promote, shop and market), and nothing here
     * picks which one applies or checks that they parse.
     */
    private String promote_price;
    private String shop_price;
    private String fx;
    /**
     * Counts such as salesnum and goods_number are strings as well, so any comparison needs
     * Integer.parseInt or similar and must allow for null.
     */
    private String salesnum;
    private String barcode;
    private String goods_number;
    private String market_price;
    private String song_mmb;

    public int getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }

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

    public String getPromote_price() {
        return promote_price;
    }

    public void setPromote_price(String promote_price) {
        this.promote_price = promote_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getFx() {
        return fx;
    }

    public void setFx(String fx) {
        this.fx = fx;
    }

    public String getSalesnum() {
        return salesnum;
    }

    public void setSalesnum(String salesnum) {
        this.salesnum = salesnum;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getSong_mmb() {
        return song_mmb;
    }

    public void setSong_mmb(String song_mmb) {
        this.song_mmb = song_mmb;
    }
}
