/*
 * Coupon status codes are kept both as strings and as ints with the same numbering: unused 1, used
 * 2 and expired 3. There is also an int-only frozen code 5 and int coupon kind codes 1001 to 1003,
 * which select between reduction, discount and voucher coupons.
 */
package com.melvorix.driver.api;

public class CouponConstant {
    /**
     * 已过期优惠券
     */
    public static final String EXPIRED_COUPON_TYPE = "3";
    /**
     * 未使用优惠券
     */
    public static final String UN_USE_COUPON_TYPE = "1";
    /**
     * 已使用优惠券
     */
    public static final String USED_COUPON_TYPE = "2";

    /* my center */
    /**
     * 未使用优惠券
     */
    public static final int UN_USERD_COUPON = 1;
    /**
     * 已使用优惠券
     */
    public static final int USED_COUPON = 2;
    /**
     * 已经过期优惠券
     */
    public static final int EXPIRED_COUPON = 3;
    /**
     * 冻结的优惠券
     */
    public static final int COUPON_FREEZE = 5;


    /* select coupon */
    /**
     * 满减优惠券
     */
    public static final int FULL_COUPON_TYPE = 1001;
    /**
     * 折扣优惠券
     */
    public static final int DISCOUNT_COUPON = 1002;
    /**
     * 代金券
     */
    public static final int VOUCHER = 1003;


}
