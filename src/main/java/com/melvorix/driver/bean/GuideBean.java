/*
 * Holds a guide's identity, third-party login link and profile details as public String fields,
 * with no accessors or checks.
 */
package com.melvorix.driver.bean;

public class GuideBean {
    public String guideId;
    public String openid;
    public String thirdSource;
    public String name;
    public String areaCode;
    public String mobile;
    public String nickName;
    public String gender;
    public String birthday;
    public String email;
    public String avatar;
}
