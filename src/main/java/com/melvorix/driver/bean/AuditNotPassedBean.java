/*
 * Pairs a guide id and an audit step number with the rejection tip for that step.
 */
package com.melvorix.driver.bean;

/**
 * 未审核通过模块bean
 */

public class AuditNotPassedBean {

    public String guideId;
    public int    auditInfoStep;
    public String rejectTip;
}
