package com.melvorix.driver.bean;

import java.io.Serializable;

/**
 * A country with its telephone area code; Serializable, because the country picker returns it in
 * an intent. As in LanguageBean, the underscore accessors read camel-case keys (countryId,
 * countryName, areaCode, enName).
 */
public class CountryBean implements Serializable {
    private int countryId;
    private String countryName;
    private String areaCode;
    private String enName;
    private String spell;
    /**
     * Ticked in the picker's multi-select list; set by the list, never sent by the server.
     */
    public boolean isCheck;

    public int getCountry_id() {
        return countryId;
    }

    public void setCountry_id(int country_id) {
        this.countryId = country_id;
    }

    public String getCountry_name() {
        return countryName;
    }

    public void setCountry_name(String country_name) {
        this.countryName = country_name;
    }

    public String getArea_code() {
        return areaCode;
    }

    public String getEn_name() {
        return enName;
    }

    public String getSpell() {
        return spell;
    }
}
