/*
 * Serializable car record with private fields behind plain getters and setters. It covers brand,
 * model and type ids with their names, plate and seats, owner details, audit state and reason, and
 * document, inspection and interior photo strings with their expiry values. Creation, update,
 * factory and expiry times are held as longs, not text. Each method only reads or writes one
 * field, so nothing links fields together: an unset number reads 0, an unset string reads null,
 * and forceEdit reads false.
 */
package com.melvorix.driver.bean;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so a whole CarBean can go through Java serialization,
 * for example as an Intent extra.
 */
public class CarBean implements Serializable {
    /**
     * annualInspectExpiredAt : 0
     * annualInspectPhoto : annualInspectPhoto
     * areaCode : 0
     * auditStatus : 0
     * backPhoto : 0
     * brandId : 0
     * brandName : 0
     * carClass : 0
     * carModelId : 0
     * carModelName : 0
     * carTypeId : 0
     * carTypeName : 0
     * carTypePhoto : 0
     * createAt : 0
     * exFactoryDate : 0
     * guideId : 0
     * id : 0
     * innerPassengerPhoto : 0
     * innerServicePhoto : 0
     * insuranceCertificatePhoto : 0
     * licenseExpiredAt : 0
     * licensePhoto : 0
     * mainCar : 0
     * majorPhoto : 0
     * mobile : 0
     * name : 0
     * operationExpiredAt : 0
     * operationPhoto : 0
     * ownerType : 0
     * plateNum : 0
     * purchaseProof : 0
     * seatingCapacity : 0
     * trunkPhoto : 0
     * updateAt : 0
     */
    private long   annualInspectExpiredAt;
    private String annualInspectPhoto;
    private String areaCode;
    /**
     * An int code; this class defines no values for it.
     */
    private int    auditStatus;
    /**
     * id is an int while guideId is a String, so the two cannot be compared as keys without
     * conversion.
     */
    private int    id;
    private String guideId;
    private String majorPhoto;

    /**
     * backPhoto's accessors sit above its field declaration. Java resolves fields anywhere in the
     * class, so this order has no effect.
     */
    public String  getBackPhoto() {
        return backPhoto;
    }

    public void setBackPhoto(String backPhoto) {
        this.backPhoto = backPhoto;
    }

    private String  backPhoto;
    /**
     * brandId, carModelId and carTypeId each pair with a name field declared nearby, and setting
     * an id leaves its name untouched.
     */
    private int     brandId;
    private String  brandName;
    private int     carClass;
    private int     carModelId;
    private String  carModelName;
    private int     carTypeId;
    private String  carTypeName;
    /**
     * createAt and exFactoryDate are longs here, while the step 3 audit bean holds the factory
     * date as a String, so moving a value between them needs a conversion.
     */
    private long    createAt;
    private long    exFactoryDate;
    private String  innerPassengerPhoto;
    private String  innerServicePhoto;
    private String  insuranceCertificatePhoto;
    private String  licensePhoto;
    /**
     * mainCar is an int rather than a boolean, and this class gives no meaning to particular
     * values.
     */
    private int     mainCar;
    /**
     * licenseExpiredAt, operationExpiredAt and annualInspectExpiredAt are longs; a value that was
     * never set reads 0, not null.
     */
    private long    licenseExpiredAt;
    private String  mobile;
    private long    operationExpiredAt;
    private String  operationPhoto;
    private int     ownerType;
    private String  plateNum;
    private String  purchaseProof;
    private int     seatingCapacity;
    private String  trunkPhoto;
    private String  name;
    private String  carTypePhoto;
    private long    updateAt;
    private String  auditDesc;     // 审核未通过的理由
    private boolean forceEdit;    // 是否强制编辑

    /**
     * Returns the reason text as stored, or null if it was never set.
     */
    public String getAuditDesc() {
        return auditDesc;
    }

    public void setAuditDesc(String auditDesc) {
        this.auditDesc = auditDesc;
    }

