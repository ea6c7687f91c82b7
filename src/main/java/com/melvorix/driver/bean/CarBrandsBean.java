package com.melvorix.driver.bean;

import java.io.Serializable;

/**
 * A car brand; Serializable, because the brand picker returns it in an intent.
 */
public class CarBrandsBean implements Serializable {
    private int carBrandId;
    private String carBrandName;

    public int getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(int carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }
}
