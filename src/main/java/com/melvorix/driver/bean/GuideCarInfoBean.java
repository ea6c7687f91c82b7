package com.melvorix.driver.bean;

/**
 * step1 and step2 stay null when the response omits them; check them before reading.
 */
public class GuideCarInfoBean {
    public int auditStatus;//审核状态 0-待提交 1-待审核 2-审核通过 3-审核拒绝
    public int carId;
    public GuideCarInfoStep1Bean step1;
    public GuideCarInfoStep2Bean step2;
}
