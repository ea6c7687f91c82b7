/*
 * Serializable record of one extra fee on an order: its amount, name, type code and order id, each
 * behind a plain getter and setter.
 */
package com.melvorix.driver.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the fields can stop older serialized
 * copies from being read.
 */
public class OvertimeFeeBean implements Serializable {
    private double additionalFeeAmount;
    private String additionalFeeName;
    /**
     * Type code with no values listed here; it reads 0 when never set.
     */
    private int additionalFeeType;
    private String orderId;


    public double getAdditionalFeeAmount() {
        return additionalFeeAmount;
    }

    public void setAdditionalFeeAmount(double additionalFeeAmount) {
        this.additionalFeeAmount = additionalFeeAmount;
    }

    public String getAdditionalFeeName() {
        return additionalFeeName;
    }

    public void setAdditionalFeeName(String additionalFeeName) {
        this.additionalFeeName = additionalFeeName;
    }

    public int getAdditionalFeeType() {
        return additionalFeeType;
    }

    public void setAdditionalFeeType(int additionalFeeType) {
        this.additionalFeeType = additionalFeeType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
