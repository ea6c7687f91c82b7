package com.melvorix.driver.bean;

/**
 * The "data" of the add2 bank card request: the new, not yet verified card and whether a
 * withdraw password has been set.
 */
public class BindCardWithoutIDBean {
    private boolean withdrawPwdInitialized;
    private BankAccountBean bankAccount;

    public boolean isWithdrawPwdInitialized() {
        return withdrawPwdInitialized;
    }

    public BankAccountBean getBankAccount() {
        return bankAccount;
    }
}
