/*
 * Holds identity and licence details for the second audit step: certificate type and number,
 * expiry texts, photo strings and the date the licence was first issued.
 */
package com.melvorix.driver.bean;

public class AuditInfoStep2Bean {
    public int    certificateType;
    public String certificateNo;
    public String expiredAt;//身份证有效期
    public String bareheadedPhoto;
    public String frontPhoto;
    public String backPhoto;
    public String   touristCertPhoto;//导游证证
    public String   driveLicense;//驾照档案号
    public String   licenseExpiredAt;//驾照有效期
    public String   licensePhoto;//驾照证照
    public String   initialApplyTime;//初次领证时间
}
