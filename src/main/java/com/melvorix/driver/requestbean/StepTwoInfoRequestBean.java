/*
 * Plain public-field holder for step-two data: a certificate number and type, license and expiry
 * strings, an initial apply time and several photo strings.
 */
package com.melvorix.driver.requestbean;

public class StepTwoInfoRequestBean {

    public String bareheadedPhoto;
    public String certificateNo;
    public int certificateType;
    public String driveLicense;
    public String expiredAt;
    public String frontPhoto;
    public String initialApplyTime;
    public String licenseExpiredAt;
    public String licensePhoto;
    public String touristCertPhoto;
}
