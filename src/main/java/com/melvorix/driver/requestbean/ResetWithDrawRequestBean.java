/*
 * Serializable request holder for an area code, a mobile number and a verification code string.
 */
package com.melvorix.driver.requestbean;

import java.io.Serializable;

/**
 * 设置提现账户请求bean
 */

public class ResetWithDrawRequestBean implements Serializable{

    public String areaCode;
    public String mobile;
    public String smCode;//验证码
}
