/*
 * Holds a guide's account balances as doubles, with the account name and status code, each behind
 * a plain getter and setter. Nothing here keeps the balances consistent with each other: the
 * total, frozen, withdrawable, withdrawn and non-withdrawable amounts are stored independently as
 * given.
 */
package com.melvorix.driver.bean;

public class GuideAccountBean {
    /**
     * Its getter and setter are named AccountAmountWithdrawUnabled, not after this field, so a
     * search by either name must check both.
     */
    private double accountAmountUndepositable; //不可提现
    /**
     * Doubles cannot hold most decimal fractions exactly, so sums of these amounts may show small
     * rounding errors.
     */
    private double accountAmount; //账户金额 总的
    private double accountAmountFrozen;//冻结金额
    private double accountAmountWithdrawable;// 可提现金额
    private double accountAmountWithdrawed; //已提现金额
    private double accountIncome;//总收入
    private String accountName;// 导游名称
    /**
     * Reads 0 when never set, which by the listed codes means stopped, so an unset status looks
     * like a stopped account.
     */
    private int accountStatus;// 账户状态 0停用 1正常 2锁定

    public double getAccountAmountWithdrawUnabled() {
        return accountAmountUndepositable;
    }

    public void setAccountAmountWithdrawUnabled(double accountAmountWithdrawUnabled) {
        this.accountAmountUndepositable = accountAmountWithdrawUnabled;
    }

    public double getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(double accountAmount) {
        this.accountAmount = accountAmount;
    }

    public double getAccountAmountFrozen() {
        return accountAmountFrozen;
    }

    public void setAccountAmountFrozen(double accountAmountFrozen) {
        this.accountAmountFrozen = accountAmountFrozen;
    }

    public double getAccountAmountWithdrawable() {
        return accountAmountWithdrawable;
    }

    public void setAccountAmountWithdrawable(double accountAmountWithdrawable) {
        this.accountAmountWithdrawable = accountAmountWithdrawable;
    }

    public double getAccountAmountWithdrawed() {
        return accountAmountWithdrawed;
    }

    public void setAccountAmountWithdrawed(double accountAmountWithdrawed) {
        this.accountAmountWithdrawed = accountAmountWithdrawed;
    }

    public double getAccountIncome() {
        return accountIncome;
    }

    public void setAccountIncome(double accountIncome) {
        this.accountIncome = accountIncome;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }
}
