/*
 * Serializable holder, with no logic, for a withdrawal bank account: its id, country routing
 * codes, IBAN, SWIFT and beneficiary details.
 */
package com.melvorix.driver.bean;

import java.io.Serializable;

public class WithdrawCASInfo implements Serializable {

    public int accountId;
    public String bsbCode;
    public String sortCode;
    public int abaCode;
    public String swiftCode;
    public String iban;
    public String country;
    public String accountNumber;
    public String beneficiaryName;
    public String beneficiaryAddress;
}
