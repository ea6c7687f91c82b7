/*
 * Document section of the audit: certificate, licence, annual inspection and operation papers,
 * each with a photo string and an expiry text, plus an owner type.
 */
package com.melvorix.driver.bean;

public class AuditInfoStep4Bean {

    public int    certificateType;
    public String certificateNo;
    public String expiredAt;
    public String frontPhoto;
    public String licensePhoto;
    public String licenseExpiredAt;
    public String annualInspectPhoto;
    public String annualInspectExpiredAt;
    public int    ownerType;
    public String operationPhoto;
    public String operationExpiredAt;
}
