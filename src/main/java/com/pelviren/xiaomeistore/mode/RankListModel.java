/*
 * Holds one ranked goods entry as six text properties plus a float sum_comment, each behind a
 * plain getter and setter.
 */
package com.pelviren.xiaomeistore.mode;

public class RankListModel {

    private String id;
    private String name;
    private String specs;
    private String thumb;
    private String promote_price;
    /**
     * cout_comment is text while sum_comment is a float, so any arithmetic combining them needs
     * cout_comment parsed first.
     */
    private String cout_comment;
    /**
     * This field is a primitive float, so it reads 0.0 until set, unlike the string fields, which
     * read null.
     */
    private float sum_comment;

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

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPromote_price() {
        return promote_price;
    }

    public void setPromote_price(String promote_price) {
        this.promote_price = promote_price;
    }

    public String getCout_comment() {
        return cout_comment;
    }

    public void setCout_comment(String cout_comment) {
        this.cout_comment = cout_comment;
    }

    public float getSum_comment() {
        return sum_comment;
    }

    public void setSum_comment(float sum_comment) {
        this.sum_comment = sum_comment;
    }
}
