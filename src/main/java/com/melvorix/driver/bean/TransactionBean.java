/*
 * Holds one fund journal entry with no constructor or setters, so each field keeps its default (0
 * or null) until it is filled from the reply.
 */
package com.melvorix.driver.bean;

/**
 * One fund journal entry. createTime is the text DateUtils parses; the change value is signed.
 */
public class TransactionBean {
    private long id;
    private String createTime;
    /**
     * The numeric journal type, which code can compare; the readable label comes separately in
     * accountJournalTypeName.
     */
    private int accountJournalType;
    private String accountJournalTypeName;
    private String accountJournalSubject;
    /**
     * A double, so sums of many entries can pick up binary rounding.
     */
    private double accountJournalAmountChangeValue;

    public long getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getAccountJournalType() {
        return accountJournalType;
    }

    public String getAccountJournalTypeName() {
        return accountJournalTypeName;
    }

    public String getAccountJournalSubject() {
        return accountJournalSubject;
    }

    public double getAccountJournalAmountChangeValue() {
        return accountJournalAmountChangeValue;
    }
}
