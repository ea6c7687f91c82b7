package com.melvorix.driver.bean;

import java.util.List;

/**
 * The whole reply of the guide's car list.
 */
public class MyCarsBean {
    private int code;
    private String desc;
    private List<CarBean> data;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<CarBean> getData() {
        return data;
    }
}
