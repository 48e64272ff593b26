/*
 * Plain data holder for a product's detail text: image, color category, specification, brand,
 * special effect, origin, ingredient content and shelf life. All of these are strings with one
 * getter and setter pair each. The class is not Serializable, so unlike several sibling models it
 * cannot be stored whole with putSerializable.
 */
package com.pelviren.xiaomeistore.mode;

public class BeautyWikiModel {

    private String beauty_img;//图片

    private String beauty_colorsclassify;//颜色分类

    private String beauty_goodsspecs;//商品规格

    private String beauty_goodsbrand;//商品品牌

    private String beauty_goodseffect;//特殊功效

    private String beauty_goodsorgin;//产地

    private String beauty_goodsweight;//成分含量

    /**
     * Kept as free text rather than a date or duration, so any parsing or comparison is up to the
     * caller.
     */
    private String beauty_shelflife;//保质期

    /**
     * Each accessor pair passes its value straight through with no checks, so null or empty
     * strings are stored and returned unchanged.
     */
    public String getBeauty_img() {
        return beauty_img;
    }

    public void setBeauty_img(String beauty_img) {
        this.beauty_img = beauty_img;
    }

    public String getBeauty_goodsweight() {
        return beauty_goodsweight;
    }

    public void setBeauty_goodsweight(String beauty_goodsweight) {
        this.beauty_goodsweight = beauty_goodsweight;
    }

    public String getBeauty_colorsclassify() {
        return beauty_colorsclassify;
    }

    public void setBeauty_colorsclassify(String beauty_colorsclassify) {
        this.beauty_colorsclassify = beauty_colorsclassify;
    }

    public String getBeauty_goodsspecs() {
        return beauty_goodsspecs;
    }

    public void setBeauty_goodsspecs(String beauty_goodsspecs) {
        this.beauty_goodsspecs = beauty_goodsspecs;
    }

    public String getBeauty_goodsbrand() {
        return beauty_goodsbrand;
    }

    public void setBeauty_goodsbrand(String beauty_goodsbrand) {
        this.beauty_goodsbrand = beauty_goodsbrand;
    }

    public String getBeauty_goodseffect() {
        return beauty_goodseffect;
    }

    public void setBeauty_goodseffect(String beauty_goodseffect) {
        this.beauty_goodseffect = beauty_goodseffect;
    }

    public String getBeauty_goodsorgin() {
        return beauty_goodsorgin;
    }

    public void setBeauty_goodsorgin(String beauty_goodsorgin) {
        this.beauty_goodsorgin = beauty_goodsorgin;
    }

    public String getBeauty_shelflife() {
        return beauty_shelflife;
    }

    public void setBeauty_shelflife(String beauty_shelflife) {
        this.beauty_shelflife = beauty_shelflife;
    }
}
