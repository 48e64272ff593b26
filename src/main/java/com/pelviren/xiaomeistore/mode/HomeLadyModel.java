/*
 * Holds one goods tile as five text properties (id, name, brand name, thumbnail and specs), each
 * stored and returned unchanged.
 */
package com.pelviren.xiaomeistore.mode;

public class HomeLadyModel {

    private String goods_id;
    private String goods_name;
    private String brand_name;
    /**
     * The thumbnail is kept as the raw string, and nothing here checks it or builds a full address
     * from it.
     */
    private String goods_thumb;
    /**
     * This property is named goods_specs here, while several other models use specs for a similar
     * text.
     */
    private String goods_specs;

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

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_specs() {
        return goods_specs;
    }

    public void setGoods_specs(String goods_specs) {
        this.goods_specs = goods_specs;
    }
}
