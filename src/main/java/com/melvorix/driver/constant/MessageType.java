/*
 * Int codes for chat message kinds: sent text, image and voice are 1 to 3, the received ones 4 to
 * 6, an unknown message is 7 and order messages are 8 to 10.
 */
package com.melvorix.driver.constant;

public class MessageType {
    public static final int RECEIVE_TEXT = 4;//文本消息
    public static final int SEND_TEXT = 1;
    public static final int RECEIVE_IMAGE= 5;//图片消息
    public static final int SEND_IMAGE = 2;
    public static final int RECEIVE_VOICE= 6;//音频消息
    public static final int SEND_IVOICE = 3;
    public static final int RECEIVE_UNKNOWN_MESSAGE= 7;//未知消息
    public static final int INFORMATION_NOTIFICAITION_MSG = 10;//订单消息变更通知
    public static final int SEND_ORDER_MESSAGE =8;//订单消息  发送消息
    public static final int SRECEIVE_ORDER_MESSAGE = 9; //订单消息  接收消息
}
