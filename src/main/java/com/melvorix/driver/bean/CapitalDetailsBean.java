package com.melvorix.driver.bean;

/**
 * The "data" of a fund journal entry's details. An empty orderDesc means the entry has no order;
 * orderName reads "place-order number".
 */
public class CapitalDetailsBean {
    private String orderName;
    private String orderDesc;
    private String orderDate;
    private String orderDistance;
    private double orderPrice;
    private double orderAdditionalFee;
    private double totalIncome;
    private String transactionDate;

    public String getOrderName() {
        return orderName;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderDistance() {
        return orderDistance;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public double getOrderAdditionalFee() {
        return orderAdditionalFee;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public String getTransactionDate() {
        return transactionDate;
    }
}
