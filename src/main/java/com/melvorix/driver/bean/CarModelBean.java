package com.melvorix.driver.bean;

import java.io.Serializable;

/**
 * A car model of one brand; Serializable, because the model picker returns it in an intent.
 * carBrandId carries the model's own id: the car registration step sends it as carModelId and
 * restores it with setCarBrandId.
 */
public class CarModelBean implements Serializable {
    private int carBrandId;
    private String carModel;
    private int carClass;

    public int getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(int carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarModel() {
        return carModel;
    }

    public int getCarClass() {
        return carClass;
    }
}
