/*
 * Wraps the step-one user info bean together with an integer audit step number.
 */
package com.melvorix.driver.requestbean;

public class StepOneRequestBean {
    public int auditInfoStep;
    public StepOneRequestUserInfoBean step1;
}
