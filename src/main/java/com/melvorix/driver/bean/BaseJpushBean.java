/*
 * Serializable base for push messages, holding the create time, message id, type, route and
 * subroute as strings under the upper-case key names shown in the sample.
 */
package com.melvorix.driver.bean;

import java.io.Serializable;

/**
 * Jpush的基类
 */

public class BaseJpushBean implements Serializable{
    /**
     * CREATETIME : 1494836031701
     * MSGID : 7e0a618a98c9499cb7e18440ff8c48c7
     * MSGTYPE : 200101
     * ROUTE : 80
     * SUBROUTE : 02
     */

    public String CREATETIME;
    public String MSGID;
    public String MSGTYPE;
    public String ROUTE;
    public String SUBROUTE;
}
