/*
 * Holds one user's account summary as five text properties, including two money balances and a
 * points count, with plain getters and setters. The class implements Serializable.
 */
package com.pelviren.xiaomeistore.mode;

import java.io.Serializable;

public class PersonalModel implements Serializable {

    /**
     * Balances and points stay as the strings given, so formatting or summing them needs a numeric
     * parse that must handle null.
     */
    private String frozen_money;
    private String lv;
    private String user_money;
    private String pay_points;
    private String user_name;

    public String getFrozen_money() {
        return frozen_money;
    }

    public void setFrozen_money(String frozen_money) {
        this.frozen_money = frozen_money;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getPay_points() {
        return pay_points;
    }

    public void setPay_points(String pay_points) {
        this.pay_points = pay_points;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
