/*
 * Gathers the four step sections of the audit data together with the current step number, the
 * audit status and a list of rejection tips, each tied to a step.
 */
package com.melvorix.driver.bean;

import java.util.ArrayList;

public class AuditInfoBean {

    /**
     * step1 : {}
     * step2 : {}
     * step3 : {}
     * step4 : {}
     * auditInfoStep : 0
     * auditStatus : 10
     */

    public AuditInfoStep1Bean step1;
    public AuditInfoStep2Bean step2;
    public AuditInfoStep3Bean step3;
    public AuditInfoStep4Bean step4;
    public int                auditInfoStep;
    public int                auditStatus;
    public ArrayList<AuditNotPassedBean> rejectTips;
}
