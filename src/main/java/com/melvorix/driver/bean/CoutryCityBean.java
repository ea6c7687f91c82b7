package com.melvorix.driver.bean;

import java.io.Serializable;

/**
 * A city of one country; Serializable, because the city picker returns it in an intent.
 */
public class CoutryCityBean implements Serializable {
    private int cityId;
    private String cityName;
    private String spell;
    /**
     * Ticked in the picker's multi-select list; set by the list, never sent by the server.
     */
    public boolean isCheck;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSpell() {
        return spell;
    }
}
