/*
 * Holds one specification value as four text properties: id, a formatted price, a raw price and a
 * label. It implements Serializable, and every field is a String, so an instance can be written
 * with Java object serialization.
 */
package com.pelviren.xiaomeistore.mode;

import java.io.Serializable;

public class GoodsSpeValuesModel implements Serializable {

    private String id;
    private String format_price;
    private String price;
    private String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFormat_price() {
        return format_price;
    }

    public void setFormat_price(String format_price) {
        this.format_price = format_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
