/*
 * Holds a grab-order message: its type, order id, expiry, notify id and product list as public
 * fields.
 */
package com.melvorix.driver.bean;

import java.util.List;

public class PickUpDeclareBean {
    public String type;// 消息type
    public String orderId;// 订单id
    public String deadTime;// 拒绝抢单过期时间戳
    public String notifyId;// 拒绝抢单消息发送id
    public List<DeclareBean> items;// 产品列表
}
