/*
 * Serializable holder for an account number plus the ID card's name, number and type strings.
 */
package com.melvorix.driver.requestbean;

import java.io.Serializable;

/**
 * 银行卡信息
 */

public class BindCardInfoBean implements Serializable{
    public String accountNo;
    public String idCardName;
    public String idCardNo;
    public String idCardType;
}
