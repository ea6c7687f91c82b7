package com.melvorix.driver.bean;

/**
 * Both fields are plain strings and stay null until assigned.
 */
public class ImChatUserInfo {
    public String nickName;//用名  昵称
    public String avatar;//用户头像
}
