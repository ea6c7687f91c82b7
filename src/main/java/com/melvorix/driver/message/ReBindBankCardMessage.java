package com.melvorix.driver.message;

/**
 * 修改银行卡的信息
 */

public class ReBindBankCardMessage {
}
