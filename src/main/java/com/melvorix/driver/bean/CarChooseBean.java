package com.melvorix.driver.bean;

import java.util.List;

/**
 * The whole reply of the service car list. code is compared as text ("200"). A chosen DataBean is
 * also the EventBus event that tells the order screens the car has changed.
 */
public class CarChooseBean {
    private String code;
    private String desc;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int guideCarId;
        private String plateNum;
        private String brandName;
        private String carModelName;
        private String carTypeName;
        private String guideMobile;

        public int getGuideCarId() {
            return guideCarId;
        }

        public String getPlateNum() {
            return plateNum;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getCarModelName() {
            return carModelName;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public String getGuideMobile() {
            return guideMobile;
        }
    }
}
