/*
 * Serializable city entry pairing a numeric id with its name and area code.
 */
package com.melvorix.driver.bean;

import java.io.Serializable;

public class CityBean implements Serializable {
    public int cityId;// id
    public String cityName;// 城市名称
    public String itc;// 区号
}
