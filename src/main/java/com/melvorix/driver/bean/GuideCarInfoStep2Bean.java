/*
 * Holds the second step of a guide's car details: the certificate type and number, owner type, and
 * expiry dates and photos for the license, annual inspection and operation permit. Every field is
 * read and written through a plain getter and setter, all dates are kept as text, and nothing
 * checks that an expiry or photo is present for the chosen certificate type.
 */
package com.melvorix.driver.bean;

public class GuideCarInfoStep2Bean {
    /**
     * Kept apart from annualInspectExpiredAt; each has its own accessor pair and neither setter
     * touches the other.
     */
    private String annualInspectExpiredAuut;
    /**
     * Reads 0 when never set, which is the code given for not a ride-hailing car.
     */
    private int certificateType;//证件类型 0 不是网约车 1网约车证 2运营证
    /**
     * Expiry as text, separate from the license, inspection and operation expiry fields.
     */
    private String expiredAt;
    private String annualInspectExpiredAt;
    private String annualInspectPhoto;
    private String certificateNo;
    private String frontPhoto;
    private String licenseExpiredAt;
    private String licensePhoto;
    private String operationExpiredAt;
    private String operationPhoto;
    /**
     * Reads 0 when never set, a value outside the listed 1 to 3 codes, so an unset owner matches
     * none of them.
     */
    private int ownerType;// 2个人车主 3不是车主 1企业

    public String getAnnualInspectExpiredAuut() {
        return annualInspectExpiredAuut;
    }

    public void setAnnualInspectExpiredAuut(String annualInspectExpiredAuut) {
        this.annualInspectExpiredAuut = annualInspectExpiredAuut;
    }

    public int getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public String getAnnualInspectExpiredAt() {

        return annualInspectExpiredAt;
    }

    public void setAnnualInspectExpiredAt(String annualInspectExpiredAt) {
        this.annualInspectExpiredAt = annualInspectExpiredAt;
    }

    public String getAnnualInspectPhoto() {
        return annualInspectPhoto;
    }

    public void setAnnualInspectPhoto(String annualInspectPhoto) {
        this.annualInspectPhoto = annualInspectPhoto;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getFrontPhoto() {
        return frontPhoto;
    }

    public void setFrontPhoto(String frontPhoto) {
        this.frontPhoto = frontPhoto;
    }

    public String getLicenseExpiredAt() {
        return licenseExpiredAt;
    }

    public void setLicenseExpiredAt(String licenseExpiredAt) {
        this.licenseExpiredAt = licenseExpiredAt;
    }

    public String getLicensePhoto() {
        return licensePhoto;
    }

    public void setLicensePhoto(String licensePhoto) {
        this.licensePhoto = licensePhoto;
    }

    public String getOperationExpiredAt() {
        return operationExpiredAt;
    }

    public void setOperationExpiredAt(String operationExpiredAt) {
        this.operationExpiredAt = operationExpiredAt;
    }

    public String getOperationPhoto() {
        return operationPhoto;
    }

    public void setOperationPhoto(String operationPhoto) {
        this.operationPhoto = operationPhoto;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }
}
