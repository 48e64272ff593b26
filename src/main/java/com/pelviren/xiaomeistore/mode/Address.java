/*
 * Holds a region's id and name as strings, with plain getters and setters; both are null until
 * set.
 */
package com.pelviren.xiaomeistore.mode;

/**
 * No validation; setters store any value, including null.
 */
public class Address {

    private String region_id;
    private String region_name;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}
