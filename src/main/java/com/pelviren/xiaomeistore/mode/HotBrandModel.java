/*
 * Holds one brand as three text properties (id, logo and name), each with a plain getter and
 * setter that store and return the value unchanged.
 */
package com.pelviren.xiaomeistore.mode;

public class HotBrandModel {

    private String brand_id;
    private String brand_logo;
    private String brand_name;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }
}
