/*
 * Holds the count and amount of missed orders; the amount stays text.
 */
package com.melvorix.driver.bean;

public class MissOrderCountBean {
    public int missedCount;// 错过订单数量
    public String missedPrice;// 错过订单金额
}
