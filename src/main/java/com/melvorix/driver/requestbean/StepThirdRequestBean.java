/*
 * Wraps the step-three vehicle info bean together with an integer audit step number.
 */
package com.melvorix.driver.requestbean;

public class StepThirdRequestBean {
    public int auditInfoStep;
    public StepThirdInfoRequestBean step3;
}
