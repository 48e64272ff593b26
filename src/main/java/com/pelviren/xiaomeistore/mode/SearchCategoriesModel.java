/*
 * Holds one goods entry from a search or category listing: id, name, shop, market and promotional
 * prices, comment count, brand, sales count, thumbnail, specs, description and a comment rank.
 * Every value except the rank is a string, so prices and counts need parsing before arithmetic or
 * numeric sorting. No constructor is declared, so all strings start null and the rank starts at 0.
 */
package com.pelviren.xiaomeistore.mode;

import java.io.Serializable;

public class SearchCategoriesModel implements Serializable{

    private String goods_id;//商品ID
    private String goods_name;//商品名字
    /**
     * Shop, market and promotional prices are kept as three separate strings, and nothing here
     * chooses which one to show or checks that the promotional price is set.
     */
    private String shop_price;//商城价
    private String market_price;//市场价
    /**
     * A count held as text, for example "12", so it must be parsed before it can be compared with
     * other entries.
     */
    private String comment_num;//评论人数
    private String brand_name;//品牌名字
    private String salesnum;//销售数量
    private String goods_thumb;//商品缩略图
    private String promote_price;//促销价
    private String specs;//规格
    /**
     * The rank is the number of stars, so five stars gives 5. The setter does no range check, so
     * any int passed in is stored as given.
     */
    private int comment_rank;//用户评论等级(星所标志, 五颗星为5, 以此类推)
    private String goods_brief;//商品的描述

    /**
     * All accessors below pass values straight through, so null or empty strings are stored and
     * returned unchanged.
     */
    public String getGoods_brief() {
        return goods_brief;
    }

    public void setGoods_brief(String goods_brief) {
        this.goods_brief = goods_brief;
    }


    public int getComment_rank() {
        return comment_rank;
    }

    public void setComment_rank(int comment_rank) {
        this.comment_rank = comment_rank;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSalesnum() {
        return salesnum;
    }

    public void setSalesnum(String salesnum) {
        this.salesnum = salesnum;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getPromote_price() {
        return promote_price;
    }

    public void setPromote_price(String promote_price) {
        this.promote_price = promote_price;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }
}
