/*
 * Carries a list of return reasons and a refund amount string. It can be built empty and filled
 * through setters, or built in one call. The list reference is stored as given, not copied.
 */
package com.pelviren.xiaomeistore.mode;

import java.util.List;

public class ReturnReasonModel {

    private List<String> reason;
    private String refund_money;

    public ReturnReasonModel(List<String> reason, String refund_money) {

        this.reason = reason;
        this.refund_money = refund_money;
    }

    public ReturnReasonModel() {
    }

    public String getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(String refund_money) {
        this.refund_money = refund_money;
    }

    public List<String> getReason() {
        return reason;
    }

    public void setReason(List<String> reason) {
        this.reason = reason;
    }
}
