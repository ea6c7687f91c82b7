/*
 * Holds the payment state of an order's extra fee: its amount, status code, name, paid time,
 * payment channel code and payment id, each behind a plain getter and setter with no checks.
 */
package com.melvorix.driver.bean;

public class PayAddtionalStatusBean {
    /**
     * A double, so decimal amounts may carry small rounding errors.
     */
    private double additionalFee;
    /**
     * Status code with no values listed here; it reads 0 when never set, so an unset status cannot
     * be told from a real 0.
     */
    private int additionalFeeStatus;
    private String additionalFeeName;
    /**
     * Paid time kept as text and not parsed.
     */
    private String additionalFeePaidTime;
    /**
     * Channel code; as with the status, 0 is both the default and a possible value.
     */
    private int additionalFeePaidChannel;
    private String additionalFeePayId;

    public String getAdditionalFeePayId() {
        return additionalFeePayId;
    }

    public void setAdditionalFeePayId(String additionalFeePayId) {
        this.additionalFeePayId = additionalFeePayId;
    }

    public double getAdditionalFee() {
        return additionalFee;
    }

    public void setAdditionalFee(double additionalFee) {
        this.additionalFee = additionalFee;
    }

    public int getAdditionalFeeStatus() {
        return additionalFeeStatus;
    }

    public void setAdditionalFeeStatus(int additionalFeeStatus) {
        this.additionalFeeStatus = additionalFeeStatus;
    }

    public String getAdditionalFeeName() {
        return additionalFeeName;
    }

    public void setAdditionalFeeName(String additionalFeeName) {
        this.additionalFeeName = additionalFeeName;
    }

    public String getAdditionalFeePaidTime() {
        return additionalFeePaidTime;
    }

    public void setAdditionalFeePaidTime(String additionalFeePaidTime) {
        this.additionalFeePaidTime = additionalFeePaidTime;
    }

    public int getAdditionalFeePaidChannel() {
        return additionalFeePaidChannel;
    }

    public void setAdditionalFeePaidChannel(int additionalFeePaidChannel) {
        this.additionalFeePaidChannel = additionalFeePaidChannel;
    }
}
