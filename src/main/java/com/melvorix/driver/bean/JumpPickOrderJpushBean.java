/*
 * Holds a pushed order message: message id, route, sub-route and type, the quote deadline, the
 * order id and its product list, each behind a plain getter and setter.
 */
package com.melvorix.driver.bean;

import java.util.List;

public class JumpPickOrderJpushBean {
    /**
     * Upper-case field names are kept as written; Gson matches on field names by default, so
     * payload keys must be spelled the same way.
     */
    private String MSGID; // 消息ID
    private String ROUTE; // 路由
    private String SUBROUTE; // 次级路由
    private String MSGTYPE; // 消息类型
    /**
     * Deadline kept as text; it is not parsed here.
     */
    private String deadTime; // 报价结束时间
    private String orderId; // 订单id
    private List<PickOrderBean> items; // 产品列表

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
     * Stores the given list itself, not a copy, so later changes to that list show up here.
     */
    public void setItems(List<PickOrderBean> items) {
        this.items = items;
    }
}
