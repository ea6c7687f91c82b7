package com.melvorix.driver.bean;

/**
 * The whole reply of the cancel-info request, read by Gson: code, desc and the cancellation terms.
 */
public class CancelOrderBean {
    private int code;
    private String desc;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * guideFine and priceGapp are display text; remainCancelTimes counts the cancellations left
     * this month.
     */
    public static class DataBean {
        private int remainCancelTimes;
        private String guideFine;
        private String orderTypeName;
        private String priceGapp;
        private String orderId;
        private String localServiceTime;

        public int getRemainCancelTimes() {
            return remainCancelTimes;
        }

        public String getGuideFine() {
            return guideFine;
        }

        public String getOrderTypeName() {
            return orderTypeName;
        }

        public String getPriceGapp() {
            return priceGapp;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getLocalServiceTime() {
            return localServiceTime;
        }
    }
}
