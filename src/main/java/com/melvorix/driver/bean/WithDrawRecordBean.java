package com.melvorix.driver.bean;

/**
 * Declared by the withdraw record screen, which reads nothing from it; its rows are
 * WithdrawApplyBean.
 */
public class WithDrawRecordBean {
}
