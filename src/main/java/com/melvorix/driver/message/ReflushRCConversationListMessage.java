package com.melvorix.driver.message;

/**
 * 刷新融云的会话列表界面
 */

public class ReflushRCConversationListMessage {
}
