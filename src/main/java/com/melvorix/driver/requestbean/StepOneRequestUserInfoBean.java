/*
 * Plain public-field holder for step-one user data: avatar, phone area code and mobile, personal
 * details, live city id and name, service country id and name, and a list of service cities. The
 * int fields default to 0 and the object fields to null until a caller sets them.
 */
package com.melvorix.driver.requestbean;

import com.melvorix.driver.bean.CityBean;

import java.util.List;

public class StepOneRequestUserInfoBean {
    public String avatar;
    public String areaCode;//手机区号
    public String birthday;
    public String career;
    public String education;
    public String emergencyMobile;
    public int gender;
    public String hometown;
    public String languages;
    public int liveCityId;
    public String liveCityName;
    public String liveFrom;
    public String mobile;
    public String name;
    public List<CityBean> serviceCities;
    public int serviceCountryId;
    public String serviceCountryName;
    public String wechatAccount;

}
