/*
 * Holds one shipping option as three text properties (id, name and fee), with plain getters and
 * setters.
 */
package com.pelviren.xiaomeistore.mode;

public class DistributionModel {

    private String shipping_id;
    private String shipping_name;
    /**
     * The fee is text, so parse it before adding it to an order total.
     */
    private String shipping_fee;

    public String getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }
}
