/*
 * Holds one fleet-captain record as plain mutable state: audit status and rejection reason,
 * license photo references, fleet details, and the linked guide and operator. Each private field
 * is reached only through a matching getter and setter that reads or assigns it with no checks or
 * conversions, so any value, including null, is kept as given. captainConfirm is the one public
 * field and has no accessor.
 */
package com.melvorix.driver.bean;

public class CarCaptainBean {
    /**
     * Public and without accessors, unlike the other fields; it reads false until assigned
     * directly.
     */
    public boolean captainConfirm;
    /**
     * Text of the rejection reason; nothing here ties it to captainAuditStatus being 3 or clears
     * it when the status changes.
     */
    private String auditRejectReason;
    private String businessLicensePhoto;
    /**
     * 审核状态 0未提交 1待审核 2审核通过 3审批拒绝
     */
    private String captainAuditStatus;
    private String captainId;
    /**
     * A String kept apart from captainAuditStatus; no values for it are defined in this class.
     */
    private String captainStatus;
    /**
     * Timestamp kept as text; no format is parsed or enforced here.
     */
    private String createTime;
    /**
     * Stored as text rather than a number, so it must be parsed before any comparison or
     * arithmetic, and an unset limit stays null.
     */
    private String dailyOrderAmountLimit;
    private String fleetName;
    private String fleetRemark;
    /**
     * The only int field; it reads 0 when never set, which cannot be told apart from an empty
     * fleet.
     */
    private int fleetSize;
    private String guideId;
    private String guideName;
    private String operatorName;
    private String otherLicensePhoto;

    public String getAuditRejectReason() {
        return auditRejectReason;
    }

    public void setAuditRejectReason(String auditRejectReason) {
        this.auditRejectReason = auditRejectReason;
    }

    public String getBusinessLicensePhoto() {
        return businessLicensePhoto;
    }

    public void setBusinessLicensePhoto(String businessLicensePhoto) {
        this.businessLicensePhoto = businessLicensePhoto;
    }

    /**
     * Returns the status as text, so a check for approval must compare against the string "2", not
     * the int 2.
     */
    public String getCaptainAuditStatus() {
        return captainAuditStatus;
    }

    public void setCaptainAuditStatus(String captainAuditStatus) {
        this.captainAuditStatus = captainAuditStatus;
    }

    public String getCaptainId() {
        return captainId;
    }

    public void setCaptainId(String captainId) {
        this.captainId = captainId;
    }

    public String getCaptainStatus() {
        return captainStatus;
    }

    public void setCaptainStatus(String captainStatus) {
        this.captainStatus = captainStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDailyOrderAmountLimit() {
        return dailyOrderAmountLimit;
    }

    public void setDailyOrderAmountLimit(String dailyOrderAmountLimit) {
        this.dailyOrderAmountLimit = dailyOrderAmountLimit;
    }

    public String getFleetName() {
        return fleetName;
    }

    public void setFleetName(String fleetName) {
        this.fleetName = fleetName;
    }

    public String getFleetRemark() {
        return fleetRemark;
    }

    public void setFleetRemark(String fleetRemark) {
        this.fleetRemark = fleetRemark;
    }

    public int getFleetSize() {
        return fleetSize;
    }

    public void setFleetSize(int fleetSize) {
        this.fleetSize = fleetSize;
    }

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public String getGuideName() {
        return guideName;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOtherLicensePhoto() {
        return otherLicensePhoto;
    }

    public void setOtherLicensePhoto(String otherLicensePhoto) {
        this.otherLicensePhoto = otherLicensePhoto;
    }
}
