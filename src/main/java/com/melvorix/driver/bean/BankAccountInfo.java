/*
 * Holds card details, holder identity, and the reserved mobile number with its area code, all as
 * strings except the int card group.
 */
package com.melvorix.driver.bean;

/**
 * 更新银行卡请求  自定义bean
 */
public class BankAccountInfo {

    public String bankCardType;
    public String bankName;
    public String bankCardNo;
    public String cvn2;
    public String idCardName;
    public String idCardNo;
    public String idCardType;
    public String reservedMobile;
    public String areaCode;
    public int bankCardGroup;//卡组


}
