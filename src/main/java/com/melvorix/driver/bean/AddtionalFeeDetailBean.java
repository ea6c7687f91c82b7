/*
 * Groups a base order price and a total additional fee, both kept as text, with the list that
 * breaks the fees down.
 */
package com.melvorix.driver.bean;

import java.util.List;

public class AddtionalFeeDetailBean {

    /**
     * baseOrderPrice : 900
     * totalAdditionalFee : 30.00
     * detailFees : [{"feeName":"非常规时间费（20-22点）","feeAmount":"30.00","feeAmountStr":"¥30"}]
     */

    public String baseOrderPrice;
    public String totalAdditionalFee;
    public List<AddtionalFeeBean> detailFees;
}
