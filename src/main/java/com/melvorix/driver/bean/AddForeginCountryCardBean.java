/*
 * Holds a foreign country's name and its int id as public fields.
 */
package com.melvorix.driver.bean;

public class AddForeginCountryCardBean {
    public String foreginCountryName;
    public int foreginCountryId;
}
