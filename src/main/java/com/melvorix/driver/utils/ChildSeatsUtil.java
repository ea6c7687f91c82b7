package com.melvorix.driver.utils;

import com.melvorix.driver.bean.OrderListBean;

/**
 * Child seats booked on an order, for the "儿童座椅N个" tag and the passenger line.
 */
public class ChildSeatsUtil {

    /**
     * True when the order books at least one child seat; false for a null order.
     */
    public static boolean isHasChildSeat(OrderListBean.ListBean order) {
        return getChildSeatsNumber(order) > 0;
    }

    public static int getChildSeatsNumber(OrderListBean.ListBean order) {
        if (order == null) {
            return 0;
        }
        return Math.max(0, order.getChildSeatsNumber());
    }
}
