/*
 * Plain public-field holder for step-four data: a certificate number and type, several expiry date
 * strings, photo strings for the front, license, operation and annual inspection, and an integer
 * owner type.
 */
package com.melvorix.driver.requestbean;

/**
 * 注册第四步保存的信息
 */

public class StepFouthRequestfoBean {
    public String certificateNo;
    public int certificateType;
    public String expiredAt;
    public String frontPhoto;
    public String licenseExpiredAt;
    public String licensePhoto;
    public String operationExpiredAt;
    public String operationPhoto;
    public int ownerType;
    public String annualInspectExpiredAt;
    public String annualInspectPhoto;

}
