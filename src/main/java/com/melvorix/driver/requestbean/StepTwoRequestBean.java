/*
 * Wraps the step-two info bean together with an integer audit step number.
 */
package com.melvorix.driver.requestbean;

public class StepTwoRequestBean {

    /**
     * auditInfoStep : 2
     * step2 :{"bareheadedPhoto":"","certificateNo":"","certificateType":"","driveLicense":"","expiredAt":"","frontPhoto":"","initialApplyTime":"","licenseExpiredAt":"","licensePhoto":"","touristCertPhoto":""}
     */

    public int auditInfoStep;
    /**
     * Stays null until a caller assigns it, because nothing in this class creates the nested bean.
     */
    public StepTwoInfoRequestBean step2;
}
