/*
 * Pairs a gift image reference with its caption text, both strings, in a Serializable holder with
 * plain accessors.
 */
package com.pelviren.xiaomeistore.mode;

import java.io.Serializable;

public class FestivalGiftModel implements Serializable{

    private String gift_img;
    private String gift_text;

    public String getGift_img() {
        return gift_img;
    }

    public void setGift_img(String gift_img) {
        this.gift_img = gift_img;
    }

    public String getGift_text() {
        return gift_text;
    }

    public void setGift_text(String gift_text) {
        this.gift_text = gift_text;
    }
}
