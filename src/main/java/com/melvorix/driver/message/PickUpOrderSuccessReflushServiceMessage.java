package com.melvorix.driver.message;

/**
 * 接单成功更新在线服务订单消息，用于刷新在线服务界面
 */

public class PickUpOrderSuccessReflushServiceMessage {
}
