/*
 * Push payload for an order. It holds private routing fields like those of the push base bean, a
 * dead time and order id as strings, and a list of order items, each reached only through a plain
 * getter and setter.
 */
package com.melvorix.driver.bean;

import java.util.List;

/**
 * 推送过来的订单详情
 */

public class CancleOrderPushBean {

    private String       MSGID;
    private String       ROUTE;
    private String       SUBROUTE;
    private String       MSGTYPE;
    private String       deadTime;
    private String       orderId;
    /**
     * Null until set. The bean keeps no count or order of its own apart from the list.
     */
    private List<PickOrderBean> items;

    public String getMSGID() {
        return MSGID;
    }

    public void setMSGID(String MSGID) {
        this.MSGID = MSGID;
    }

    public String getROUTE() {
        return ROUTE;
    }

    public void setROUTE(String ROUTE) {
        this.ROUTE = ROUTE;
    }

    public String getSUBROUTE() {
        return SUBROUTE;
    }

    public void setSUBROUTE(String SUBROUTE) {
        this.SUBROUTE = SUBROUTE;
    }

    public String getMSGTYPE() {
        return MSGTYPE;
    }

    public void setMSGTYPE(String MSGTYPE) {
        this.MSGTYPE = MSGTYPE;
    }

    public String getDeadTime() {
        return deadTime;
    }

    public void setDeadTime(String deadTime) {
        this.deadTime = deadTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<PickOrderBean> getItems() {
        return items;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getItems.
     */
    public void setItems(List<PickOrderBean> items) {
        this.items = items;
    }
}
