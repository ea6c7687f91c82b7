/*
 * Three int order type codes, 1000 to 1002, one per constant.
 */
package com.melvorix.driver.api;

public class OrderTypeStatus {
    public static final int REALTIME = 1001;//实时
    public static final int ORDINARY = 1000;//预约
    public static final int WORRY = 1002;//放心单
}
