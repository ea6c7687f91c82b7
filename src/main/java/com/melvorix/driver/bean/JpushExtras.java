/*
 * Carries a username and password pair as two public String fields.
 */
package com.melvorix.driver.bean;

public class JpushExtras {
    public String username;// 用户名--姓名
    public String password;// 密码
}
