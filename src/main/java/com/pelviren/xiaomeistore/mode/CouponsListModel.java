/*
 * Holds one coupon-type record as nine text properties, each with a plain getter and setter.
 * Nothing is parsed or validated: amounts and dates stay as the strings they were set to, and
 * every field is null until its setter runs.
 */
package com.pelviren.xiaomeistore.mode;

public class CouponsListModel {

    private String type_id;
    /**
     * Money and minimum amount are strings, so comparing them with a cart total needs a numeric
     * parse first. A null or non-numeric value fails at that parse, not here.
     */
    private String type_money;
    private String min_goods_amount;
    private String sum_reuse;
    private String end_reuse;
    /**
     * Two date windows are kept apart, send_* and use_*, each as raw text, and no ordering between
     * start and end is checked.
     */
    private String send_start_date;
    private String send_end_date;
    private String use_start_date;
    private String use_end_date;

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_money() {
        return type_money;
    }

    public void setType_money(String type_money) {
        this.type_money = type_money;
    }

    public String getMin_goods_amount() {
        return min_goods_amount;
    }

    public void setMin_goods_amount(String min_goods_amount) {
        this.min_goods_amount = min_goods_amount;
    }

    public String getSum_reuse() {
        return sum_reuse;
    }

    public void setSum_reuse(String sum_reuse) {
        this.sum_reuse = sum_reuse;
    }

    public String getEnd_reuse() {
        return end_reuse;
    }

    public void setEnd_reuse(String end_reuse) {
        this.end_reuse = end_reuse;
    }

    public String getSend_start_date() {
        return send_start_date;
    }

    public void setSend_start_date(String send_start_date) {
        this.send_start_date = send_start_date;
    }

    public String getSend_end_date() {
        return send_end_date;
    }

    public void setSend_end_date(String send_end_date) {
        this.send_end_date = send_end_date;
    }

    public String getUse_start_date() {
        return use_start_date;
    }

    public void setUse_start_date(String use_start_date) {
        this.use_start_date = use_start_date;
    }

    public String getUse_end_date() {
        return use_end_date;
    }

    public void setUse_end_date(String use_end_date) {
        this.use_end_date = use_end_date;
    }
}
