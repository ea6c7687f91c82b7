package com.melvorix.driver.bean;

/**
 * The "data" of the withdraw accounts reply: the guide's bank card and Payoneer account, each
 * null while not bound, and whether a withdraw password has been set.
 */
public class CashCardBean {
    private boolean withdrawPwdInitialized;
    private PayoneerAccountBean payoneerAccount;
    private BankAccountBean bankAccount;

    public boolean isWithdrawPwdInitialized() {
        return withdrawPwdInitialized;
    }

    public PayoneerAccountBean getPayoneerAccount() {
        return payoneerAccount;
    }

    public BankAccountBean getBankAccount() {
        return bankAccount;
    }

    /**
     * bound stays false until Payoneer has approved the account.
     */
    public static class PayoneerAccountBean {
        private String payoneerAccountId;
        private String accountEmail;
        private boolean bound;

        public String getPayoneerAccountId() {
            return payoneerAccountId;
        }

        public String getAccountEmail() {
            return accountEmail;
        }

        public boolean isBound() {
            return bound;
        }
    }
}
