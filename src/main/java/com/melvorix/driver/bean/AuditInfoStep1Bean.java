/*
 * Holds the personal section of the audit data: service country and cities, contact numbers,
 * profile details, avatar, and living address and city.
 */
package com.melvorix.driver.bean;

import java.util.List;

public class AuditInfoStep1Bean {

    public String    serviceCountryName;
    public List<CityBean> serviceCities;
    public String         name;
    public String         mobile;
    public String         emergencyMobile;
    public String         wechatAccount;
    public int            gender;
    public String         birthday;
    public String         career;
    public String         education;
    public String         hometown;
    public String         liveFrom;
    public String         liveAddress;
    public String         languages;
    public String         avatar;
    public String         areaCode;
    /**
     * The country and living city are each carried as an id and a name pair, so changing one
     * without the other leaves them out of step.
     */
    public int            serviceCountryId;
    public int        liveCityId;
    public String     liveCityName;
}
