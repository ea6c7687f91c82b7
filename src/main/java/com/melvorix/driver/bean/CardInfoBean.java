package com.melvorix.driver.bean;

import java.io.Serializable;

/**
 * Serializable, so any field added here must be serializable too; all fields are String now.
 */
public class CardInfoBean implements Serializable {
    public String accountNo;  // 银行卡号
    public String accountType; // 账号类型 0银行卡 1微信号 2邮箱
    public String accountTypeCN; // 银行卡中文名称
    public String bankName; // 银行名称
}
