package com.melvorix.driver.bean;

/**
 * A bound bank card. accountNo is the account's id on the server, bankCardNo the card number; a
 * card is active once its verification has passed, verifyMsg tells why it has not.
 */
public class BankAccountBean {
    private String accountNo;
    private String bankCardNo;
    private String bankName;
    private String bankCardType;
    private boolean active;
    private String verifyMsg;

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public boolean isActive() {
        return active;
    }

    public String getVerifyMsg() {
        return verifyMsg;
    }
}
