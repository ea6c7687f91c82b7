/*
 * Holds an order status string, an additional-fee flag and a position string, all assigned by the
 * constructor and left public and mutable afterwards.
 */
package com.melvorix.driver.message;

/**
 * 订单完成推送
 */

public class OderFinishMessage {
    public  String orderStatus;
    public  boolean hasAdditionalFee;
    public  String position;
    public OderFinishMessage(String orderStatus,boolean hasAdditionalFee,String position){
        this.orderStatus = orderStatus;
        this.hasAdditionalFee = hasAdditionalFee;
        this.position=position;
    }

}
