package com.melvorix.driver.bean;

import java.io.Serializable;

/**
 * One withdrawal request, from the apply reply's "data" or a row of the applies list. Amounts are
 * decimal text. bankInfo or payoneerInfo names where the money goes; both are null for an offline
 * withdrawal. Serializable with its nested parts, because screens pass it on in intents.
 */
public class WithdrawApplyBean implements Serializable {
    private String withdrawAmount;
    private String handlingCost;
    private String progressDesc;
    private String applyDate;
    private String payScheduleDate;
    private String payDate;
    private String serialNumber;
    private BankInfoBean bankInfo;
    private PayoneerInfoBean payoneerInfo;

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public String getHandlingCost() {
        return handlingCost;
    }

    public String getProgressDesc() {
        return progressDesc;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getPayScheduleDate() {
        return payScheduleDate;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public BankInfoBean getBankInfo() {
        return bankInfo;
    }

    public PayoneerInfoBean getPayoneerInfo() {
        return payoneerInfo;
    }

    public static class BankInfoBean implements Serializable {
        private String bankName;
        private String bankCardNo;

        public String getBankName() {
            return bankName;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }
    }

    public static class PayoneerInfoBean implements Serializable {
        private String accountEmail;

        public String getAccountEmail() {
            return accountEmail;
        }
    }
}
