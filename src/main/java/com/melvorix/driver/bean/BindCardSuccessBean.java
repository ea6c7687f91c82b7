/*
 * Holds an account number and a flag for whether the withdrawal password has been initialized.
 */
package com.melvorix.driver.bean;

public class BindCardSuccessBean {

    public String accountNo;
    public boolean withdrawPwdInitialized;
}
