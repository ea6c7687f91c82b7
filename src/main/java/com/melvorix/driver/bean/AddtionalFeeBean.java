/*
 * Serializable record of one additional fee: its name, its amount as both plain and formatted
 * text, and an int fee type.
 */
package com.melvorix.driver.bean;

import java.io.Serializable;

public class AddtionalFeeBean implements Serializable{

    /**
     * feeName : 非常规时间费（20-22点）
     * feeAmount : 30.00
     * feeAmountStr : ¥30
     */

    public String feeName;
    public String feeAmount;
    public String feeAmountStr;
    public int    feeType;
}
