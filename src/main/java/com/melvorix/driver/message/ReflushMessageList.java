package com.melvorix.driver.message;

/**
 * 刷新导游消息列表
 */

public class ReflushMessageList {
}
