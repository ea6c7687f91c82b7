package com.melvorix.driver.bean;

/**
 * Holds the coupon type the coupon pages list.
 */
public class DiscontListBeanBase {

    /**
     * One coupon. couponTypeId 1001 is a full-reduction coupon, 1002 a discount, 1003 a voucher;
     * useStatus 5 is frozen. As in LanguageBean, the underscore accessors read camel-case keys
     * (couponMaxSaveMoney and so on).
     */
    public static class AvailableBean {
        private int useStatus;
        private int couponTypeId;
        private String couponName;
        private int couponMaxSaveMoney;
        private int couponMinSpendMoney;
        private String couponDiscount;
        private int couponMoney;
        private String validStartTime;
        private String validEndTime;
        private String applicableCityNames;
        private String applicableProductNames;
        private String applicableCarTypeNames;
        private String explanation;
        /**
         * Whether the rules are unfolded on screen; set by the list, never sent by the server.
         */
        private boolean openOrCloseStatus;

        public int getUseStatus() {
            return useStatus;
        }

        public int getCouponTypeId() {
            return couponTypeId;
        }

        public String getCouponName() {
            return couponName;
        }

        public int getCoupon_max_save_money() {
            return couponMaxSaveMoney;
        }

        public int getCoupon_min_spend_money() {
            return couponMinSpendMoney;
        }

        public String getCoupon_discount() {
            return couponDiscount;
        }

        public int getCoupon_money() {
            return couponMoney;
        }

        public String getValidStartTime() {
            return validStartTime;
        }

        public String getValidEndTime() {
            return validEndTime;
        }

        public String getApplicableCityNames() {
            return applicableCityNames;
        }

        public String getApplicableProductNames() {
            return applicableProductNames;
        }

        public String getApplicableCarTypeNames() {
            return applicableCarTypeNames;
        }

        public String getExplanation() {
            return explanation;
        }

        public boolean isOpenOrCloseStatus() {
            return openOrCloseStatus;
        }

        public void setOpenOrCloseStatus(boolean openOrCloseStatus) {
            this.openOrCloseStatus = openOrCloseStatus;
        }
    }
}
