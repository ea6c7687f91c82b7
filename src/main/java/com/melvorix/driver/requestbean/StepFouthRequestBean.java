/*
 * Wraps the step-four info bean together with an integer audit step number.
 */
package com.melvorix.driver.requestbean;

/**
 * 注册第四步保存的相应的请求
 */

public class StepFouthRequestBean {

    public int auditInfoStep;
    public StepFouthRequestfoBean step4;

}
