/*
 * Pairs an order id with its list of extra fee details.
 */
package com.melvorix.driver.bean;

import java.util.List;

public class PostAddtionalFeeBean {
    public String orderId;
    public List<AddtionalFeeBean> feeDetails;
}
