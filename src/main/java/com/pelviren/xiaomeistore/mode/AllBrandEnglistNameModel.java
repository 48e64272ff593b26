/*
 * Carries a brand's English name as one private string with a plain getter and setter.
 */
package com.pelviren.xiaomeistore.mode;

public class AllBrandEnglistNameModel {

    private String brand_english;

    public String getBrand_english() {
        return brand_english;
    }

    public void setBrand_english(String brand_english) {
        this.brand_english = brand_english;
    }

    public String toUpperCase() {
        return null;
    }

    public AllBrandEnglistNameModel substring(int i, int i1) {
        return null;
    }
}
