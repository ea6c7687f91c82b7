/*
 * Holds the result of a withdrawal amount query: the currency, the fee in US dollars and the
 * amount in yuan and in US dollars, each kept as text behind a plain getter and setter.
 */
package com.melvorix.driver.bean;

public class InquireAmountDollarsBean {
    /**
     * Currency as text; nothing here ties it to which of the amounts applies.
     */
    private String currency;
    private String handlingCostUSD; // 换算至美元的手续费
    private String withdrawAmountCNY; // 提现至人民币的金额
    private String withdrawAmountUSD; // 提现至美元的金额

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getHandlingCostUSD() {
        return handlingCostUSD;
    }

    public void setHandlingCostUSD(String handlingCostUSD) {
        this.handlingCostUSD = handlingCostUSD;
    }

    public String getWithdrawAmountCNY() {
        return withdrawAmountCNY;
    }

    public void setWithdrawAmountCNY(String withdrawAmountCNY) {
        this.withdrawAmountCNY = withdrawAmountCNY;
    }

    public String getWithdrawAmountUSD() {
        return withdrawAmountUSD;
    }

    public void setWithdrawAmountUSD(String withdrawAmountUSD) {
        this.withdrawAmountUSD = withdrawAmountUSD;
    }

}