    /**
     * Uses the is prefix, the JavaBeans naming for a boolean property, so the property keeps the
     * name forceEdit.
     */
    public boolean isForceEdit() {
        return forceEdit;
    }

    public void setForceEdit(boolean forceEdit) {
        this.forceEdit = forceEdit;
    }

    /**
     * Each accessor pair from here on only reads or writes its field, with no validation, copying
     * or change notification.
     */
    public long getAnnualInspectExpiredAt() {
        return annualInspectExpiredAt;
    }

    public void setAnnualInspectExpiredAt(long annualInspectExpiredAt) {
        this.annualInspectExpiredAt = annualInspectExpiredAt;
    }

    public String getAnnualInspectPhoto() {
        return annualInspectPhoto;
    }

    public void setAnnualInspectPhoto(String annualInspectPhoto) {
        this.annualInspectPhoto = annualInspectPhoto;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Returns the raw audit code, which is 0 when nothing has set it.
     */
    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getCarClass() {
        return carClass;
    }

    public void setCarClass(int carClass) {
        this.carClass = carClass;
    }

    public int getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(int carModelId) {
        this.carModelId = carModelId;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    /**
     * Time values come back as raw longs; any formatting or unit handling is left to the caller.
     */
    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public long getExFactoryDate() {
        return exFactoryDate;
    }

    public void setExFactoryDate(long exFactoryDate) {
        this.exFactoryDate = exFactoryDate;
    }

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    /**
     * Returns 0 for a car whose id was never assigned.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInnerPassengerPhoto() {
        return innerPassengerPhoto;
    }

    public void setInnerPassengerPhoto(String innerPassengerPhoto) {
        this.innerPassengerPhoto = innerPassengerPhoto;
    }

    public String getInnerServicePhoto() {
        return innerServicePhoto;
    }

    public void setInnerServicePhoto(String innerServicePhoto) {
        this.innerServicePhoto = innerServicePhoto;
    }

    public String getInsuranceCertificatePhoto() {
        return insuranceCertificatePhoto;
    }

    public void setInsuranceCertificatePhoto(String insuranceCertificatePhoto) {
        this.insuranceCertificatePhoto = insuranceCertificatePhoto;
    }

    /**
     * No check ties the expiry to any other time field, so a 0 or past value is returned as is.
     */
    public long getLicenseExpiredAt() {
        return licenseExpiredAt;
    }

    public void setLicenseExpiredAt(long licenseExpiredAt) {
        this.licenseExpiredAt = licenseExpiredAt;
    }

    public String getLicensePhoto() {
        return licensePhoto;
    }

    public void setLicensePhoto(String licensePhoto) {
        this.licensePhoto = licensePhoto;
    }

    public int getMainCar() {
        return mainCar;
    }

    public void setMainCar(int mainCar) {
        this.mainCar = mainCar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMajorPhoto() {
        return majorPhoto;
    }

    public void setMajorPhoto(String majorPhoto) {
        this.majorPhoto = majorPhoto;
    }


    public long getOperationExpiredAt() {
        return operationExpiredAt;
    }

    public void setOperationExpiredAt(long operationExpiredAt) {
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

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getPurchaseProof() {
        return purchaseProof;
    }

    public void setPurchaseProof(String purchaseProof) {
        this.purchaseProof = purchaseProof;
    }

    /**
     * A plain int with no bounds check, so 0 or negative seat counts pass through unchanged.
     */
    public int getSeatingCapacity() {
        return seatingCapacity;
    }

    public void setSeatingCapacity(int seatingCapacity) {
        this.seatingCapacity = seatingCapacity;
    }

    public String getTrunkPhoto() {
        return trunkPhoto;
    }

    public void setTrunkPhoto(String trunkPhoto) {
        this.trunkPhoto = trunkPhoto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarTypePhoto() {
        return carTypePhoto;
    }

    public void setCarTypePhoto(String carTypePhoto) {
        this.carTypePhoto = carTypePhoto;
    }

    /**
     * Like createAt, updateAt is a long, and nothing here keeps it at or after createAt.
     */
    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
