package com.melvorix.driver.bean;

/**
 * price is text; parse it before arithmetic and show it with sign.
 */
public class PickOrderBean {
    public String declareId;// 产品id
    public String title;// 产品标题
    public String price;// 订单价格 接单后
    public String sign;// 币种符号如:$
}
