package com.pelviren.xiaomeistore.mode;

import java.io.Serializable;

/**
 * Holds one recommended product card: a heart image, product image, English and local names, price
 * and goods id as strings, plus a collected flag as an int. It implements Serializable, so a whole
 * card can go through Java serialization. No constructor is declared, so the default one leaves
 * every string null and is_collected at 0.
 */
public class RecommendModel implements Serializable {

    private String aixinImg;
    private String recommendImg;
    private String recommendEngName;
    private String recommendName;
    /**
     * The price is a string, so arithmetic or sorting needs parsing, and the caller must handle
     * text that does not parse.
     */
    private String recommendPrice;
    private String recommend_goodId;//商品的id
    /**
     * An int rather than a boolean, so any meaning beyond the value stored comes from callers. It
     * starts at 0 until set.
     */
    private int is_collected;//是否收藏

    public String getRecommend_goodId() {
        return recommend_goodId;
    }

    public void setRecommend_goodId(String recommend_goodId) {
        this.recommend_goodId = recommend_goodId;
    }

    public String getRecommendImg() {
        return recommendImg;
    }

    public void setRecommendImg(String recommendImg) {
        this.recommendImg = recommendImg;
    }

    public String getAixinImg() {
        return aixinImg;
    }

    public void setAixinImg(String aixinImg) {
        this.aixinImg = aixinImg;
    }

    public String getRecommendEngName() {
        return recommendEngName;
    }

    public void setRecommendEngName(String recommendEngName) {
        this.recommendEngName = recommendEngName;
    }

    public String getRecommendName() {
        return recommendName;
    }

    public void setRecommendName(String recommendName) {
        this.recommendName = recommendName;
    }

    public String getRecommendPrice() {
        return recommendPrice;
    }

    public void setRecommendPrice(String recommendPrice) {
        this.recommendPrice = recommendPrice;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }
}
