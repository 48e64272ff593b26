/*
 * Holds a smaller coupon record: an int type, plus money, minimum amount and a use window kept as
 * text, each behind a plain getter and setter with no checks.
 */
package com.pelviren.xiaomeistore.mode;

public class CouponsListModel1 {

    /**
     * Unlike the text fields, type is a primitive int, so it reads 0 until set rather than null.
     */
    private int type;
    private String type_money;
    private String min_goods_amount;
    private String use_start_date;
    private String use_end_date;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
