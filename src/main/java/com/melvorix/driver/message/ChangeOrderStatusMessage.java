/*
 * Holds an order id, an integer order status and a position string, each set once by the
 * constructor; the fields stay public and mutable.
 */
package com.melvorix.driver.message;

public class ChangeOrderStatusMessage{
    public  String orderId;
    public  int orderStatus;
    public  String position;
    public ChangeOrderStatusMessage(String orderId,int orderStatus,String position){
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.position = position;
    }

}
