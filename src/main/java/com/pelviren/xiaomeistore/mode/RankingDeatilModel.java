/*
 * Holds the full record of one ranked goods item as fourteen text properties: ids, names, brand
 * names, specs, three prices, two image values and a url. Every field has a plain getter and
 * setter that store and return the value unchanged. Nothing is parsed, trimmed or checked, and an
 * unset field reads null.
 */
package com.pelviren.xiaomeistore.mode;

public class RankingDeatilModel {

    /**
     * promote_price sits apart from market_price and shop_price, and all three are text. Any
     * comparison between them, such as showing a discount, needs each parsed first.
     */
    private String promote_price;
    private String id;
    private String name;
    private String brief;
    /**
     * Two brand names are kept, an English one and brand_name, and neither falls back to the other
     * when null.
     */
    private String brand_english_name;
    private String brand_name;
    private String specs;
    private String short_name;
    private String market_price;
    private String shop_price;
    /**
     * thumb and goods_img are two separate image values stored as given, and nothing here picks
     * between them.
     */
    private String thumb;
    private String goods_img;
    /**
     * The url is raw text, and nothing here validates it.
     */
    private String url;
    private String short_style_name;

    public String getPromote_price() {
        return promote_price;
    }

    public void setPromote_price(String promote_price) {
        this.promote_price = promote_price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBrand_english_name() {
        return brand_english_name;
    }

    public void setBrand_english_name(String brand_english_name) {
        this.brand_english_name = brand_english_name;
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

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShort_style_name() {
        return short_style_name;
    }

    public void setShort_style_name(String short_style_name) {
        this.short_style_name = short_style_name;
    }
}
