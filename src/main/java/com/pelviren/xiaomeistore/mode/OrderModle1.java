/*
 * Holds one order as eleven text properties plus an ArrayList of OrderListItemModel lines. The
 * text covers the order number, type, consignee, fee, address parts, mobile, preferred time and
 * creation time. The list class and its item class are both Serializable, as this class is, so a
 * whole order with its lines can be written as one object graph.
 */
package com.pelviren.xiaomeistore.mode;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderModle1 implements Serializable {

    private String order_sn;
    private String order_type;
    private String consignee;
    /**
     * The fee is text, so parse it before any arithmetic and allow for null.
     */
    private String pay_fee;
    /**
     * The address is split into province, city, district and street text, and nothing here joins
     * them, so a display must concatenate them itself.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    private String mobile;
    private String best_time;
    private String add_time;
    /**
     * This field is declared as ArrayList, a Serializable class. It is stored and returned by
     * reference and is null until set.
     */
    private ArrayList<OrderListItemModel> goods;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPay_fee() {
        return pay_fee;
    }

    public void setPay_fee(String pay_fee) {
        this.pay_fee = pay_fee;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBest_time() {
        return best_time;
    }

    public void setBest_time(String best_time) {
        this.best_time = best_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public ArrayList<OrderListItemModel> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<OrderListItemModel> goods) {
        this.goods = goods;
    }
}
